package unnamed;

public final class Validate {
    private Validate() {
    }

    /** Throws an IllegalArgumentException with {@code message} when {@code value} is null or empty. */
    public static String notEmpty(String value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        // Returns the value so a check can sit inline in an assignment.
        return value;
    }
}
