/*
 * Every read is forwarded to the wrapped list on each call and nothing is copied;
 * getUnderlyingElements adds an unmodifiable wrapper. addByteString throws, and the add, set and
 * remove methods inherited from AbstractList also throw UnsupportedOperationException because they
 * are not overridden.
 */
package app.lottery.strings;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/** A read-only view over a LazyStringList; changes to the list show through it. */
public final class UnmodifiableLazyStringList extends AbstractList implements LazyStringList, RandomAccess {
    private final LazyStringList list;

    public UnmodifiableLazyStringList(LazyStringList list) {
        this.list = list;
    }

    @Override
    public Object get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Object getRaw(int index) {
        return list.getRaw(index);
    }

    @Override
    public List<?> getUnderlyingElements() {
        return Collections.unmodifiableList(list.getUnderlyingElements());
    }

    @Override
    public void addByteString(ByteString byteString) {
        throw new UnsupportedOperationException();
    }

    @Override
    public LazyStringList asUnmodifiable() {
        // Already read-only, so no further wrapping is needed.
        return this;
    }
}
