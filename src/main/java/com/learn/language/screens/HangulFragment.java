/*
 * Shows the characters of one group, picked by the int given at creation, in a four-column grid
 * and hands each tapped item to an optional selection listener. newInstance stores the int in the
 * arguments, onCreate copies it into recyclerPosition, and onViewCreated then builds the grid. The
 * list comes from HangulLoader and is bound through a HangulAdapter that reports clicks back to
 * this fragment, which forwards them only when a listener has been set.
 */
package com.learn.language.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.language.learnafrikaans.R;
import com.learn.language.adapter.HangulAdapter;
import com.learn.language.dto.HangulDTO;
import com.learn.language.screens.HangulLoader;

import java.util.ArrayList;

public class HangulFragment extends Fragment implements HangulAdapter.HangulItemListener {

    /**
     * Group number handed to HangulLoader; stays 0 when the fragment has no arguments.
     */
    private int recyclerPosition;
    /**
     * May stay null; clicks are then dropped in onItemClick.
     */
    private HangulSelectionListener selectionListener;

    /**
     * param1 is stored under "type", the key onCreate reads back into recyclerPosition.
     */
    public static HangulFragment newInstance(int param1) {
        Bundle args = new Bundle();
        args.putInt("type", param1);
        HangulFragment hangulFragment = new HangulFragment();
        hangulFragment.setArguments(args);
        return hangulFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hangul_screen, container, false);
    }

    public void loadHangulList() {

        // requireView throws unless the view exists, so this method only works from onViewCreated
        // until the view is destroyed.
        RecyclerView recyclerView = requireView().findViewById(R.id.recycleView);
        // Four columns, vertical, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, RecyclerView.VERTICAL, false));

        // Each call builds a new list and adapter, replacing whatever the grid showed before.
        HangulLoader loader = new HangulLoader();
        ArrayList<HangulDTO> list = loader.getHangulList(recyclerPosition);

        HangulAdapter hangulAdapter = new HangulAdapter(list);
        hangulAdapter.setItemListener(this);
        recyclerView.setAdapter(hangulAdapter);
    }


    /**
     * Has no body; it runs right after loadHangulList in onViewCreated.
     */
    public void onLoadComplete() {

    }

    /**
     * Can be set before or after the view exists, because onItemClick reads the field only when a
     * tap happens.
     */
    public void setSelectionListener(HangulSelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadHangulList();
        onLoadComplete();
    }

    @Override
    public void onItemClick(HangulDTO item) {
        if (selectionListener != null) {
            selectionListener.onHangulSelected(item);
        }
    }

    public interface HangulSelectionListener {

        void onHangulSelected(HangulDTO item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            // getInt gives 0 when the "type" key is absent.
            recyclerPosition = args.getInt("type");
        }
    }
}
