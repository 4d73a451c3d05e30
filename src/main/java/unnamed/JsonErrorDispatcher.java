/*
 * Implements every JsonErrorListener callback by handing one action to the inherited dispatch,
 * which receives the listener set given to the constructor. Error callbacks wrap their message
 * strings in notifier objects.
 */
package unnamed;

import java.util.Set;

public final class JsonErrorDispatcher extends ListenerDispatcher implements JsonErrorListener {

  public JsonErrorDispatcher(Set listenerSet) {
    super(listenerSet);
  }

  @Override
  public final void onUnknownError(String errString) {
    dispatch(new UnknownErrorNotifier(errString));
  }

  @Override
  public final void onMalformedJson(String errString) {
    dispatch(new MalformedJsonNotifier(errString));
  }

  @Override
  public final void onSyntaxError(String errString) {
    dispatch(new SyntaxErrorNotifier(errString));
  }

  @Override
  public final void onComplete() {
    // Callbacks without arguments use lambdas that cast each listener back to JsonErrorListener
    // before calling the same method on it.
    dispatch(listener -> ((JsonErrorListener) listener).onComplete());
  }

  @Override
  public final void onCancel() {
    dispatch(listener -> ((JsonErrorListener) listener).onCancel());
  }

  @Override
  public final void onKeyValueError(String path, String errString) {
    dispatch(new KeyValueErrorNotifier(path, errString));
  }
}
