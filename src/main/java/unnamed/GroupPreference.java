package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/** One entry of NotificationPreferences: the user's choice for one notification group. */
public final class GroupPreference extends GeneratedMessageLite<GroupPreference, GroupPreference.Builder> implements MessageLiteOrBuilder {
  public static final int GROUP_ID_FIELD_NUMBER = 1;
  public static final int ENABLED_FIELD_NUMBER = 2;
  private static volatile Parser<GroupPreference> PARSER;
  private static final GroupPreference DEFAULT_INSTANCE;
  private String groupId_ = "";
  private boolean enabled_;

  private GroupPreference() {
  }

  public static Builder newBuilder() {
    return (Builder)DEFAULT_INSTANCE.createBuilder();
  }

  private void setGroupId(String value) {
    value.getClass();
    this.groupId_ = value;
  }

  private void setEnabled(boolean value) {
    this.enabled_ = value;
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch(method) {
      case NEW_MUTABLE_INSTANCE:
        return new GroupPreference();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        Object[] objects = new Object[]{"groupId_", "enabled_"};
        // proto3: fields 1 (string, checked UTF-8) and 2 (bool).
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0007", objects);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        Parser<GroupPreference> parser;
        if((parser = PARSER) == null) {
          synchronized(GroupPreference.class) {
            if((parser = PARSER) == null) {
              parser = (PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<GroupPreference>(DEFAULT_INSTANCE));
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
    DEFAULT_INSTANCE = new GroupPreference();
    GeneratedMessageLite.registerDefaultInstance(GroupPreference.class, DEFAULT_INSTANCE);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<GroupPreference, Builder> implements MessageLiteOrBuilder {

    public Builder setGroupId(String value) {
      this.copyOnWrite();
      this.instance.setGroupId(value);
      return this;
    }

    public Builder setEnabled(boolean value) {
      this.copyOnWrite();
      this.instance.setEnabled(value);
      return this;
    }

    private Builder() {
      super(GroupPreference.DEFAULT_INSTANCE);
    }
  }
}
