/*
 * Runs a four-choice vocabulary quiz over a loaded word list. loadArguments picks a query from the
 * intent extras, onDataLoaded fills details and shows the first question, and nextQuestion walks
 * currentIndex through the list in load order. The user taps an answer and presses check to score
 * it. Continue then moves on after a right answer or clears the choice for another try, while skip
 * moves on without scoring. After the last word, a dialog saves a new per-category high score and
 * offers a restart or exit.
 */
package com.learn.language;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.language.learnafrikaans.R;
import com.learn.language.dto.BaseData;
import com.learn.language.dto.DetailDTO;
import com.learn.language.helper.AppUtils;
import com.learn.language.helper.ListDataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WordTestActivity extends QuizBaseActivity implements ListDataCallback, View.OnClickListener {
    /**
     * The current word's text in the app's own language. checkAnswer compares button text against
     * it by exact string equality.
     */
    private String correctAnswer;
    /**
     * Null until the first question is shown; the play button checks for that.
     */
    private DetailDTO currentWord;
    private TextView pinyinText;
    private TextView englishText;
    private TextView answerButton1, answerButton2, answerButton3, answerButton4;
    /**
     * Never negative: a wrong answer subtracts 3 but stops at 0.
     */
    private int score = 0;
    private TextView scoreText;
    private TextView highScoreText;
    private TextView plusText;
    private TextView titleText;
    /**
     * The change shown in the floating plus text: 5 after a right answer, -3 after a wrong one, 0
     * after a restart.
     */
    private int lastDelta = 0;
    private LinearLayout parentLayout;
    private boolean answeredCorrectly; // Theo dõi trạng thái trả lời câu hỏi
    private int selectedIndex; // Lưu trữ nút trả lời đang được chọn

    // Hàm kiểm tra câu trả lời và cập nhật UI
    private void checkAnswer(String answer, TextView selectedButton) {
        // Wrong answers also change the score, so repeated wrong tries keep lowering it until it
        // reaches 0.
        try {
            translationText.setText(answer);
            // Right answer: add 5, and play the word's audio when a raw resource exists for it.
            if (correctAnswer.equals(answer)) {
                // Phát âm thanh của từ
                int audioResId = getRawResourceId(currentWord.audio);
                if (audioResId != 0) {
                    playRawResource(audioResId, this);
                }
                // Trả lời đúng
                lastDelta = 5;
                score += lastDelta;
                answeredCorrectly = true;
                selectedButton.setBackgroundResource(R.drawable.bg_phrase_answer_true);
            } else {
                // Trả lời sai
                answeredCorrectly = false;
                lastDelta = -3;
                // Example: a score of 7 becomes 4, while a score of 2 becomes 0 rather than -1.
                score = (score >= Math.abs(lastDelta)) ? (score + lastDelta) : 0;
                selectedButton.setBackgroundResource(R.drawable.bg_phrase_answer_false);
            }
            showFeedback(answeredCorrectly);
            scoreText.setText(String.valueOf(score));
            plusText.setText(String.valueOf(lastDelta));
            // Hiệu ứng cập nhật điểm
            Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -this.scoreText.getY() + this.scoreText.getHeight());
            // The plus text moves by the score view's height minus its Y over 500 ms, and is
            // visible only while it moves. Example: Y 300 and height 60 give -240, so it rises 240
            // px.
            animation.setDuration(500L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    plusText.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    plusText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            plusText.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Đặt trạng thái nút trả lời được chọn
    private void highlightSelected(TextView selectedButton) {
        // Any answer tap enables check. All four buttons go back to neutral first, so only the
        // last one tapped stays marked.
        setCheckButtonState(true);
        answerButton1.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerButton2.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerButton3.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerButton4.setBackgroundResource(R.drawable.bg_phrase_answer);
        selectedButton.setBackgroundResource(R.drawable.bg_phrase_answer_true);
    }

    // Bắt đầu lại quiz
    private void restartQuiz(DialogInterface dialog, int which) {
        // Resetting currentIndex makes nextQuestion start again from the first word. details is
        // kept, so no reload is needed.
        currentIndex = 0;
        score = 0;
        lastDelta = 0;
        scoreText.setText("0");
        plusText.setText("0");
        nextQuestion();
    }

    // Đóng activity quiz
    private void closeQuiz(DialogInterface dialog, int which) {
        finish();
    }

    // Ẩn hoặc hiện layout chính
    private void setLayoutVisible(boolean visible) {
        parentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Chọn ngẫu nhiên đáp án từ danh sách
    private void fillRandomAnswer(TextView button, List<String> options) {
        // Hết đáp án thì để trống nút, như resetButtons đã đặt
        if (options.isEmpty()) {
            return;
        }
        // Removing each used option makes the four calls place every answer once, in random order.
        int randomIndex = new Random().nextInt(options.size());
        button.setText(options.get(randomIndex));
        options.remove(randomIndex);
    }

    // Tải câu hỏi tiếp theo
    private void nextQuestion() {
        // An empty details list makes get throw here; the catch only prints it, and no question is
        // shown.
        try {
            // Clearing first means any button left without an option stays blank, and check stays
            // disabled until a tap.
            resetButtons();
            List<String> answers = new ArrayList<>();
            List<Integer> usedIndices = new ArrayList<>();
            Random random = new Random();
            // currentIndex is the position of the word to show. It is advanced right after, so
            // once the last word is shown it equals details.size(), which onClick tests to end the
            // quiz.
            currentWord = details.get(currentIndex);
            // Marking the current word as used keeps it from also being drawn as a distractor.
            usedIndices.add(currentIndex);
            // Cập nhật thông tin số câu hỏi
            titleText.setText(AppUtils.formatRatio(++currentIndex, details.size()));
            // Cập nhật thông tin từ vựng
            englishText.setText(AppUtils.getLocalizedValue(settings.getLanguageList(), currentWord, true));
            if (AppUtils.isNotEmptyValue(settings.isRomanizationShown(), currentWord.pinyin)) {
                pinyinText.setVisibility(View.VISIBLE);
                pinyinText.setText(currentWord.pinyin);
            } else {
                pinyinText.setVisibility(View.GONE);
            }
            // Lấy đáp án đúng
            correctAnswer = AppUtils.getLocalizedValue(getString(R.string.lang), currentWord, true);
            answers.add(correctAnswer);
            // Thêm 3 đáp án ngẫu nhiên khác, khi còn từ để chọn
            while (answers.size() < 4 && usedIndices.size() < details.size()) {
                // Indices are drawn until three distractors are found or every index has been
                // tried. The second condition stops the loop on short lists: a two-word list gives
                // two options and leaves two buttons blank.
                int index = random.nextInt(details.size());
                if (!usedIndices.contains(index)) {
                    usedIndices.add(index);
                    DetailDTO word = details.get(index);
                    String randomAnswer = AppUtils.getLocalizedValue(getString(R.string.lang), word, true);
                    // A word whose text equals the correct answer or an option already chosen is
                    // skipped, so no two buttons show the same text.
                    if (!randomAnswer.equals(correctAnswer) && !answers.contains(randomAnswer)) {
                        answers.add(randomAnswer);
                    }
                }
            }
            // Điền đáp án vào các nút
            fillRandomAnswer(answerButton1, answers);
            fillRandomAnswer(answerButton2, answers);
            fillRandomAnswer(answerButton3, answers);
            fillRandomAnswer(answerButton4, answers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Đặt lại trạng thái các nút
    private void resetButtons() {
        // Also disables check, so each new question needs a fresh answer tap.
        answerButton1.setText("");
        answerButton2.setText("");
        answerButton3.setText("");
        answerButton4.setText("");
        answerButton1.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerButton2.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerButton3.setBackgroundResource(R.drawable.bg_phrase_answer);
        answerButton4.setBackgroundResource(R.drawable.bg_phrase_answer);
        setCheckButtonState(false);
    }

    // Hiển thị dialog kết quả
    private void showResultDialog(Context context) {
        // High scores are keyed by class name plus categoryName, so each category keeps its own
        // best. Only a strictly higher score replaces the stored one.
        if (settings.getHighScore("WordTestActivity" + categoryName) < score) {
            settings.setHighScore("WordTestActivity" + categoryName, score);
            highScoreText.setText(String.valueOf(score));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setTitle("Congratulations!!!");
        builder.setIcon(AppUtils.getDrawable(this, R.drawable.ic_launcher));
        builder.setMessage("You have completed the quiz with " + score + " score! ");
        // Not cancelable, so the dialog closes only through Again or Cancel.
        builder.setCancelable(false);
        builder.setPositiveButton("Again", (dialog, which) -> restartQuiz(dialog, which));
        builder.setNegativeButton("Cancel", (dialog1, which1) -> closeQuiz(dialog1, which1));
        builder.create().show();
    }

    // Khi dữ liệu được tải
    @Override
    public void onDataLoaded(ArrayList<? extends BaseData> data) {
        // For null data only the progress bar is hidden, and no question is set up.
        if (data != null) {
            // Loaded words are appended to details in load order, and that order sets the question
            // order.
            details.addAll((ArrayList<DetailDTO>) data);
            nextQuestion();
            setLayoutVisible(false);
        }
        this.progressBar.setVisibility(View.GONE);
    }

    // Khởi tạo view
    public void setupViews() {
        setupToolbar("Quiz");
        initAdContainer();
        this.parentLayout = findViewById(R.id.parent);
        this.progressBar = findViewById(R.id.progressBar);
        this.englishText = findViewById(R.id.tvEnglish);
        this.pinyinText = findViewById(R.id.tvPinyin);
        // When the learning language equals the app's own language, the prompt line would show the
        // same language as the answers, so it is hidden.
        if (getString(R.string.lang).equals(settings.getLanguageList())) {
            this.englishText.setVisibility(View.GONE);
        }
        this.answerButton1 = (TextView) findViewById(R.id.btnAns1);
        this.answerButton2 = (TextView) findViewById(R.id.btnAns2);
        this.answerButton3 = (TextView) findViewById(R.id.btnAns3);
        this.answerButton4 = (TextView) findViewById(R.id.btnAns4);
        ImageView playButton = (ImageView) findViewById(R.id.btnPlay);
        this.scoreText = (TextView) findViewById(R.id.tvScore);
        this.highScoreText = (TextView) findViewById(R.id.tvHigh);
        this.plusText = (TextView) findViewById(R.id.tvPlus);
        this.titleText = (TextView) findViewById(R.id.tvTitle);
        // Must run after setContentView, because the base-class helpers called next use the views
        // it caches. Check starts disabled and the feedback panel hidden.
        findViews();
        setCheckButtonState(false);
        TextView skipButton = (TextView) findViewById(R.id.tvSkip);
        setFeedbackVisible(false);
        setLayoutVisible(true);
        flagImage = (ImageView) findViewById(R.id.imgFlag);
        answerButton1.setOnClickListener(this);
        answerButton2.setOnClickListener(this);
        answerButton3.setOnClickListener(this);
        answerButton4.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
    }

    // Xử lý sự kiện click
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Answer taps only mark a choice and remember which button it was. Scoring waits for the
        // check button.
        if (id == R.id.btnAns1) {
            highlightSelected(answerButton1);
            selectedIndex = 1;
        } else if (id == R.id.btnAns2) {
            highlightSelected(answerButton2);
            selectedIndex = 2;
        } else if (id == R.id.btnAns3) {
            highlightSelected(answerButton3);
            selectedIndex = 3;
        } else if (id == R.id.btnAns4) {
            highlightSelected(answerButton4);
            selectedIndex = 4;
        } else if (id == R.id.tvContinue) {
            setFeedbackVisible(false);
            // Right answer: go to the next word, or to the result dialog once currentIndex has
            // passed the last word. Wrong answer: the same question stays, with its choices
            // cleared and check disabled until another tap.
            if (answeredCorrectly) {
                if (currentIndex == details.size()) {
                    showResultDialog(this);
                } else {
                    nextQuestion();
                }
            } else {
                // Đặt lại trạng thái nút để thử lại
                setCheckButtonState(false);
                answerButton1.setBackgroundResource(R.drawable.bg_phrase_answer);
                answerButton2.setBackgroundResource(R.drawable.bg_phrase_answer);
                answerButton3.setBackgroundResource(R.drawable.bg_phrase_answer);
                answerButton4.setBackgroundResource(R.drawable.bg_phrase_answer);
            }
        } else if (id == R.id.tvCheck) {
            // selectedIndex is 0 until an answer is tapped, which matches no case; check is
            // disabled at that point anyway.
            switch (selectedIndex) {
                case 1:
                    checkAnswer(answerButton1.getText().toString(), answerButton1);
                    break;
                case 2:
                    checkAnswer(answerButton2.getText().toString(), answerButton2);
                    break;
                case 3:
                    checkAnswer(answerButton3.getText().toString(), answerButton3);
                    break;
                case 4:
                    checkAnswer(answerButton4.getText().toString(), answerButton4);
            }
        } else if (id == R.id.btnPlay) {
            // Before any word is shown currentWord is null, so play does nothing.
            int resId = currentWord == null ? 0 : getRawResourceId(currentWord.audio);
            if (resId != 0) {
                playRawResource(resId, this);
            }
        } else if (id == R.id.tvSkip) {
            setFeedbackVisible(false);
            // Skip changes no score, and also ends with the dialog after the last word.
            if (currentIndex == details.size()) {
                showResultDialog(this);
            } else {
                nextQuestion();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any setup exception is only printed; the screen stays as far as it got.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.word_test_screen);
            setupViews();
            loadArguments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Tải tham số từ intent
    public void loadArguments() {
        // Exactly one query is started: an ids extra takes priority, then favId, otherwise subId,
        // which Bundle.getInt gives as 0 when absent. The data arrives in onDataLoaded.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String ids = extras.getString("ids");
            int subId = extras.getInt("subId");
            String favId = extras.getString("favId");
            if (ids != null) {
                AppUtils.loadDataByQuery(this, 7, ids);
            } else if (favId != null) {
                AppUtils.loadDataByQuery(this, 4, "");
            } else {
                AppUtils.loadDataAsync(this, 6, subId);
            }
            categoryName = extras.getString("cateName");
            // Shows the stored best for this category, read with the same key that
            // showResultDialog writes.
            highScoreText.setText(String.valueOf(settings.getHighScore("WordTestActivity" + categoryName)));
            setTitle("Quiz " + categoryName);
        }
    }
}
