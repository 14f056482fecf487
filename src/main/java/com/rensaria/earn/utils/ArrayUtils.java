/*
 * Converts a String array into a mutable ArrayList by copying the fixed-size Arrays.asList view,
 * so callers can add or remove items.
 */
package com.rensaria.earn.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtils {

    /**
     * null 返回空列表
     */
    public static List<String> asArrayList(String[] array) {
        if (array == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(array));
    }
}
