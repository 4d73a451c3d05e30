/*
 * Exposes a name, a URL and a label through read-only getters over private fields.
 */
package unnamed;

import java.net.URL;

public final class ResourceReference {

  private String name;

  private URL url;

  private String label;

  public URL getUrl() {
    return url;
  }

  public String getName() {
    return name;
  }

  public String getLabel() {
    return label;
  }
}
