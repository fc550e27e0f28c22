package tree;

import java.util.Comparator;

/**
 * A non-empty node. Insert rebalances on the way up (Okasaki style); remove follows Kahrs' scheme,
 * where removing below a black node gives a subtree one black node shorter that the parent then
 * repairs. Only the nodes on the changed path are copied.
 */
abstract class TreeNode<K, V> implements Node<K, V> {
    private final K key;
    private final V value;
    private Node<K, V> left;
    private final Node<K, V> right;

    TreeNode(K key, V value, Node<K, V> left, Node<K, V> right) {
        this.key = key;
        this.value = value;
        this.left = left == null ? EmptyNode.empty() : left;
        this.right = right == null ? EmptyNode.empty() : right;
    }

    /**
     * Sets the left child. Only the tree builder calls this, before the tree is shared.
     */
    void append(Node<K, V> node) {
        this.left = node;
    }

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public V getValue() {
        return value;
    }

    @Override
    public Node<K, V> left() {
        return left;
    }

    @Override
    public Node<K, V> right() {
        return right;
    }

    @Override
    public Node<K, V> leftmost() {
        return left.isEmpty() ? this : left.leftmost();
    }

    @Override
    public Node<K, V> rightmost() {
        return right.isEmpty() ? this : right.rightmost();
    }

    /**
     * Counts the subtree on every call.
     */
    @Override
    public int size() {
        return 1 + left.size() + right.size();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void traverse(Visitor<K, V> visitor) {
        left.traverse(visitor);
        visitor.visit(this);
        right.traverse(visitor);
    }

    @Override
    public Node<K, V> copy(K key, V value, Color color, Node<K, V> left, Node<K, V> right) {
        return make(color != null ? color : getColor(),
                key != null ? key : this.key,
                value != null ? value : this.value,
                left != null ? left : this.left,
                right != null ? right : this.right);
    }

    /**
     * An equal key keeps the stored key and takes the new value. Only black nodes rebalance; a
     * red node passes a red-red pair up to its black parent.
     */
    @Override
    public Node<K, V> insert(K key, V value, Comparator<K> comparator) {
        int compare = comparator.compare(key, this.key);
        if (compare == 0) {
            return make(getColor(), this.key, value, left, right);
        }
        Node<K, V> l = compare < 0 ? left.insert(key, value, comparator) : left;
        Node<K, V> r = compare < 0 ? right : right.insert(key, value, comparator);
        if (getColor() == Color.BLACK) {
            return balance(this.key, this.value, l, r);
        } else {
            return new RedNode<>(this.key, this.value, l, r);
        }
    }

    /**
     * Removing from a black child shortens that side by one black node, which balanceLeft or
     * balanceRight repairs; below a red node both sides stay even.
     */
    @Override
    public Node<K, V> remove(K key, Comparator<K> comparator) {
        int compare = comparator.compare(key, this.key);
        if (compare < 0) {
            Node<K, V> l = left.remove(key, comparator);
            if (left.getColor() == Color.BLACK) {
                return balanceLeft(this.key, this.value, l, right);
            }
            return new RedNode<>(this.key, this.value, l, right);
        } else if (compare > 0) {
            Node<K, V> r = right.remove(key, comparator);
            if (right.getColor() == Color.BLACK) {
                return balanceRight(this.key, this.value, left, r);
            }
            return new RedNode<>(this.key, this.value, left, r);
        } else {
            return fuse(left, right);
        }
    }

    private static <K, V> Node<K, V> make(Color color, K key, V value, Node<K, V> left, Node<K, V> right) {
        if (color == Color.RED) {
            return new RedNode<>(key, value, left, right);
        } else {
            return new BlackNode<>(key, value, left, right);
        }
    }

    private static boolean isRed(Node<?, ?> node) {
        return node.getColor() == Color.RED;
    }

    private static <K, V> Node<K, V> recolor(Node<K, V> node, Color color) {
        return node.copy(null, null, color, null, null);
    }

    /**
     * Builds a node over left and right whose black heights are equal, mending a red child that
     * has a red child, or two red children, by making a red node with two black children.
     * Otherwise the node is black.
     */
    private static <K, V> Node<K, V> balance(K key, V value, Node<K, V> left, Node<K, V> right) {
        if (isRed(left) && isRed(right)) {
            return new RedNode<>(key, value, recolor(left, Color.BLACK), recolor(right, Color.BLACK));
        }
        if (isRed(left)) {
            Node<K, V> a = left.left();
            Node<K, V> b = left.right();
            if (isRed(a)) {
                return new RedNode<>(left.getKey(), left.getValue(),
                        recolor(a, Color.BLACK), new BlackNode<>(key, value, b, right));
            }
            if (isRed(b)) {
                return new RedNode<>(b.getKey(), b.getValue(),
                        new BlackNode<>(left.getKey(), left.getValue(), a, b.left()),
                        new BlackNode<>(key, value, b.right(), right));
            }
        }
        if (isRed(right)) {
            Node<K, V> b = right.left();
            Node<K, V> c = right.right();
            if (isRed(c)) {
                return new RedNode<>(right.getKey(), right.getValue(),
                        new BlackNode<>(key, value, left, b), recolor(c, Color.BLACK));
            }
            if (isRed(b)) {
                return new RedNode<>(b.getKey(), b.getValue(),
                        new BlackNode<>(key, value, left, b.left()),
                        new BlackNode<>(right.getKey(), right.getValue(), b.right(), c));
            }
        }
        return new BlackNode<>(key, value, left, right);
    }

    /**
     * The left side is one black node shorter than the right side.
     */
    private static <K, V> Node<K, V> balanceLeft(K key, V value, Node<K, V> left, Node<K, V> right) {
        if (isRed(left)) {
            return new RedNode<>(key, value, recolor(left, Color.BLACK), right);
        }
        if (!isRed(right)) {
            return balance(key, value, left, recolor(right, Color.RED));
        }
        // right is red, so its left child is black and not empty
        Node<K, V> rl = right.left();
        return new RedNode<>(rl.getKey(), rl.getValue(),
                new BlackNode<>(key, value, left, rl.left()),
                balance(right.getKey(), right.getValue(), rl.right(), recolor(right.right(), Color.RED)));
    }

    /**
     * The right side is one black node shorter than the left side.
     */
    private static <K, V> Node<K, V> balanceRight(K key, V value, Node<K, V> left, Node<K, V> right) {
        if (isRed(right)) {
            return new RedNode<>(key, value, left, recolor(right, Color.BLACK));
        }
        if (!isRed(left)) {
            return balance(key, value, recolor(left, Color.RED), right);
        }
        // left is red, so its right child is black and not empty
        Node<K, V> lr = left.right();
        return new RedNode<>(lr.getKey(), lr.getValue(),
                balance(left.getKey(), left.getValue(), recolor(left.left(), Color.RED), lr.left()),
                new BlackNode<>(key, value, lr.right(), right));
    }

    /**
     * Joins two subtrees of equal black height where every key of left is smaller than every key
     * of right; this replaces a removed node.
     */
    private static <K, V> Node<K, V> fuse(Node<K, V> left, Node<K, V> right) {
        if (left.isEmpty()) {
            return right;
        }
        if (right.isEmpty()) {
            return left;
        }
        if (isRed(left) && isRed(right)) {
            Node<K, V> middle = fuse(left.right(), right.left());
            if (isRed(middle)) {
                return new RedNode<>(middle.getKey(), middle.getValue(),
                        new RedNode<>(left.getKey(), left.getValue(), left.left(), middle.left()),
                        new RedNode<>(right.getKey(), right.getValue(), middle.right(), right.right()));
            }
            return new RedNode<>(left.getKey(), left.getValue(), left.left(),
                    new RedNode<>(right.getKey(), right.getValue(), middle, right.right()));
        }
        if (isRed(left)) {
            return new RedNode<>(left.getKey(), left.getValue(), left.left(), fuse(left.right(), right));
        }
        if (isRed(right)) {
            return new RedNode<>(right.getKey(), right.getValue(), fuse(left, right.left()), right.right());
        }
        Node<K, V> middle = fuse(left.right(), right.left());
        if (isRed(middle)) {
            return new RedNode<>(middle.getKey(), middle.getValue(),
                    new BlackNode<>(left.getKey(), left.getValue(), left.left(), middle.left()),
                    new BlackNode<>(right.getKey(), right.getValue(), middle.right(), right.right()));
        }
        return balanceLeft(left.getKey(), left.getValue(), left.left(),
                new BlackNode<>(right.getKey(), right.getValue(), middle, right.right()));
    }
}
