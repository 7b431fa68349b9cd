/*
 * Base for freezable lists: a subclass must call ensureMutable before each change, and once
 * isMutable is cleared those calls throw.
 */
package app.lottery.strings;

import java.util.AbstractList;

/** A list that can be frozen: once isMutable is false, every change throws. */
public abstract class AbstractProtobufList extends AbstractList implements Internal.ProtobufList {
    boolean isMutable = true;

    void ensureMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
