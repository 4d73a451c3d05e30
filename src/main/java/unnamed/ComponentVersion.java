/*
 * Immutable name and version pair. The static factory passes each string to Validate.notEmpty with
 * its own message before calling the private constructor.
 */
package unnamed;

public class ComponentVersion {

  private final String name;
  private final String version;

  private ComponentVersion(String name, String version) {
    this.name = name;
    this.version = version;

  }

  /**
   * Only path to an instance from outside the class, since the constructor is private.
   */
  public static ComponentVersion of(String name, String version) {
    Validate.notEmpty(name, "Name is null or empty");
    Validate.notEmpty(version, "Version is null or empty");
    return new ComponentVersion(name, version);
  }

  public String getName() {
    return name;
  }

  public String getVersion() {
    return version;
  }
}
