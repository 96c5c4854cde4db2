/*
 * List factory that ignores its argument and always returns an immutable one-element list of
 * GamesApi.SECONDARY_ENTRY.
 */
package app.promo;

import java.util.Collections;
import java.util.List;

final class SecondaryListFactory extends GamesApi.ListFactory
{
    @Override
    public final List a(Object o)
    {
        return Collections.singletonList(GamesApi.SECONDARY_ENTRY);
    }
}
