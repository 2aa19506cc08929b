package d.a.b.a.a;

/** A known certificate, one of those listed in KnownCertificates. */
final class FirstKnownCertificate extends LazyCertificate {
    private final byte[] bytes;

    FirstKnownCertificate(byte[] signature) {
        super(signature);
        this.bytes = signature;
    }

    @Override
    protected byte[] loadBytes() {
        return bytes;
    }
}
