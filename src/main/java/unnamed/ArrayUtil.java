package unnamed;

import java.util.Arrays;

public final class ArrayUtil {
    private ArrayUtil() {
    }

    /** A copy of {@code array} with {@code element} first; an element already held moves there. */
    public static <T> T[] insert(T[] array, T element) {
        T[] result = Arrays.copyOf(array, array.length + 1);
        int out = 1;
        for (T item : array) {
            // Compared by identity, so an equal but distinct object is kept as well.
            if (item != element) {
                result[out++] = item;
            }
        }
        result[0] = element;
        // Drops the spare cell when element was already held.
        return Arrays.copyOf(result, out);
    }
}
