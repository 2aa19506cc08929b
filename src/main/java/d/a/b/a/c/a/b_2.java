package d.a.b.a.c.a;

import android.os.IBinder;
import android.os.IInterface;

/** Base of a proxy to a remote Binder interface. */
public class b_2 implements IInterface {
    private final IBinder a;
    private final String b;

    protected b_2(IBinder remote, String descriptor) {
        this.a = remote;
        this.b = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return a;
    }
}
