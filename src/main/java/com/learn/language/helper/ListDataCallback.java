/*
 * Callback that receives a list of records loaded in the background.
 */
package com.learn.language.helper;

import com.learn.language.dto.BaseData;

import java.util.ArrayList;

public interface ListDataCallback {
    void onDataLoaded(ArrayList<? extends BaseData> results);
}
