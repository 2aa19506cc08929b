package d.a.b.a.a;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A signing certificate's bytes; two are equal when their bytes are. */
abstract class g {
    private final int a;

    g(byte[] signature) {
        this.a = Arrays.hashCode(signature);
    }

    /** A stored certificate string as bytes, one byte a character. */
    static byte[] E5(String stored) {
        return stored.getBytes(StandardCharsets.ISO_8859_1);
    }

    abstract byte[] D5();

    @Override
    public boolean equals(Object other) {
        return other instanceof g && Arrays.equals(D5(), ((g) other).D5());
    }

    @Override
    public int hashCode() {
        return a;
    }
}
