/*
 * An immutable sorted map stored as a red-black tree of Node objects, where every lookup and edit
 * walks down from root using the stored comparator. insert and remove return a new
 * PersistentTreeMap built around the root that Node returns, after recoloring that root black.
 * fromSorted and fromMap sort their input and pass it to TreeBuilder, which lays the keys out as a
 * left spine of black and red nodes, each with a complete black subtree on its right.
 */
package tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PersistentTreeMap<K,V> extends AbstractSortedMap<K, V> {
    private Node<K,V> root;
    private Comparator<K> comparator;

    /**
     * Each value is looked up in valueMap under the key that keyExtractor derives from an element,
     * and the elements list itself is sorted in place.
     */
    public static <A, B,C> PersistentTreeMap<A,C> fromSorted(List<A> elements, Map<B, C> valueMap, KeyExtractors.KeyExtractor<A,B> keyExtractor, Comparator<A> comparator) {
        return TreeBuilder.build(elements, valueMap, keyExtractor, comparator);
    }

    public static <A,B> PersistentTreeMap<A,B> fromMap(Map<A, B> map, Comparator<A> comparator) {
        // Copies the key set into a new list so the caller's map is never reordered, and uses
        // KeyExtractors.identity() as the extractor for value lookups.
        return TreeBuilder.build(new ArrayList<A>(map.keySet()), map, KeyExtractors.identity(), comparator);
    }

    /**
     * Binary search descent: go left when the key sorts before the node and right when after it;
     * reaching an empty node means the key is absent, which yields null.
     */
    private Node<K, V> findNode(K key) {
        Node<K,V> node = root;
        while (!node.isEmpty()) {
            int compare = comparator.compare(key, node.getKey());
            if (compare < 0) {
                node = node.left();
            } else if (compare == 0) {
                return node;
            } else {
                node = node.right();
            }
        }
        return null;
    }

    @Override
    public Iterator<Map.Entry<K, V>> descendingIterator() {
        return new NodeIterator<>(root, null, comparator, true);
    }

    @Override
    public boolean containsKey(K key) {
        return findNode(key) != null;
    }

    @Override
    public V get(K key) {
        Node<K,V> n = findNode(key);
        return n != null ? n.getValue() : null;
    }

    @Override
    public Comparator<K> comparator() {
        return comparator;
    }

    @Override
    public K firstKey() {
        return root.leftmost().getKey();
    }

    @Override
    public K lastKey() {
        return root.rightmost().getKey();
    }

    @Override
    public boolean isEmpty() {
        return root.isEmpty();
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        return new NodeIterator<>(root, null, comparator, false);
    }

    /**
     * Finds the greatest key strictly less than key, where closest remembers the last node passed
     * on the way down whose key was smaller. With 20 at the root and children 10 and 30,
     * lowerKey(30) records 20, finds 30 with an empty left child and returns 20, while
     * lowerKey(10) returns null. A key that is not in the map throws instead of returning a
     * neighbour.
     */
    @Override
    public K lowerKey(K key) {
        Node<K,V> current = root;
        Node<K,V> closest = null;
        while (!current.isEmpty()) {
            int compare = comparator.compare(key, current.getKey());
            if (compare == 0) {
                // With a left subtree, the predecessor is the rightmost node in it, which lies
                // closer than any ancestor held in closest.
                if (!current.left().isEmpty()) {
                    current = current.left();
                    while (!current.right().isEmpty()) current = current.right();
                    return current.getKey();
                } else return closest != null ? closest.getKey() : null;
            } else if (compare < 0) {
                current = current.left();
            } else {
                closest = current;
                current = current.right();
            }
        }
        throw new IllegalArgumentException("Couldn't find predecessor key of non-present key: " + key);
    }

    @Override
    public void traverse(Node.Visitor<K,V> visitor) {
        root.traverse(visitor);
    }

    @Override
    public AbstractSortedMap<K, V> insert(K key, V value){
        Node<K, V> r = root.insert(key, value, comparator);
        // A red-black root must be black, so the root returned by insert is recolored through copy
        // before it is wrapped in the new map.
        r = r.copy(null, null, Node.Color.BLACK, null, null);
        return new PersistentTreeMap<>(r, comparator);
    }

    @Override
    public int size() {
        return root.size();
    }

    @Override
    public AbstractSortedMap<K, V> remove(K key) {
        // Checking membership first lets an absent key return this same map without allocating,
        // and keeps such keys from reaching Node.remove.
        if (containsKey(key)) {
            Node<K, V> n = root.remove(key, comparator);
            n = n.copy(null, null, Node.Color.BLACK, null, null);
            return new PersistentTreeMap<>(n, comparator);
        } else {
            return this;
        }
    }

    private PersistentTreeMap(Node<K,V> root, Comparator<K> comparator) {
        this.root = root;
        this.comparator = comparator;
    }

    /**
     * Builds a balanced tree from a sorted list without rotations. root is the top of a left spine
     * and tail is its lowest node so far, and each appendNode hangs a new node under tail, moving
     * down from the largest keys toward the smallest.
     */
    private static class TreeBuilder<A,B,C> {
        private final List<A> elements;
        private final Map<B, C> valueMap;
        private final KeyExtractors.KeyExtractor<A, B> keyExtractor;
        private TreeNode<A,C> root, tail;

        private TreeBuilder(List<A> elements, Map<B, C> valueMap, KeyExtractors.KeyExtractor<A, B> keyExtractor) {
            this.elements = elements;
            this.valueMap = valueMap;
            this.keyExtractor = keyExtractor;
        }

        /**
         * Returns an all-black, perfectly balanced tree over elements[offset, offset+count). It
         * expects count to be 2^k - 1, which appendNode always passes, so each half gets count/2
         * keys and the middle key becomes the root. For example, offset 4 and count 3 put
         * elements[5] at the root with elements[4] and elements[6] as leaves.
         */
        private Node<A,C> buildSubtree(int offset, int count) {
            if (count == 0) {
                return EmptyNode.empty();
            } else if (count == 1) {
                A key = elements.get(offset);
                return new BlackNode<>(key, valueOf(key), null, null);
            } else {
                int rh = count / 2;
                int splitM = offset + rh;

                Node<A,C> subLeft = buildSubtree(offset, rh);
                Node<A,C> subRight = buildSubtree(splitM+1, rh);
                A key = elements.get(splitM);

                return new BlackNode<>(key, valueOf(key), subLeft, subRight);
            }
        }

        public static <A,B,C> PersistentTreeMap<A,C> build(List<A> elements, Map<B, C> valueMap, KeyExtractors.KeyExtractor<A,B> keyExtractor, Comparator<A> comparator) {
            TreeBuilder<A,B, C> builder = new TreeBuilder<>(elements, valueMap, keyExtractor);

            // Sorting mutates the caller's list, and the layout below relies on index order
            // matching key order.
            Collections.sort(elements, comparator);
            Iterator<Level> it = new LevelIterable(elements.size()).iterator();

            // offset counts down from the end of the list, so the first levels take the largest
            // keys, and each spine node's key is followed by the count-1 keys of its right
            // subtree.
            int offset = elements.size();

            // For five elements, 5+1 = 6 gives two levels with mask 2. Level count 2 is red, so it
            // appends black elements[3] (right subtree elements[4]) and then red elements[1]
            // (right subtree elements[2]). Level count 1 is black and appends elements[0].
            while (it.hasNext()) {
                Level l = it.next();
                offset -= l.count;
                if (l.black) {
                    builder.appendNode(Node.Color.BLACK, l.count, offset);
                } else {
                    builder.appendNode(Node.Color.BLACK, l.count, offset);
                    offset -= l.count;
                    builder.appendNode(Node.Color.RED, l.count, offset);
                }
            }

            // With no elements the level iterator yields nothing and root stays null, so the map
            // gets the empty node instead.
            return new PersistentTreeMap<>(builder.root == null ? EmptyNode.empty() : builder.root, comparator);
        }

        /**
         * Each spine node owns elements[offset] as its key and the next count-1 elements as a
         * complete right subtree; its left child arrives later through append.
         */
        private void appendNode(Node.Color color, int count, int offset) {
            Node<A,C> right = buildSubtree(offset+1, count-1);
            A key = elements.get(offset);
            TreeNode<A,C> me;
            if (color == Node.Color.RED) {
                me = new RedNode<>(key, valueOf(key), null, right);
            } else {
                me = new BlackNode<>(key, valueOf(key), null, right);
            }
            if (root == null) {
                this.root = me;
                this.tail = me;
            } else {
                this.tail.append(me);
                this.tail = me;
            }
        }

        private C valueOf(A element) {
            return valueMap.get(keyExtractor.extract(element));
        }

        /**
         * Splits size + 1 into powers of two: levels is the position of its top bit, and mask
         * keeps the bits below that. Each level from 2^(levels-1) down to 1 is black when its mask
         * bit is clear, giving one spine node of that size, and red when the bit is set, giving a
         * black and a red node. The counts therefore add up to size.
         */
        static class LevelIterable implements Iterable<Level> {
            private final int levels;
            private long mask;

            public LevelIterable(int size) {
                size = size+1;
                this.levels = (int) Math.floor(Math.log(size) / Math.log(2));
                this.mask = ((long) Math.pow(2, levels) - 1) & size;
            }

            @Override
            public Iterator<Level> iterator() {
                return new Iterator<Level>() {
                    private int current = levels - 1;

                    @Override
                    public Level next() {
                        long bitMask = mask & (1 << current);
                        Level l = new Level();
                        l.black = bitMask == 0;
                        l.count = (int) Math.pow(2, current);
                        current--;
                        return l;
                    }

                    @Override
                    public boolean hasNext() {
                        return current >= 0;
                    }

                    @Override
                    public void remove() {}
                };
            }
        }

        /**
         * count is the number of keys in one spine node plus its right subtree, and black marks a
         * level that has only one spine node.
         */
        static class Level { public int count; public boolean black;}
    }
}
