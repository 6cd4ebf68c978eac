package net.tsz.afinal.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for afinal's Arrays: a list copy of an array.
 */
public class Arrays {

    private Arrays() {
    }

    @SafeVarargs
    public static <T> List<T> asList(T... array) {
        List<T> list = new ArrayList<>(array.length);
        for (T item : array) {
            list.add(item);
        }
        return list;
    }
}
