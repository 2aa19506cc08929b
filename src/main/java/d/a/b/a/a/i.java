package d.a.b.a.a;

/** A certificate whose bytes are held from the start. */
final class i extends g {
    private final byte[] b;

    i(byte[] signature) {
        super(signature);
        this.b = signature;
    }

    @Override
    byte[] D5() {
        return b;
    }
}
