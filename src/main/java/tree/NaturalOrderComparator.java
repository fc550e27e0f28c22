/*
 * Compares two Comparable values by calling the first one's compareTo with the second, through one
 * shared instance that getInstance casts to the requested type.
 */
package tree;

import java.util.Comparator;

public class NaturalOrderComparator<A extends Comparable<A>> implements Comparator<A> {
    private static NaturalOrderComparator INSTANCE = new NaturalOrderComparator<>();

    private NaturalOrderComparator() {}

    public static <T extends Comparable<T>> NaturalOrderComparator<T> getInstance(Class<T> type) {
        return (NaturalOrderComparator<T>) INSTANCE;
    }

    @Override
    public int compare(A o1, A o2) {
        return o1.compareTo(o2);
    }
}
