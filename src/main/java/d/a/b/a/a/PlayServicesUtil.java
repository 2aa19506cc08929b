/*
 * Answers questions about the installed Play services package through PackageManager. getStatus
 * runs its checks in a fixed order and returns the first failure, getApkVersion reads the
 * versionCode, and isUpdating looks for an active install session. PlayServicesAvailability
 * combines getStatus with isUpdating.
 */
package d.a.b.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;

import d.a.b.a.a.e.PackageManagerWrapper;

/** Reads the state of the installed Play services package. */
public final class PlayServicesUtil {
    /** The Play services version this client asks for; none is pinned here. */
    public static final int VERSION_CODE = 0;
    private static final String PACKAGE = "com.google.android.gms";

    private PlayServicesUtil() {
    }

    /**
     * SUCCESS, or what is wrong, checked in this order: SERVICE_MISSING, SERVICE_INVALID (not
     * signed by a known certificate), SERVICE_VERSION_UPDATE_REQUIRED (older than minVersion),
     * SERVICE_DISABLED.
     */
    static int getStatus(Context context, int minVersion) {
        PackageInfo info;
        try {
            // GET_SIGNATURES fills info.signatures. Without it, isGoogleSigned sees null and the
            // result would be SERVICE_INVALID.
            info = context.getPackageManager().getPackageInfo(PACKAGE, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
        // The returned instance is discarded; the call makes sure GoogleCertificates.init has run
        // with this context.
        GoogleSignatureVerifier.getInstance(context);
        if (!GoogleSignatureVerifier.isGoogleSigned(info, false)) {
            return ConnectionResult.SERVICE_INVALID;
        }
        // For example, versionCode 5 with minVersion 6 gives SERVICE_VERSION_UPDATE_REQUIRED.
        if (info.versionCode < minVersion) {
            return ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        }
        try {
            // A second lookup, for the enabled flag. If the package is gone since the first
            // lookup, this also reports SERVICE_MISSING.
            if (!new PackageManagerWrapper(context).getApplicationInfo(PACKAGE, 0).enabled) {
                return ConnectionResult.SERVICE_DISABLED;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
        return ConnectionResult.SUCCESS;
    }

    /** The installed Play services versionCode, or -1 when it is not installed. */
    static int getApkVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** True when Play services is missing or too old and an install session for it is active. */
    static boolean isUpdating(Context context, int status) {
        // Any other status returns false without querying the installer at all.
        if (status != ConnectionResult.SERVICE_MISSING
                && status != ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            return false;
        }
        for (PackageInstaller.SessionInfo session
                : context.getPackageManager().getPackageInstaller().getAllSessions()) {
            // Any active session naming the package counts.
            if (session.isActive() && PACKAGE.equals(session.getAppPackageName())) {
                return true;
            }
        }
        return false;
    }
}
