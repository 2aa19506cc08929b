/*
 * Shows the example phrases for one word in a list. onCreate sets the layout, initViews reads the
 * "wordId" and "title" extras and finds the views, and requestWords runs AppUtils query 8 with
 * that id, which reports back through onDataLoaded. Results are appended to details and shown with
 * a WordAdapter2 in phrase mode, or the empty view appears when nothing comes back. The menu's
 * action_quiz1 item starts ExampleTestActivity for the same word.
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
 * Activity view the information phrases detail
 */

public class ExampleActivity extends BaseActivity implements View.OnClickListener, ListDataCallback {

    private String wordId;
    private String title;

    @Override
    public void onDataLoaded(ArrayList<? extends BaseData> data) {
        // Null and empty results both show the empty view; the progress bar is hidden in either
        // case.
        if (data != null && data.size() > 0) {
            details.addAll((Collection<? extends DetailDTO>) data);
            adapter = new WordAdapter2(this, details);
            adapter.setPhraseMode(true);
            recyclerView.setAdapter(adapter);
        } else
            emptyView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    public void initViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both stay null when the activity starts without extras, so the toolbar then gets a
            // null title.
            wordId = bundle.getString("wordId");
            title = bundle.getString("title");
        }

        setupToolbar(title);
        initAdContainer();
        initListView();
        hintView.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }


    public void requestWords() {
        AppUtils.loadDataByQuery(this, 8, wordId);
    }



    public void onCreate( Bundle saveInstanceState) {
        try {
            super.onCreate(saveInstanceState);
            setContentView(R.layout.lesson_detail_screen);
            initViews();
            requestWords();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public boolean onCreateOptionsMenu( Menu menu) {
        this.getMenuInflater().inflate(R.menu.lesson_menu, menu);
        // The other quiz item is hidden, leaving only action_quiz1 on this screen.
        menu.findItem(R.id.action_quiz).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }


    public boolean onOptionsItemSelected( MenuItem item) {
        if (item.getItemId() == R.id.action_quiz1) {
            // The test needs at least one loaded phrase; it receives only the word id and loads
            // the phrases again itself.
            if (details != null && details.size() >0) {
                Intent intent = new Intent(this, ExampleTestActivity.class);
                intent.putExtra("wordId", wordId);
                startActivity(intent);
            } else {
                Toast.makeText(this, getString(R.string.label_notification_few_phrase), Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }



}
