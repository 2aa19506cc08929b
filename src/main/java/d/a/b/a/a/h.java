package d.a.b.a.a;

import java.lang.ref.WeakReference;

abstract class h extends g {
    private static final WeakReference<byte[]> c;

    static {
        c = new WeakReference<>(null);
    }

    private WeakReference<byte[]> b = c;

    h(byte[] signature) {
        super(signature);
    }

    @Override
    final byte[] D5() {
        synchronized (this) {
            byte[] data = this.b.get();
            if (data != null) {
                return data;
            }
            data = F5();
            this.b = new WeakReference<>(data);
            return data;
        }
    }

    protected abstract byte[] F5();
}
