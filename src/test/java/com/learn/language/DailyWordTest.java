/*
 * Tests the daily word path: AlarmReceiver starts LoadService, and the service posts notification
 * 6789. The tap intent names the screen and a wordId, which is matched against a WordDatabase row.
 * One test starts with no words.db so the service must create it. The other favourites word 21 and
 * sets the "notication_from" preference before the service runs.
 */
package com.learn.language;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.learn.language.database.WordDatabase;
import com.learn.language.dto.DetailDTO;
import com.learn.language.receiver.AlarmReceiver;
import com.learn.language.screens.SettingsFragment;
import com.learn.language.service.LoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The daily word, from the alarm to the notification's screen; its time in Settings. */
@RunWith(RobolectricTestRunner.class)
public class DailyWordTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs LoadService as the alarm starts it and returns its word's notification. */
    private Notification postDailyWord() throws InterruptedException {
        Robolectric.buildService(LoadService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 100 && shadowOf(manager).getNotification(6789) == null; i++) {
            AppStart.run(100);
        }
        return shadowOf(manager).getNotification(6789);
    }

    /** Checks the tap opens the screen given and returns the word it names. */
    private static int openedWord(Notification notification, Class<?> screen) {
        // The content intent can hold a stack of intents, and the last one is the screen the tap
        // opens. The result is 0 when the wordId extra is missing.
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        Intent tap = intents[intents.length - 1];
        assertEquals(screen.getName(), tap.getComponent().getClassName());
        return tap.getIntExtra("wordId", 0);
    }

    private static DetailDTO word(WordDatabase database, int id) {
        // Scans the list that getDetails(-1) returns for the id, and returns null if the id is
        // absent.
        for (DetailDTO item : database.getDetails(-1)) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void alarmPostsALessonWordOnAFreshInstall() throws Exception {
        // No database file exists yet, so the service itself has to create words.db before it can
        // pick a word.
        assertFalse(app.getDatabasePath("words.db").exists());
        new AlarmReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LoadService.class.getName(), started.getComponent().getClassName());

        Notification notification = postDailyWord();
        WordDatabase database = new WordDatabase(app);
        database.openDatabase();
        DetailDTO word = word(database, openedWord(notification, LessonActivity.class));
        database.close();
        // The notification text begins with the word's afrikaans field, matched by the wordId the
        // tap carries.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .startsWith(word.afrikaans));
    }

    @Test
    public void favouriteModePostsAFavourite() throws Exception {
        WordDatabase database = new WordDatabase(app);
        database.createDatabase();
        database.openDatabase();
        // Word 21 is favourited and read back before the service runs, so the expected text comes
        // from the same row.
        database.setFavorite(21, true);
        DetailDTO word = word(database, 21);
        database.close();
        // commit rather than apply, so the preference is written before the service reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("notication_from", true).commit();

        Notification notification = postDailyWord();
        assertEquals(21, openedWord(notification, FavoriteActivity.class));
        // The full text is the afrikaans field, two spaces, then the pinyin field.
        assertEquals(word.afrikaans + "  " + word.pinyin,
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Drops the process-wide SettingsFragment, which a screen of an earlier test may still hold. */
    static void resetSettingsFragment() throws Exception {
        // Reflection clears the private static field "instance", so the next screen to ask for the
        // fragment gets a new one.
        Field instance = SettingsFragment.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
