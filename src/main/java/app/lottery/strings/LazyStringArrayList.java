/*
 * Keeps a list of strings whose entries may be stored as String, ByteString or raw byte arrays,
 * and decodes them as UTF-8 when read. get writes the decoded String back into the slot when the
 * bytes pass a validity check, so later reads skip decoding. getRaw and getUnderlyingElements
 * expose the stored form without decoding. Every change calls ensureMutable first; adds, removes
 * and clear bump modCount, while set does not.
 */
package app.lottery.strings;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends AbstractProtobufList implements LazyStringList, RandomAccess {
    /**
     * The backing store holds String, ByteString or byte[] entries; any other type fails the casts
     * in get, remove and set.
     */
    public final ArrayList list;

    static {
        new LazyStringArrayList(10).isMutable = false;
    }

    @Override
    public final Object get(int index) {
        String string;
        Object element = this.list.get(index);
        if (element instanceof String) {
            string = (String) element;
        } else {
            if (element instanceof ByteString) {
                ByteString byteString = (ByteString) element;
                Charset charset = Internal.UTF_8;
                // An empty ByteString gives "" without decoding.
                string = byteString.size() == 0 ? "" : byteString.toString(charset);
                // Cache the decoded string only when the bytes are valid UTF-8
                if (byteString.isValidUtf8()) {
                    this.list.set(index, string);
                }
            } else {
                // Any entry that is neither String nor ByteString is treated as byte[]; invalid
                // sequences decode with replacement characters, so caching that String would lose
                // the original bytes.
                byte[] bytes = (byte[]) element;
                string = new String(bytes, Internal.UTF_8);
                // The String replaces the array only when the check over the whole array returns
                // 0; otherwise the bytes stay and each get decodes them again.
                if (Utf8.processor.partialIsValidUtf8(0, bytes.length, bytes) == 0) {
                    this.list.set(index, string);
                }
            }
        }
        return string;
    }

    @Override
    public final Object remove(int index) {
        String string;
        ensureMutable();
        // The removed entry is decoded for the return value but not cached, since its slot is
        // gone.
        Object removed = this.list.remove(index);
        this.modCount++;
        if (removed instanceof String) {
            string = (String) removed;
        } else if (removed instanceof ByteString) {
            ByteString byteString = (ByteString) removed;
            Charset charset = Internal.UTF_8;
            string = byteString.size() == 0 ? "" : byteString.toString(charset);
        } else {
            byte[] bytes = (byte[]) removed;
            string = new String(bytes, Internal.UTF_8);
        }
        return string;
    }

    @Override
    public final Object set(int index, Object element) {
        // Only Strings can be stored through set; any other type throws ClassCastException before
        // the list changes.
        String string = (String) element;
        ensureMutable();
        // The old entry is returned decoded; modCount is left alone because set does not change
        // the size.
        Object previous = this.list.set(index, string);
        if (previous instanceof String) {
            string = (String) previous;
        } else if (previous instanceof ByteString) {
            ByteString byteString = (ByteString) previous;
            Charset charset = Internal.UTF_8;
            string = byteString.size() == 0 ? "" : byteString.toString(charset);
        } else {
            byte[] bytes = (byte[]) previous;
            string = new String(bytes, Internal.UTF_8);
        }
        return string;
    }

    @Override
    public final LazyStringList asUnmodifiable() {
        // An immutable list is returned as is; a mutable one is wrapped in
        // UnmodifiableLazyStringList.
        return this.isMutable ? new UnmodifiableLazyStringList(this) : this;
    }

    public LazyStringArrayList(int capacity) {
        this(new ArrayList(capacity));
    }

    public LazyStringArrayList(ArrayList<Object> list) {
        this.list = list;
    }

    @Override
    public final void add(int index, Object element) {
        String string = (String) element;
        ensureMutable();
        this.list.add(index, string);
        this.modCount++;
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        ensureMutable();
        if (collection instanceof LazyStringList) {
            // Takes the other list's stored forms, so its ByteString and byte[] entries are added
            // without decoding.
            collection = ((LazyStringList) collection).getUnderlyingElements();
        }
        boolean changed = this.list.addAll(index, collection);
        // modCount rises even when the collection is empty and nothing was added.
        this.modCount++;
        return changed;
    }

    @Override
    public final boolean addAll(Collection collection) {
        return addAll(size(), collection);
    }

    @Override
    public final void clear() {
        ensureMutable();
        this.list.clear();
        this.modCount++;
    }

    @Override
    public final Internal.ProtobufList mutableCopyWithCapacity(int capacity) {
        // The copy must hold at least the current entries; for example, size 5 with capacity 3
        // throws IllegalArgumentException.
        if (capacity < size()) {
            throw new IllegalArgumentException();
        }
        ArrayList copy = new ArrayList(capacity);
        // Entries are copied by reference without decoding, so cached Strings and raw forms carry
        // over as they are.
        copy.addAll(this.list);
        return new LazyStringArrayList(copy);
    }

    @Override
    public final void addByteString(ByteString byteString) {
        ensureMutable();
        // Stored raw; decoding waits until get reads this slot.
        this.list.add(byteString);
        this.modCount++;
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final Object getRaw(int index) {
        // Returns the stored entry, which may be a ByteString or byte[], without decoding or
        // caching it.
        return this.list.get(index);
    }

    @Override // app.lottery.strings.LazyStringList
    public final List<?> getUnderlyingElements() {
        // A read-only view backed by the live list, so later changes to this list show through it.
        return Collections.unmodifiableList(this.list);
    }
}
