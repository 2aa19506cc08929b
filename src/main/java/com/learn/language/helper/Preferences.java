/*
 * Reads and writes app settings in the default SharedPreferences. Each getter supplies its own
 * default for a missing key, so a fresh install reports consent given, first launch true, high
 * scores 0 and database version 1. Some keys carry an app-specific prefix and others are plain
 * names, and the two kinds must not be mixed up when adding a setting. Setters share one editor
 * created with the instance.
 */
package com.learn.language.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {
    /**
     * Reused by every setter; each setter puts one value and commits it at once, so no change
     * waits for a later call.
     */
    private final SharedPreferences.Editor editor;
    private final SharedPreferences prefs;

    public Preferences(Context ctx) {
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        editor = prefs.edit();
    }

    /**
     * True when unset, so consent counts as given until setConsented stores false; buildAdRequest
     * in AdManager reads it.
     */
    public boolean isConsented() { return prefs.getBoolean("com.language.learnafrikaans:consents", true); }
    public boolean isFirstLaunch() { return prefs.getBoolean("com.language.learnafrikaans:f_launch", true); }
    /**
     * The key is the prefix with key appended directly, so key "quiz" reads high_scorequiz after
     * the prefix; each key string keeps its own score.
     */
    public int getHighScore(String key) { return prefs.getInt("com.language.learnafrikaans:high_score" + key, 0); }
    /**
     * "english" when nothing was stored.
     */
    public String getLanguageList() { return prefs.getString("langue_list", "english"); }
    public boolean isLanguageSelected() { return prefs.getBoolean("com.language.learnafrikaans:language", false); }
    public String getNativeColor() { return prefs.getString("native_color", "#2092be"); }
    public boolean isNotificationEnabled() { return prefs.getBoolean("notication_from", false); }
    /**
     * Stored as a string, so callers must parse it; "60" when unset.
     */
    public String getNotificationTime() { return prefs.getString("notication_time", "60"); }
    public boolean isAutoPlaySound() { return prefs.getBoolean("auto_play_sound", true); }
    public boolean isPremium() { return prefs.getBoolean("com.language.learnafrikaans:premium", false); }
    public String getRomanColor() { return prefs.getString("roma_color", "#868686"); }
    public boolean isRomanizationShown() { return prefs.getBoolean("show_romanization", false); }
    public boolean isShowConsents() { return prefs.getBoolean("com.language.learnafrikaans:showconsents", true); }
    public int getTextSize() { return prefs.getInt("text_size", 22); }
    public boolean isDataDownloaded() { return prefs.getBoolean("com.language.learnafrikaans:data_downloaded", false); }
    public boolean isLanguageChanged() { return prefs.getBoolean("com.language.learnafrikaans:language_changed", false); }
    public int getDbVersion() { return prefs.getInt("com.language.learnafrikaans:db_version", 1); }

    /**
     * commit writes to storage before returning, so each setter blocks the calling thread until
     * the write is done.
     */
    public void setConsented(boolean v) { editor.putBoolean("com.language.learnafrikaans:consents", v); editor.commit(); }
    public void setFirstLaunch(boolean v) { editor.putBoolean("com.language.learnafrikaans:f_launch", v); editor.commit(); }
    /**
     * Builds the key the same way as getHighScore, so a stored score is read back under the same
     * key.
     */
    public void setHighScore(String key, int v) { editor.putInt("com.language.learnafrikaans:high_score" + key, v); editor.commit(); }
    public void setLanguageList(String v) { editor.putString("langue_list", v); editor.commit(); }
    public void setLanguageSelected(boolean v) { editor.putBoolean("com.language.learnafrikaans:language", v); editor.commit(); }
    public void setPremium(boolean v) { editor.putBoolean("com.language.learnafrikaans:premium", v); editor.commit(); }
    public void setShowConsents(boolean v) { editor.putBoolean("com.language.learnafrikaans:showconsents", v); editor.commit(); }
    public void setLanguageChanged(boolean v) { editor.putBoolean("com.language.learnafrikaans:language_changed", v); editor.commit(); }
    public void setDbVersion(int v) { editor.putInt("com.language.learnafrikaans:db_version", v); editor.commit(); }
}
