/*
 * Deprecated empty marker interface. It declares no methods, so implementing it adds no behaviour.
 */
package app.promo;

@Deprecated
public interface LegacyMarker
{
}
