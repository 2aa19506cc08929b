/*
 * Shows the alphabet letters as tiles in a RecyclerView and reports a tapped letter to the
 * listener set with setItemListener. The list is held, not copied, so changes to it show after a
 * notify.
 */
package com.learn.language.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.language.learnafrikaans.R;
import com.learn.language.dto.HangulDTO;

import java.util.List;

/**
 * One word tile per letter; a tap goes to the item listener.
 */
public class HangulAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<HangulDTO> letters;
    private HangulItemListener itemListener;

    public interface HangulItemListener {

        void onItemClick(HangulDTO item);
    }

    public HangulAdapter(List<HangulDTO> letters) {
        this.letters = letters;
    }

    public void setItemListener(HangulItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ViewHolder is abstract, hence the empty subclass; row_item_word's root must be a
        // TextView for the cast in onBindViewHolder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_word, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HangulDTO item = letters.get(position);
        TextView letterView = (TextView) holder.itemView;
        // Shows the upper-case form before the letter itself, e.g. "b" gives "Bb".
        letterView.setText(item.letter.toUpperCase() + item.letter);
        letterView.setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still gets taps; with
            // none set taps are ignored.
            if (itemListener != null) {
                itemListener.onItemClick(item);
            }
        });
    }
}
