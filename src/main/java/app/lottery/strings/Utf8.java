/*
 * Checks byte ranges for well-formed UTF-8 by running a JDK UTF-8 decoder, which by default
 * reports malformed input by throwing CharacterCodingException; the outcome is reduced to 0 or -1.
 */
package app.lottery.strings;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;

public final class Utf8 {
    public static final Processor processor = new Processor();

    private Utf8() {
    }

    public static final class Processor {
        /**
         * Returns 0 when bytes[index..limit) is well-formed UTF-8 (no overlong forms, surrogates
         * or truncated sequences), -1 otherwise.
         */
        public int partialIsValidUtf8(int index, int limit, byte[] bytes) {
            try {
                // A new decoder per call, since CharsetDecoder holds state and is not thread-safe.
                StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes, index, limit - index));
                return 0;
            } catch (CharacterCodingException e) {
                return -1;
            }
        }
    }
}
