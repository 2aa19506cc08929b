/*
 * Shows a list of SubCategoryDTO items as tiles, each with a title and a coloured percentage
 * badge, and reports taps to a listener. onCreateViewHolder inflates a tile and hands it the
 * current click listener. onBindViewHolder looks up the item by position, and bind fills in the
 * title, percentage, content description and badge colour. The language is read at bind time and
 * the click listener at creation time, so both setters must be called before the list is shown if
 * every tile is to use them.
 */
package com.learn.language.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.language.learnafrikaans.R;
import com.learn.language.dto.SubCategoryDTO;
import com.learn.language.helper.AppUtils;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Can be null, in which case getItemCount reports zero rows.
     */
    private List<SubCategoryDTO> subCategories;
    private String language;
    
    private SubCategoryClickListener clickListener;
    
    public interface SubCategoryClickListener {
        
        void onSubCategoryClick(SubCategoryDTO subCategory);
    }
    
    /**
     * Badge colours are indexed by adapter position; from position 18 on they start over.
     */
    private final int[] barColors = {-15813150, -118163, -284672, -8271600, -16667244, -9154253, -5426742, -12618091, -14134680
            , -15813150, -118163, -284672, -8271600, -16667244, -9154253, -5426742, -12618091, -14134680
            };
    
    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public SubCategoryAdapter(List<SubCategoryDTO> subCategories) {
        this.subCategories = subCategories;
    }
    
    /**
     * Scales percent to a share of total out of 100 and appends a percent sign; for example, 3 of
     * 12 gives 25.
     */
    private String formatPercent(SubCategoryDTO item) {
        return item.percent * 100 / item.total + "%";
    }
    
    /**
     * Stores the item on the holder so that a later tap reports exactly this item. The title comes
     * from AppUtils.getFieldValue using the language set through setLanguage, while the English
     * name becomes the content description of the title's parent.
     */
    private void bind(SubCategoryViewHolder viewHolder, SubCategoryDTO item, int position) {
        viewHolder.subCategory = item;
        viewHolder.titleView.setText(AppUtils.getFieldValue(language, item.english, item));
        viewHolder.percentView.setText(formatPercent(item));
        
        ViewGroup parentView = (ViewGroup) viewHolder.titleView.getParent();
        parentView.setContentDescription(item.english);
        
        applyColor(viewHolder.percentView, position);
    }
    
    /**
     * Recolours the badge's existing background in place, so the badge layout must use a
     * GradientDrawable background; position 20 takes entry 20 % 18 = 2.
     */
    private void applyColor(TextView percentView, int position) {
        GradientDrawable drawable = (GradientDrawable) percentView.getBackground();
        drawable.setColor(barColors[position % barColors.length]);
    }
    
    public void setLanguage(String language) {
        this.language = language;
    }
    
    public void setClickListener(SubCategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public int getItemCount() {
        return subCategories == null ? 0 : subCategories.size();
    }
    
    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView only reuses a holder for the
        // position it was built for.
        return position;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SubCategoryDTO item = subCategories.get(position);
        bind((SubCategoryViewHolder) viewHolder, item, position);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_recycle_adapter, parent, false);
        // The listener is captured now, so a listener set after this holder exists is never seen
        // by it.
        return new SubCategoryViewHolder(view, clickListener);
    }
    
    public static class SubCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        
        private SubCategoryDTO subCategory;
        private final TextView percentView;
        private final TextView titleView;
        private final SubCategoryClickListener clickListener;
        
        private SubCategoryViewHolder(View itemView, SubCategoryClickListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
            this.titleView = itemView.findViewById(R.id.tvTitle);
            this.percentView = itemView.findViewById(R.id.imgView);
            // Item takes a third of the screen width, the percent badge a quarter
            int widthPixels = AppUtils.getScreenWidth(itemView.getContext());
            // On a screen 1080 px wide the tile is 360 px wide, the bottom margin is (int) 86.4 =
            // 86 px and the badge is 270 by 270 px.
            int thirdWidth = widthPixels / 3;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thirdWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = (int) (0.08 * widthPixels);
            itemView.setLayoutParams(layoutParams);
            
            layoutParams = new LinearLayout.LayoutParams(widthPixels / 4, widthPixels / 4);
            layoutParams.gravity = Gravity.CENTER;
            percentView.setLayoutParams(layoutParams);
            
            // The whole tile receives taps, not just the title.
            itemView.setOnClickListener(this);
        }
        
        @Override
        public void onClick(View view) {
            // Marks the tapped tile by turning its title green, then passes the item stored by
            // bind to the listener if one is set.
            titleView.setTextColor(AppUtils.getColor(view.getContext(), R.color.green));
            if (clickListener != null) {
                clickListener.onSubCategoryClick(subCategory);
            }
        }
    }
}
