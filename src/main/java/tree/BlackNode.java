package tree;

final class BlackNode<K, V> extends TreeNode<K, V> {

    /**
     * Null children mean empty.
     */
    BlackNode(K key, V value, Node<K, V> left, Node<K, V> right) {
        super(key, value, left, right);
    }

    @Override
    public Color getColor() {
        return Color.BLACK;
    }
}
