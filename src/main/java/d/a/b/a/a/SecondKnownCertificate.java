package d.a.b.a.a;

/** A known certificate, one of those listed in KnownCertificates. */
final class SecondKnownCertificate extends LazyCertificate {
    private final byte[] bytes;

    SecondKnownCertificate(byte[] signature) {
        super(signature);
        this.bytes = signature;
    }

    @Override
    protected byte[] loadBytes() {
        return bytes;
    }
}
