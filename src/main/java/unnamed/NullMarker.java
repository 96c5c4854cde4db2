/*
 * A final class that implements Marker and declares no members of its own.
 */
package unnamed;

public final class NullMarker implements Marker {
}
