/*
 * Drives MainActivity through Robolectric the way a user would. start() stores preferences and
 * opens the screen with the extras the splash sends, and tap() and choose() press toolbar items
 * and dialog rows. Each step is followed by AppStart.run so that posted work finishes before the
 * asserts. next() reads the activities the screen asked to start. coverAndReturn() replays being
 * covered and shown again, and the taps that follow show the screen still works. Preferences go
 * through the same application the activity reads, so a value set here is the one the screen sees.
 */
package com.learn.language;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.ListPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.language.learnafrikaans.R;
import com.learn.language.adapter.SubCategoryAdapter;
import com.learn.language.dto.SubCategoryDTO;
import com.learn.language.helper.Preferences;
import com.learn.language.screens.HangulFragment;
import com.learn.language.screens.SettingsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: browsing, its menu, the alphabet, the settings and the first launch.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Preferences prefs = new Preferences(app);
    private ActivityController<MainActivity> controller;

    /** The main screen as the splash opens it after the first launch. */
    private MainActivity start(String language) throws InterruptedException {
        // Marks the first launch done and fixes the language, so the categories load in that
        // language; the last test covers the first-launch path instead.
        prefs.setFirstLaunch(false);
        prefs.setLanguageList(language);
        // Consent "0" is what the splash sends once consent is settled, as SplashAdsTest asserts.
        Intent intent = new Intent(app, MainActivity.class).putExtra("consent", "0");
        // The controller is kept in the field because coverAndReturn() and next() both work on it.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppStart.run(1000);
        return controller.get();
    }

    /** Taps a menu item of the toolbar the screen under root shows. */
    private static void tap(View root, int id) throws InterruptedException {
        ((Toolbar) root.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        AppStart.run(1000);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View tile(View root, int position) {
        RecyclerView list = root.findViewById(R.id.recycleView);
        // findViewHolderForAdapterPosition gives null for a position not laid out, so callers use
        // only tiles already on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ColorStateList badgeColor(View tile) {
        // The colour is read from the GradientDrawable's fill, so two tiles can be compared
        // without knowing the colour values.
        return ((GradientDrawable) tile.findViewById(R.id.imgView).getBackground()).getColor();
    }

    private static void choose(android.app.Dialog dialog, int item) throws InterruptedException {
        ((AlertDialog) dialog).getListView().performItemClick(null, item, item);
        AppStart.run(300);
    }

    /** What Android does to the main screen while the screen it opened covers it, and back. */
    private void coverAndReturn() throws InterruptedException {
        // saveInstanceState sits between stop and restart, as when another activity covers this
        // one.
        controller.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
        AppStart.run(300);
    }

    private Intent next() {
        // Robolectric's getNextStartedActivity removes the intent it returns, so each call yields
        // the next started activity, and null once none is left.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void browseCategoriesAndLessons() throws InterruptedException {
        MainActivity main = start("french");
        ListView categories = main.findViewById(R.id.listView);
        // Four french categories, in the same order WordDataTest asserts for mode 1.
        assertEquals(4, categories.getCount());
        assertEquals("Adjectifs", categories.getItemAtPosition(1));
        categories.performItemClick(null, 0, 0);
        AppStart.run(1000);
        View lessons = main.findViewById(R.id.container);
        assertEquals(View.VISIBLE, lessons.getVisibility());
        // The pane shows the category upper-cased and its lesson count in brackets: "Actions" with
        // 2 lessons gives "ACTIONS" and "(2)".
        assertEquals("ACTIONS", text(lessons, R.id.tvTitle));
        assertEquals("(2)", text(lessons, R.id.tvSize));
        assertEquals("Actions quotidiennes", text(tile(lessons, 0), R.id.tvTitle));
        assertEquals("0%", text(tile(lessons, 0), R.id.imgView));
        // A category with 19 lessons: the badge colours start over at the 19th tile.
        SubCategoryDTO lesson19 = new SubCategoryDTO();
        lesson19.english = "Lesson 19";
        lesson19.total = 1;
        SubCategoryAdapter many = new SubCategoryAdapter(Collections.nCopies(19, lesson19));
        many.setLanguage("english");
        RecyclerView.ViewHolder holder = many.onCreateViewHolder(lessons.findViewById(R.id.recycleView), 18);
        many.onBindViewHolder(holder, 18);
        assertEquals(badgeColor(tile(lessons, 0)), badgeColor(holder.itemView));
        tile(lessons, 1).performClick();
        Intent lesson = next();
        assertEquals(LessonActivity.class.getName(), lesson.getComponent().getClassName());
        // Tile 1 is the second lesson, so its id 2 and its name "Communication" go to
        // LessonActivity.
        assertEquals(2, lesson.getIntExtra("subId", 0));
        assertEquals("Communication", lesson.getStringExtra("title"));
        coverAndReturn();
        assertEquals("Actions quotidiennes", text(tile(lessons, 0), R.id.tvTitle));
        tap(lessons, R.id.action_quiz);
        Intent quiz = next();
        assertEquals(WordTestActivity.class.getName(), quiz.getComponent().getClassName());
        // The category quiz gets every lesson id of the category joined by commas, "1,2" for two
        // lessons, and the category name as stored, not the upper-cased title.
        assertEquals("1,2", quiz.getStringExtra("ids"));
        assertEquals("Actions", quiz.getStringExtra("cateName"));
        tap(lessons, R.id.action_quiz1);
        assertEquals(QuizActivity1.class.getName(), next().getComponent().getClassName());
        // Back redraws the main menu on the main toolbar: premium, bought meanwhile, hides Upgrade.
        prefs.setPremium(true);
        main.onBackPressed();
        AppStart.run(500);
        // Back first hides the lesson pane instead of leaving the screen.
        assertEquals(View.GONE, lessons.getVisibility());
        Toolbar bar = main.findViewById(R.id.toolbar);
        assertNotNull(bar.getMenu().findItem(R.id.action_alphabet));
        assertFalse(bar.getMenu().findItem(R.id.action_upgrade).isVisible());
    }

    @Test
    public void mainMenuOpensScreens() throws InterruptedException {
        MainActivity main = start("english");
        View root = main.getWindow().getDecorView();
        tap(root, R.id.action_favorite);
        assertEquals(FavoriteActivity.class.getName(), next().getComponent().getClassName());
        tap(root, R.id.action_search);
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());
        coverAndReturn();
        tap(root, R.id.action_rate);
        // Rate opens the store page for this app's own package name.
        assertEquals("market://details?id=" + main.getPackageName(), next().getDataString());
        tap(root, R.id.action_more);
        assertTrue(next().getDataString().startsWith("market://search"));
        tap(root, R.id.action_share);
        // With nothing able to take a plain-text share, no activity is started at all.
        assertNull(next());
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Send";
        // Registering one resolver for a plain-text ACTION_SEND makes sharing possible, and the
        // chooser's inner intent then carries that resolver's package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        tap(root, R.id.action_share);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail", target.getPackage());
        Toolbar bar = main.findViewById(R.id.toolbar);
        // Premium was never set in this test, so Upgrade is visible and adds the fragment tagged
        // "upgrade".
        assertTrue(bar.getMenu().findItem(R.id.action_upgrade).isVisible());
        tap(root, R.id.action_upgrade);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("upgrade").isAdded());
    }

    @Test
    public void alphabetPlaysLetters() throws InterruptedException {
        MainActivity main = start("english");
        // The URI is built from the raw resource id in the same form the player's data source
        // takes, so the registered media info matches it.
        Uri clip = Uri.parse("android.resource://" + main.getPackageName() + "/raw/" + R.raw.letter_a);
        // MediaInfo(500, 0) is a 500 ms clip with no preparation delay, so the player can reach
        // STARTED straight away.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, clip), new ShadowMediaPlayer.MediaInfo(500, 0));
        tap(main.getWindow().getDecorView(), R.id.action_alphabet);
        View letters = main.findViewById(R.id.container);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HangulFragment);
        // The letters are tapped only after a cover-and-return, so the taps reach the alphabet
        // fragment as restored.
        coverAndReturn();
        tile(letters, 0).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(main.mediaPlayer).getState());
        tile(letters, 1).performClick();
        // The second letter plays nothing and answers with the next-version toast instead.
        assertEquals(main.getString(R.string.label_notification_next_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowChoicesAndApplyThem() throws Exception {
        DailyWordTest.resetSettingsFragment();
        MainActivity main = start("french");
        tap(main.getWindow().getDecorView(), R.id.action_settings);
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        ListPreference language = settings.findPreference("langue_list");
        // The second preference is looked up after the cover-and-return, which shows the settings
        // screen is still in the container after the saved state.
        coverAndReturn();
        ListPreference time = settings.findPreference("notication_time");
        assertEquals("French", language.getSummary());
        assertEquals("Every hour", time.getSummary());
        language.performClick();
        AppStart.run(300);
        // Row 2 of the language list is German, and the summary follows the chosen entry.
        choose(ShadowDialog.getLatestDialog(), 2);
        assertEquals("German", language.getSummary());
        time.performClick();
        AppStart.run(300);
        choose(ShadowDialog.getLatestDialog(), 2);
        assertEquals("Every 6 hours", time.getSummary());
        AlarmManager alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // Every 6 hours is 360 minutes, so the repeating interval is 360 × 60000 = 21,600,000 ms,
        // and the change leaves only one alarm scheduled.
        assertEquals(360 * 60000L, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
        // "0" goes straight to the change listener and cancels the repeating alarm, leaving none
        // scheduled.
        time.callChangeListener("0");
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        main.onBackPressed();
        AppStart.run(300);
        ListView categories = main.findViewById(R.id.listView);
        // Leaving settings reloads the categories in the newly chosen German, so the first one
        // reads "Handlungen".
        assertEquals("Handlungen", categories.getItemAtPosition(0));
    }

    @Test
    public void firstLaunchKeepsLanguageAndConsent() throws InterruptedException {
        // Unknown consent and no stored consent make the splash send consent "1", so the main
        // screen must still ask.
        ConsentInformation.status = ConsentStatus.UNKNOWN;
        prefs.setConsented(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().windowFocusChanged(true).get();
        AppStart.run(1500);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("consent"));
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        AppStart.run(1000);
        // The two dialogs the main screen shows are answered in the order they appeared, each with
        // row 1; together they store consent and french as the language.
        choose(ShadowDialog.getShownDialogs().get(0), 1);
        choose(ShadowDialog.getShownDialogs().get(1), 1);
        assertEquals("french", prefs.getLanguageList());
        assertTrue(prefs.isLanguageSelected());
        ListView categories = controller.get().findViewById(R.id.listView);
        assertEquals("Adjectifs", categories.getItemAtPosition(1));
        AlarmManager alarms = (AlarmManager) app.getSystemService(AlarmManager.class);
        // The first launch schedules the hourly alarm, 60 × 60000 = 3,600,000 ms.
        assertEquals(60 * 60000L, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
        assertFalse(prefs.isFirstLaunch());
        assertTrue(prefs.isConsented());
        assertFalse(prefs.isShowConsents());
    }
}
