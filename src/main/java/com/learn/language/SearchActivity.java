/*
 * Lets the user filter the full word list by typing. showLoading starts an async load, and
 * onDataLoaded keeps every word in the results set and fills the shared details list and adapter.
 * Each text change then rebuilds details from results. A word matches when the lowercase query
 * occurs in either localized value, or also in its pinyin while romanization is shown.
 */
package com.learn.language;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.language.learnafrikaans.R;
import com.learn.language.adapter.WordAdapter2;
import com.learn.language.dto.BaseData;
import com.learn.language.dto.DetailDTO;
import com.learn.language.helper.AppUtils;
import com.learn.language.helper.ListDataCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SearchActivity extends BaseActivity implements View.OnClickListener, ListDataCallback {
	private EditText searchEditText;
	private Set<DetailDTO> results;

	public void setupViews() {
		setupToolbar("Search");
		initAdContainer();
		initListView();
		// Kept if already present, so setupViews does not drop words already loaded.
		if (this.results == null) {
			this.results = new HashSet<DetailDTO>();
		}
		this.progressBar = findViewById(R.id.progressBar);
		searchEditText = (EditText) findViewById(R.id.editSearch);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Typing before the data arrives is ignored, because results is still empty and no
				// adapter exists yet.
				if ( results != null && results.size() > 0) {
					details.clear();
					if (s != null && s.length() != 0) {
						String key = s.toString().toLowerCase();
						for (DetailDTO info : results) {
							String target = AppUtils.getLocalizedValue(settings.getLanguageList(), info, false).toLowerCase();
							String source = AppUtils.getLocalizedValue(getString(R.string.lang), info, false).toLowerCase();
							// Example: with query "ba" and romanization off, a word matches only
							// if one of its two localized texts contains "ba"; its pinyin is not
							// consulted.
							if (settings.isRomanizationShown() ? (target.contains(key) || source.contains(key) || info.pinyin.toLowerCase().contains(key)) : (target.contains(key) || source.contains(key))) {
								details.add(info);
							}
						}
					} else {
						// An empty query restores every loaded word.
						details.addAll(results);
					}
					// The adapter receives the same lowercase query that was used for matching.
					adapter.setSearchText(s != null ? s.toString().toLowerCase() : "");
					adapter.setData(details);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any setup failure is only printed, leaving the screen in whatever state it reached.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.search_screen);
			setupViews();
			showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (results != null) {
			results.clear();
			results = null;
		}
		super.onDestroy();
	}

	public void showLoading() {
		// Only starts the load; onDataLoaded later fills the list and hides the progress bar
		// again.
		AppUtils.loadDataAsync(this, 3, -1);
		this.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDataLoaded(ArrayList<? extends BaseData> data) {
		try {
			if (data != null && data.size() > 0) {
				// Words go through a HashSet, so entries that DetailDTO's equals and hashCode
				// treat as equal collapse into one. The order in details follows set iteration,
				// not load order.
				results.addAll((ArrayList<DetailDTO>) data);
				details.addAll(results);
				adapter = new WordAdapter2(this, details);
				recyclerView.setAdapter(adapter);
				searchEditText.setFocusableInTouchMode(true);
			} else {
				// With no data, only the empty message is shown and the search box is never made
				// focusable in touch mode.
				this.emptyView.setText(R.string.label_text_empty);
				this.emptyView.setVisibility(View.VISIBLE);
			}
			this.progressBar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
