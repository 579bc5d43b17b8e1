/*
 * Null-safe list emptiness check; a null list counts as empty.
 */
package com.zenvelio.download.util;

import java.util.List;

public class ListUtils {

    public static final boolean isEmpty(List list) {
        return list == null || list.size() <= 0;
    }
}
