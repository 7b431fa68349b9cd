/*
 * Single-method callback taking any object; AppGlobals implements it by casting to ActionTarget.
 */
package callback;

public interface ObjectConsumer {
    void accept(Object target);
}
