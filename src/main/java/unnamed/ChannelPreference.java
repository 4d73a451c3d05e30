package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/** One entry of NotificationPreferences: the user's choice for one notification channel. */
public final class ChannelPreference extends GeneratedMessageLite<ChannelPreference, ChannelPreference.Builder> implements MessageLiteOrBuilder {
  public static final int CHANNEL_ID_FIELD_NUMBER = 1;
  public static final int ENABLED_FIELD_NUMBER = 2;
  private static volatile Parser<ChannelPreference> PARSER;
  private static final ChannelPreference DEFAULT_INSTANCE;
  private String channelId_ = "";
  private boolean enabled_;

  private ChannelPreference() {
  }

  public static Builder newBuilder() {
    return (Builder)DEFAULT_INSTANCE.createBuilder();
  }

  private void setChannelId(String value) {
    value.getClass();
    this.channelId_ = value;
  }

  private void setEnabled(boolean value) {
    this.enabled_ = value;
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch(method) {
      case NEW_MUTABLE_INSTANCE:
        return new ChannelPreference();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        Object[] objects = new Object[]{"channelId_", "enabled_"};
        // proto3: fields 1 (string, checked UTF-8) and 2 (bool).
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0007", objects);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        Parser<ChannelPreference> parser;
        if((parser = PARSER) == null) {
          synchronized(ChannelPreference.class) {
            if((parser = PARSER) == null) {
              parser = (PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<ChannelPreference>(DEFAULT_INSTANCE));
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
    DEFAULT_INSTANCE = new ChannelPreference();
    GeneratedMessageLite.registerDefaultInstance(ChannelPreference.class, DEFAULT_INSTANCE);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<ChannelPreference, Builder> implements MessageLiteOrBuilder {

    public Builder setChannelId(String value) {
      this.copyOnWrite();
      this.instance.setChannelId(value);
      return this;
    }

    public Builder setEnabled(boolean value) {
      this.copyOnWrite();
      this.instance.setEnabled(value);
      return this;
    }

    private Builder() {
      super(ChannelPreference.DEFAULT_INSTANCE);
    }
  }
}
