/*
 * attachInterface makes queryLocalInterface with the same descriptor return this stub, which is
 * how asInterface tells local from remote.
 */
package d.a.b.a.c.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Base of a local Binder interface: registers itself under its descriptor. */
public class BaseStub extends Binder implements IInterface {
    protected BaseStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
