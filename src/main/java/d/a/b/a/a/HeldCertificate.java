/*
 * Wraps a package's signature so it can be compared with known certificates. It keeps the very
 * array it was given and returns it from getBytes.
 */
package d.a.b.a.a;

/** A certificate whose bytes are held from the start. */
final class HeldCertificate extends SigningCertificate {
    private final byte[] bytes;

    HeldCertificate(byte[] signature) {
        super(signature);
        this.bytes = signature;
    }

    @Override
    byte[] getBytes() {
        return bytes;
    }
}
