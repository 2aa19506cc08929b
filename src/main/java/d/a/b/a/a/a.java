package d.a.b.a.a;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public class a {
    private static final a a;

    static {
        if (b_2.a != 0) {
        }
        a = new a();
    }

    a() {
    }

    public static a b() {
        return a;
    }

    public int c(Context context, int minApkVersion) {
        int retVal = b_2.c(context, minApkVersion);
        return b_2.d(context, retVal) ? ConnectionResult.SERVICE_UPDATING : retVal;
    }

    public int a(Context context) {
        return b_2.a(context);
    }
}
