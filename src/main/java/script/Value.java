/*
 * Root of every script value; truthiness is returned as a boxed Boolean.
 */
package script;

/**
 * A script value. Objects are truthy; subclasses with falsy values override toBoolean.
 */
public class Value {
    public Boolean toBoolean() {
        return Boolean.TRUE;
    }
}
