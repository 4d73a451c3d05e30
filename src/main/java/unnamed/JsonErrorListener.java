package unnamed;

/** Told of the errors and the end of reading a JSON response. */
public interface JsonErrorListener {
    void onUnknownError(String errString);
    void onMalformedJson(String errString);
    void onSyntaxError(String errString);
    /**
     * Unlike the error calls, these two carry no message.
     */
    void onComplete();
    void onCancel();
    void onKeyValueError(String path, String errString);
}
