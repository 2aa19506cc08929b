/*
 * Binder interface under the descriptor "com.google.android.gms.dynamic.IObjectWrapper". Stub
 * registers a local object under that name. asInterface hands back that object within one process
 * and a Proxy around the binder otherwise.
 */
package d.a.b.a.b;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
    class Stub extends d.a.b.a.c.a.BaseStub implements IObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static IObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface finds an object only if BaseStub attached it under this
            // descriptor. A remote binder gives null and is wrapped in a new Proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return queryLocalInterface instanceof IObjectWrapper ? (IObjectWrapper) queryLocalInterface : new Proxy(iBinder);
        }

        public static final class Proxy extends d.a.b.a.c.a.BaseProxy implements IObjectWrapper {
            Proxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
