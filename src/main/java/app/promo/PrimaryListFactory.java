/*
 * List factory that ignores its argument and always returns an immutable one-element list of
 * GamesApi.PRIMARY_ENTRY.
 */
package app.promo;

import java.util.Collections;
import java.util.List;

final class PrimaryListFactory extends GamesApi.ListFactory
{
    @Override
    public final List a(Object o)
    {
        return Collections.singletonList(GamesApi.PRIMARY_ENTRY);
    }
}
