/*
 * Binds the word list rows. Each bind reads the learned language from R.string.lang and the
 * display preferences, fills the word, romanisation and translation with search matches marked,
 * and colours the selected row. The four buttons get the row's DetailDTO as tag and the activity
 * as listener, so BaseActivity.onClick knows which word was hit. Setters change how rows draw but
 * don't notify; callers redraw the list themselves.
 */
package com.learn.language.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.language.learnafrikaans.R;
import com.learn.language.BaseActivity;
import com.learn.language.dto.DetailDTO;
import com.learn.language.helper.AppUtils;
import com.learn.language.helper.Preferences;

import java.util.List;

/**
 * Word rows of the list screens: the word, its romanisation and its translation, with play,
 * favourite, record and examples buttons. The buttons carry their word as tag and report to the
 * activity's onClick.
 */
public class WordAdapter2 extends RecyclerView.Adapter<WordAdapter2.WordViewHolder> {

    private final BaseActivity activity;
    private final Preferences settings;
    private List<DetailDTO> items;
    private boolean phraseMode;
    /**
     * -1 matches no position, so no row is highlighted until one is set.
     */
    private int selectedPosition = -1;
    /**
     * Empty text marks nothing.
     */
    private String searchText = "";

    public WordAdapter2(BaseActivity activity, List<DetailDTO> items) {
        this.activity = activity;
        this.items = items;
        this.settings = new Preferences(activity);
    }

    /**
     * Phrase rows show only their texts: a phrase has no favourite state, clip or examples.
     */
    public void setPhraseMode(boolean phraseMode) {
        this.phraseMode = phraseMode;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setData(List<DetailDTO> items) {
        // Only swaps the list reference; rows change after the caller notifies the adapter.
        this.items = items;
    }

    /**
     * Marks every case-insensitive occurrence of the search text.
     */
    private CharSequence mark(String text) {
        SpannableString marked = new SpannableString(text);
        if (!AppUtils.isEmptyOrNull(searchText)) {
            String lower = text.toLowerCase();
            // Searching on from at + 1 also marks overlapping matches: "aa" in "aaa" is marked at
            // 0 and at 1.
            for (int at = lower.indexOf(searchText); at >= 0; at = lower.indexOf(searchText, at + 1)) {
                marked.setSpan(new BackgroundColorSpan(Color.YELLOW), at, at + searchText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return marked;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows, so the adapter can be set before data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_word_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        DetailDTO item = items.get(position);
        String lang = activity.getString(R.string.lang);
        // The background is set on every bind, since a recycled row keeps the colour of the row it
        // last showed.
        holder.itemView.setBackgroundColor(position == selectedPosition ? AppUtils.getColor(activity, R.color.green_check_layout) : Color.TRANSPARENT);

        holder.wordView.setText(mark(AppUtils.getLocalizedValue(lang, item, true)));
        holder.wordView.setTextColor(Color.parseColor(settings.getNativeColor()));
        holder.wordView.setTextSize(settings.getTextSize());

        // Romanisation shows only when the setting is on and the word has some; a blank pinyin
        // hides the line even with the setting on.
        boolean showRoman = settings.isRomanizationShown() && !AppUtils.isBlankOrNull(item.pinyin);
        holder.pinyinView.setVisibility(showRoman ? View.VISIBLE : View.GONE);
        // Hidden rows get empty text so a recycled row keeps no old romanisation.
        holder.pinyinView.setText(mark(showRoman ? item.pinyin : ""));
        holder.pinyinView.setTextColor(Color.parseColor(settings.getRomanColor()));

        // When the chosen language is the learned one the translation would repeat the word, so it
        // is hidden.
        boolean showTranslation = !lang.equals(settings.getLanguageList());
        holder.translationView.setVisibility(showTranslation ? View.VISIBLE : View.GONE);
        holder.translationView.setText(mark(AppUtils.getLocalizedValue(settings.getLanguageList(), item, false)));

        // Filled star for a favourite, hollow otherwise; BaseActivity redraws after a toggle.
        holder.favoriteView.setText(item.favorite ? "\u2605" : "\u2606");
        for (View button : new View[]{holder.playView, holder.favoriteView, holder.recordView, holder.exampleView}) {
            button.setVisibility(phraseMode ? View.GONE : View.VISIBLE);
            // Tag and listener are set on every bind because a recycled button would otherwise
            // report the word it showed before.
            button.setTag(item);
            button.setOnClickListener(activity);
        }
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder {
        private final TextView wordView;
        private final TextView pinyinView;
        private final TextView translationView;
        private final TextView favoriteView;
        private final TextView exampleView;
        private final View playView;
        private final View recordView;

        /**
         * Every id looked up here must exist in row_word_detail.
         */
        private WordViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.tvKorean);
            pinyinView = itemView.findViewById(R.id.tvPinyin);
            translationView = itemView.findViewById(R.id.tvEnglish);
            favoriteView = itemView.findViewById(R.id.tvFavorite);
            exampleView = itemView.findViewById(R.id.tvExample);
            playView = itemView.findViewById(R.id.btnPlay);
            recordView = itemView.findViewById(R.id.record);
        }
    }
}
