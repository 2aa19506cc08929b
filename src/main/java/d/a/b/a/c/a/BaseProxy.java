/*
 * Keeps the remote binder and descriptor name for a proxy; asBinder returns that binder.
 */
package d.a.b.a.c.a;

import android.os.IBinder;
import android.os.IInterface;

/** Base of a proxy to a remote Binder interface. */
public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
