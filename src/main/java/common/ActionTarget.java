/*
 * One action to run; AppGlobals.accept calls perform on objects passed to it.
 */
package common;

public interface ActionTarget {
    void perform();
}
