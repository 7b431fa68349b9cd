/*
 * Allocates its slots once, with the array length fixed by the constructor argument.
 */
package common;

/** A fixed number of slots shared between users. */
public final class SharedBuffer {
    private final Object[] slots;

    public SharedBuffer(int size) {
        this.slots = new Object[size];
    }
}
