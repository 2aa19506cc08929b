package d.a.b.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

/** Reads the state of the installed Play services package. */
public final class b_2 {
    /** The Play services version this client asks for; none is pinned here. */
    public static final int a = 0;
    private static final String PACKAGE = "com.google.android.gms";

    private b_2() {
    }

    /**
     * 0 available, 1 not installed, 9 not signed by a known certificate, 2 older than minVersion,
     * 3 disabled; checked in that order.
     */
    static int c(Context context, int minVersion) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(PACKAGE, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        c_2.a(context);
        if (!c_2.c(info, false)) {
            return 9;
        }
        if (info.versionCode < minVersion) {
            return 2;
        }
        try {
            if (!new d.a.b.a.a.e.a(context).a(PACKAGE, 0).enabled) {
                return 3;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        return 0;
    }

    /** The installed Play services versionCode, or -1 when it is not installed. */
    static int a(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** True when Play services is missing or too old and an install session for it is active. */
    static boolean d(Context context, int status) {
        if (status != 1 && status != 2) {
            return false;
        }
        for (PackageInstaller.SessionInfo session
                : context.getPackageManager().getPackageInstaller().getAllSessions()) {
            if (session.isActive() && PACKAGE.equals(session.getAppPackageName())) {
                return true;
            }
        }
        return false;
    }
}
