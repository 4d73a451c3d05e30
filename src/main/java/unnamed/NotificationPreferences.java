package unnamed;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class NotificationPreferences extends GeneratedMessageLite<NotificationPreferences, NotificationPreferences.Builder> implements NotificationPreferencesOrBuilder {
  public static final int APP_CONTEXT_FIELD_NUMBER = 1;
  public static final int NOTIFICATIONS_ENABLED_FIELD_NUMBER = 2;
  public static final int CHANNEL_PREFERENCES_FIELD_NUMBER = 3;
  public static final int GROUP_PREFERENCES_FIELD_NUMBER = 4;
  private static volatile Parser<NotificationPreferences> PARSER;
  private static final NotificationPreferences DEFAULT_INSTANCE;
  private AppContext appContext_;
  private boolean notificationsEnabled_;

  private Internal.ProtobufList<ChannelPreference> channelPreferences_;

  private Internal.ProtobufList<GroupPreference> groupPreferences_;

  private NotificationPreferences() {
    this.channelPreferences_ = GeneratedMessageLite.emptyProtobufList();
    this.groupPreferences_ = GeneratedMessageLite.emptyProtobufList();
  }

  private void addAllChannelPreferences(Iterable<? extends ChannelPreference> values) {
    this.ensureChannelPreferencesMutable();
    AbstractMessageLite.addAll(values, this.channelPreferences_);
  }

  private void addAllGroupPreferences(Iterable<? extends GroupPreference> values) {
    this.ensureGroupPreferencesMutable();
    AbstractMessageLite.addAll(values, this.groupPreferences_)
    ;
  }

  private void ensureChannelPreferencesMutable() {
    Internal.ProtobufList<ChannelPreference> tmp = this.channelPreferences_;
    if(!tmp.isModifiable()) {
      this.channelPreferences_ = GeneratedMessageLite.mutableCopy(tmp);
    }

  }

  private void ensureGroupPreferencesMutable() {
    Internal.ProtobufList<GroupPreference> tmp = this.groupPreferences_;
    if(!tmp.isModifiable()) {
      this.groupPreferences_ = GeneratedMessageLite.mutableCopy(tmp);
    }

  }

  public static NotificationPreferences getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Builder newBuilder() {
    return (Builder)DEFAULT_INSTANCE.createBuilder();
  }

  private void setAppContext(AppContext value) {
    value.getClass();
    this.appContext_ = value;
  }

  private void setNotificationsEnabled(boolean value) {
    this.notificationsEnabled_ = value;
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch(method) {
      case NEW_MUTABLE_INSTANCE:
        return new NotificationPreferences();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        Object[] objects = new Object[]{"appContext_", "notificationsEnabled_", "channelPreferences_", ChannelPreference.class, "groupPreferences_", GroupPreference.class};
        // proto3: fields 1 (message), 2 (bool), 3 and 4 (repeated messages).
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0002\u0000\u0001\t\u0002\u0007\u0003\u001b\u0004\u001b", objects);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        Parser<NotificationPreferences> parser;
        if((parser = PARSER) == null) {
          synchronized(NotificationPreferences.class) {
            if((parser = PARSER) == null) {
              parser = (PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<NotificationPreferences>(DEFAULT_INSTANCE));
            }
          }
        }

        return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
        return Byte.valueOf((byte)1);
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  static {
    DEFAULT_INSTANCE = new NotificationPreferences();
    GeneratedMessageLite.registerDefaultInstance(NotificationPreferences.class, DEFAULT_INSTANCE);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<NotificationPreferences, Builder> implements NotificationPreferencesOrBuilder {

    public Builder addAllChannelPreferences(Iterable<? extends ChannelPreference> values) {
      this.copyOnWrite();
      this.instance.addAllChannelPreferences(values);
      return this;
    }

    public Builder addAllGroupPreferences(Iterable<? extends GroupPreference> values) {
      this.copyOnWrite();
      this.instance.addAllGroupPreferences(values);
      return this;
    }

    public Builder setAppContext(AppContext value) {
      this.copyOnWrite();
      this.instance.setAppContext(value);
      return this;
    }

    public Builder setNotificationsEnabled(boolean value) {
      this.copyOnWrite();
      this.instance.setNotificationsEnabled(value);
      return this;
    }

    private Builder() {
      super(NotificationPreferences.DEFAULT_INSTANCE);
    }


  }
}
