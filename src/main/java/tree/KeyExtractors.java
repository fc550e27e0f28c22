package tree;

/**
 * Functions that map a list element to the key under which its value is looked up.
 */
public final class KeyExtractors {

    private KeyExtractors() {}

    public interface KeyExtractor<A, B> {
        B extract(A element);
    }

    /**
     * Each element is its own lookup key.
     */
    public static <A> KeyExtractor<A, A> identity() {
        return element -> element;
    }
}
