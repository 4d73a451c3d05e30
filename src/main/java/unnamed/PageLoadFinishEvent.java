/*
 * Immutable-style analytics event for a finished page load, serialized by Gson under the
 * snake_case names in its annotations. The constructor and copy reject null id, host and path,
 * while connectionType, configId and toolbarConfig may be null. The masked constructor and
 * copyWithDefaults choose each field by bit: bits 1 to 8 cover id, host, path and deviceLocked,
 * and bits 0x10 to 0x40 cover the three optional strings. buildEvent uses copyWithDefaults to keep
 * this event's identity fields and replace the optional strings.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PageLoadFinishEvent implements ToolbarAnalyticsEvent {
  /**
   * Gson skips transient fields, so the event name is not written into the serialized body.
   */
  public final transient String eventName = "c_page_loadfinish";

  @SerializedName("id")
  public final String id;

  @SerializedName("host")
  public final String host;

  @SerializedName("path")
  public final String path;

  @SerializedName("device_locked")
  public final boolean deviceLocked;

  @SerializedName("connection_type")
  public final String connectionType;

  /**
   * Unlike the other fields, configId and toolbarConfig are not final and can change after
   * construction.
   */
  @SerializedName("config_id")
  public String configId;

  @SerializedName("toolbar_config")
  public String toolbarConfig;

  static {
    new Companion(null);
  }

  public PageLoadFinishEvent(final String id, final String host, final String path,
      final boolean deviceLocked, final String connectionType, final String configId, final String toolbarConfig) {
    NullChecks.checkNotNullParameter(id, "");
    NullChecks.checkNotNullParameter(host, "host");
    NullChecks.checkNotNullParameter(path, "path");
    this.id = id;
    this.host = host;
    this.path = path;
    this.deviceLocked = deviceLocked;
    this.connectionType = connectionType;
    this.configId = configId;
    this.toolbarConfig = toolbarConfig;
  }

  @Override
  public EventParams buildEvent(final String connectionType, final String configId, final String ribbonType) {
    NullChecks.checkNotNullParameter(connectionType, "connectionType");
    NullChecks.checkNotNullParameter(configId, "configId");
    NullChecks.checkNotNullParameter(ribbonType, "ribbonType");
    // Mask 15 sets bits 1, 2, 4 and 8, so id, host, path and deviceLocked come from this event.
    // The three arguments become connectionType, configId and toolbarConfig, so ribbonType lands
    // in toolbarConfig.
    return copyWithDefaults(this, null, null, null, false, connectionType, configId, ribbonType, 15, null);
  }

  @Override
  public String getEventName() {
    return eventName;
  }

  public String getConfigId() {
    return configId;
  }

  public String getConnectionType() {
    return connectionType;
  }

  public String getToolbarConfig() {
    return toolbarConfig;
  }

  // Bits 0x10, 0x20 and 0x40 of the mask leave the optional fields null.
  public PageLoadFinishEvent(String id, String host, String path, boolean deviceLocked, String connectionType,
      String configId, String toolbarConfig, int mask, DefaultConstructorMarker marker) {
    // For example, mask 0x30 nulls connectionType and configId but keeps toolbarConfig.
    this(id, host, path, deviceLocked, (mask & 0x10) != 0 ? null : connectionType,
        (mask & 0x20) != 0 ? null : configId, (mask & 0x40) != 0 ? null : toolbarConfig);
  }

  // Each set bit of the mask takes that field from the given event instead of the argument.
  public static PageLoadFinishEvent copyWithDefaults(PageLoadFinishEvent event, String id, String host, String path,
      boolean deviceLocked, String connectionType, String configId, String toolbarConfig, int mask, Object marker) {
    // With mask 0 every field comes from the arguments; with mask 0x7F the result equals the given
    // event.
    return event.copy((mask & 1) != 0 ? event.id : id, (mask & 2) != 0 ? event.host : host,
        (mask & 4) != 0 ? event.path : path, (mask & 8) != 0 ? event.deviceLocked : deviceLocked,
        (mask & 0x10) != 0 ? event.getConnectionType() : connectionType,
        (mask & 0x20) != 0 ? event.getConfigId() : configId,
        (mask & 0x40) != 0 ? event.getToolbarConfig() : toolbarConfig);
  }

  public final PageLoadFinishEvent copy(String id, String host, String path, boolean deviceLocked,
      String connectionType, String configId, String toolbarConfig) {
    NullChecks.checkNotNullParameter(id, "");
    NullChecks.checkNotNullParameter(host, "host");
    NullChecks.checkNotNullParameter(path, "path");
    // Always builds a new event; the copy shares the String references.
    return new PageLoadFinishEvent(id, host, path, deviceLocked, connectionType, configId, toolbarConfig);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // instanceof also accepts subclasses, but the class is final, so only PageLoadFinishEvent
    // matches.
    if (!(o instanceof PageLoadFinishEvent)) {
      return false;
    }
    PageLoadFinishEvent other = (PageLoadFinishEvent) o;
    if (!NullChecks.areEqual(id, other.id)) {
      return false;
    }
    if (!NullChecks.areEqual(host, other.host)) {
      return false;
    }
    if (!NullChecks.areEqual(path, other.path)) {
      return false;
    }
    if (deviceLocked != other.deviceLocked) {
      return false;
    }
    if (!NullChecks.areEqual(getConnectionType(), other.getConnectionType())) {
      return false;
    }
    if (!NullChecks.areEqual(getConfigId(), other.getConfigId())) {
      return false;
    }
    if (!NullChecks.areEqual(getToolbarConfig(), other.getToolbarConfig())) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Standard 31-multiplier fold; id, host and path are hashed directly because construction
    // rejects null for them.
    int result = ((id.hashCode() * 31 + host.hashCode()) * 31 + path.hashCode()) * 31;
    int locked = this.deviceLocked ? 1 : 0;
    // deviceLocked adds 1 when true and 0 when false.
    int withLocked = (result + (locked != 0 ? 1 : locked)) * 31;
    // Null optional strings contribute 0, consistent with equals treating two nulls as equal.
    return ((withLocked + (getConnectionType() == null ? 0 : getConnectionType().hashCode())) * 31
        + (getConfigId() == null ? 0 : getConfigId().hashCode())) * 31
        + (getToolbarConfig() != null ? getToolbarConfig().hashCode() : 0);
  }

  @Override
  public String toString() {
    // toolbarConfig is printed under the label ribbonType.
    return "PageLoadFinishEvent(id=" + id + ", host=" + host + ", path=" + path + ", deviceLocked=" + deviceLocked
        + ", connectionType=" + getConnectionType() + ", configId=" + getConfigId() + ", ribbonType="
        + getToolbarConfig() + ")";
  }

  public static final class Companion {
    public Companion() {}

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
