package unnamed;

import android.util.Log;

/**
 * Logger that is using the specified tag when logging messages.
 */
public final class TaggedLogger {

  // By default only logs messages level INFO and above.
  private static volatile int minLevel = Log.INFO;

  private final String tag;

  private TaggedLogger(String tag) {
    this.tag = tag;
  }

  /**
   * Builds the log tag from this logger's tag, the current thread's ID and the current time.
   *
   * @return log event string associated with the tag
   */
  private String buildLogTag() {
    return ""
        + this.tag
        + " <"
        + Thread.currentThread().getId()
        + ":"
        + System.currentTimeMillis()
        + ">";
  }

  /**
   * Creates a logger that uses the simple name of the passed classEntry as its tag.
   *
   * @param classEntry the class entry to be used for tagging the log messages
   * @return a logger that uses classEntry name as tag when logging
   */
  public static TaggedLogger forClass(Class<?> classEntry) {
    return new TaggedLogger(classEntry.getSimpleName());
  }

  /**
   * Checks if specified log level specified is loggable. To check if debug messages are enabled,
   * for example, use `TaggedLogger.isLoggable(Log.DEBUG)`.
   */
  public static boolean isLoggable(int level) {
    return (minLevel <= level);
  }

  /**
   * Log a message at the DEBUG level.
   *
   * @param message the msg string to log
   */
  public void debug(String message) {
    if (minLevel <= Log.DEBUG) {
      Log.d(buildLogTag(), message);
    }
  }

  /**
   * Log a message and a Throwable at the DEBUG level.
   *
   * @param message the msg string to log
   * @param t the Throwable object to be dumped together with log message.
   */
  public void debug(String message, Throwable t) {
    if (minLevel <= Log.DEBUG) {
      Log.d(buildLogTag(), message, t);
    }
  }

  /**
   * Log a message at the ERROR level.
   *
   * @param message the msg string to log
   */
  public void error(String message) {
    if (minLevel <= Log.ERROR) {
      Log.e(buildLogTag(), message);
    }
  }

  /**
   * Log a message and a Throwable at the ERROR level.
   *
   * @param message the msg string to log
   * @param t the Throwable object to be dumped together with log message.
   */
  public void error(String message, Throwable t) {
    if (minLevel <= Log.ERROR) {
      Log.e(buildLogTag(), message, t);
    }
  }

  /**
   * Log a message and a Throwable at the INFO level.
   *
   * @param message the msg string to log
   * @param t the Throwable object to be dumped together with log message.
   */
  public void info(String message, Throwable t) {
    if (minLevel <= Log.INFO) {
      Log.i(buildLogTag(), message, t);
    }
  }

  /**
   * Log a message at the VERBOSE level.
   *
   * @param message the msg string to log
   */
  public void verbose(String message) {
    if (minLevel <= Log.VERBOSE) {
      Log.v(buildLogTag(), message);
    }
  }

  /**
   * Log a message at the WARN level.
   *
   * @param message the msg string to log
   */
  public void warn(String message) {
    if (minLevel <= Log.WARN) {
      Log.w(buildLogTag(), message);
    }
  }

  /**
   * Log a message and a Throwable at the WARN level.
   *
   * @param message the msg string to log
   * @param t the Throwable object to be dumped together with log message.
   */
  public void warn(String message, Throwable t) {
    if (minLevel <= Log.WARN) {
      Log.w(buildLogTag(), message, t);
    }
  }
}
