/*
 * Plays QuizActivity1 for lesson 1 through its three kinds of question: choosing an answer,
 * building the word from letter tiles, and saying it to the speech recognizer. The helpers here
 * find and press tiles and send the recognizer's answer back through the activity's result path.
 * start, text, answer, touch, tap and close come from WordTestActivityTest. Each test is one
 * sequence of questions in order, so every score asserted depends on all the steps before it.
 */
package com.learn.language;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.language.learnafrikaans.R;
import com.learn.language.helper.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static com.learn.language.WordTestActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h800dp qualifier gives the screen the same fixed height on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class QuizActivity1Test {

    private static Activity startLesson() throws InterruptedException {
        return start(QuizActivity1.class, new Intent().putExtra("subId", 1).putExtra("cateName", "Daily actions"));
    }

    /** The first tile showing the letter; a used tile shows nothing. */
    private static TextView tile(Activity a, char letter) {
        ViewGroup grid = a.findViewById(R.id.staggeredTextView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = (TextView) grid.getChildAt(i);
            // Used tiles show no text, so for a word with a repeated letter, such as the two e's
            // of "eet", each lookup finds the next unused tile.
            if (t.getText().toString().equals(String.valueOf(letter))) {
                return t;
            }
        }
        // Null when no unused tile has the letter, and type() would then fail on the click.
        return null;
    }

    private static void type(Activity a, String letters) {
        for (char c : letters.toCharArray()) {
            tile(a, c).performClick();
        }
    }

    /** Taps the microphone and answers the recognizer's request. */
    private static void speak(Activity a, int result, String said) {
        tap(a, R.id.imgMicro);
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // The answer goes back through receiveResult to the request the activity started, as a
        // single recognized phrase in EXTRA_RESULTS.
        shadowOf(a).receiveResult(asked, result, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(said))));
    }

    @Test
    public void asksEachWordByChoiceTilesAndSpeech() throws InterruptedException {
        Activity quiz = startLesson();
        assertEquals("1/12", text(quiz, R.id.tvTitle));
        assertEquals(quiz.getString(R.string.label_text_choose_answer), text(quiz, R.id.tvChoose));
        answer(quiz, "eet", true);
        touch(quiz, R.id.tvCheck);
        // Each right answer adds 5: 5 after the choice, 10 after the tiles and 15 after the spoken
        // word.
        assertEquals("5", text(quiz, R.id.tvScore));
        touch(quiz, R.id.tvContinue);
        assertEquals(quiz.getString(R.string.label_text_translate_sentence), text(quiz, R.id.tvChoose));
        // The grid holds one tile per letter of the word, 3 for "eet".
        assertEquals(3, ((ViewGroup) quiz.findViewById(R.id.staggeredTextView)).getChildCount());
        type(quiz, "eet");
        assertEquals("eet", text(quiz, R.id.editAnswer));
        tap(quiz, R.id.tvCheck);
        assertEquals("10", text(quiz, R.id.tvScore));
        tap(quiz, R.id.tvContinue);
        assertEquals("3/12", text(quiz, R.id.tvTitle));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.imgMicro).getVisibility());
        // The recognizer returns "Eet" with a capital, and the score rising to 15 shows it still
        // counts as right.
        speak(quiz, Activity.RESULT_OK, "Eet");
        tap(quiz, R.id.tvCheck);
        assertEquals("15", text(quiz, R.id.tvScore));
        // Question 3 is answered, and ten skips carry the quiz past question 12 to its end, where
        // the score is stored under "QuizActivity" plus the category name.
        for (int i = 0; i < 10; i++) {
            tap(quiz, R.id.tvSkip);
        }
        assertEquals(15, new Preferences(quiz).getHighScore("QuizActivityDaily actions"));
        close(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void tilesDeleteHintAndWrongAnswers() throws InterruptedException {
        Activity quiz = startLesson();
        answer(quiz, "eet", true);
        tap(quiz, R.id.tvContinue);
        type(quiz, "et");
        tap(quiz, R.id.tvDel);
        assertEquals("e", text(quiz, R.id.editAnswer));
        TextView t = tile(quiz, 't');
        assertTrue(t.isClickable());
        tap(quiz, R.id.tvSug);
        // After the hint the score reads 4, and the hinted letter's tile takes the selector_del
        // background.
        assertEquals("4", text(quiz, R.id.tvScore));
        assertEquals(R.drawable.selector_del, shadowOf(tile(quiz, 'e').getBackground()).getCreatedFromResId());
        type(quiz, "t");
        TextView field = quiz.findViewById(R.id.editAnswer);
        Drawable look = field.getBackground();
        float size = field.getTextSize();
        // A second hint leaves the score at 4, and one second later the answer field has the same
        // background and text size as before.
        tap(quiz, R.id.tvSug);
        assertEquals("4", text(quiz, R.id.tvScore));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(look, field.getBackground());
        assertEquals(size, field.getTextSize(), 0f);
        touch(quiz, R.id.tvCheck);
        // The wrong check drops the score to 1, and the next question opens with "et" already in
        // the answer field.
        assertEquals("1", text(quiz, R.id.tvScore));
        touch(quiz, R.id.tvContinue);
        assertEquals("2/12", text(quiz, R.id.tvTitle));
        assertEquals("et", text(quiz, R.id.editAnswer));
        tap(quiz, R.id.tvDel);
        type(quiz, "t");
        touch(quiz, R.id.tvCheck);
        assertEquals("0", text(quiz, R.id.tvScore));

        tap(quiz, R.id.tvSkip);
        // A cancelled result is not taken as an answer even though it carries "eet", so the check
        // reports the answer wrong.
        speak(quiz, Activity.RESULT_CANCELED, "eet");
        tap(quiz, R.id.tvCheck);
        assertEquals("You are wrong!", text(quiz, R.id.tvCorrect));
    }
}
