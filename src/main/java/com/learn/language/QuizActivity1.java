package com.learn.language;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.language.learnafrikaans.R;
import com.learn.language.adapter.WordAdapter;
import com.learn.language.customview.StaggeredTextGridView;
import com.learn.language.dto.BaseData;
import com.learn.language.dto.DetailDTO;
import com.learn.language.helper.AppUtils;
import com.learn.language.helper.ListDataCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Quiz screen that asks each loaded word in three question types: multiple choice, letter-tile
 * translation and speech. currentIndex points into details, which holds every word three times
 * in a row.
 */
public class QuizActivity1 extends QuizBaseActivity implements ListDataCallback, WordAdapter.WordClickListener, View.OnClickListener {
    private TextView chooseView;        // "Choose the correct answer / translate / speak the sentence" prompt
    private TextView englishView;       // Translation in the user's language
    private TextView pinyinView;        // Pinyin hint text

    private TextView scoreView;         // Current score display
    private TextView highScoreView;     // High score display
    private TextView plusView;          // (+5 / -3) animation text
    private TextView titleView;         // "1 / 10" style title
    private boolean isSpeakMode;

    // Multiple-choice answer buttons (used when the question type is "choose the correct answer")
    private TextView answerButton1;
    private TextView answerButton2;
    private TextView answerButton3;
    private TextView answerButton4;

    // Speech-to-text controls (used on speak questions)
    private ImageView microImage;
    private TextView tapView;

    // Letter grid controls (used on translate questions)
    private TextView deleteView;
    private TextView suggestView;
    private TextView answerEdit;
    private StaggeredTextGridView letterGrid;

    private boolean isCorrect;
    private StringBuilder typedAnswer;       // Answer assembled by tapping letters
    private List<String> letters;            // Scrambled letters to build the answer from
    private String userAnswer;               // The user's current answer (any question type)
    private String expectedAnswer;           // The correct answer for the current question
    private List<Integer> selectedIndices;   // Indices of letters already placed into the answer
    private WordAdapter letterAdapter;       // Adapter backing letterGrid
    private DetailDTO currentDetail;             // Word shown in the current question
    private int scoreDelta = 0;              // Score change for the most recent answer (+5 / -3)
    private TextView englishTestView;
    private TextView skipButton;

    private int score = 0;

    // Resets score and progress and starts over from the first question
    private void resetQuiz() {
        currentIndex = 0;
        score = 0;
        scoreDelta = 0;

        scoreView.setText("0");
        plusView.setText("0");

        setupQuestion();
        titleView.setText(AppUtils.formatRatio(currentIndex + 1, details.size()));
    }

    // Save a new high score and show a completion dialog with Again/Cancel options
    private void showCompletionDialog(Context activity) {
        // The high score is kept per category under "QuizActivity" + categoryName, and only a
        // strictly greater score replaces it.
        int highScore = settings.getHighScore("QuizActivity" + categoryName);
        if (highScore < score) {
            settings.setHighScore("QuizActivity" + categoryName, score);
            highScoreView.setText(String.valueOf(score));
        }
        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
        dialog.setTitle("Congratulations!!!");
        dialog.setIcon(AppUtils.getDrawable(this, R.drawable.ic_launcher));
        dialog.setMessage("You have completed the quiz with " + score + " score! ");
        // The dialog is not cancelable, so it can only be left through Again, which restarts at
        // the first question, or Cancel, which finishes the activity.
        dialog.setCancelable(false);
        dialog.setPositiveButton("Again", (dialog2, which) -> restartQuiz(dialog2, which));
        dialog.setNegativeButton("Cancel", (dialog2, which) -> exitQuiz(dialog2, which));
        dialog.create().show();
    }

    // Reset every answer button back to blank and its background to default.
    private void clearAnswerTexts() {
        answerButton1.setText("");
        answerButton2.setText("");
        answerButton3.setText("");
        answerButton4.setText("");
        resetAnswerBackgrounds();
    }

    // Toggle the three question-type specific control groups based on the question type.
    private void setupQuestion() {
        // The question type follows currentIndex modulo 3: 0 is multiple choice, 1 is translate
        // and 2 is speak. Because each word fills three consecutive slots, indices 3, 4 and 5 ask
        // the same word as choice, translate and speak.
        int i = currentIndex % 3;
        if (i == 1) {
            isSpeakMode = false;
            setAnswerButtonsVisible(false);
            setMicVisible(false);
            setLetterGridVisible(true);
            // loadQuestion must run before the prepare method, because it sets currentDetail and
            // expectedAnswer, which the prepare method reads.
            loadQuestion(getString(R.string.label_text_translate_sentence));
            prepareTranslateQuestion();
        } else if (i != 2) {
            isSpeakMode = false;
            setAnswerButtonsVisible(true);
            setMicVisible(false);
            setLetterGridVisible(false);
            loadQuestion(getString(R.string.label_text_choose_answer));
            prepareChoiceQuestion();
        } else {
            isSpeakMode = true;
            setAnswerButtonsVisible(false);
            setMicVisible(true);
            setLetterGridVisible(false);
            // Speak questions prepare no answer here; the answer arrives later through
            // onActivityResult.
            loadQuestion(getString(R.string.label_text_speak_sentence));
        }
    }

    private void setAnswerButtonsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        answerButton1.setVisibility(visibility);
        answerButton2.setVisibility(visibility);
        answerButton3.setVisibility(visibility);
        answerButton4.setVisibility(visibility);
    }

    private void setMicVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        microImage.setVisibility(visibility);
        tapView.setVisibility(visibility);
    }

    private void setLetterGridVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        deleteView.setVisibility(visibility);
        suggestView.setVisibility(visibility);
        answerEdit.setVisibility(visibility);
        letterGrid.setVisibility(visibility);
    }

    /**
     * Binds the widgets of this activity.
     */
    public void initViews() {
        setupToolbar("Quiz");
        initAdContainer();
        progressBar = findViewById(R.id.progressBar);
        chooseView = findViewById(R.id.tvChoose);
        englishView = findViewById(R.id.tvEnglish);
        pinyinView = findViewById(R.id.tvPinyin);
        scoreView = findViewById(R.id.tvScore);
        highScoreView = findViewById(R.id.tvHigh);
        plusView = findViewById(R.id.tvPlus);
        titleView = findViewById(R.id.tvTitle);
        findViewById(R.id.btnPlay).setOnClickListener(this);
        bindAnswerViews();
        bindMicViews();
        bindLetterViews();
        findViews();
        setCheckButtonState(false);
        skipButton = findViewById(R.id.tvSkip);
        setFeedbackVisible(false);
        // All three control groups start hidden; setupQuestion shows the matching group once the
        // words have loaded.
        setAnswerButtonsVisible(false);
        setMicVisible(false);
        setLetterGridVisible(false);
        englishTestView = findViewById(R.id.tvEnglishTest);
    }
    private void bindAnswerViews() {
        answerButton1 = (TextView) findViewById(R.id.btnAns1);
        answerButton2 = (TextView) findViewById(R.id.btnAns2);
        answerButton3 = (TextView) findViewById(R.id.btnAns3);
        answerButton4 = (TextView) findViewById(R.id.btnAns4);
        answerButton1.setOnClickListener(this);
        answerButton2.setOnClickListener(this);
        answerButton3.setOnClickListener(this);
        answerButton4.setOnClickListener(this);
    }

    private void bindMicViews() {
        microImage = (ImageView) findViewById(R.id.imgMicro);
        microImage.setOnClickListener(this);
        tapView = (TextView) findViewById(R.id.tvTap);
    }

    private void bindLetterViews() {
        deleteView = (TextView) findViewById(R.id.tvDel);
        suggestView = (TextView) findViewById(R.id.tvSug);
        answerEdit = (TextView) findViewById(R.id.editAnswer);
        // The field takes no keyboard input, so the answer is built only by tapping letter tiles.
        answerEdit.setInputType(InputType.TYPE_NULL);
        letterGrid = (StaggeredTextGridView) findViewById(R.id.staggeredTextView);
        deleteView.setOnClickListener(this);
        suggestView.setOnClickListener(this);
    }

    // Starts loading the words selected by the Intent extras and shows the saved high score.
    public void initFromIntent() {
        checkButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String ids = extras.getString("ids");
            int subId = extras.getInt("subId");
            String favId = extras.getString("favId");
            // The word source is chosen in this order: explicit ids, then the favorites flag, then
            // the subject id. Only the presence of favId matters, because its value is not passed
            // on.
            if (ids != null) {
                AppUtils.loadDataByQuery(this, 7, ids);
            } else if (favId != null) {
                AppUtils.loadDataByQuery(this, 4, "");
            } else {
                AppUtils.loadDataAsync(this, 6, subId);
            }
            categoryName = extras.getString("cateName");
            setTitle("Quiz " + categoryName);
            highScoreView.setText(String.valueOf(settings.getHighScore("QuizActivity" + categoryName)));
        }
    }

    @Override
    public void onDataLoaded(ArrayList<? extends BaseData> list) {
        // Each word is asked three times, once per question type.
        if (list != null && !list.isEmpty()) {
            for (DetailDTO det : (ArrayList<DetailDTO>) list) {
                details.add(det);
                details.add(det);
                details.add(det);
            }

            setupQuestion();
            titleView.setText(AppUtils.formatRatio(currentIndex + 1, details.size()));
        }

        // The progress bar is hidden even when the list is null or empty; in that case no question
        // is set up.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches startSpeechRecognition. Only the top recognition result is kept.
        // A cancelled recognition leaves userAnswer as loadQuestion reset it.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null)
            try {
                ArrayList<String> arrayList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                if (arrayList != null && arrayList.size() > 0)
                    userAnswer = arrayList.get(0);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tvCheck) {
            checkAnswer();
        } else if (viewId == R.id.tvSkip) {
            // Skip advances without changing the score. After the last question the index wraps to
            // 0 before the completion dialog is shown.
            currentIndex++;

            if (currentIndex < details.size()) {
                setupQuestion();
                titleView.setText(AppUtils.formatRatio(currentIndex + 1, details.size()));
            } else {
                currentIndex = 0;
                showCompletionDialog(this);
            }

            setFeedbackVisible(false);
            setCheckButtonState(false);
            englishTestView.setVisibility(View.GONE);
        } else if (viewId == R.id.tvContinue) {
            // Keep retrying while the current answer is wrong; advance once it's correct.
            if (!isCorrect) {
                // A wrong answer keeps the same question and only clears the choice highlights, so
                // typed letters and the spoken answer stay as they were.
                resetAnswerBackgrounds();
            } else {
                currentIndex++;

                if (currentIndex != details.size()) {
                    setupQuestion();
                    titleView.setText(AppUtils.formatRatio(currentIndex + 1, details.size()));
                } else {
                    // currentIndex stays equal to details.size() here; Again resets it through
                    // resetQuiz.
                    showCompletionDialog(this);
                }
            }

            setFeedbackVisible(false);
            setCheckButtonState(false);
            englishTestView.setVisibility(View.GONE);
        } else if (viewId == R.id.tvDel) {
            // typedAnswer and selectedIndices are appended together in onWordClick, so their last
            // entries describe the same tile, and both are trimmed together here.
            if (typedAnswer.length() >= 1) {
                String remove = String.valueOf(typedAnswer.charAt(typedAnswer.length() - 1));    // last typed letter
                int index = selectedIndices.get(selectedIndices.size() - 1);                     // index used for that letter

                TextView ch = letterGrid.getItemView(index);  // letter view in the UI
                typedAnswer.deleteCharAt(typedAnswer.length() - 1);                         // delete last letter
                selectedIndices.remove(selectedIndices.size() - 1);                        // remove index

                if (!AppUtils.isEmptyOrNull(remove)) {
                    letterAdapter.refreshItem(remove, index, ch);
                }

                userAnswer = typedAnswer.toString();
                answerEdit.setText(userAnswer);
            }
        } else if (viewId == R.id.tvSug) {
            // Suggests the next letter of the answer
            String editString = answerEdit.getText().toString();
            String sugChar;

            // With an empty field the first letter is suggested. With a correct prefix the next
            // letter is suggested, so expected "water" with "wa" typed gives "t". A wrong prefix
            // shakes the field and charges nothing. A complete answer returns without charge.
            if (AppUtils.isEmptyOrNull(editString)) {
                sugChar = expectedAnswer;
            } else if (expectedAnswer.startsWith(editString)) {
                sugChar = expectedAnswer.substring(editString.length());
                if (AppUtils.isEmptyOrNull(sugChar)) {
                    return;
                }
            } else {
                AppUtils.shakeView(answerEdit, 22);
                return;
            }

            String remove = String.valueOf(sugChar.charAt(0));  // first letter of the remaining correct answer
            int index = findLetterIndex(remove);                // index of a still unused tile with that letter

            TextView ch = letterGrid.getItemView(index);      // letter view in the UI

            letterAdapter.refreshHighlighted(remove, index, ch, true);

            // Every accepted suggestion costs one point.
            decrementScore();
        } else if (viewId == R.id.imgMicro) {
            startSpeakingQuestion();
        } else if (viewId == R.id.btnAns1) {
            onAnswerChosen(answerButton1);
        } else if (viewId == R.id.btnAns2) {
            onAnswerChosen(answerButton2);
        } else if (viewId == R.id.btnAns3) {
            onAnswerChosen(answerButton3);
        } else if (viewId == R.id.btnAns4) {
            onAnswerChosen(answerButton4);
        } else if (viewId == R.id.btnPlay) {
            playAudio();
        }
    }

    /**
     * Plays the audio of the current word.
     */
    public void playAudio() {
        // A resource id of 0 is taken to mean the word has no audio, and nothing plays, as before
        // the words have loaded.
        int res = currentDetail == null ? 0 : getRawResourceId(currentDetail.audio);

        if (res != 0)
            playRawResource(res, this);
    }


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.quiz_activity1);
            initViews();
            // initViews must run first, because initFromIntent attaches listeners to views that
            // initViews binds.
            initFromIntent();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * This method will be invoked on destroying the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (selectedIndices != null) {
            selectedIndices.clear();
        }

        if (letters != null) {
            letters.clear();
        }
    }

    // Highlights the chosen option and enables the check button.
    private void onAnswerChosen(TextView answerButton) {
        // Only one option is highlighted at a time. The text is trimmed so it compares equal to
        // expectedAnswer, which is trimmed the same way.
        resetAnswerBackgrounds();
        answerButton.setBackgroundResource(R.drawable.bg_phrase_answer_true);
        userAnswer = answerButton.getText().toString().trim();
        setCheckButtonState(true);
    }

    // A suggested letter costs one point
    private void decrementScore() {
        scoreView.setText(String.valueOf(--score));
        plusView.setText("1");
    }

    // Restores the answer-button backgrounds to their default state.
    public void resetAnswerBackgrounds() {
        answerButton1.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerButton2.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerButton3.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerButton4.setBackgroundResource(R.drawable.bg_phrase_answer);
    }

    // Load the word of the current question and show its prompt, translation and pinyin.
    public void loadQuestion(String title) {
        currentDetail = details.get(currentIndex);

        // Clearing the answer stops an answer from the previous question from being checked
        // against this one.
        userAnswer = null;

        // Every period and the surrounding whitespace are removed, so "Good morning." becomes
        // "Good morning". Choice options are normalized the same way, so equals comparisons line
        // up.
        expectedAnswer = AppUtils.getLocalizedValue(getString(R.string.lang), currentDetail, true).replaceAll("[.]", "").trim();

        chooseView.setText(title);
        englishView.setText(AppUtils.getLocalizedValue(settings.getLanguageList(), currentDetail, true));

        if ("english".equals(getResources().getString(R.string.lang))) {
            if ("english".equals(settings.getLanguageList())) {
                englishView.setVisibility(View.GONE);
            }
        }

        // The translation line is hidden when the user's language is the language being learned,
        // since it would show the same text as the answer.
        if (getString(R.string.lang).equals(settings.getLanguageList())) {
            englishView.setVisibility(View.GONE);
        }
        
        if (AppUtils.isNotEmptyValue(settings.isRomanizationShown(), currentDetail.pinyin)) {
            pinyinView.setVisibility(View.VISIBLE);
            pinyinView.setText(currentDetail.pinyin);
        } else {
            pinyinView.setVisibility(View.GONE);
        }
    }

    // Builds the shuffled letter pool for a translate question
    public void prepareTranslateQuestion() {
        typedAnswer = new StringBuilder();
        answerEdit.setText(null);
        String engHint = AppUtils.getLocalizedValue(settings.getLanguageList(), currentDetail, true);

        if (selectedIndices == null) {
            selectedIndices = new ArrayList<>();
        } else {
            selectedIndices.clear();
        }

        // Build the scrambled letter pool from the full answer (including duplicated letters).
        if (letters == null) {
            letters = new ArrayList<>();
        } else {
            letters.clear();
        }

        // There is one tile per character, including spaces and repeated letters, so the tiles
        // spell expectedAnswer exactly once: "a ba" gives "a", " ", "b", "a".
        for (int i = 0; i < expectedAnswer.length(); i++) {
            letters.add(String.valueOf(expectedAnswer.charAt(i)));
        }
        long seed = System.nanoTime();
        Collections.shuffle(letters, new Random(seed));

        // Push the shuffled letters into the letterGrid, reusing the existing adapter if it
        // already exists instead of recreating it on every question.
        if (letterAdapter == null) {
            letterAdapter = new WordAdapter(this, letters);
            letterAdapter.setWordClickListener(this);
        } else {
            letterAdapter.setWords(letters);
        }
        // The grid is cleared and laid out again before the adapter is reattached, so tiles from
        // the previous question do not remain.
        letterGrid.clearViews();
        letterGrid.resetLayout();
        letterGrid.setAdapter(letterAdapter);

        answerEdit.setHint("How to say " + engHint);
        // When both languages are the same, the hint leaves out the translation.
        if (getResources().getString(R.string.lang).equals(settings.getLanguageList())) {
            answerEdit.setHint("How to say");
        }
    }

    // Generate 4 multiple choice answers
    public void prepareChoiceQuestion() {
        clearAnswerTexts();

        // The correct answer is always the first option. Distractors are drawn from random
        // details entries, and because each word appears three times, different indices can
        // give equal texts. The loop ends after four distinct texts or once every entry is drawn,
        // so with fewer than four words some options stay blank.
        List<String> options = new ArrayList<>();
        options.add(expectedAnswer);

        List<Integer> chosen = new ArrayList<>();
        Random random = new Random();

        // generate a valid answer options
        while (options.size() < 4 && chosen.size() < details.size()) {
            int idx = random.nextInt(details.size());
            // chosen keeps the same index from being drawn twice.
            if (!chosen.contains(idx)) {
                chosen.add(idx);

                // read answer option and remove period
                String option = AppUtils.getLocalizedValue(getString(R.string.lang), details.get(idx), true).replaceAll("[.]", "").trim();

                // skip duplicate or correct choice
                if (!option.equals(expectedAnswer) && !options.contains(option)) {
                    options.add(option);
                }
            }
        }

        // Assign one answer to each chosen button
        fillOptionView(answerButton1, options);
        fillOptionView(answerButton2, options);
        fillOptionView(answerButton3, options);
        fillOptionView(answerButton4, options);
    }

    // Puts a random remaining option on the view and removes it from the list
    private void fillOptionView(TextView ans, List<String> options) {
        // An empty list leaves the view blank, as clearAnswerTexts set it.
        if (options.isEmpty()) {
            return;
        }
        int curRan = new Random().nextInt(options.size());
        ans.setText(options.get(curRan));
        options.remove(curRan);
    }

    // Start speech-to-text dialog
    private void startSpeechRecognition() {
        String prompt = AppUtils.getLocalizedValue(getString(R.string.lang), currentDetail, true);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "af-ZA");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, String.format(getString(R.string.speech_prompt), prompt));
        try {
            // Request code 100 is the one onActivityResult checks.
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException ignored) {
            // Without a speech recognizer on the device, the intent has no handler and only a
            // toast is shown.
            Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
        }
    }

    public void startSpeakingQuestion() {
        // The check button is enabled before recognition starts; checkAnswer recomputes isCorrect
        // from the recognized text.
        isCorrect = true;
        setCheckButtonState(true);
        startSpeechRecognition();
    }

    // Validates an answer
    private void checkAnswer() {
        try {
            // Choice and translate answers need an exact, case-sensitive match, and a null
            // userAnswer counts as wrong.
            isCorrect = expectedAnswer.equals(userAnswer);

            String text = String.format(getString(R.string.label_your_answer), (AppUtils.isEmptyOrNull(userAnswer)) ? "" : userAnswer);
            translationText.setText(text);

            if (isSpeakMode) {
                // For speech, the marks , . ? ! are removed from the expected text and case is
                // ignored, so expected "How are you?" matches the result "how are you".
                isCorrect = expectedAnswer.replaceAll("[,.?!]", "").equalsIgnoreCase(userAnswer);
                translationText.setText(expectedAnswer);
                englishTestView.setText(text);
                englishTestView.setVisibility(View.VISIBLE);
            }

            // Score updates
            if (isCorrect) {
                int res = getRawResourceId(currentDetail.audio);

                if (res != 0) {
                    playRawResource(res, this);
                }
                scoreDelta = 5;
                score += 5;
                showFeedback(true);
            } else {
                scoreDelta = -3;
                // A wrong answer costs 3 points but never takes the score below 0, so a score of 2
                // becomes 0 while the shown delta is still -3.
                score = score >= 3 ? score - 3 : 0;
                showFeedback(false);
            }

            scoreView.setText(String.valueOf(score));
            plusView.setText(String.valueOf(scoreDelta));

            // plusView is shown when the animation starts, slides up for 500 ms and is hidden when
            // it ends.
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -scoreView.getY() + scoreView.getHeight());
            translateAnimation.setDuration(500L);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    plusView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    plusView.setVisibility(View.VISIBLE);
                }
            });
            plusView.startAnimation(translateAnimation);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // Searches for the letter index
    private int findLetterIndex(String letter) {
        for (int i = 0; i < letters.size(); i++) {
            if (letter.equals(letters.get(i))) {
                if (!selectedIndices.contains(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onWordClick(String letter, int index) {
        // typedAnswer and selectedIndices must grow together; Delete relies on their last entries
        // matching.
        typedAnswer.append(letter);
        selectedIndices.add(index);
        userAnswer = typedAnswer.toString();
        answerEdit.setText(userAnswer);
        setCheckButtonState(true);
    }

    // Restart quiz
    private void restartQuiz(DialogInterface dialog, int which) {
        resetQuiz();
    }

    // Finish activity when clicked on cancel
    private void exitQuiz(DialogInterface dialog, int which) {
        finish();
    }
}
