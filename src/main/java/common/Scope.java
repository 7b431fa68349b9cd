/*
 * Evaluates a script Value; reduceArray evaluates its arguments through it.
 */
package common;

import script.Value;

public interface Scope {
    Value evaluate(Value value);
}
