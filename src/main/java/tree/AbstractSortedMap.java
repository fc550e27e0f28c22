package tree;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

/**
 * A sorted map whose insert and remove return a new map and leave this one unchanged.
 * Iteration runs in ascending key order.
 */
public abstract class AbstractSortedMap<K, V> implements Iterable<Map.Entry<K, V>> {

    public abstract Iterator<Map.Entry<K, V>> descendingIterator();

    public abstract boolean containsKey(K key);

    /**
     * Returns null when the key is absent.
     */
    public abstract V get(K key);

    public abstract Comparator<K> comparator();

    /**
     * The smallest key.
     */
    public abstract K firstKey();

    /**
     * The largest key.
     */
    public abstract K lastKey();

    public abstract boolean isEmpty();

    /**
     * The largest key smaller than the given one.
     */
    public abstract K lowerKey(K key);

    /**
     * Visits every node in ascending key order.
     */
    public abstract void traverse(Node.Visitor<K, V> visitor);

    public abstract AbstractSortedMap<K, V> insert(K key, V value);

    public abstract int size();

    public abstract AbstractSortedMap<K, V> remove(K key);
}
