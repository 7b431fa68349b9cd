/*
 * Checks how LazyStringArrayList stores a mix of Strings, byte arrays and ByteStrings and reads
 * them back as Strings. Reading an element decodes it as UTF-8 and keeps the decoded String in its
 * slot only when the bytes were valid. The tests use getRaw to see what each slot holds after a
 * read. They also cover what change methods return, how the list copies elements from another lazy
 * list, its unmodifiable view and frozen state, and mutableCopyWithCapacity.
 */
package app.lottery.strings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class LazyStringArrayListTest {
    /**
     * Cloned wherever it goes into a list, so the shared constant is never the array whose
     * identity or caching a test checks.
     */
    private static final byte[] VALID = "grüße".getBytes(StandardCharsets.UTF_8);
    private static final byte[] INVALID = {'a', (byte) 0xC3};

    /**
     * Arrays.asList alone is fixed-size, so its contents are copied into an ArrayList whose size
     * can change.
     */
    private static LazyStringArrayList listOf(Object... raw) {
        return new LazyStringArrayList(new ArrayList<>(Arrays.asList(raw)));
    }

    @Test
    public void bytesAreReadAsStringsAndCachedOnlyWhenValid() {
        // This clone is kept so that getRaw(2) can be checked by identity after the read.
        byte[] invalid = INVALID.clone();
        LazyStringArrayList list = listOf(VALID.clone(), new ByteString(VALID), invalid, new ByteString(INVALID), "plain");
        list.addByteString(new ByteString(new byte[0]));

        // Copying into an ArrayList calls get on every element, so each one is decoded once before
        // the getRaw checks below look at what stayed in its slot.
        assertEquals(Arrays.asList("grüße", "grüße", "a\uFFFD", "a\uFFFD", "plain", ""), new ArrayList<>(list));
        assertEquals("grüße", list.getRaw(0));
        assertEquals("grüße", list.getRaw(1));
        // Invalid bytes are not swapped for their decoded text, so the same array is still stored.
        assertSame(invalid, list.getRaw(2));
        assertTrue(list.getRaw(3) instanceof ByteString);
        // The empty ByteString reads as "", and that String is kept in its slot.
        assertEquals("", list.getRaw(5));
    }

    @Test
    public void changesDecodeWhatTheyReplace() {
        LazyStringArrayList list = listOf(new ByteString(VALID), VALID.clone(), "c");
        // Both set and remove return the decoded String of the element they replace, not its raw
        // bytes.
        assertEquals("grüße", list.set(0, "a"));
        assertEquals("grüße", list.remove(1));
        list.add(1, "b");
        list.add("d");
        assertEquals(Arrays.asList("a", "b", "c", "d"), list);
        // set takes only Strings, and a byte array is refused with ClassCastException.
        assertThrows(ClassCastException.class, () -> list.set(0, VALID));

        // addAll takes another lazy list's raw elements, left undecoded.
        LazyStringArrayList other = listOf(new ByteString(VALID));
        assertTrue(list.addAll(other));
        // After the set, remove and two adds the list holds a, b, c, d, so the appended element
        // lands at index 4 and keeps its ByteString form.
        assertTrue(list.getRaw(4) instanceof ByteString);
        // Inserting at 0 shifts every element right, so "z" comes first in the list checked next.
        assertTrue(list.addAll(0, Arrays.asList("z")));
        assertEquals(Arrays.asList("z", "a", "b", "c", "d", "grüße"), list);
        list.clear();
        assertEquals(0, list.size());
    }

    @Test
    public void unmodifiableViewRefusesChanges() {
        LazyStringArrayList list = listOf("a", new ByteString(VALID));
        LazyStringList view = list.asUnmodifiable();
        assertEquals(Arrays.asList("a", "grüße"), view);
        assertThrows(UnsupportedOperationException.class, () -> view.add("b"));
        assertThrows(UnsupportedOperationException.class, () -> view.set(0, "b"));
        assertThrows(UnsupportedOperationException.class, () -> view.remove(0));
        assertThrows(UnsupportedOperationException.class, () -> view.addByteString(new ByteString(VALID)));
        assertThrows(UnsupportedOperationException.class, () -> view.getUnderlyingElements().clear());
        // The view reads through to the list it wraps, so an element added later shows up in it.
        list.add("c");
        assertEquals(Arrays.asList("a", "grüße", "c"), view);

        // A frozen list is its own unmodifiable view and refuses changes itself.
        list.isMutable = false;
        assertSame(list, list.asUnmodifiable());
        assertThrows(UnsupportedOperationException.class, () -> list.add("d"));
        assertThrows(UnsupportedOperationException.class, () -> list.remove(0));
        assertThrows(UnsupportedOperationException.class, () -> list.addByteString(new ByteString(VALID)));
        assertThrows(UnsupportedOperationException.class, list::clear);
    }

    @Test
    public void mutableCopyWithCapacityIsBoundedBySize() {
        byte[] bytes = VALID.clone();
        LazyStringArrayList list = listOf("a", bytes);
        // The capacity may not be less than the size (here 2), so 1 is refused.
        assertThrows(IllegalArgumentException.class, () -> list.mutableCopyWithCapacity(1));
        List copy = list.mutableCopyWithCapacity(2);
        // The copy holds the same raw byte array, still undecoded.
        assertSame(bytes, ((LazyStringArrayList) copy).getRaw(1));
        copy.add("b");
        assertEquals(Arrays.asList("a", "grüße", "b"), copy);
        assertEquals(2, list.size());
        // Reading the copy decoded only the copy's slot, so the original still holds the unchanged
        // bytes.
        assertArrayEquals(VALID, (byte[]) list.getRaw(1));
    }
}
