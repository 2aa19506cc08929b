/*
 * Thin pass-through that reads ApplicationInfo through the stored context's PackageManager.
 * PlayServicesUtil uses it for the enabled flag, and it throws NameNotFoundException when the
 * package is absent.
 */
package d.a.b.a.a.e;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageManagerWrapper {
    private final Context context;

    public PackageManagerWrapper(Context context) {
        this.context = context;
    }

    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }
}
