/*
 * Keeps a private copy of the given array, so later writes to the caller's array don't reach it;
 * isValidUtf8 checks the whole range through Utf8.processor.
 */
package app.lottery.strings;

import java.nio.charset.Charset;

/** An immutable sequence of bytes. */
public final class ByteString {
    private final byte[] bytes;

    public ByteString(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    public String toString(Charset charset) {
        return new String(bytes, charset);
    }

    public boolean isValidUtf8() {
        return Utf8.processor.partialIsValidUtf8(0, bytes.length, bytes) == 0;
    }
}
