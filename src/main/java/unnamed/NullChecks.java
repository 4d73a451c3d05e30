package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's null and equality checks, for code written in Java. */
public final class NullChecks {
    private NullChecks() {
    }

    /**
     * Throws, naming paramName, when value is null, as Kotlin's own parameter checks do.
     */
    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    /**
     * True for two nulls; otherwise first.equals(second).
     */
    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
