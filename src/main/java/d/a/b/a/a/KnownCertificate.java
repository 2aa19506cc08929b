/*
 * A listed certificate whose loadBytes returns the array given at construction. LazyCertificate
 * then caches that array weakly.
 */
package d.a.b.a.a;

/** A known certificate, one of those listed in KnownCertificates. */
final class KnownCertificate extends LazyCertificate {
    private final byte[] bytes;

    KnownCertificate(byte[] signature) {
        super(signature);
        this.bytes = signature;
    }

    @Override
    protected byte[] loadBytes() {
        return bytes;
    }
}
