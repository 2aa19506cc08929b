/*
 * Shows a list of words as tappable tiles; a tapped word disappears from its tile until the caller
 * hands it back. A tap styles the tile as used, clears its text and passes the word and position
 * to the listener, while the list itself stays unchanged. refreshItem or refreshHighlighted then
 * record which word and position to restore and rebind that one tile through getView. getView
 * restores the tile's style and can pulse it once.
 */
package com.learn.language.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.language.learnafrikaans.R;
import com.learn.language.helper.AppUtils;

import java.util.List;

public class WordAdapter extends ArrayAdapter<String> {
    
    /**
     * Read by getCount, getItem and getView. At first it is the same object as the list given to
     * ArrayAdapter's constructor, but setWords replaces only this field.
     */
    private List<String> words;
    private WordClickListener clickListener;
    
    /**
     * Together with highlightedWord, names the single tile that getView should restore; -1 matches
     * no position.
     */
    private int selectedPosition = -1;
    private String highlightedWord;
    
    /**
     * Set by refreshHighlighted and cleared after one pulse, so each request animates only once.
     */
    private boolean highlightPending;
    
    public interface WordClickListener {
        
        void onWordClick(String word, int position);
    }
    
    public WordAdapter(Context context, List<String> words) {
        super(context, 0, words);
        this.words = words;
    }
    
    /**
     * Only the view's text is cleared; words keeps the entry, so a later getView for this position
     * puts the word back.
     */
    private void onWordClicked(int position, View v) {
        TextView wordView = (TextView) v;
        String word = wordView.getText().toString();
        applyStyle(wordView, ContextCompat.getDrawable(getContext(), R.drawable.bg_item_click), false);
        
        wordView.setText("");
        
        if (clickListener != null) {
            clickListener.onWordClick(word, position);
        }
    }

    private void applyStyle(TextView wordView, Drawable background, boolean clickable) {
        wordView.setBackground(background);
        wordView.setClickable(clickable);
    }
    
    @Override
    public String getItem(int position) {
        try {
            return words.get(position);
        } catch (Exception ex) {
            // Any failure, such as a position past the end, yields the fixed text instead of
            // throwing: with three words, getItem(5) returns "Sample".
            return "Sample";
        }
    }
    
    /**
     * convertView must be a tile that getView returned earlier, because its tag is read back as
     * the holder; highlightPending is left unchanged.
     */
    public void refreshItem(String word, int position, TextView convertView) {
        this.highlightedWord = word;
        this.selectedPosition = position;
        getView(position, convertView, (ViewGroup) convertView.getParent());
    }
    
    public void refreshHighlighted(String word, int position, TextView convertView, boolean highlightWord) {
        this.highlightedWord = word;
        this.selectedPosition = position;
        this.highlightPending = highlightWord;
        getView(position, convertView, (ViewGroup) convertView.getParent());
    }
    
    public void setWords(List<String> words) {
        this.words = words;
    }
    
    public void setWordClickListener(WordClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public int getCount() {
        return words.size();
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WordViewHolder holder;
        
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_item_word, parent, false);
            holder = new WordViewHolder();
            holder.wordView = (TextView) convertView.findViewById(R.id.txtWord);
            convertView.setTag(holder);
        } else {
            holder = (WordViewHolder) convertView.getTag();
        }
        
        // Every bind resets the background to the selector, which undoes the used style applied on
        // a tap.
        final Drawable background = ContextCompat.getDrawable(getContext(), R.drawable.selector_items);
        holder.wordView.setBackground(background);
        try {
            String item = words.get(position);
            holder.wordView.setText(item);
            // The position is appended so that equal words get distinct descriptions; the word at
            // position 2 ends in "_2".
            holder.wordView.setContentDescription(item + "_" + position);
            
            // Restore a word that was handed back to this position
            if (item.equals(highlightedWord) && position == selectedPosition) {
                // Cleared on the first match, so each request restores only one tile.
                highlightedWord = null;
                
                applyStyle(holder.wordView, background, true);
                if (highlightPending) {
                    highlightPending = false;
                    AppUtils.pulseText(holder.wordView, 16.0F);
                }
            }
            
            // The listener captures this call's position, so a tile reused for another row is
            // rewired on every bind.
            holder.wordView.setOnClickListener(v -> onWordClicked(position, v));
        } catch (Exception e) {
            // A failure while filling the tile is only logged, and the tile is still returned with
            // its background reset.
            e.printStackTrace();
        }
        
        return convertView;
    }
    
    private static class WordViewHolder {
        
        private TextView wordView;
    }
}
