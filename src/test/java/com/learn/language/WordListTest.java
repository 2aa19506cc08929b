/*
 * Drives LessonActivity, FavoriteActivity, ExampleActivity and SearchActivity under Robolectric,
 * reading rows back through each RecyclerView's view holders. Every screen opens through start,
 * which waits out its load first; after a click that changes data, the tests run the looper and
 * fetch the row again. Launched screens are not run: their intents are read off the shadow's queue
 * of started intents, one per read. Within one test, stars set in one screen show in the next.
 */
package com.learn.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.language.learnafrikaans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The word list screens on the shipped data: a lesson, the favourites, a word's examples and the
 * search.
 */
@RunWith(RobolectricTestRunner.class)
public class WordListTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Starts a list screen and runs the main looper until its load has come in (at most 10 s). */
    private static <T extends BaseActivity> T start(Class<T> type, Intent intent) throws InterruptedException {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Polls in 100 ms steps while the progress bar shows and gives up after 100 rounds. A
        // screen whose bar never hides is still returned, so its checks fail instead of the test
        // hanging.
        for (int i = 0; i < 100 && activity.progressBar.getVisibility() == View.VISIBLE; i++) {
            AppStart.run(100);
        }
        AppStart.run(200);
        return activity;
    }

    /** A lesson as LessonListFragment opens it, with the notification's word when wordId is not 0. */
    private LessonActivity lesson(int subId, int wordId) throws InterruptedException {
        return start(LessonActivity.class, new Intent(app, LessonActivity.class)
                .putExtra("subId", subId).putExtra("title", "Daily actions").putExtra("wordId", wordId));
    }

    private static View row(BaseActivity activity, int position) {
        // RecyclerView gives null for a position with no view holder laid out, so a row off screen
        // throws here.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int rowColor(BaseActivity activity, int position) {
        // A row whose background is not a plain ColorDrawable throws ClassCastException here;
        // unmarked rows read Color.TRANSPARENT.
        return ((ColorDrawable) row(activity, position).getBackground()).getColor();
    }

    private static String started(Activity activity) {
        // Takes the intent off the queue; null means nothing was started since the last read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void lessonListsPlaysAndMarksFavourites() throws Exception {
        LessonActivity lesson = lesson(1, 0);
        assertEquals(4, lesson.recyclerView.getAdapter().getItemCount());
        View row = row(lesson, 0);
        assertEquals("eet", text(row, R.id.tvKorean));
        assertEquals("eat", text(row, R.id.tvEnglish));

        // ShadowMediaPlayer only plays sources registered with addMediaInfo. This URI matches what
        // the play button sets, and it is registered as 1000 ms long with no preparation delay, so
        // it plays at once.
        Uri clip = Uri.parse("android.resource://" + app.getPackageName() + "/raw/" + R.raw.tone_low);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
        row.findViewById(R.id.btnPlay).performClick();
        assertTrue(lesson.mediaPlayer.isPlaying());

        row.findViewById(R.id.tvFavorite).performClick();
        // The row is looked up again after the looper runs, since the star is read from the view
        // holder bound after the change.
        AppStart.run(200);
        assertEquals("\u2605", text(row(lesson, 0), R.id.tvFavorite));

        // The record intent carries eet, ee-uht and eat under korean, korean1 and english, and
        // names the clip tone_low by its resource name, not by the raw id played above.
        row(lesson, 0).findViewById(R.id.record).performClick();
        Intent record = shadowOf(lesson).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("eet", record.getStringExtra("korean"));
        assertEquals("ee-uht", record.getStringExtra("korean1"));
        assertEquals("eat", record.getStringExtra("english"));
        assertEquals("tone_low", record.getStringExtra("audio"));

        FavoriteActivity favorites = start(FavoriteActivity.class, new Intent(app, FavoriteActivity.class));
        assertEquals(1, favorites.recyclerView.getAdapter().getItemCount());
        assertEquals("eet", text(row(favorites, 0), R.id.tvKorean));
        // One favourite is too few: the quiz gives the few-words toast and starts nothing, unlike
        // the four favourites of notifiedWordIsHighlightedAndFourFavouritesStartQuizzes.
        shadowOf(favorites).clickMenuItem(R.id.action_quiz);
        assertEquals(app.getString(R.string.label_notification_few_word), ShadowToast.getTextOfLatestToast());
        assertNull(started(favorites));
    }

    /** Records the word of a lesson row in RecordActivity and plays it back: the file it plays. */
    private static String recordAndPlay(LessonActivity lesson, int position) throws Exception {
        row(lesson, position).findViewById(R.id.record).performClick();
        RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class,
                shadowOf(lesson).getNextStartedActivity()).setup().get();
        recorder.findViewById(R.id.record).performClick();
        // The two clicks start and stop recording; between them the output path is read through
        // the shadow of the private recorder field.
        String path = shadowOf(ReflectionHelpers.<MediaRecorder>getField(recorder, "recorder")).getOutputPath();
        recorder.findViewById(R.id.record).performClick();
        // The shadow recorder writes no file, so an empty one is made for playback; createNewFile
        // returning true shows the path was unused so far in this test.
        File recording = new File(path);
        recording.getParentFile().mkdirs();
        assertTrue(recording.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        recorder.findViewById(R.id.play).performClick();
        assertEquals(DataSource.toDataSource(path), shadowOf(recorder.mediaPlayer).getDataSource());
        return path;
    }

    @Test
    public void wordsWithoutAShippedClipKeepTheirOwnNameAndRecording() throws Exception {
        LessonActivity lesson = lesson(1, 0);
        row(lesson, 1).findViewById(R.id.btnPlay).performClick();
        assertEquals(app.getString(R.string.label_notification_next_version), ShadowToast.getTextOfLatestToast());
        // Both rows record on the same lesson, one after the other; distinct paths show that each
        // word keeps a file of its own.
        assertNotEquals(recordAndPlay(lesson, 1), recordAndPlay(lesson, 2));
    }

    @Test
    public void notifiedWordIsHighlightedAndFourFavouritesStartQuizzes() throws Exception {
        // The favourites list keeps ids 1, 3, 9 and 17 in that order, so the notified id 9 is at
        // position 2 and id 3 is at position 1.
        WordTestActivityTest.favourite(1, 3, 9, 17);
        FavoriteActivity favorites = start(FavoriteActivity.class,
                new Intent(app, FavoriteActivity.class).putExtra("wordId", 9));
        int highlight = app.getColor(R.color.green_check_layout);
        assertEquals(highlight, rowColor(favorites, 2));
        assertEquals(Color.TRANSPARENT, rowColor(favorites, 1));

        // Each menu click queues one intent, which is taken off before the next click, so started
        // below sees only the QuizActivity1 intent.
        shadowOf(favorites).clickMenuItem(R.id.action_quiz);
        Intent quiz = shadowOf(favorites).getNextStartedActivity();
        assertEquals(WordTestActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("1", quiz.getStringExtra("favId"));
        shadowOf(favorites).clickMenuItem(R.id.action_quiz1);
        assertEquals(QuizActivity1.class.getName(), started(favorites));

        LessonActivity lesson = lesson(1, 3);
        assertEquals(highlight, rowColor(lesson, 2));
    }

    @Test
    public void examplesListPhrasesAndOpenThePhraseQuiz() throws Exception {
        LessonActivity lesson = lesson(1, 0);
        row(lesson, 0).findViewById(R.id.tvExample).performClick();
        Intent intent = shadowOf(lesson).getNextStartedActivity();
        // Unlike the lesson's extras, the examples intent carries the word id as a string and the
        // word itself as the title.
        assertEquals("1", intent.getStringExtra("wordId"));
        assertEquals("eet", intent.getStringExtra("title"));

        ExampleActivity examples = start(ExampleActivity.class, intent);
        assertEquals(2, examples.recyclerView.getAdapter().getItemCount());
        assertEquals("Ek eet brood.", text(row(examples, 0), R.id.tvKorean));
        assertEquals("I eat bread.", text(row(examples, 0), R.id.tvEnglish));
        // Example rows reuse the word row with its four buttons gone.
        for (int button : new int[]{R.id.btnPlay, R.id.tvFavorite, R.id.record, R.id.tvExample}) {
            assertEquals(View.GONE, row(examples, 0).findViewById(button).getVisibility());
        }
        shadowOf(examples).clickMenuItem(R.id.action_quiz1);
        Intent quiz = shadowOf(examples).getNextStartedActivity();
        assertEquals(ExampleTestActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("1", quiz.getStringExtra("wordId"));

        // A word id with no phrases shows the empty view; the phrase quiz then gives the
        // few-phrases toast and starts nothing.
        ExampleActivity none = start(ExampleActivity.class, new Intent(app, ExampleActivity.class)
                .putExtra("wordId", "99").putExtra("title", "none"));
        assertEquals(View.VISIBLE, none.emptyView.getVisibility());
        shadowOf(none).clickMenuItem(R.id.action_quiz1);
        assertEquals(app.getString(R.string.label_notification_few_phrase), ShadowToast.getTextOfLatestToast());
        assertNull(started(none));
    }

    @Test
    public void searchFiltersByEitherLanguageAndShownRomanisation() throws Exception {
        SearchActivity search = start(SearchActivity.class, new Intent(app, SearchActivity.class));
        assertEquals(32, search.recyclerView.getAdapter().getItemCount());
        EditText edit = search.findViewById(R.id.editSearch);

        // Day matches 5 rows, and the first row's English text carries one BackgroundColorSpan
        // over the match.
        edit.setText("Day");
        AppStart.run(200);
        assertEquals(5, search.recyclerView.getAdapter().getItemCount());
        Spanned marked = (Spanned) ((TextView) row(search, 0).findViewById(R.id.tvEnglish)).getText();
        assertEquals(1, marked.getSpans(0, marked.length(), BackgroundColorSpan.class).length);

        // No looper run follows these setText calls, so each count is read straight after the
        // change; dag matches 6 rows.
        edit.setText("dag");
        assertEquals(6, search.recyclerView.getAdapter().getItemCount());

        edit.setText("dukh");
        assertEquals(0, search.recyclerView.getAdapter().getItemCount());
        // commit writes show_romanization at once, and setting dukh again makes the list filter
        // anew, now finding 4 rows where it found none.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_romanization", true).commit();
        edit.setText("dukh");
        assertEquals(4, search.recyclerView.getAdapter().getItemCount());
    }
}
