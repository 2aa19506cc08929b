package d.a.b.a.b;

import android.os.IBinder;
import android.os.IInterface;

public interface a extends IInterface {
    class a_2 extends d.a.b.a.c.a.a implements a {
        public a_2() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static a D5(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return queryLocalInterface instanceof a ? (a) queryLocalInterface : new a_3(iBinder);
        }

        public static final class a_3 extends d.a.b.a.c.a.b_2 implements a {
            a_3(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
            }
        }
    }
}
