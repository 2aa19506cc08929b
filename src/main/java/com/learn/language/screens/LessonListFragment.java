/*
 * Shows the sub categories of one category in a horizontal list, with a translated title, a
 * category icon and an item count, and opens a lesson or a test from there. newInstance puts the
 * category in the arguments and onCreate reads it back and turns on the options menu.
 * onViewCreated runs setupViews, which fills the header and asks AppUtils for the sub categories;
 * the result comes back through onDataLoaded, which binds the adapter and stores the list in
 * subCategories. Tapping a sub category opens LessonActivity, and the two menu actions pass the
 * ids of every loaded sub category to a test activity.
 */
package com.learn.language.screens;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.language.learnafrikaans.R;
import com.learn.language.BaseActivityAll;
import com.learn.language.LessonActivity;
import com.learn.language.QuizActivity1;
import com.learn.language.WordTestActivity;
import com.learn.language.adapter.SubCategoryAdapter;
import com.learn.language.dto.BaseData;
import com.learn.language.dto.CategoryDTO;
import com.learn.language.dto.SubCategoryDTO;
import com.learn.language.helper.AppUtils;
import com.learn.language.helper.ListDataCallback;
import com.learn.language.helper.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class use to display the list of lesson under particular category.
 */
public class LessonListFragment extends Fragment implements ListDataCallback, SubCategoryAdapter.SubCategoryClickListener {

    /**
     * Assigned in setupViews before the data request is made, so it is ready when onDataLoaded
     * binds the adapter.
     */
    private RecyclerView recyclerView;
    /**
     * Gives the selected language for names and the downloaded-data flag that onSubCategoryClick
     * checks.
     */
    private Preferences prefs;
    /**
     * Made visible only when a non-empty list arrives.
     */
    private TextView countView;
    /**
     * Null until onDataLoaded gets a non-empty list; until then launchActivity does nothing.
     */
    private List<SubCategoryDTO> subCategories;
    private CategoryDTO category;
    /**
     * The category name in the selected language, shown as the title and sent as "cateName".
     */
    private String categoryName;

    /**
     * Joins the sub ids with commas and drops the trailing one, e.g. ids 12, 13 and 14 give
     * "12,13,14". The size check guarantees at least one id, so deleteCharAt always has a comma to
     * remove.
     */
    private void launchActivity(Class<? extends BaseActivityAll> mClass) {
        if (subCategories != null && subCategories.size() > 0) {
            StringBuilder ids = new StringBuilder();
            for (SubCategoryDTO item : subCategories) {
                ids.append(item.subId).append(",");
            }
            ids.deleteCharAt(ids.length() - 1);
            Intent intent = new Intent(getContext(), mClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ids", ids.toString());
            intent.putExtra("cateName", categoryName);
            startActivity(intent);
        }
    }

    /**
     * The category is stored under "item" and read back in onCreate.
     */
    public static LessonListFragment newInstance(CategoryDTO item) {

        LessonListFragment mFragment = new LessonListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public boolean onOptionsItemSelected(@androidx.annotation.NonNull MenuItem item) {

        // Both branches still return the result of super, whether or not an action was handled.
        int id = item.getItemId();
        // Choose which activity to launch using menu item selected
        if (id == R.id.action_quiz) {
            launchActivity(WordTestActivity.class);
        } else if (id == R.id.action_quiz1) {
            launchActivity(QuizActivity1.class);
        }
        return super.onOptionsItemSelected(item);
    }

    public void setupViews(View rootView) {
        Toolbar mToolbar = rootView.findViewById(R.id.toolbar);
        // prefs, recyclerView, countView and categoryName are assigned only inside this check.
        // When the activity is gone or finishing, none of them are set and no data is requested.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        // Only set up the views while the activity is alive
        if (activity != null && !activity.isFinishing()) {
            activity.setSupportActionBar(mToolbar);

            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }

            mToolbar.setNavigationOnClickListener(view1 -> activity.onBackPressed());
            prefs = new Preferences(getActivity());
            recyclerView = rootView.findViewById(R.id.recycleView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            TextView title = rootView.findViewById(R.id.tvTitle);
            countView = rootView.findViewById(R.id.tvSize);
            // getFieldValue is given the language saved in prefs, the English name and the
            // category itself.
            categoryName = AppUtils.getFieldValue(prefs.getLanguageList(), category.english, category);
            // toUpperCase without an argument uses the device's default locale.
            title.setText(categoryName.toUpperCase());

            ImageView img = rootView.findViewById(R.id.imgView);
            // The cast only succeeds when imgView's background is a GradientDrawable; any other
            // drawable throws ClassCastException.
            GradientDrawable gradientDrawable = (GradientDrawable) img.getBackground();
            gradientDrawable.setColor(0xff47ba04);
            // One icon per category, reached through cateId - 1, so cateId 1 takes the first entry
            // and cateId 38 the last; some drawables appear more than once.
            int[] cateImg = {R.drawable.ic_action, R.drawable.ic_adj, R.drawable.ic_expresstion,
                    R.drawable.ic_time, R.drawable.ic_number, R.drawable.ic_shopping,
                    R.drawable.ic_clothing, R.drawable.ic_color, R.drawable.ic_weather, R.drawable.ic_animal,
                    R.drawable.ic_nature, R.drawable.ic_cooking, R.drawable.ic_restaurent, R.drawable.ic_food,
                    R.drawable.ic_health, R.drawable.ic_hotel, R.drawable.ic_meeting, R.drawable.ic_body,
                    R.drawable.ic_study, R.drawable.ic_ques, R.drawable.ic_sport, R.drawable.ic_holiday,
                    R.drawable.ic_hobie, R.drawable.ic_rountie, R.drawable.ic_holiday, R.drawable.ic_nature,
                    R.drawable.ic_hotel, R.drawable.ic_restaurent, R.drawable.ic_adj, R.drawable.ic_tech,
                    R.drawable.ic_action, R.drawable.ic_hotel, R.drawable.ic_tran, R.drawable.ic_derections,
                    R.drawable.ic_restaurent, R.drawable.ic_access, R.drawable.ic_derections, R.drawable.ic_parten,
            };
            // When cateId - 1 is out of range, for example cateId 0 giving index -1, the catch
            // uses cateId itself, so cateId 0 shows the first icon.
            try {
                img.setImageResource(cateImg[category.cateId - 1]);
            } catch (Exception e) {
                img.setImageResource(cateImg[category.cateId]);
            }

            // Made last because onDataLoaded uses prefs, recyclerView and countView, which are all
            // set above.
            requestSubCategories();
        }
    }

    // Requests the sub categories of this category; they arrive in onDataLoaded()
    public void requestSubCategories() {
        // Keyed by the category's cateId; the result comes back to this fragment through its
        // ListDataCallback.
        AppUtils.loadDataWithListener(requireContext(), this, 2, category.cateId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews(view);
    }

    @Override
    public void onDataLoaded(ArrayList<? extends BaseData> items) {

        // A null or empty result leaves the list unbound, the count untouched and subCategories as
        // it was.
        if (items != null && items.size() > 0) {
            // Unchecked cast: the request made in requestSubCategories must return SubCategoryDTO
            // items.
            this.subCategories = (List<SubCategoryDTO>) items;
            SubCategoryAdapter adapter = new SubCategoryAdapter((List<SubCategoryDTO>) items);
            adapter.setLanguage(prefs.getLanguageList());
            adapter.setClickListener(this);
            recyclerView.setAdapter(adapter);
            // Seven items, for example, show "(7)"; the default locale decides how the digits are
            // written.
            countView.setText(String.format(Locale.getDefault(), "(%d)", items.size()));
            countView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only blocked when all three hold: no downloaded data, cateId of 20 or more, and no network.
     * Category 25 offline without downloads shows the toast, while the same category with
     * downloaded data goes on.
     */
    @Override
    public void onSubCategoryClick(SubCategoryDTO item) {

        // Categories from 20 on need a network connection unless the data is already there
        if (!prefs.isDataDownloaded() && category.cateId >= 20 &&
                (!AppUtils.isNetworkConnected(requireContext()))) {
            Toast.makeText(getActivity(), getString(R.string.label_notification_internet), Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(getContext(), LessonActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Find subId
        int subId = item.subId;
        // Category 5 uses a different subId order
        if (item.cateId == 5 && subId >= 39) {
            // This tests the item's own cateId. For category 5, subId 39 becomes 42, and 40, 41
            // and 42 each drop by one to 39, 40 and 41; 43 and above pass unchanged.
            if (subId == 39) {
                subId += 3;
            } else if (subId <= 42) {
                subId--;
            }
        }
        intent.putExtra("subId", subId);
        // Title is the sub category's name in the selected language
        intent.putExtra("title", AppUtils.getFieldValue(prefs.getLanguageList(), item.english, item));
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
        Bundle args = getArguments();

        if (args != null) {
            // setupViews, requestSubCategories and onSubCategoryClick all read category, so the
            // fragment has to be built through newInstance.
            category = (CategoryDTO) args.getSerializable("item");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.lesson_menu, menu);
        // The search action from the shared menu is hidden on this screen.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lesson_screen, container, false);
    }
}
