/*
 * Empty event payload passed to EventHandler.handle; it carries no fields.
 */
package common;

public class EventData {
}
