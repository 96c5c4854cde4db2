package unnamed;

/**
 * A mutable pair of strings with public fields and no checks.
 */
public final class StringPair {
  public String first;
  public String second;

  public StringPair(String first, String second) {
    this.first = first;
    this.second = second;
  }
}
