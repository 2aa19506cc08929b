/*
 * Static helpers used across the app for sharing and store links, dialogs, fonts, screen metrics,
 * string checks, connectivity, a repeating reminder alarm, small view animations, background data
 * loads and reflective lookup of translated word fields. The font helpers share a locked cache of
 * soft references to typefaces loaded from assets. Each of the three load methods builds a
 * DataLoader on the calling thread, so its Handler posts results back there. It then runs the
 * loader on a new single-thread executor that stops once the task ends. scheduleDailyAlarm and
 * cancelDailyAlarm build the same broadcast PendingIntent, so a cancel matches the scheduled
 * alarm.
 */
package com.learn.language.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.language.learnafrikaans.R;
import com.learn.language.dto.BaseData;
import com.learn.language.dto.DetailDTO;
import com.learn.language.receiver.AlarmReceiver;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppUtils {
    /**
     * Maps a font file name to a soft reference, so the system may free cached typefaces under
     * memory pressure and getCachedTypeface reloads cleared entries; access is guarded by locking
     * the table itself.
     */
    private static final Hashtable<String, SoftReference<Typeface>> typefaceCache = new Hashtable<>();

    /**
     * Builds a chooser limited to apps whose package name contains one of the listed substrings.
     * The first match becomes the chooser's main intent and the rest are offered as initial
     * intents. If no app matches, remove(0) throws, the catch prints it and nothing opens.
     */
    public static void shareApp(Context ctx, String msg) {
        try {
            String link = "https://play.google.com/store/apps/details?id=" + ctx.getPackageName();
            Intent base = new Intent("android.intent.action.SEND");
            base.putExtra("android.intent.extra.TEXT", msg);
            base.setType("text/plain");
            PackageManager pm = ctx.getPackageManager();
            List<Intent> targets = new ArrayList<>();
            Iterator<ResolveInfo> apps = pm.queryIntentActivities(base, 0).iterator();
            while (apps.hasNext()) {
                ResolveInfo info = apps.next();
                String pkg = info.activityInfo.packageName;
                // Matching is by substring, so any package whose name merely contains "gm" or
                // "mail" qualifies.
                if (pkg.contains("facebook") || pkg.contains("twitter")
                        || pkg.contains("mail") || pkg.contains("gm")
                        || pkg.contains("sms")) {
                    Intent target = new Intent();
                    target.setComponent(new ComponentName(pkg, info.activityInfo.name));
                    target.setAction("android.intent.action.SEND");
                    // Each target gets msg plus a fixed suffix as its subject and the store link
                    // as its text; the base intent only serves to query the apps.
                    target.putExtra("android.intent.extra.SUBJECT", msg + " 9000 words and phrases");
                    target.putExtra("android.intent.extra.TEXT", link);
                    target.putExtra("android.intent.extra.STREAM", ctx.getString(R.string.app_name));
                    target.setType("text/plain");
                    target.setPackage(pkg);
                    targets.add(target);
                }
            }
            Intent chooser = Intent.createChooser(targets.remove(0), "Share");
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", targets.toArray(new Parcelable[0]));
            ctx.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the store app's scheme first and falls back to the web store search when no activity
     * handles it; a failure of the fallback is not caught.
     */
    public static void openDeveloperPage(Context ctx) {
        try {
            ctx.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://search?q=pub: ExampleStudio")));
        } catch (ActivityNotFoundException e) {
            ctx.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("https://play.google.com/store/search?q=pub: ExampleStudio")));
        }
    }

    /**
     * Same fallback as openDeveloperPage, pointed at one package's listing page.
     */
    public static void openStoreListing(Context ctx, String pkgName) {
        try {
            ctx.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + pkgName)));
        } catch (ActivityNotFoundException e) {
            ctx.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pkgName)));
        }
    }

    /**
     * Joins the two counts with a slash, for example 3 and 10 give "3/10".
     */
    public static String formatRatio(int union, int size) {
        return union + "/" + size;
    }

    /**
     * The font is loaded from assets on every call, not through typefaceCache.
     */
    public static void setBoldTitle(Context ctx, MenuItem item) {
        Typeface bold = Typeface.createFromAsset(ctx.getResources().getAssets(), "fonts/Roboto_Bold.ttf");
        SpannableString spanString = new SpannableString(item.getTitle());
        spanString.setSpan(new StyledTypefaceSpan("", bold), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(spanString);
    }

    /**
     * Rebuilds the PendingIntent with the same receiver, request code 0 and flags as
     * scheduleDailyAlarm, so it matches and cancels that alarm; any error from cancel is ignored.
     */
    public static void cancelDailyAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingAlarm = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        if (alarmManager != null) {
            try {
                alarmManager.cancel(pendingAlarm);
            } catch (Exception e) {}
        }
    }

    /**
     * True unless val is null, empty, a single space or the text "null".
     */
    public static boolean isNotEmptyValue(boolean defVal, String val) {
        return !isBlankOrNull(val);
    }

    /**
     * choiceMode is passed as the index of the initially checked item, where -1 checks none; the
     * dialog is not shown, the caller gets the builder to show or extend.
     */
    public static androidx.appcompat.app.AlertDialog.Builder createChoiceDialog(Context context, String msg, CharSequence[] items, int choiceMode, DialogInterface.OnClickListener onClickListener) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setTitle(msg);
        builder.setSingleChoiceItems(items, choiceMode, onClickListener);
        return builder;
    }

    /**
     * Reads a field by name through reflection on the object's runtime class. getDeclaredField
     * sees only fields declared in that class itself, not inherited ones, and a missing,
     * inaccessible or non-String field leaves defaultValue in place. A null result becomes an
     * empty string and anything else is trimmed.
     */
    public static String getFieldValue(String fieldName, String defaultValue, BaseData user) {
        try {
            defaultValue = (String) user.getClass().getDeclaredField(fieldName).get(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue == null ? "" : defaultValue.trim();
    }

    /**
     * Returns the translation of wrd from the field chosen by lang, falling back to its English
     * text.
     */
    public static String getLocalizedValue(String lang, DetailDTO wrd, boolean skipFields) {
        return resolveLocalized(lang, wrd.english, wrd, skipFields);
    }

    /**
     * Example: lang "polish" with skipFields false reads field polish1, "german" reads german, and
     * with skipFields true every language reads the plain name.
     */
    private static String resolveLocalized(String lang, String engWord, DetailDTO wrd, boolean skipFields) {
        // These languages keep their translation in a field with a "1" suffix
        String fieldName = skipFields || (!"finnish".equals(lang) && !"hungarian".equals(lang) && !"italian".equals(lang) && !"norwegian".equals(lang) && !"polish".equals(lang) && !"portuguese".equals(lang) && !"romanian".equals(lang) && !"turkish".equals(lang) && !"vietnamese".equals(lang)) ? lang : lang + "1";
        return getFieldValue(fieldName, engWord, wrd);
    }

    /**
     * context must be an Activity, otherwise the cast throws; the metrics describe the default
     * display in pixels.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Returns the cached typeface while its soft reference still holds it, otherwise loads fonts/
     * plus the name from assets and stores a new reference. The lock is held across the load, so
     * two threads never load the same font at once. A missing asset throws, which setFont catches.
     */
    private static Typeface getCachedTypeface(Context context, String fontName) {
        synchronized (typefaceCache) {
            if (typefaceCache.get(fontName) != null) {
                SoftReference<Typeface> ref = typefaceCache.get(fontName);
                if (ref != null && ref.get() != null) {
                    return ref.get();
                }
            }
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
            typefaceCache.put(fontName, new SoftReference<>(tf));
            return tf;
        }
    }

    /**
     * Linear scan returning the index of the first element whose id equals targetId, or -1 when
     * none does; a null list or element throws inside the try and also yields -1.
     */
    public static int indexOfId(ArrayList<DetailDTO> list, int targetId) {
        try {
            for (int idx = 0; idx < list.size(); idx++) {
                if (targetId == list.get(idx).id) {
                    return idx;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static int getScreenHeight(Context ctx) {
        return getDisplayMetrics(ctx).heightPixels;
    }

    public static int getScreenWidth(Context ctx) {
        return getDisplayMetrics(ctx).widthPixels;
    }

    /**
     * Treats null, the empty string and the literal text "null" as empty; whitespace such as " "
     * counts as a value.
     */
    public static boolean isEmptyOrNull(String s) {
        boolean result = true;
        if (s != null) {
            try {
                if (!"".equals(s) && !"null".equals(s)) {
                    result = false;
                }
            } catch (Exception e) {}
        }
        return result;
    }

    /**
     * Like isEmptyOrNull but also treats exactly one space as blank; two spaces or a tab still
     * count as a value.
     */
    public static boolean isBlankOrNull(String s) {
        boolean result = true;
        if (s != null) {
            try {
                if (!"".equals(s) && !" ".equals(s) && !"null".equals(s)) {
                    result = false;
                }
            } catch (Exception e) {}
        }
        return result;
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, which counts as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Must be called on a thread with a Looper, since the DataLoader constructor creates its
     * Handler there; if ctx implements ListDataCallback it receives the result.
     */
    public static void loadDataAsync(Context ctx, int mode, int param) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        DataLoader loader = new DataLoader(ctx);
        loader.setMode(mode);
        loader.setItemId(param);
        executor.execute(loader);
        // shutdown lets the submitted task run to the end and then lets the thread finish, so no
        // idle executor is left behind.
        executor.shutdown();
    }

    /**
     * An empty or "null" query is not passed on, so the loader's query stays null.
     */
    public static void loadDataByQuery(Context ctx, int mode, String searchQuery) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        DataLoader loader = new DataLoader(ctx);
        loader.setMode(mode);
        if (!isEmptyOrNull(searchQuery)) {
            loader.setQuery(searchQuery);
        }
        executor.execute(loader);
        executor.shutdown();
    }

    /**
     * The loader keeps the app-wide context rather than the caller's, and cb is set after
     * construction, so it replaces any listener the constructor took from the context.
     */
    public static void loadDataWithListener(Context ctx, ListDataCallback cb, int mode, int param) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        DataLoader loader = new DataLoader(ctx.getApplicationContext());
        loader.setMode(mode);
        loader.setItemId(param);
        loader.setListener(cb);
        executor.execute(loader);
        executor.shutdown();
    }

    /**
     * First trigger is today at 07:00 local time; seconds keep their current value. If 07:00 has
     * passed, the trigger is in the past and fires at once. The interval is computed in int: 60
     * gives 3,600,000 ms, and minutes must stay below 35792 to avoid overflow.
     */
    public static void scheduleDailyAlarm(Context context, int minutes) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingAlarm = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | Intent.FILL_IN_DATA);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, 7);
        cal.set(Calendar.MINUTE, 0);
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), (long) (minutes * 60 * 1000), pendingAlarm);
        }
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    /**
     * Reads the string attribute at index attrId of attributeSet and applies it as a font name;
     * the TypedArray is recycled after reading, as the framework requires.
     */
    public static void applyCustomFont(View view, Context context, AttributeSet attrs, int[] attributeSet, int attrId) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attributeSet);
        setFont(view, context, typedArray.getString(attrId));
        typedArray.recycle();
    }

    /**
     * Empty or null names are ignored, load failures are swallowed and views that are not
     * TextViews are left unchanged.
     */
    private static void setFont(View view, Context context, String fontName) {
        if (TextUtils.isEmpty(fontName)) return;
        try {
            Typeface tf = getCachedTypeface(context, fontName);
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(tf);
            }
        } catch (Exception e) {}
    }

    public static Drawable getDrawable(Context ctx, int resId) {
        return ContextCompat.getDrawable(ctx, resId);
    }

    /**
     * The text size goes from originalSize to 28 and back in 200 ms, and repeatCount 1 plays it
     * twice, 400 ms in all; TextView.setTextSize(float) reads the values as sp. The background is
     * set to selector_del on every frame and reset to selector_items when the animation ends.
     */
    public static void pulseText(final View view, float originalSize) {
        ValueAnimator pulse = ValueAnimator.ofFloat(originalSize, 28.0F, originalSize);
        pulse.setDuration(200L);
        pulse.addUpdateListener(anim -> {
            float currentSize = (Float) anim.getAnimatedValue();
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(currentSize);
            }
            view.setBackgroundResource(R.drawable.selector_del);
        });
        pulse.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setBackgroundResource(R.drawable.selector_items);
            }
        });
        pulse.setRepeatCount(1);
        pulse.start();
    }

    /**
     * Shakes the view sideways by distance pixels, twice each way in 300 ms, and leaves it where
     * it was; its look does not change.
     */
    public static void shakeView(View view, int distance) {
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0, -distance, distance, -distance, distance, 0);
        shake.setDuration(300L);
        shake.start();
    }
}
