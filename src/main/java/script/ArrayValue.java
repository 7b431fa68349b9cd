/*
 * Backs a sparse script array with a sorted map from index to value, plus a separate length
 * counter that set alone updates.
 */
package script;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * An array that may have holes: only the indices that were set hold a value, and the length is one
 * past the highest index set.
 */
public class ArrayValue extends Value {
    /**
     * Sorted keys give ascending order without stepping over holes.
     */
    private final TreeMap<Integer, Value> elements = new TreeMap<>();
    private int length;

    /** The indices that hold a value, in ascending order. */
    public Iterator indices() {
        // Iterates a copy of the keys, so set calls made while iterating don't disturb the walk.
        return new ArrayList<>(elements.keySet()).iterator();
    }

    public boolean has(int index) {
        return elements.containsKey(index);
    }

    /** Returns null for a hole. */
    public Value get(int index) {
        return elements.get(index);
    }

    public void set(int index, Value value) {
        elements.put(index, value);
        // Length only grows. For example, set(9, v) on an empty array gives length 10 with nine
        // holes, while a negative index is stored but leaves the length unchanged.
        length = Math.max(length, index + 1);
    }

    public int length() {
        return length;
    }
}
