/*
 * Decides whether a package is signed by a known certificate. getInstance builds one shared
 * instance under a class lock and initialises GoogleCertificates first. isGoogleSigned is static
 * and does the comparison through findKnown and SigningCertificate's byte equality.
 */
package d.a.b.a.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;

@CheckReturnValue
public class GoogleSignatureVerifier {

    @Nullable
    private static GoogleSignatureVerifier instance;

    private GoogleSignatureVerifier(Context context) {
        context.getApplicationContext();
    }

    /**
     * A null context fails in checkNotNull before the lock is taken. Later calls return the same
     * instance, whatever context they pass.
     */
    public static GoogleSignatureVerifier getInstance(Context context) {
        Preconditions.checkNotNull(context);
        synchronized (GoogleSignatureVerifier.class) {
            if (instance == null) {
                GoogleCertificates.init(context);
                instance = new GoogleSignatureVerifier(context);
            }
        }
        return instance;
    }

    /**
     * Returns null both when the signature array is missing and when it holds anything other than
     * exactly one entry, so such packages never match.
     */
    @Nullable
    private static SigningCertificate findKnown(PackageInfo packageInfo, SigningCertificate... knownGoogleSignatures) {
        if (packageInfo.signatures == null) {
            return null;
        }
        if (packageInfo.signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }
        HeldCertificate candidate = new HeldCertificate(packageInfo.signatures[0].toByteArray());
        // The first equal entry wins. Equality compares the bytes themselves, not the cached hash.
        int i = 0;
        while (i < knownGoogleSignatures.length) {
            if (knownGoogleSignatures[i].equals(candidate)) {
                return knownGoogleSignatures[i];
            }
            i++;
        }
        return null;
    }

    /**
     * When anyKnown is false, only ALL[0] is tried. A null package or null signatures gives false
     * before findKnown runs.
     */
    public static boolean isGoogleSigned(PackageInfo packageInfo, boolean anyKnown) {
        return packageInfo != null && packageInfo.signatures != null && (anyKnown ? findKnown(packageInfo, KnownCertificates.ALL) : findKnown(packageInfo, KnownCertificates.ALL[0])) != null;
    }
}
