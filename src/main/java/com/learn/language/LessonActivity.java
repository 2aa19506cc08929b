/*
 * Shows one lesson's words: onCreate reads the extras, sets up the screen and starts an
 * asynchronous load whose result arrives in onDataLoaded. That callback builds the WordAdapter2
 * over the inherited details list, highlights the requested word and scrolls to it, or shows the
 * empty text when nothing came back. The menu opens quiz and search screens for the same lesson.
 */
package com.learn.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.language.learnafrikaans.R;
import com.learn.language.adapter.WordAdapter2;
import com.learn.language.dto.BaseData;
import com.learn.language.dto.DetailDTO;
import com.learn.language.helper.AppUtils;
import com.learn.language.helper.ListDataCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Lists the words of one lesson ("subId", titled "title"). "wordId", sent by the daily-word
 * notification, is highlighted as FavoriteActivity does.
 */
public class LessonActivity extends BaseActivity implements ListDataCallback {

    private int subId;
    private int wordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras subId and wordId stay 0 and the title is empty; a wordId of 0 skips the
        // scroll below.
        if (extras != null) {
            subId = extras.getInt("subId");
            wordId = extras.getInt("wordId");
        }
        setContentView(R.layout.lesson_detail_screen);
        setupToolbar(extras != null ? extras.getString("title") : "");
        initAdContainer();
        initListView();
        progressBar = findViewById(R.id.progressBar);
        AppUtils.loadDataAsync(this, 6, subId);
    }

    @Override
    public void onDataLoaded(ArrayList<? extends BaseData> data) {
        if (data != null && data.size() > 0) {
            details.addAll((Collection<? extends DetailDTO>) data);
            // A position that matches no row leaves every row unhighlighted, since the adapter
            // only colours the row whose index equals it.
            int position = AppUtils.indexOfId(details, wordId);
            adapter = new WordAdapter2(this, details);
            adapter.setSelectedPosition(position);
            recyclerView.setAdapter(adapter);
            if (wordId != 0) {
                // A negative position is clamped to the first row.
                recyclerView.scrollToPosition(Math.max(0, position));
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The spinner hides on both paths, empty or not.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lesson_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent = null;
        if (id == R.id.action_quiz) {
            intent = new Intent(this, WordTestActivity.class);
        } else if (id == R.id.action_quiz1) {
            intent = new Intent(this, QuizActivity1.class);
        } else if (id == R.id.action_search) {
            intent = new Intent(this, SearchActivity.class);
        }
        // Items without a screen here, such as home, fall through to the inherited handling.
        if (intent != null) {
            intent.putExtra("subId", subId);
            intent.putExtra("cateName", title);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
