package com.learn.language;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.language.learnafrikaans.R;
import com.learn.language.adapter.DetailAdapter;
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
		initCommonViews();
		initListView();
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
				if ( results != null && results.size() > 0) {
					dataList.clear();
					if (s != null && s.length() != 0) {
						String key = s.toString().toLowerCase();
						for (DetailDTO info : results) {
							String target = AppUtils.getWordText(preferences.getLanguage(), info, false).toLowerCase();
							String source = AppUtils.getWordText(getString(R.string.lang), info, false).toLowerCase();
							if (preferences.isPinyinEnabled() ? (target.contains(key) || source.contains(key) || info.pinyin.toLowerCase().contains(key)) : (target.contains(key) || source.contains(key))) {
								dataList.add(info);
							}
						}
					} else {
						dataList.addAll(results);
					}
					adapter.setSearchText(s != null ? s.toString().toLowerCase() : "");
					adapter.setData(dataList);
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
		AppUtils.loadData(this, 3, -1);
		this.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDataLoaded(ArrayList<? extends BaseData> data) {
		try {
			if (data != null && data.size() > 0) {
				results.addAll((ArrayList<DetailDTO>) data);
				dataList.addAll(results);
				adapter = new DetailAdapter(this, dataList);
				listView.setAdapter(adapter);
				searchEditText.setFocusableInTouchMode(true);
			} else {
				this.emptyText.setText(R.string.label_text_empty);
				this.emptyText.setVisibility(View.VISIBLE);
			}
			this.progressBar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
