/*
 * Static forwarders to kotlin.jvm.internal.Intrinsics, so Java callers get the same exceptions and
 * messages that Kotlin's own generated checks throw. The private constructor keeps the class from
 * being instantiated.
 */
package unnamed;

/** Null and equality checks that the SDK's Java code calls, handed on to Kotlin's own. */
public final class Preconditions {
    private Preconditions() {
    }

    public static void checkNotNull(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullParameter(Object value, String name) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(name);
    }

    /**
     * Two nulls count as equal. Otherwise the first argument's equals decides, so a null first
     * argument with a non-null second gives false.
     */
    public static boolean areEqual(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
