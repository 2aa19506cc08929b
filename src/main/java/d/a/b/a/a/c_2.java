package d.a.b.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;

@CheckReturnValue
public class c_2 {

    @Nullable
    private static c_2 a;

    private c_2(Context context) {
        context.getApplicationContext();
    }

    public static c_2 a(Context context) {
        Preconditions.checkNotNull(context);
        synchronized (c_2.class) {
            if (a == null) {
                f.a(context);
                a = new c_2(context);
            }
        }
        return a;
    }

    @Nullable
    private static g b(PackageInfo packageInfo, g... knownGoogleSignatures) {
        if (packageInfo.signatures == null) {
            return null;
        }
        if (packageInfo.signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        i candidate = new i(packageInfo.signatures[0].toByteArray());
        int i = 0;
        while (i < knownGoogleSignatures.length) {
            if (knownGoogleSignatures[i].equals(candidate)) {
                return knownGoogleSignatures[i];
            }
            i++;
        }
        return null;
    }

    public static boolean c(PackageInfo packageInfo, boolean numberOfKnownSignatures) {
        return packageInfo != null && packageInfo.signatures != null && (numberOfKnownSignatures ? b(packageInfo, k.a) : b(packageInfo, k.a[0])) != null;
    }
}
