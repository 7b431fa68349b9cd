/*
 * Unit tests for static helpers of AppGlobals. They cover mapping numeric codes to names,
 * filtering and reducing sparse ArrayValues through callable values, and appending an object's
 * identity to a StringBuilder. texts builds sparse test arrays, and reduce passes its arguments as
 * a list and reads back the resulting text.
 */
package app.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import common.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import script.ArrayValue;
import script.ErrorValue;
import script.MethodValue;
import script.NumberValue;
import script.Value;

public class AppGlobalsTest {
    /** A value that carries a text, so results can be read back. */
    static final class Text extends Value {
        final String s;

        Text(String s) {
            this.s = s;
        }
    }

    /**
     * A named nested class, so its simple name is Named.
     */
    static final class Named {
    }

    /**
     * A Scope that returns whatever it is given.
     */
    private static final Scope SCOPE = value -> value;

    private static final MethodValue CONCAT = new MethodValue() {
        @Override
        public Value invoke(Scope scope, List args) {
            // Reduce callbacks get the accumulator first and the element second, so this appends
            // the element to the running text.
            return new Text(((Text) args.get(0)).s + ((Text) args.get(1)).s);
        }
    };

    private static ArrayValue texts(String... items) {
        ArrayValue array = new ArrayValue();
        for (int i = 0; i < items.length; i++) {
            // null leaves a hole, yet later items still raise the length: texts("a", null, "c")
            // has length 3.
            if (items[i] != null) {
                array.set(i, new Text(items[i]));
            }
        }
        return array;
    }

    private static String reduce(ArrayValue array, boolean leftToRight, Value... args) {
        // The first argument is the callback, and an optional second argument is the initial
        // value.
        return ((Text) AppGlobals.reduceArray(array, SCOPE, new ArrayList<>(Arrays.asList(args)), leftToRight)).s;
    }

    @Test
    public void kemNameMapsCodes() {
        // Codes 3 to 6 have names, 2 maps to the unknown name, and both 0 and 7 fall outside the
        // mapping.
        assertEquals("KEM_UNKNOWN", AppGlobals.kemName(2));
        assertEquals("DHKEM_X25519_HKDF_SHA256", AppGlobals.kemName(3));
        assertEquals("DHKEM_P256_HKDF_SHA256", AppGlobals.kemName(4));
        assertEquals("DHKEM_P384_HKDF_SHA384", AppGlobals.kemName(5));
        assertEquals("DHKEM_P521_HKDF_SHA512", AppGlobals.kemName(6));
        assertEquals("UNRECOGNIZED", AppGlobals.kemName(0));
        assertEquals("UNRECOGNIZED", AppGlobals.kemName(7));
    }

    @Test
    public void filterArraySkipsHolesAndKeepsResultsAtTheirIndex() {
        ArrayValue array = texts("a", null, "c", "d");
        List<String> seen = new ArrayList<>();
        Value one = new NumberValue(1);
        Value zero = new NumberValue(0);
        // Keeps truthy results only; index 2 gives a falsy result.
        ArrayValue kept = AppGlobals.filterArray(array, SCOPE, (scope, args) -> {
            seen.add(((Text) args.get(0)).s);
            assertSame(array, args.get(2));
            return ((Text) args.get(0)).s.equals("c") ? zero : one;
        }, null, Boolean.TRUE);
        assertEquals(Arrays.asList("a", "c", "d"), seen);
        assertTrue(kept.has(0));
        assertFalse(kept.has(1));
        assertFalse(kept.has(2));
        // The callback's result, not the element, is stored at the element's index. Index 3 makes
        // the length 4, while indices 1 and 2 stay holes.
        assertSame(one, kept.get(3));
        assertEquals(4, kept.length());

        // No keep value: every result is kept.
        ArrayValue all = AppGlobals.filterArray(array, SCOPE, (scope, args) -> zero, null, null);
        assertTrue(all.has(0) && all.has(2) && all.has(3));
        assertFalse(all.has(1));
    }

    @Test
    public void filterArrayStopsAtTheStopValue() {
        ArrayValue array = texts("a", "b", "c");
        List<String> seen = new ArrayList<>();
        ArrayValue result = AppGlobals.filterArray(array, SCOPE, (scope, args) -> {
            String s = ((Text) args.get(0)).s;
            seen.add(s);
            return new NumberValue(s.equals("b") ? 0 : 1);
        }, Boolean.FALSE, null);
        assertEquals(Arrays.asList("a", "b"), seen);
        assertTrue(result.has(0));
        assertEquals(1, result.length());
    }

    @Test
    public void reduceArrayWalksBothWays() {
        ArrayValue array = texts("a", "b", "c");
        assertEquals("abc", reduce(array, true, CONCAT));
        // Right to left: the accumulator starts at c, becomes cb, then cba.
        assertEquals("cba", reduce(array, false, CONCAT));
        // An initial value becomes the first accumulator, so every element is passed to the
        // callback.
        assertEquals("xabc", reduce(array, true, CONCAT, new Text("x")));
        assertEquals("xcba", reduce(array, false, CONCAT, new Text("x")));
        // Holes are skipped.
        assertEquals("ac", reduce(texts("a", null, "c"), true, CONCAT));
        // An empty array with an initial value returns it.
        assertEquals("x", reduce(new ArrayValue(), true, CONCAT, new Text("x")));
    }

    @Test
    public void reduceArrayErrors() {
        // An empty array without an initial value has nothing to start from.
        assertThrows(IllegalStateException.class, () -> reduce(new ArrayValue(), true, CONCAT));
        assertThrows(IllegalArgumentException.class, () -> reduce(texts("a"), true, new Text("not a method")));
        // An ErrorValue is refused as the initial value.
        assertThrows(IllegalArgumentException.class, () -> reduce(texts("a"), true, CONCAT, new ErrorValue()));
        MethodValue failing = new MethodValue() {
            @Override
            public Value invoke(Scope scope, List args) {
                return new ErrorValue();
            }
        };
        // Two elements give the callback a call, and its ErrorValue result raises
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> reduce(texts("a", "b"), true, failing));
        // Both zero and three arguments are rejected with a message that names reduce.
        String tooFew = assertThrows(IllegalArgumentException.class, () -> reduce(texts("a"), true)).getMessage();
        assertTrue(tooFew, tooFew.contains("reduce"));
        String tooMany = assertThrows(IllegalArgumentException.class,
                () -> reduce(texts("a"), true, CONCAT, new Text("x"), new Text("y"))).getMessage();
        assertTrue(tooMany, tooMany.contains("reduce"));
    }

    @Test
    public void appendObjectIdentityNamesTheObject() {
        Named named = new Named();
        StringBuilder sb = new StringBuilder();
        AppGlobals.appendObjectIdentity(named, sb);
        // Expects the simple name, an opening brace and the hexadecimal identity hash, with no
        // closing brace.
        assertEquals("Named{" + Integer.toHexString(System.identityHashCode(named)), sb.toString());

        Object anonymous = new Object() {
        };
        sb = new StringBuilder();
        AppGlobals.appendObjectIdentity(anonymous, sb);
        // An anonymous class has no simple name, so its binary name without the package is used,
        // such as AppGlobalsTest$ followed by a number.
        assertEquals(anonymous.getClass().getName().substring("app.analysis.".length()) + "{"
                + Integer.toHexString(System.identityHashCode(anonymous)), sb.toString());
        assertTrue(sb.toString().startsWith("AppGlobalsTest$"));

        sb = new StringBuilder("x=");
        // null appends the word null after whatever the builder already holds.
        AppGlobals.appendObjectIdentity(null, sb);
        assertEquals("x=null", sb.toString());
    }
}
