package com.ixneren.reader.ui.util;

import java.util.List;

/**
 * Treats a null list and a list of size zero alike as empty.
 */
public class ListUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }
}
