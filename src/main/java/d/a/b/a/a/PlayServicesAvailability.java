/*
 * Single shared entry point for checking Play services. It delegates to PlayServicesUtil and
 * reports SERVICE_UPDATING in place of a failure that an install in progress explains.
 */
package d.a.b.a.a;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class PlayServicesAvailability {
    private static final PlayServicesAvailability INSTANCE;

    static {
        if (PlayServicesUtil.VERSION_CODE != 0) {
        }
        INSTANCE = new PlayServicesAvailability();
    }

    PlayServicesAvailability() {
    }

    public static PlayServicesAvailability getInstance() {
        return INSTANCE;
    }

    public int getAvailability(Context context, int minApkVersion) {
        int retVal = PlayServicesUtil.getStatus(context, minApkVersion);
        // For example, SERVICE_MISSING while an active install session for the package exists is
        // returned as SERVICE_UPDATING. Any other status passes through unchanged.
        return PlayServicesUtil.isUpdating(context, retVal) ? ConnectionResult.SERVICE_UPDATING : retVal;
    }

    public int getApkVersion(Context context) {
        return PlayServicesUtil.getApkVersion(context);
    }
}
