/*
 * Receives an EventData; the AppGlobals implementation ignores it.
 */
package common;

public interface EventHandler {
    void handle(EventData data);
}
