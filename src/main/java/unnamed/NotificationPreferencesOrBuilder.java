package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

/** What NotificationPreferences and its Builder both are. */
public interface NotificationPreferencesOrBuilder extends MessageLiteOrBuilder {
}
