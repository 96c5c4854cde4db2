package unnamed;

/**
 * The platform marker of a debug build.
 */
public final class DebugMarker implements Marker {
}
