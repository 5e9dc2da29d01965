/*
 * Emptiness test used before reading the first item of a response list.
 */
package com.example.tomasyb.baselib.util;

import java.util.Collection;

public class ObjectUtils {

    /**
     * null、空字符串、空集合都算空
     */
    public static boolean isNotEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() > 0;
        }
        if (obj instanceof Collection) {
            return !((Collection) obj).isEmpty();
        }
        // Anything else counts as non-empty, including maps and zero-length arrays, since neither
        // is a CharSequence or a Collection.
        return true;
    }
}
