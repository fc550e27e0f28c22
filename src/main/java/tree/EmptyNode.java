package tree;

import java.util.Comparator;

/**
 * The empty tree. One shared instance serves every key and value type.
 */
final class EmptyNode<K, V> implements Node<K, V> {
    private static final EmptyNode<?, ?> EMPTY = new EmptyNode<>();

    private EmptyNode() {}

    @SuppressWarnings("unchecked")
    static <K, V> EmptyNode<K, V> empty() {
        return (EmptyNode<K, V>) EMPTY;
    }

    @Override
    public K getKey() {
        return null;
    }

    @Override
    public V getValue() {
        return null;
    }

    @Override
    public Color getColor() {
        return Color.BLACK;
    }

    @Override
    public Node<K, V> left() {
        return this;
    }

    @Override
    public Node<K, V> right() {
        return this;
    }

    @Override
    public Node<K, V> leftmost() {
        return this;
    }

    @Override
    public Node<K, V> rightmost() {
        return this;
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public void traverse(Visitor<K, V> visitor) {}

    @Override
    public Node<K, V> insert(K key, V value, Comparator<K> comparator) {
        return new RedNode<>(key, value, null, null);
    }

    @Override
    public Node<K, V> remove(K key, Comparator<K> comparator) {
        return this;
    }

    @Override
    public Node<K, V> copy(K key, V value, Color color, Node<K, V> left, Node<K, V> right) {
        return this;
    }
}
