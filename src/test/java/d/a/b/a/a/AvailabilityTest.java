/*
 * Checks PlayServicesAvailability.getInstance().getAvailability against a com.google.android.gms
 * package that install puts into Robolectric's package manager, asking for version 10. Each
 * install replaces the last, so every case below carries a single fault.
 */
package d.a.b.a.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Play services availability check: getAvailability answers SUCCESS for a current package
 * signed with a known certificate (KnownCertificates.ALL holds empty ones), else what is wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class AvailabilityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final PlayServicesAvailability availability = PlayServicesAvailability.getInstance();

    /** Installs com.google.android.gms, or replaces the one installed. */
    private void install(int versionCode, boolean enabled, byte[] certificate) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = enabled;
        info.signatures = new Signature[]{new Signature(certificate)};
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void answersAvailableForCurrentKnownPackage() {
        install(10, true, new byte[0]);
        assertEquals(ConnectionResult.SUCCESS, availability.getAvailability(context, 10));
    }

    @Test
    public void answersWhatIsWrong() {
        // Before any install, the package is missing.
        assertEquals(ConnectionResult.SERVICE_MISSING, availability.getAvailability(context, 10));
        // Version 9 is below the 10 asked for; version 10 passes in the other cases.
        install(9, true, new byte[0]);
        assertEquals(ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, availability.getAvailability(context, 10));
        // Current but disabled, then current and enabled but signed with bytes other than those
        // the first test passes with.
        install(10, false, new byte[0]);
        assertEquals(ConnectionResult.SERVICE_DISABLED, availability.getAvailability(context, 10));
        install(10, true, new byte[]{1, 2, 3});
        assertEquals(ConnectionResult.SERVICE_INVALID, availability.getAvailability(context, 10));
    }
}
