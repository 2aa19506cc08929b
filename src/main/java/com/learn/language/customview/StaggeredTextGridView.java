/*
 * Fills a FlowLayout from an ArrayAdapter: setAdapter or resetLayout asks the adapter for a new
 * view per item and adds them in order, so getItemView(i) returns item i's view.
 */
package com.learn.language.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows one view per adapter item in wrapping rows, in adapter order, so child i is item i. The
 * views are made once by the adapter; a changed list shows only after resetLayout or setAdapter.
 */
public class StaggeredTextGridView extends FlowLayout {
    
    private ArrayAdapter<?> adapter;
    
    public StaggeredTextGridView(Context context) {
        super(context);
    }
    
    public StaggeredTextGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Keeps the adapter and replaces the shown views with one per item.
     */
    public void setAdapter(ArrayAdapter<?> adapter) {
        this.adapter = adapter;
        resetLayout();
    }
    
    public void clearViews() {
        // The adapter is kept, so resetLayout can rebuild later.
        removeAllViews();
    }
    
    /**
     * Builds the views again from the adapter's current items. Before any adapter is set it only
     * clears.
     */
    public void resetLayout() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is reused: null is passed as the old view, so every rebuild gets all item
            // views anew.
            addView(adapter.getView(i, null, this));
        }
    }
    
    /**
     * The tile of item index; WordAdapter's tile is a TextView. An index outside the items gives
     * null.
     */
    public TextView getItemView(int index) {
        // A child that isn't a TextView throws ClassCastException.
        return (TextView) getChildAt(index);
    }
}
