/*
 * Runs ExampleTestActivity for word id 1 on a screen 800dp tall, using helpers from
 * WordTestActivityTest. Tapping tiles in the staggeredTextView grid moves them into flowLayout as
 * the answer, then check, continue, skip, delete and hint are exercised. The second test first
 * writes two extra phrases for word 1 straight into words.db.
 */
package com.learn.language;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.language.learnafrikaans.R;
import com.learn.language.database.WordDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import static com.learn.language.WordTestActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ExampleTestActivityTest {

    private static Activity startWord1() throws InterruptedException {
        // The word id goes in as the String "1", not an int.
        return start(ExampleTestActivity.class, new Intent().putExtra("wordId", "1"));
    }

    /** The grid tile showing the word; a used tile shows nothing. */
    private static TextView tile(Activity a, String word) {
        ViewGroup grid = a.findViewById(R.id.staggeredTextView);
        // Returns the first tile whose text matches exactly. When none does it returns null, and
        // place then fails with a NullPointerException.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = (TextView) grid.getChildAt(i);
            if (t.getText().toString().equals(word)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Tiles are clicked in the order given, and that order becomes the order of the answer.
     */
    private static void place(Activity a, String... words) {
        for (String word : words) {
            tile(a, word).performClick();
        }
    }

    private static int placed(Activity a) {
        return ((ViewGroup) a.findViewById(R.id.flowLayout)).getChildCount();
    }

    @Test
    public void ordersThePhrasesOfAWord() throws InterruptedException {
        Activity quiz = startWord1();
        assertEquals("I eat bread.", text(quiz, R.id.tvKorean));
        assertFalse(quiz.findViewById(R.id.tvCheck).isEnabled());
        // The three tiles land in flowLayout in the order placed, so child 1 is "eet".
        place(quiz, "Ek", "eet", "brood");
        assertEquals(3, placed(quiz));
        assertEquals("eet", ((TextView) ((ViewGroup) quiz.findViewById(R.id.flowLayout)).getChildAt(1)).getText());
        assertTrue(quiz.findViewById(R.id.tvCheck).isEnabled());
        touch(quiz, R.id.tvCheck);
        assertEquals("Continue", text(quiz, R.id.tvContinue));
        touch(quiz, R.id.tvContinue);
        // After continue the next phrase shows with an empty answer row.
        assertEquals("We eat at home.", text(quiz, R.id.tvKorean));
        assertEquals(0, placed(quiz));
        touch(quiz, R.id.tvSkip);
        close(AlertDialog.BUTTON_POSITIVE);
        assertEquals("I eat bread.", text(quiz, R.id.tvKorean));
        touch(quiz, R.id.tvSkip);
        touch(quiz, R.id.tvSkip);
        close(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void deleteHintWrongOrderAndOneWordPhrases() throws InterruptedException {
        WordDatabase words = new WordDatabase(RuntimeEnvironment.getApplication());
        // The database is created first so the direct inserts below land in the same words.db
        // file.
        words.createDatabase();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                RuntimeEnvironment.getApplication().getDatabasePath("words.db").getPath(), null, 0);
        for (int id : new int[]{0, 99}) {
            ContentValues phrase = new ContentValues();
            phrase.put("id", id);
            phrase.put("wordId", 1);
            phrase.put("english", "Eat!");
            phrase.put("afrikaans", "Eet.");
            db.insert("phrase", null, phrase);
        }
        // The handle is closed before the activity opens the file itself.
        db.close();
        Activity quiz = startWord1();
        assertEquals("I eat bread.", text(quiz, R.id.tvKorean));
        place(quiz, "eet");
        // Delete empties the answer row and makes the "eet" tile clickable again.
        tap(quiz, R.id.tvDel);
        assertEquals(0, placed(quiz));
        assertTrue(tile(quiz, "eet").isClickable());
        tap(quiz, R.id.tvSug);
        // The hint gives the "Ek" tile the selector_del background.
        assertEquals(R.drawable.selector_del, shadowOf(tile(quiz, "Ek").getBackground()).getCreatedFromResId());
        place(quiz, "Ek", "brood", "eet");
        tap(quiz, R.id.tvCheck);
        // A wrong order yields "You are wrong!". Continue then repeats the same phrase with the
        // answer row emptied.
        assertEquals("You are wrong!", text(quiz, R.id.tvCorrect));
        tap(quiz, R.id.tvContinue);
        assertEquals("I eat bread.", text(quiz, R.id.tvKorean));
        assertEquals(0, placed(quiz));
        place(quiz, "Ek", "eet", "brood");
        tap(quiz, R.id.tvCheck);
        tap(quiz, R.id.tvContinue);
        tap(quiz, R.id.tvSkip);
        close(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(quiz.isFinishing());
    }
}
