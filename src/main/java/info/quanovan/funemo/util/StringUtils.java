/*
 * Null-safe emptiness checks for text, collections and plain objects.
 */
package info.quanovan.funemo.util;

import java.util.Collection;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The overload is chosen by the static type, so a string passed as Object is only checked for
     * null.
     */
    public static boolean isEmpty(Object object) {
        return object == null;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isNotEmpty(Object object) {
        return object != null;
    }

    public static boolean isBlank(String text) {
        // trim strips characters up to U+0020, so spaces and tabs count as blank.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isZero(int length) {
        return length == 0;
    }
}
