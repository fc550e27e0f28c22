package tree;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Deque;
import java.util.Iterator;
import java.util.Map;

/**
 * Walks the entries of a tree in ascending or descending key order. The stack holds the nodes
 * still to be returned on the path from the root to the next one.
 */
class NodeIterator<K, V> implements Iterator<Map.Entry<K, V>> {
    private final Deque<Node<K, V>> stack = new ArrayDeque<>();
    private final boolean descending;

    /**
     * A null from starts at the first entry; otherwise at the first entry >= from (ascending) or
     * <= from (descending).
     */
    NodeIterator(Node<K, V> root, K from, Comparator<K> comparator, boolean descending) {
        this.descending = descending;
        Node<K, V> node = root;
        while (!node.isEmpty()) {
            int compare = from == null ? 0 : comparator.compare(from, node.getKey());
            if (descending ? compare >= 0 : compare <= 0) {
                stack.push(node);
                node = descending ? node.right() : node.left();
            } else {
                node = descending ? node.left() : node.right();
            }
        }
    }

    @Override
    public boolean hasNext() {
        return !stack.isEmpty();
    }

    @Override
    public Map.Entry<K, V> next() {
        Node<K, V> node = stack.pop();
        Node<K, V> next = descending ? node.left() : node.right();
        while (!next.isEmpty()) {
            stack.push(next);
            next = descending ? next.right() : next.left();
        }
        return new AbstractMap.SimpleImmutableEntry<>(node.getKey(), node.getValue());
    }
}
