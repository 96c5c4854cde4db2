package unnamed;

/**
 * メンバーを持たない {@link Marker} の実装です。
 */
public final class EmptyListener implements Marker
{
}
