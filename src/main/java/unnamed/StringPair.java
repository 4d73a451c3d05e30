/*
 * Immutable pair of strings set by a package-private constructor and read through getters.
 */
package unnamed;

public final class StringPair {
  private final String first;
  private final String second;

  StringPair(String first, String second) {
    this.first = first;
    this.second = second;
  }

  public final String getSecond() {
    return this.second;
  }

  public final String getFirst() {
    return this.first;
  }
}
