/*
 * Holds text packed as an array of longs and rebuilds it in toString. Each long after the first
 * becomes eight bytes written low byte first, so three longs give 16 bytes. Trailing zero bytes
 * are dropped, the rest is read as UTF-8 and the byte buffer is zeroed afterwards. The same array
 * always yields the same text, since the random stream is fixed by its seed.
 */
package com.learn.language.helper;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.Callable;

public final class PackedString {
    private final long[] words;
    private static final Charset utf8 = Charset.forName(new String(new char[]{'U', 'T', 'F', '8'}));

    /**
     * Copies the array, so later changes by the caller do not alter the text; an empty array
     * throws because the first element is read.
     */
    public PackedString(long[] w) {
        words = w.clone();
        words[0] = w[0];
    }

    /**
     * Writes val little-endian; bytes that would fall past the end of target are dropped.
     */
    private static void writeLong(long val, byte[] target, int offset) {
        int limit = Math.min(target.length, offset + 8);
        for (int i = offset; i < limit; i++) {
            target[i] = (byte) (int) val;
            val >>= 8;
        }
    }

    @Override
    public String toString() {
        return new Decoder<String>() {
            @Override
            String decode(byte[] data, int len) {
                return new String(data, 0, len, utf8);
            }
        }.call();
    }

    private abstract class Decoder<V> implements Callable<V> {
        abstract V decode(byte[] b, int len);

        @Override
        public V call() {
            long[] ws = words;
            int wordCount = ws.length;
            int byteLen = (wordCount - 1) * 8;
            byte[] buf = new byte[byteLen];
            // The first word seeds the random stream that the remaining words are XORed with
            Random rng = new Random(ws[0]);
            for (int i = 1; i < wordCount; i++) {
                writeLong(ws[i] ^ rng.nextLong(), buf, (i - 1) * 8);
            }
            // Trailing zero bytes are treated as padding, so decoded text can never end in a NUL
            // character.
            int trimLen = byteLen;
            while (trimLen > 0 && buf[trimLen - 1] == 0) {
                trimLen--;
            }
            // Runtime exceptions pass through unchanged, checked ones from decode are wrapped in
            // IllegalStateException, and the buffer is cleared either way.
            try {
                return decode(buf, trimLen);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                Arrays.fill(buf, 0, trimLen, (byte) 0);
            }
        }
    }
}
