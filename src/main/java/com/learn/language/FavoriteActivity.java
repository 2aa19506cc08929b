/*
 * Lists the words the user marked as favourites. onCreate reads an optional "wordId" extra,
 * initViews prepares the list, and requestFavorites runs AppUtils query 4, whose results reach
 * onDataLoaded. When a word id was passed, that word is selected and scrolled to after loading.
 * The menu's quiz items open WordTestActivity or QuizActivity1 through startQuiz.
 */
package com.learn.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.language.learnafrikaans.R;
import com.learn.language.adapter.WordAdapter2;
import com.learn.language.dto.BaseData;
import com.learn.language.dto.DetailDTO;
import com.learn.language.helper.AppUtils;
import com.learn.language.helper.ListDataCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Activity to view favorites words by user.
 */


public class FavoriteActivity extends BaseActivity implements ListDataCallback {

    /**
     * Id of a word to select once data loads; 0 means no selection.
     */
    private int wordId = 0;

    /**
     * Needs at least 4 favorites. The "favId" extra tells the quiz to use favorites.
     */
    private void startQuiz(Class<? extends BaseActivityAll> quizClass) {
        if (this.details != null && this.details.size() >= 4) {
            Intent intent = new Intent(this, quizClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("favId", "1");
            // title holds "Favorites", stored by setupToolbar during initViews.
            intent.putExtra("cateName", this.title);
            this.startActivity(intent);
        } else {
            Toast.makeText(this, this.getString(R.string.label_notification_few_word), Toast.LENGTH_SHORT).show();
        }

    }

    public void onDataLoaded(ArrayList<? extends BaseData> data) {
        if (data != null && data.size() > 0) {
            this.details.addAll((Collection<? extends DetailDTO>) data);
            this.adapter = new WordAdapter2(this, this.details);
            this.recyclerView.setAdapter(this.adapter);
            // The id is used once and then reset to 0, so later loads do not jump back to it; a -1
            // position leaves the list unscrolled.
            if (wordId != 0) {
                int position = AppUtils.indexOfId(this.details, wordId);
                if (position != -1) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    recyclerView.smoothScrollToPosition(position);
                }
                wordId = 0;
            }

        } else {
            // Null or empty results show the empty-text message instead of a list.
            this.emptyView.setText(R.string.label_text_empty);
            this.emptyView.setVisibility(View.VISIBLE);
        }

        this.progressBar.setVisibility(View.GONE);
    }

    public void initViews() {
        this.setupToolbar("Favorites");
        this.initAdContainer();
        this.initListView();
        this.progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
    }

    public void requestFavorites() {
        AppUtils.loadDataByQuery(this, 4, "");
    }


    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                // Bundle.getInt returns 0 when the key is absent, which matches the "no selection"
                // value.
                this.wordId = extras.getInt("wordId");
            }

            this.setContentView(R.layout.lesson_detail_screen);
            this.initViews();
            this.requestFavorites();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.lesson_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Both quizzes go through startQuiz, which requires at least four favourites.
        if (itemId == R.id.action_quiz) {
            this.startQuiz(WordTestActivity.class);
        } else if (itemId == R.id.action_quiz1) {
            this.startQuiz(QuizActivity1.class);
        }

        return super.onOptionsItemSelected(item);
    }
}
