/*
 * Gives subclasses a getBytes that loads bytes once through loadBytes and keeps them behind a weak
 * reference. After the referent is collected, the next call loads them again.
 */
package d.a.b.a.a;

import java.lang.ref.WeakReference;

abstract class LazyCertificate extends SigningCertificate {
    /**
     * One shared empty reference, so each new instance starts with a cache whose get returns null.
     */
    private static final WeakReference<byte[]> EMPTY;

    static {
        EMPTY = new WeakReference<>(null);
    }

    private WeakReference<byte[]> cache = EMPTY;

    LazyCertificate(byte[] signature) {
        super(signature);
    }

    @Override
    final byte[] getBytes() {
        // The lock on the instance keeps two threads from loading and replacing the cache at the
        // same time.
        synchronized (this) {
            byte[] data = this.cache.get();
            if (data != null) {
                return data;
            }
            data = loadBytes();
            this.cache = new WeakReference<>(data);
            return data;
        }
    }

    protected abstract byte[] loadBytes();
}
