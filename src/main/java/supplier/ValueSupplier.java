/*
 * A one-method interface that yields an untyped Object on each get call.
 */
package supplier;

public interface ValueSupplier {
    Object get();
}
