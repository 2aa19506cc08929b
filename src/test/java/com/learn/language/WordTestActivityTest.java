/*
 * Plays through WordTestActivity and QuizActivity1 under Robolectric. start builds a quiz from an
 * intent and gives it 500 ms of looper time, answer picks a choice and presses check with a real
 * touch, and close answers the end dialog. Scores and high scores are read back through
 * Preferences under the key WordTestActivity plus the category name. Before a quiz starts,
 * favourite writes stars straight into WordDatabase; WordListTest uses favourite too.
 */
package com.learn.language;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.language.learnafrikaans.R;
import com.learn.language.database.WordDatabase;
import com.learn.language.helper.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class WordTestActivityTest {
    /**
     * The four answer buttons, in the order in which answer and choices walk them.
     */
    private static final int[] CHOICES = {R.id.btnAns1, R.id.btnAns2, R.id.btnAns3, R.id.btnAns4};

    static Activity start(Class<? extends Activity> quiz, Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(quiz, intent).setup().get();
        // A fixed 500 ms of looper time, where WordListTest's start instead polls the progress
        // bar.
        AppStart.run(500);
        return activity;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** A finger's tap on the middle of the view, through the window: what lies over it takes it. */
    static void touch(Activity a, int id) {
        // Idles first so that layout and posted work are done and the view's position in the
        // window is current.
        shadowOf(Looper.getMainLooper()).idle();
        View view = a.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Both events go to the decor view, so whatever view lies on top at that point gets them,
        // as with a finger; performClick would skip that.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // View posts the click of a finished touch, so the looper idles again to run it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Set<String> choices(Activity a) {
        // A set, so buttons with the same text count once: three favourites give three words plus
        // one blank.
        Set<String> shown = new HashSet<>();
        for (int id : CHOICES) {
            shown.add(text(a, id));
        }
        return shown;
    }

    /** Picks the choice showing the right word, or any other when right is false, and checks. */
    static void answer(Activity a, String word, boolean right) {
        for (int id : CHOICES) {
            // Taps the first button in CHOICES order for which "text equals word" matches right.
            // If none fits, nothing is tapped, but check is still touched.
            if (text(a, id).equals(word) == right) {
                tap(a, id);
                break;
            }
        }
        touch(a, R.id.tvCheck);
    }

    /** Presses a button of the completion dialog; its click arrives through the looper. */
    static void close(int button) throws InterruptedException {
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        done.getButton(button).performClick();
        AppStart.run(100);
    }

    /** Marks the words with these ids as favourites. */
    static void favourite(int... ids) {
        // Uses its own connection on the application context and closes it when done, so quizzes
        // started afterwards read the stars.
        WordDatabase db = new WordDatabase(RuntimeEnvironment.getApplication());
        db.createDatabase();
        db.openDatabase();
        for (int id : ids) {
            db.setFavorite(id, true);
        }
        db.close();
    }

    private static Intent favourites() {
        return new Intent().putExtra("favId", "1").putExtra("cateName", "Favorites");
    }

    private static Intent lesson() {
        return new Intent().putExtra("subId", 1).putExtra("cateName", "Daily actions");
    }

    @Test
    public void lessonQuizScoresAndKeepsHighScore() throws InterruptedException {
        Activity lesson = Robolectric.buildActivity(LessonActivity.class,
                new Intent().putExtra("subId", 1).putExtra("title", "Daily actions")).setup().get();
        shadowOf(lesson).clickMenuItem(R.id.action_quiz);
        Activity quiz = start(WordTestActivity.class, shadowOf(lesson).getNextStartedActivity());
        // Lesson 1 gives four questions; the first asks for eat among the lesson's four words.
        assertEquals("1/4", text(quiz, R.id.tvTitle));
        assertEquals("eat", text(quiz, R.id.tvEnglish));
        assertEquals(new HashSet<>(Arrays.asList("eet", "drink", "slaap", "loop")), choices(quiz));
        answer(quiz, "eet", true);
        // A right answer scores 5, and touching check again leaves the score at 5.
        assertEquals("5", text(quiz, R.id.tvScore));
        touch(quiz, R.id.tvCheck);
        assertEquals("5", text(quiz, R.id.tvScore));
        touch(quiz, R.id.tvContinue);
        assertEquals("2/4", text(quiz, R.id.tvTitle));
        // Skipping the three remaining questions ends the quiz and stores 5 as the high score
        // under the key WordTestActivityDaily actions.
        for (int i = 0; i < 3; i++) {
            tap(quiz, R.id.tvSkip);
        }
        assertEquals(5, new Preferences(quiz).getHighScore("WordTestActivityDaily actions"));
        assertEquals("5", text(quiz, R.id.tvHigh));
        close(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void wrongCostsThreeDownToZeroAndAgainRestarts() throws InterruptedException {
        new Preferences(RuntimeEnvironment.getApplication()).setHighScore("WordTestActivityDaily actions", 9);
        Activity quiz = start(WordTestActivity.class, lesson());
        // From 0, a wrong answer stays at 0 and offers Try Again, which repeats question 1. Later,
        // 5 minus 3 gives 2, and a second wrong try at the same question takes 2 down to 0, not
        // below.
        answer(quiz, "eet", false);
        assertEquals("0", text(quiz, R.id.tvScore));
        assertEquals("Try Again", text(quiz, R.id.tvContinue));
        touch(quiz, R.id.tvContinue);
        assertEquals("1/4", text(quiz, R.id.tvTitle));
        answer(quiz, "eet", true);
        tap(quiz, R.id.tvContinue);
        answer(quiz, "drink", false);
        assertEquals("2", text(quiz, R.id.tvScore));
        tap(quiz, R.id.tvContinue);
        answer(quiz, "drink", false);
        assertEquals("0", text(quiz, R.id.tvScore));
        tap(quiz, R.id.tvSkip);
        tap(quiz, R.id.tvSkip);
        tap(quiz, R.id.tvSkip);
        // The positive button restarts at question 1, and the finished round's 0 leaves the stored
        // 9 in place.
        close(AlertDialog.BUTTON_POSITIVE);
        assertEquals(9, new Preferences(quiz).getHighScore("WordTestActivityDaily actions"));
        assertEquals("1/4", text(quiz, R.id.tvTitle));
        assertEquals("eat", text(quiz, R.id.tvEnglish));
    }

    @Test
    public void categoryAndFavouritesLoadTheirWords() throws InterruptedException {
        new Preferences(RuntimeEnvironment.getApplication()).setHighScore("WordTestActivityActions", 7);
        // ids 1,2 joins two lessons of four words into eight questions, and every choice comes
        // from those eight; the high score is read under cateName.
        Activity quiz = start(WordTestActivity.class, new Intent().putExtra("ids", "1,2").putExtra("cateName", "Actions"));
        assertEquals("1/8", text(quiz, R.id.tvTitle));
        assertEquals("7", text(quiz, R.id.tvHigh));
        assertTrue(Arrays.asList("eet", "drink", "slaap", "loop", "praat", "luister", "lees", "skryf")
                .containsAll(choices(quiz)));

        favourite(9, 10, 11, 12);
        quiz = start(WordTestActivity.class, favourites());
        assertEquals("1/4", text(quiz, R.id.tvTitle));
        // Favourites 9 to 12 make four questions; the first asks for big.
        assertEquals("big", text(quiz, R.id.tvEnglish));
        assertEquals(new HashSet<>(Arrays.asList("groot", "klein", "lank", "kort")), choices(quiz));
    }

    /** Both quizzes over no favourites, then over three: too few for four different choices. */
    @Test
    public void fewOrNoFavouritesNeitherHangNorCrash() throws InterruptedException {
        for (Class<? extends Activity> quizClass : Arrays.asList(WordTestActivity.class, QuizActivity1.class)) {
            Activity quiz = start(quizClass, favourites());
            // With no favourites, play and skip must not crash, and a single skip reaches the end
            // dialog.
            tap(quiz, R.id.btnPlay);
            tap(quiz, R.id.tvSkip);
            close(AlertDialog.BUTTON_NEGATIVE);
            assertTrue(quiz.isFinishing());
        }
        favourite(9, 10, 11);
        for (Class<? extends Activity> quizClass : Arrays.asList(WordTestActivity.class, QuizActivity1.class)) {
            Activity quiz = start(quizClass, favourites());
            // With three favourites, the fourth button shows an empty string.
            assertEquals(new HashSet<>(Arrays.asList("groot", "klein", "lank", "")), choices(quiz));
        }
    }
}
