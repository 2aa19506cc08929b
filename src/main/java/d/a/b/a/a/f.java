package d.a.b.a.a;

import android.content.Context;
import android.util.Log;

import javax.annotation.CheckReturnValue;

@CheckReturnValue
final class f {
    private static Context a;

    static synchronized void a(Context context) {
        if (a == null) {
            if (context != null) {
                a = context.getApplicationContext();
            }
        } else {
            Log.w("GoogleCertificates", "GoogleCertificates has been initialized already");
        }
    }
}
