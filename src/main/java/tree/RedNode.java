package tree;

final class RedNode<K, V> extends TreeNode<K, V> {

    /**
     * Null children mean empty.
     */
    RedNode(K key, V value, Node<K, V> left, Node<K, V> right) {
        super(key, value, left, right);
    }

    @Override
    public Color getColor() {
        return Color.RED;
    }
}
