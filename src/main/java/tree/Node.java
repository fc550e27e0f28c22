package tree;

import java.util.Comparator;

/**
 * A node of a persistent red-black tree. An empty tree is an EmptyNode; all other nodes are
 * immutable once built, and insert and remove return new nodes for the changed path only.
 */
public interface Node<K, V> {

    enum Color { RED, BLACK }

    interface Visitor<K, V> {
        void visit(Node<K, V> node);
    }

    K getKey();

    V getValue();

    /**
     * Empty nodes count as black.
     */
    Color getColor();

    Node<K, V> left();

    Node<K, V> right();

    /**
     * The node with the smallest key in this subtree.
     */
    Node<K, V> leftmost();

    /**
     * The node with the largest key in this subtree.
     */
    Node<K, V> rightmost();

    /**
     * The number of keys in this subtree.
     */
    int size();

    boolean isEmpty();

    /**
     * Visits the nodes of this subtree in ascending key order.
     */
    void traverse(Visitor<K, V> visitor);

    /**
     * The result may be red with a red child; the caller blackens the root.
     */
    Node<K, V> insert(K key, V value, Comparator<K> comparator);

    /**
     * Only for keys present in this subtree. The result may be red with a red child; the caller
     * blackens the root.
     */
    Node<K, V> remove(K key, Comparator<K> comparator);

    /**
     * A null argument keeps this node's own key, value, color or child.
     */
    Node<K, V> copy(K key, V value, Color color, Node<K, V> left, Node<K, V> right);
}
