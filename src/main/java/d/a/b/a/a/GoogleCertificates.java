/*
 * Keeps one application context for the certificate checks. Only the first init call with a
 * non-null context stores it. A null context leaves the field unset, so a later call can still set
 * it; once it is set, further calls only log a warning.
 */
package d.a.b.a.a;

import android.content.Context;
import android.util.Log;

import javax.annotation.CheckReturnValue;

@CheckReturnValue
final class GoogleCertificates {
    private static Context context;

    static synchronized void init(Context context) {
        if (GoogleCertificates.context == null) {
            if (context != null) {
                GoogleCertificates.context = context.getApplicationContext();
            }
        } else {
            Log.w("GoogleCertificates", "GoogleCertificates has been initialized already");
        }
    }
}
