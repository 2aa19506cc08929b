/*
 * Word list screens share this base: initListView binds the list, empty text and hint views, a
 * WordAdapter2 set by the subclass fills the list, and each row button reports to onClick with its
 * DetailDTO as tag. onClick picks by the button's id between playing the clip, flipping the
 * favourite in the database, and opening the record or examples screen with the word's texts.
 * adapter must be set before a favourite can be toggled, since the change is shown by redrawing
 * it.
 */
package com.learn.language;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.language.learnafrikaans.R;
import com.learn.language.adapter.WordAdapter2;
import com.learn.language.database.WordDatabase;
import com.learn.language.dto.DetailDTO;
import com.learn.language.helper.AppUtils;

/**
 * Base of the word list screens. The row buttons of WordAdapter2 carry their word as tag and
 * come back to onClick here.
 */
public class BaseActivity extends BaseActivityAll implements View.OnClickListener {
    protected RecyclerView recyclerView;
    protected WordAdapter2 adapter;
    protected TextView emptyView;
    protected TextView hintView;

    /**
     * The layout must contain R.id.recycleView, R.id.tvEmpty and R.id.tvHint.
     */
    protected void initListView() {
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.tvEmpty);
        hintView = findViewById(R.id.tvHint);
    }

    /**
     * Opens a fresh database for each toggle; createDatabase first builds the file if it is still
     * missing. The flag is flipped on the DetailDTO the adapter holds, so the row sees it without
     * a reload.
     */
    private void toggleFavorite(DetailDTO item) {
        WordDatabase db = new WordDatabase(this);
        try {
            db.createDatabase();
            db.openDatabase();
            item.favorite = !item.favorite;
            db.setFavorite(item.id, item.favorite);
        } finally {
            // Closing in finally releases the connection even when the update throws.
            db.close();
        }
        // Redraws the rows so the star follows the new flag.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        DetailDTO item = (DetailDTO) view.getTag();
        int id = view.getId();
        String word = AppUtils.getLocalizedValue(getString(R.string.lang), item, true);
        if (id == R.id.btnPlay) {
            playRawByName(item.audio);
        } else if (id == R.id.tvFavorite) {
            toggleFavorite(item);
        } else if (id == R.id.record) {
            Intent intent = new Intent(this, RecordActivity.class);
            intent.putExtra("korean", word);
            intent.putExtra("korean1", item.pinyin);
            intent.putExtra("english", AppUtils.getLocalizedValue(settings.getLanguageList(), item, true));
            intent.putExtra("audio", item.audio);
            startActivity(intent);
        } else if (id == R.id.tvExample) {
            Intent intent = new Intent(this, ExampleActivity.class);
            intent.putExtra("wordId", String.valueOf(item.id));
            intent.putExtra("title", word);
            startActivity(intent);
        }
    }
}
