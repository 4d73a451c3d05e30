/*
 * Each class here holds the arguments of one JsonErrorListener callback.
 * ListenerDispatcher.dispatch can then replay that same call on every listener in its set. The
 * arguments are taken at construction and handed unchanged to each listener.
 */
package unnamed;

/* The calls that JsonErrorDispatcher makes on each JsonErrorListener. */

final class UnknownErrorNotifier implements ListenerDispatcher.Notifier {
    private final String error;

    UnknownErrorNotifier(String error) {
        this.error = error;
    }

    /**
     * Casts each listener. An object in the dispatcher's set that is not a JsonErrorListener
     * throws ClassCastException, which ends dispatch before the listeners after it are reached.
     */
    @Override
    public void invoke(Object listener) {
        ((JsonErrorListener) listener).onUnknownError(error);
    }
}

final class MalformedJsonNotifier implements ListenerDispatcher.Notifier {
    private final String error;

    MalformedJsonNotifier(String error) {
        this.error = error;
    }

    @Override
    public void invoke(Object listener) {
        ((JsonErrorListener) listener).onMalformedJson(error);
    }
}

final class SyntaxErrorNotifier implements ListenerDispatcher.Notifier {
    private final String error;

    SyntaxErrorNotifier(String error) {
        this.error = error;
    }

    @Override
    public void invoke(Object listener) {
        ((JsonErrorListener) listener).onSyntaxError(error);
    }
}

/**
 * The only notifier with two values: the JSON path of the failing key goes along with the message.
 */
final class KeyValueErrorNotifier implements ListenerDispatcher.Notifier {
    private final String path;
    private final String error;

    KeyValueErrorNotifier(String path, String error) {
        this.path = path;
        this.error = error;
    }

    @Override
    public void invoke(Object listener) {
        ((JsonErrorListener) listener).onKeyValueError(path, error);
    }
}
