/*
 * A callable Value, so script code can pass it around like any other value and invoke it.
 */
package script;

import common.Scope;

import java.util.List;

public abstract class MethodValue extends Value {
    public abstract Value invoke(Scope scope, List args);
}
