package d.a.b.a.a;

import android.content.Context;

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
        return b_2.d(context, retVal) ? 18 : retVal;
    }

    public int a(Context context) {
        return b_2.a(context);
    }
}
