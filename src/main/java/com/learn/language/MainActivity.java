/*
 * Hosts the start screen: the category list fills from an asynchronous load ending in
 * onDataLoaded, and a category tap, the alphabet or settings pushes a fragment into the container
 * above it. A back-stack listener shows the container only while a fragment is open, takes the
 * action bar back when the last one closes and redraws the menu, which is filled only with no
 * fragment open. Billing starts in onCreate and ends in onDestroy; onBillingReady and
 * onPremiumActivated redraw the menu so the upgrade item follows the premium flag.
 */
package com.learn.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.language.learnafrikaans.R;
import com.learn.language.billing.BillingManager;
import com.learn.language.billing.BillingManagerProvider;
import com.learn.language.dto.BaseData;
import com.learn.language.dto.CategoryDTO;
import com.learn.language.dto.HangulDTO;
import com.learn.language.helper.AdManager;
import com.learn.language.helper.AppUtils;
import com.learn.language.helper.ListDataCallback;
import com.learn.language.screens.HangulFragment;
import com.learn.language.screens.LessonListFragment;
import com.learn.language.screens.SettingsFragment;
import com.learn.language.screens.UpgradeFragment;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Main screen: lists the categories and hosts the lesson, alphabet, settings and upgrade screens.
 */
public class MainActivity extends BaseActivityAll implements ListDataCallback, BillingManagerProvider,
        HangulFragment.HangulSelectionListener, AdapterView.OnItemClickListener {

    private final ArrayList<CategoryDTO> categories = new ArrayList<>();
    private BillingManager billingManager;
    private ListView listView;
    private View container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);
        setupToolbar(getString(R.string.app_name));
        // The start screen has no up arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        initAdContainer();
        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        container = findViewById(R.id.container);
        // A fragment may take the action bar for its own toolbar: the categories take it back.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            boolean open = getSupportFragmentManager().getBackStackEntryCount() > 0;
            container.setVisibility(open ? View.VISIBLE : View.GONE);
            if (!open) {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                // Names may have changed while a fragment such as settings was open, so the list
                // is redrawn as it shows again.
                redrawIfLanguageChanged();
            }
            // Re-runs onCreateOptionsMenu, which fills the main menu only when the back stack is
            // empty.
            invalidateOptionsMenu();
        });
        billingManager = new BillingManager(this, new MainViewController(this).getPurchaseListener());
        AppUtils.loadDataAsync(this, 1, 0);
        // show() does not wait for an answer, so the alarm is set and the flag cleared before the
        // language is picked; the dialog stores the choice whenever it comes.
        if (settings.isFirstLaunch()) {
            chooseLanguage();
            AppUtils.scheduleDailyAlarm(this, Integer.parseInt(settings.getNotificationTime()));
            settings.setFirstLaunch(false);
        }
        if ("1".equals(getIntent().getStringExtra("consent"))) {
            chooseConsent();
        }
    }

    private void chooseLanguage() {
        // values and the dialog's titles are parallel arrays, so the picked index selects the
        // stored value; e.g. picking the third title stores values[2].
        String[] values = getResources().getStringArray(R.array.pref_language_values);
        AppUtils.createChoiceDialog(this, "Choose your language", getResources().getStringArray(R.array.pref_language_titles), -1,
                (dialog, which) -> {
                    settings.setLanguageList(values[which]);
                    settings.setLanguageSelected(true);
                    // Redraws the category names in the new language at once.
                    showCategories();
                    dialog.dismiss();
                }).show();
    }

    /**
     * Answer 1 asks for non-personalised ads, which AdManager sends while isConsented is true.
     */
    private void chooseConsent() {
        AppUtils.createChoiceDialog(this, "Ads", new CharSequence[]{"Personalised ads", "Non-personalised ads"}, -1,
                (dialog, which) -> {
                    // The answer is stored before initAds so the ad setup reads it.
                    settings.setConsented(which == 1);
                    settings.setShowConsents(false);
                    AdManager.getInstance().initAds(getApplicationContext());
                    dialog.dismiss();
                }).show();
    }

    private void showCategories() {
        // Names are added in categories order, so list position i is categories.get(i), which
        // onItemClick relies on.
        ArrayList<String> names = new ArrayList<>();
        for (CategoryDTO category : categories) {
            names.add(AppUtils.getFieldValue(settings.getLanguageList(), category.english, category));
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.row_item_word, R.id.txtWord, names));
    }

    private void showFragment(Fragment fragment) {
        // Putting the transaction on the back stack lets back pop the fragment, which fires the
        // listener that hides the container again.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onDataLoaded(ArrayList<? extends BaseData> data) {
        // Clearing first makes a repeated load replace the list rather than append to it.
        categories.clear();
        categories.addAll((Collection<? extends CategoryDTO>) data);
        showCategories();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showFragment(LessonListFragment.newInstance(categories.get(position)));
    }

    @Override
    public void onHangulSelected(HangulDTO item) {
        // A tapped letter plays its own clip.
        playRawByName(item.audio);
    }

    @Override
    public BillingManager getBillingManager() {
        return billingManager;
    }

    public void onBillingReady() {
        invalidateOptionsMenu();
    }

    public void onPremiumActivated() {
        // Ads are hidden and the banner destroyed at once; the menu redraw drops the upgrade item.
        adContainer.setVisibility(View.GONE);
        AdManager.getInstance().destroyBanner();
        invalidateOptionsMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from another activity redraws the names if the language flag was set
        // meanwhile.
        redrawIfLanguageChanged();
    }

    /**
     * A language changed in settings redraws the names when the list shows again.
     */
    private void redrawIfLanguageChanged() {
        if (settings.isLanguageChanged()) {
            settings.setLanguageChanged(false);
            showCategories();
        }
    }

    @Override
    protected void onDestroy() {
        // The billing connection is ended before the activity is torn down.
        billingManager.endConnection();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            getMenuInflater().inflate(R.menu.main_menu, menu);
            for (int i = 0; i < menu.size(); i++) {
                AppUtils.setBoldTitle(this, menu.getItem(i));
            }
            // Premium users don't see the upgrade item.
            menu.findItem(R.id.action_upgrade).setVisible(!settings.isPremium());
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_alphabet) {
            HangulFragment fragment = HangulFragment.newInstance(0);
            // The listener sends letter taps back to onHangulSelected.
            fragment.setSelectionListener(this);
            showFragment(fragment);
        } else if (id == R.id.action_favorite) {
            startActivity(new Intent(this, FavoriteActivity.class));
        } else if (id == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.action_settings) {
            showFragment(SettingsFragment.getInstance());
        } else if (id == R.id.action_upgrade) {
            UpgradeFragment fragment = UpgradeFragment.newInstance(item.getTitle().toString());
            // The upgrade screen is shown as a dialog, not through showFragment, so it adds no
            // back-stack entry and the category list and menu stay as they are.
            fragment.show(getSupportFragmentManager(), "upgrade");
            fragment.setBillingManager(this);
        } else if (id == R.id.action_share) {
            AppUtils.shareApp(this, getString(R.string.app_name));
        } else if (id == R.id.action_rate) {
            AppUtils.openStoreListing(this, getPackageName());
        } else if (id == R.id.action_more) {
            AppUtils.openDeveloperPage(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
