/*
 * Contract implemented by UnmodifiableLazyStringList, which forwards reads to a wrapped instance
 * and rejects addByteString.
 */
package app.lottery.strings;

import java.util.List;

/** A list of strings whose elements may be held as undecoded UTF-8 bytes. */
public interface LazyStringList extends List {
    List<?> getUnderlyingElements();

    Object getRaw(int index);

    void addByteString(ByteString byteString);

    LazyStringList asUnmodifiable();
}
