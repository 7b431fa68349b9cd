/*
 * Static guards on the number of arguments a script function receives. Each compares args.size()
 * with a bound and throws IllegalArgumentException naming the function and both counts, so callers
 * run them before reading any argument.
 */
package script;

import java.util.ArrayList;

public final class ArgumentChecks {
    private ArgumentChecks() {
    }

    public static void requireAtLeast(String function, int min, ArrayList args) {
        // The bound is inclusive: a size equal to min passes.
        if (args.size() < min) {
            throw new IllegalArgumentException(function + " expects at least " + min + " arguments, got " + args.size());
        }
    }

    public static void requireAtMost(String function, int max, ArrayList args) {
        if (args.size() > max) {
            throw new IllegalArgumentException(function + " expects at most " + max + " arguments, got " + args.size());
        }
    }
}
