/*
 * Base of the certificates GoogleSignatureVerifier compares. The hash comes once from the
 * constructor's bytes, while equals asks each side for getBytes. Subclasses here pass the same
 * array to super and keep it, so equal certificates share a hash.
 */
package d.a.b.a.a;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A signing certificate's bytes; two are equal when their bytes are. */
abstract class SigningCertificate {
    private final int hash;

    SigningCertificate(byte[] signature) {
        this.hash = Arrays.hashCode(signature);
    }

    /** A stored certificate string as bytes, one byte a character. */
    static byte[] toBytes(String stored) {
        // Each character 0–255 becomes one byte, for example "Ab" gives {65, 98}.
        return stored.getBytes(StandardCharsets.ISO_8859_1);
    }

    abstract byte[] getBytes();

    @Override
    public boolean equals(Object other) {
        return other instanceof SigningCertificate && Arrays.equals(getBytes(), ((SigningCertificate) other).getBytes());
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
