package d.a.b.a.a;

/** A known certificate, one of those listed in k. */
final class j extends h {
    private final byte[] a;

    j(byte[] signature) {
        super(signature);
        this.a = signature;
    }

    @Override
    protected byte[] F5() {
        return a;
    }
}
