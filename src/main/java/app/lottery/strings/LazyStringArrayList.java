package app.lottery.strings;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * Elements are stored as String, ByteString or byte[] and become a String only when read. Any
 * other element type fails with ClassCastException on read.
 */
public final class LazyStringArrayList extends AbstractProtobufList implements LazyStringList, RandomAccess {
    public final ArrayList list;

    static {
        new LazyStringArrayList(10).isMutable = false;
    }

    @Override
    public final Object get(int i) {
        String str;
        Object obj = this.list.get(i);
        if (obj instanceof String) {
            str = (String) obj;
        } else {
            if (obj instanceof ByteString) {
                ByteString byteString = (ByteString) obj;
                Charset charset = Internal.UTF_8;
                str = byteString.size() == 0 ? "" : byteString.toString(charset);
                // Cache the decoded string only when the bytes are valid UTF-8
                if (byteString.isValidUtf8()) {
                    // Swapping in the cached String leaves modCount alone: size and logical
                    // content are unchanged, and open iterators must stay valid.
                    this.list.set(i, str);
                }
            } else {
                byte[] bArr = (byte[]) obj;
                str = new String(bArr, Internal.UTF_8);
                // A result of 0 is taken to mean the whole array is valid UTF-8.
                if (Utf8.processor.partialIsValidUtf8(0, bArr.length, bArr) == 0) {
                    this.list.set(i, str);
                }
            }
        }
        return str;
    }

    @Override
    public final Object remove(int i) {
        String str;
        ensureMutable();
        // The removed element is decoded for the return value but never cached, since it has left
        // the list.
        Object remove = this.list.remove(i);
        this.modCount++;
        if (remove instanceof String) {
            str = (String) remove;
        } else if (remove instanceof ByteString) {
            ByteString byteString = (ByteString) remove;
            Charset charset = Internal.UTF_8;
            str = byteString.size() == 0 ? "" : byteString.toString(charset);
        } else {
            byte[] bArr = (byte[]) remove;
            str = new String(bArr, Internal.UTF_8);
        }
        return str;
    }

    @Override
    public final Object set(int i, Object obj) {
        // Only Strings can be stored through set. Any other type throws ClassCastException before
        // the mutability check or the list are touched. modCount stays as is because the size does
        // not change.
        String str = (String) obj;
        ensureMutable();
        Object obj2 = this.list.set(i, str);
        if (obj2 instanceof String) {
            str = (String) obj2;
        } else if (obj2 instanceof ByteString) {
            ByteString byteString = (ByteString) obj2;
            Charset charset = Internal.UTF_8;
            str = byteString.size() == 0 ? "" : byteString.toString(charset);
        } else {
            byte[] bArr = (byte[]) obj2;
            str = new String(bArr, Internal.UTF_8);
        }
        return str;
    }

    @Override
    public final LazyStringList asUnmodifiable() {
        // An already immutable list is returned as is; only a mutable one needs a wrapper.
        return this.isMutable ? new UnmodifiableLazyStringList(this) : this;
    }

    public LazyStringArrayList(int i) {
        this(new ArrayList(i));
    }

    public LazyStringArrayList(ArrayList<Object> arrayList) {
        this.list = arrayList;
    }

    @Override
    public final void add(int i, Object obj) {
        String str = (String) obj;
        ensureMutable();
        this.list.add(i, str);
        this.modCount++;
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        ensureMutable();
        // Raw elements are copied, so ByteString and byte[] entries stay undecoded. modCount rises
        // even when nothing is added.
        if (collection instanceof LazyStringList) {
            collection = ((LazyStringList) collection).getUnderlyingElements();
        }
        boolean addAll = this.list.addAll(i, collection);
        this.modCount++;
        return addAll;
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
    public final Internal.ProtobufList mutableCopyWithCapacity(int i) {
        // A capacity below the current size throws IllegalArgumentException; a capacity equal to
        // the size is allowed. The copy holds the same element references, so byte[] entries are
        // shared with this list.
        if (i < size()) {
            throw new IllegalArgumentException();
        }
        ArrayList arrayList = new ArrayList(i);
        arrayList.addAll(this.list);
        return new LazyStringArrayList(arrayList);
    }

    @Override
    public final void addByteString(ByteString byteString) {
        ensureMutable();
        this.list.add(byteString);
        this.modCount++;
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    @Override
    public final Object getRaw(int i) {
        return this.list.get(i);
    }

    @Override // app.lottery.strings.LazyStringList
    public final List<?> getUnderlyingElements() {
        // This is a read-only view, not a snapshot, so later changes to this list show through it.
        return Collections.unmodifiableList(this.list);
    }
}
