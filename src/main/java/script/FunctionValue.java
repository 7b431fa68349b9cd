/*
 * Callback shape for script functions: it takes the calling scope and the argument list and
 * returns a result.
 */
package script;

import common.Scope;

import java.util.List;

public interface FunctionValue {
    Value invoke(Scope scope, List args);
}
