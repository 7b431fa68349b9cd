/*
 * Holds shared constants and the ProtobufList contract that AbstractProtobufList declares; the
 * private constructor prevents instances.
 */
package app.lottery.strings;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class Internal {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private Internal() {
    }

    public interface ProtobufList extends List {
        /** Returns a mutable copy with room for capacity elements. */
        ProtobufList mutableCopyWithCapacity(int capacity);
    }
}
