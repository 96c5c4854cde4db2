package unnamed;

/**
 * What SakashoSystem keeps as its platform marker: a NullMarker in release builds, a DebugMarker
 * in debug builds, or the marker a game sets in a debug build.
 */
public interface Marker {
}
