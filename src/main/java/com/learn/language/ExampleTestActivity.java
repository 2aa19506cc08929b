/*
 * Runs a word-order quiz over the example phrases of one word. Phrases loaded through
 * requestQuizWords reach onDataLoaded, and loadNextPhrase splits the phrase at currentIndex into
 * words and shuffles them into the grid. The user taps words to build an answer in flowLayout.
 * Check compares the joined answer with the phrase minus commas and periods, and Continue advances
 * on a correct answer or reshuffles the same phrase otherwise. Delete undoes the last tap, Suggest
 * highlights the next correct word and Skip moves on. answerWords and answerIndexes each gain one
 * entry per tap.
 */
package com.learn.language;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import com.language.learnafrikaans.R;
import com.learn.language.adapter.WordAdapter;
import com.learn.language.customview.FlowLayout;
import com.learn.language.customview.StaggeredTextGridView;
import com.learn.language.dto.BaseData;
import com.learn.language.dto.DetailDTO;
import com.learn.language.helper.AppUtils;
import com.learn.language.helper.ListDataCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Activity to continus examine phrases
 */


public class ExampleTestActivity extends QuizBaseActivity implements View.OnClickListener, WordAdapter.WordClickListener, ListDataCallback {


    private String wordId;
    private FlowLayout flowLayout;
    /**
     * Number of words placed; Check is enabled once it reaches the phrase's word count.
     */
    private int answerCount = 0;
    /**
     * Joined answer that Check and Continue compare; it holds text only after every word is
     * placed, and resets and Delete empty it.
     */
    private StringBuilder answerBuilder = null;
    private TextView promptText, pinyinText, skipText;
    private LinearLayout answerLayout;
    /**
     * Set in initQuiz for four lang values; it swaps which field is the phrase to build.
     */
    private boolean isPinyinSpecial;
    private StaggeredTextGridView gridView;
    private WordAdapter wordAdapter;
    private NestedScrollView scrollView;


    /**
     * Target phrase with its punctuation; the comparisons strip commas and periods where it is
     * used.
     */
    private String phrase;
    private List<String> answerWords = new ArrayList<>();
    /**
     * Words of the current phrase in correct order, with punctuation removed.
     */
    private ArrayList<String> originalWords;
    /**
     * The same words in random order, handed to the grid adapter, so grid positions index into
     * this list.
     */
    private ArrayList<String> shuffledWords = new ArrayList<>();
    /**
     * Grid position of each tapped word in tap order, kept in step with answerWords.
     */
    private List<Integer> answerIndexes = new ArrayList<>();

    private String buildAnswerString() {
                StringBuilder sb = new StringBuilder();
                for (String word : answerWords) {
                    sb.append(word).append(" ");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1); // Remove last space
                }
                return sb.toString();

    }
    /**
     * Returns the correct-order words after the first answerWords.size() entries. With original
     * [I, am, here] and two words placed, it returns [here]. The Suggest branch checks first that
     * the placed words match the start of the phrase.
     */
    private List<String> getRemainingWords() {
        List<String> remaining = new ArrayList<>();
        for (int i = 0; i < originalWords.size(); i++) {
            if (i >= answerWords.size()) {
                remaining.add(originalWords.get(i));
            }
        }
        return remaining;
    }

    /**
     * Picks the first grid position holding the word that has not been tapped yet, so repeated
     * words map to distinct tiles. With shuffled [the, cat, the] and answerIndexes [0], "the"
     * gives 2. Returns -1 when every copy is used.
     */
    private int findWordIndex(String s) {
        for (int i = 0; i < shuffledWords.size(); i++) {
            if (s.equals(shuffledWords.get(i)) && !answerIndexes.contains(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Searches from the last tile backwards so that, with repeated words, Delete removes the most
     * recently added copy.
     */
    private int findChildIndex(String selectedWord) {
        for (int i = flowLayout.getChildCount() - 1; i >= 0; i--) {
            TextView child = (TextView) flowLayout.getChildAt(i);
            if (selectedWord.equals(child.getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private int getMaxWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 80% of the screen width, e.g. 864 px on a 1080 px display; onWordClick sizes tiles from
        // it.
        return (int) (displayMetrics.widthPixels * 0.8);
    }

    private void onRestartQuiz(DialogInterface dialog, int which) {
        // Restarts from the first phrase; details keeps the loaded list, so nothing is fetched
        // again.
        currentIndex = 0;
        loadNextPhrase();
    }

    private void onExitQuiz(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Removes the placed tiles, zeroes the counters and rebinds the adapter so every word can be
     * tapped again. The builder becomes empty rather than null, so Check and Continue compare an
     * empty string until all words are placed.
     */
    private void resetAnswerArea() {
        answerLayout.setBackgroundResource(R.drawable.bg_phrase_answer_true);
        flowLayout.removeAllViews();
        if (answerWords != null) {
            answerWords.clear();
        }
        answerCount = 0;
        answerBuilder = new StringBuilder();
        gridView.clearViews();
        gridView.resetLayout();
        gridView.setAdapter(wordAdapter);
        setCheckButtonState(false);
    }

    private void loadNextPhrase() {
        // Tap indexes refer to the old grid order, so they are cleared before reshuffling.
        if (answerIndexes != null) {
            answerIndexes.clear();
        }

        DetailDTO nameInfo = details.get(currentIndex);
        // The app language's text is the phrase to build; the value for the user's chosen language
        // list becomes the prompt.
        String phrase = AppUtils.getLocalizedValue(getString(R.string.lang), nameInfo,true);
        String translation = AppUtils.getLocalizedValue(settings.getLanguageList(), nameInfo, true);
        promptText.setText(translation);
        pinyinText.setText(nameInfo.pinyin);
        // For these languages the roles swap: the romanised field becomes the phrase and the
        // native text is shown in its place.
        if (isPinyinSpecial) {
            pinyinText.setText(AppUtils.getLocalizedValue(getString(R.string.lang), nameInfo, true));
            phrase = nameInfo.pinyin;
        }



        // Commas and periods are dropped before splitting on single spaces, e.g. "Hello, my
        // friend." gives [Hello, my, friend].
        String[] splitList = phrase.replace(",", "").replace(".", "").split(" ");

        // Only phrases of two or more words can be reordered; the phrase field is set only for
        // these, and single-word entries are passed over.
        if (splitList.length > 1) {
            this.phrase = phrase;
            if (shuffledWords == null) {
                shuffledWords = new ArrayList<>();
            } else {
                shuffledWords.clear();
            }

            List<String> splitWords = Arrays.asList(splitList);
            shuffledWords.addAll(splitWords);
            originalWords = new ArrayList<>(shuffledWords);

            long seed = System.nanoTime();
            // Seeding from nanoTime gives a new order on each load, including a retry after a
            // wrong answer.
            Collections.shuffle(shuffledWords, new Random(seed));

            wordAdapter.setWords(shuffledWords);
            wordAdapter.notifyDataSetChanged();

            resetAnswerArea();
        } else {
            // Passing over a single-word phrase at the end shows the completion dialog; otherwise
            // the method calls itself for the next entry.
            if (currentIndex >= details.size() - 1) {
                showCompletionDialog(this);
            } else {
                currentIndex++;
                loadNextPhrase();
            }
        }
    }

    private void loadNextOrFinish() {
        if (answerIndexes != null) {
            answerIndexes.clear();
        }


        // Reached after Continue or Skip has incremented currentIndex; an index past the last
        // entry ends the quiz.
        if (currentIndex >= details.size()) {
            showCompletionDialog(this);
        } else if (details.size() > 0) {
            loadNextPhrase();
        }
    }

    private void showQuizLayout(boolean show) {
        scrollView.setVisibility(show ? View.VISIBLE : View.GONE);
        checkButton.setVisibility(show ? View.VISIBLE : View.GONE);
        skipText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showCompletionDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyDialogTheme);
        builder.setTitle("Congratulations!!!");
        builder.setIcon(AppUtils.getDrawable(this, R.drawable.ic_launcher));
        builder.setMessage("You have completed the quiz!");
        // Not cancelable, so the user must choose Again, which restarts at the first phrase, or
        // Cancel, which closes the activity.
        builder.setCancelable(false);
        builder.setPositiveButton("Again", (dialog, which) -> onRestartQuiz(dialog, which));
        builder.setNegativeButton("Cancel", (dialog, which) -> onExitQuiz(dialog, which));
        builder.create().show();
    }


    /**
     * Highlights the grid tile for the first word of the list, using findWordIndex to pick a copy
     * not yet tapped.
     */
    private void showHint(List<String> list) {
        String current = list.get(0);


        int index = findWordIndex(current);

        TextView view = gridView.getItemView(index);
        wordAdapter.refreshHighlighted(current, index, view, true);

    }



    public void onDataLoaded(ArrayList<? extends BaseData> data) {
        // With no data the quiz layout stays hidden and only the progress bar is removed.
        if (data != null && data.size() > 0) {
            details.addAll((Collection<? extends DetailDTO>) data);
            loadNextOrFinish();
            this.showQuizLayout(true);
        }
        progressBar.setVisibility(View.GONE);
    }

    public void initQuiz() {
        Bundle bundle = getIntent().getExtras();

        if (bundle == null) {
            return;
        }

        wordId = bundle.getString("wordId");
        // loadNextPhrase overwrites this once a multi-word phrase loads.
        phrase = bundle.getString("korean");
        setupToolbar("Quiz");
        initAdContainer();
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        promptText = (TextView) findViewById(R.id.tvKorean);
        pinyinText = (TextView) findViewById(R.id.tvPinyin);

        // These four lang values use the swapped phrase and romanisation roles in loadNextPhrase.
        if ("thailand".equals(getString(R.string.lang)) ||
                "chinese".equals(getString(R.string.lang)) ||
                "japan".equals(getString(R.string.lang)) ||
                "cantonese".equals(getString(R.string.lang))) {
            pinyinText.setTextSize(settings.getTextSize());
            isPinyinSpecial = true;
        }

        // When both languages match, the prompt would show the same text as the phrase being
        // built, so it is hidden.
        if (getString(R.string.lang).equals(settings.getLanguageList())) {
            promptText.setVisibility(View.GONE);
        }

        if (settings.isRomanizationShown()) {
            pinyinText.setVisibility(View.VISIBLE);

        } else {
            pinyinText.setVisibility(View.GONE);
        }

        scrollView = (NestedScrollView) findViewById(R.id.rlCenter);

        // Flow layout
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        answerLayout = (LinearLayout) findViewById(R.id.include6);

        // Play button
        ImageView playButton = (ImageView) findViewById(R.id.btnPlay);
        playButton.setOnClickListener(this);

        // Delete and suggest
        TextView deleteButton = (TextView) findViewById(R.id.tvDel);
        TextView suggestButton = (TextView) findViewById(R.id.tvSug);
        deleteButton.setOnClickListener(this);
        suggestButton.setOnClickListener(this);

        // Initialize views
        findViews();
        // findViews() above runs before checkButton and continueButton are used here.
        setCheckButtonState(false);
        checkButton.setOnClickListener(this);

        // Skip text
        skipText = (TextView) findViewById(R.id.tvSkip);
        setFeedbackVisible(false);
        // The quiz area stays hidden until onDataLoaded has phrases to show.
        showQuizLayout( false);
        skipText.setOnClickListener(this);

        continueButton.setOnClickListener(this);

        // Staggered Text Grid View
        gridView = (StaggeredTextGridView) findViewById(R.id.staggeredTextView);
        wordAdapter = new WordAdapter(this, shuffledWords);
        wordAdapter.setWordClickListener(this);
        gridView.setAdapter(wordAdapter);
    }


    /**
     * Adds a tile for the tapped word and records both the word and its grid position.
     */
    public void onWordClick(String word, int index) {
        TextView textView = new TextView(this);
        answerIndexes.add(index);
        textView.setText(word);
        textView.setBackgroundResource(R.drawable.selector_items);
        textView.setGravity(Gravity.CENTER);
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = 7;
        layoutParams.bottomMargin = 7;
        textView.setLayoutParams(layoutParams);

        int maxWidth = this.getMaxWidth();
        // Tile sizes follow the screen: with maxWidth 864 px, the padding is 864 × 0.1 / 4 = 21 px
        // and the minimum width is 108 px.
        int paddingValue = (int) (maxWidth * 0.1 / 4.0);
        textView.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        textView.setMinWidth(maxWidth / 8);
        textView.setTextColor(AppUtils.getColor(this, R.color.white));
        this.flowLayout.addView(textView, layoutParams);
        answerWords.add(word);
        // For a three-word phrase, the first two taps raise the count to 1 and 2. The third tap
        // takes the else branch, reaches 3, enables Check and builds the joined answer with a
        // trailing space, which the comparisons trim.
        if (answerCount < originalWords.size() - 1) {
            ++answerCount;
        } else {
            ++answerCount;
            setCheckButtonState(true);
            answerBuilder = new StringBuilder();

            for (String word1 : answerWords) {
                answerBuilder.append(word1).append(" ");
            }
        }

    }


    public void onClick(View view) {

            int id = view.getId();
            if (id == R.id.btnPlay) {
                // Plays the current phrase's audio from raw resources; nothing plays when
                // getRawResourceId returns 0, which includes auto-play being off.
                int rawId = this.getRawResourceId(this.details.get(this.currentIndex).audio);
                if (rawId != 0) {
                    this.playRawResource(rawId, this);
                }
            } else {
                if (id == R.id.tvContinue) {
                    this.setFeedbackVisible(false);
                    // A correct answer advances; a wrong one reloads the same phrase with a new
                    // shuffle, since currentIndex is unchanged.
                    if (this.answerBuilder.toString().trim().equals(this.phrase.replace(",", "").replace(".", ""))) {
                        ++currentIndex;
                        loadNextOrFinish();
                    } else {
                        loadNextPhrase();
                    }
                } else if (id == R.id.tvCheck) {
                    if (this.answerBuilder.toString().trim().equals(this.phrase.replace(",", "").replace(".", ""))) {
                        answerLayout.setBackgroundResource(R.drawable.bg_phrase_answer_true);
                        showFeedback(true);
                    } else {
                        answerLayout.setBackgroundResource(R.drawable.bg_phrase_answer_false);
                        showFeedback(false);

                    }

                    // Shows the user's own answer in the feedback area.
                    translationText.setText(answerBuilder.toString());
                } else if (id == R.id.tvDel) {
                    if (this.answerWords.size() > 0) {
                        String word = this.answerWords.get(this.answerWords.size() - 1);
                        // The last index and the last word belong to the same tap, because
                        // onWordClick appends to both lists together.
                        int index = this.answerIndexes.get(this.answerIndexes.size() - 1);
                        TextView view1 = this.gridView.getItemView(index);
                        this.answerIndexes.remove(this.answerIndexes.size() - 1);
                        this.flowLayout.removeView(this.flowLayout.getChildAt(findChildIndex(word)));

                        this.answerWords.remove(this.answerWords.size() - 1);
                        --this.answerCount;
                        // Removing a word makes the answer incomplete again, so the builder is
                        // emptied and Check stays disabled until the last slot is refilled.
                        answerBuilder = new StringBuilder();
                        setCheckButtonState(false);
                        // Returns the word to the grid at its original position.
                        wordAdapter.refreshItem(word, index, view1);

                    }
                } else if (id == R.id.tvSug) {
                    if (this.answerWords.size() > 0) {
                        // Punctuation (".", ",") is ignored when comparing the answer
                        boolean starts = this.phrase.replace(",", "").replace(".", "").startsWith(buildAnswerString());
                        if (!starts) {
                            this.answerLayout.setBackgroundResource(R.drawable.bg_phrase_answer_false);
                            return;
                        }

                        List<String> remaining = getRemainingWords();
                        // Empty once every word has been placed correctly, leaving nothing to
                        // suggest.
                        if (remaining.size() <= 0) {
                            return;
                        }

                        this.answerLayout.setBackgroundResource(R.drawable.bg_phrase_answer_true);
                        this.showHint(remaining);
                        return;

                    }

                    // With nothing placed yet, the hint is the first word of the phrase.
                    this.showHint(this.originalWords);
                } else if (id == R.id.tvSkip) {
                    this.setFeedbackVisible(false);
                    // Skipping moves past the phrase without checking it.
                    currentIndex++;
                    loadNextOrFinish();
                }
            }
    }


    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.phrase_test_screen);
            this.initQuiz();
            // Data arrives later in onDataLoaded, which starts the first phrase.
            this.requestQuizWords();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    public void requestQuizWords() {
        AppUtils.loadDataByQuery(this, 8, wordId);
    }

    protected void onDestroy() {
        // Clears and drops the word lists when the activity is destroyed.
        super.onDestroy();

        if (answerWords != null) {
            answerWords.clear();
            answerWords = null;
        }

        if (originalWords != null) {
            originalWords.clear();
            originalWords = null;
        }

        if (shuffledWords != null) {
            shuffledWords.clear();
            shuffledWords = null;
        }

        if (answerIndexes != null) {
            answerIndexes.clear();
            answerIndexes = null;
        }


    }

}
