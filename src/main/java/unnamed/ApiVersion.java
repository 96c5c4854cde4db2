/*
 * Maps the integer codes 0, 1 and 2 to constants; fromValue returns null for any other code.
 */
package unnamed;

@SuppressWarnings("unused")
public enum ApiVersion {
  Mixed(0),
  V1(1),
  V2(2);

  public int value;

  ApiVersion(int value) { this.value = value; }

  public static ApiVersion fromValue(int value) {
    for (ApiVersion item : ApiVersion.values()) {
      if (item.value == value) {
        return item;
      }
    }
    return null;
  }
}
