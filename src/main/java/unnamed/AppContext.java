package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/** Who asks the server: this app's package and the user's language (NotificationPreferences' field 1). */
public final class AppContext extends GeneratedMessageLite<AppContext, AppContext.Builder> implements MessageLiteOrBuilder {
  public static final int APP_ID_FIELD_NUMBER = 1;
  public static final int LOCALE_FIELD_NUMBER = 2;
  private static volatile Parser<AppContext> PARSER;
  private static final AppContext DEFAULT_INSTANCE;
  private String appId_ = "";
  private String locale_ = "";

  private AppContext() {
  }

  public static Builder newBuilder() {
    return (Builder)DEFAULT_INSTANCE.createBuilder();
  }

  public String getAppId() {
    return appId_;
  }

  public String getLocale() {
    return locale_;
  }

  private void setAppId(String value) {
    value.getClass();
    this.appId_ = value;
  }

  private void setLocale(String value) {
    value.getClass();
    this.locale_ = value;
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch(method) {
      case NEW_MUTABLE_INSTANCE:
        return new AppContext();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        Object[] objects = new Object[]{"appId_", "locale_"};
        // proto3: fields 1 and 2 (strings, checked UTF-8).
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0208", objects);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        Parser<AppContext> parser;
        if((parser = PARSER) == null) {
          synchronized(AppContext.class) {
            if((parser = PARSER) == null) {
              parser = (PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<AppContext>(DEFAULT_INSTANCE));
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
    DEFAULT_INSTANCE = new AppContext();
    GeneratedMessageLite.registerDefaultInstance(AppContext.class, DEFAULT_INSTANCE);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<AppContext, Builder> implements MessageLiteOrBuilder {

    public Builder setAppId(String value) {
      this.copyOnWrite();
      this.instance.setAppId(value);
      return this;
    }

    public Builder setLocale(String value) {
      this.copyOnWrite();
      this.instance.setLocale(value);
      return this;
    }

    private Builder() {
      super(AppContext.DEFAULT_INSTANCE);
    }
  }
}
