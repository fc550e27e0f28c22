package tree;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import org.junit.Test;

public class PersistentTreeMapTest {
    private static final Comparator<Integer> ORDER = NaturalOrderComparator.getInstance(Integer.class);

    /** Keys 0, 2, ..., 198, each mapped to "v" + key. */
    private static AbstractSortedMap<Integer, String> evens() {
        Map<Integer, String> source = new HashMap<>();
        for (int i = 0; i < 100; i++) {
            source.put(2 * i, "v" + 2 * i);
        }
        return PersistentTreeMap.fromMap(source, ORDER);
    }

    @Test
    public void fromMapAnswersLookups() {
        AbstractSortedMap<Integer, String> map = evens();
        assertEquals(100, map.size());
        assertEquals(Integer.valueOf(0), map.firstKey());
        assertEquals(Integer.valueOf(198), map.lastKey());
        assertNull(map.lowerKey(0));
        for (int k = 0; k < 200; k++) {
            boolean present = k % 2 == 0;
            assertEquals(present, map.containsKey(k));
            assertEquals(present ? "v" + k : null, map.get(k));
            if (present && k > 0) {
                assertEquals(Integer.valueOf(k - 2), map.lowerKey(k));
            }
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void lowerKeyOfAbsentKeyThrows() {
        evens().lowerKey(7);
    }

    @Test
    public void fromSortedLooksUpValuesThroughKeyExtractor() {
        List<Integer> elements = new ArrayList<>();
        Map<String, Integer> values = new HashMap<>();
        for (int i = 20; i > 0; i--) {
            elements.add(i);
            values.put("k" + i, i * 10);
        }
        AbstractSortedMap<Integer, Integer> map =
                PersistentTreeMap.fromSorted(elements, values, e -> "k" + e, ORDER);
        assertEquals(20, map.size());
        for (int i = 1; i <= 20; i++) {
            assertEquals(Integer.valueOf(i * 10), map.get(i));
        }
    }

    @Test
    public void iteratesInOrderBothWays() {
        AbstractSortedMap<Integer, String> map = evens();
        List<Integer> up = keys(map.iterator());
        List<Integer> down = keys(map.descendingIterator());
        assertEquals(100, up.size());
        for (int i = 0; i < 100; i++) {
            assertEquals(Integer.valueOf(2 * i), up.get(i));
            assertEquals(Integer.valueOf(198 - 2 * i), down.get(i));
        }
    }

    @Test
    public void randomUpdatesMatchTreeMapAndKeepOldVersions() {
        Random random = new Random(42);
        AbstractSortedMap<Integer, Integer> map = PersistentTreeMap.fromMap(new HashMap<>(), ORDER);
        TreeMap<Integer, Integer> expected = new TreeMap<>();
        List<AbstractSortedMap<Integer, Integer>> versions = new ArrayList<>();
        List<TreeMap<Integer, Integer>> snapshots = new ArrayList<>();
        for (int step = 0; step < 3000; step++) {
            int key = random.nextInt(200);
            if (random.nextInt(5) < 3) {
                map = map.insert(key, step);
                expected.put(key, step);
            } else if (expected.remove(key) == null) {
                assertSame(map, map.remove(key));
            } else {
                map = map.remove(key);
            }
            assertSameEntries(expected, map);
            assertRedBlack(map);
            versions.add(map);
            snapshots.add(new TreeMap<>(expected));
        }
        for (int i = 0; i < versions.size(); i++) {
            assertSameEntries(snapshots.get(i), versions.get(i));
        }
    }

    @Test
    public void naturalOrderComparatorOrdersByCompareTo() {
        List<Integer> list = new ArrayList<>(Arrays.asList(5, -1, 3, 3, 0));
        list.sort(ORDER);
        assertEquals(Arrays.asList(-1, 0, 3, 3, 5), list);
        assertEquals(0, ORDER.compare(3, 3));
    }

    private static List<Integer> keys(Iterator<? extends Map.Entry<Integer, ?>> it) {
        List<Integer> keys = new ArrayList<>();
        while (it.hasNext()) {
            keys.add(it.next().getKey());
        }
        return keys;
    }

    private static void assertSameEntries(TreeMap<Integer, Integer> expected, AbstractSortedMap<Integer, Integer> map) {
        assertEquals(expected.size(), map.size());
        List<Map.Entry<Integer, Integer>> entries = new ArrayList<>();
        map.forEach(entries::add);
        assertEquals(new ArrayList<>(expected.entrySet()), entries);
    }

    /** No red node has a red child, and both sides of every node hold as many black nodes. */
    private static void assertRedBlack(AbstractSortedMap<Integer, Integer> map) {
        map.traverse(node -> {
            assertEquals(blackHeight(node.left()), blackHeight(node.right()));
            if (node.getColor() == Node.Color.RED) {
                assertNotEquals(Node.Color.RED, node.left().getColor());
                assertNotEquals(Node.Color.RED, node.right().getColor());
            }
        });
    }

    /** Counts black nodes down the left edge; checked at every node, this covers every path. */
    private static int blackHeight(Node<Integer, Integer> node) {
        int height = 0;
        for (; !node.isEmpty(); node = node.left()) {
            if (node.getColor() == Node.Color.BLACK) {
                height++;
            }
        }
        return height;
    }
}
