/*
 * Loads one list of records from the word database on a worker thread and hands it to a callback
 * on the thread that created the loader. The mode set before run picks the query, and itemId or
 * query supplies its argument. The listener comes from the context when that implements the
 * callback, unless setListener replaces it.
 */
package com.learn.language.helper;

import android.content.Context;
import android.os.Handler;

import com.learn.language.database.WordDatabase;
import com.learn.language.dto.BaseData;

import java.util.ArrayList;

public class DataLoader implements Runnable {
    private final Context context;
    private String query;
    private int itemId;
    private int mode;
    private ListDataCallback listener;
    /**
     * Bound to the creating thread's Looper, so that thread must have one, and results are posted
     * back to it.
     */
    private final Handler handler;

    public DataLoader(Context ctx) {
        // Categories are loaded when setMode is never called.
        mode = 1;
        context = ctx;
        if (ctx instanceof ListDataCallback) {
            listener = (ListDataCallback) ctx;
        }
        handler = new Handler();
    }

    private void deliverResult(ArrayList<? extends BaseData> data) {
        handler.post(() -> notifyListener(data));
    }

    private void notifyListener(ArrayList data) {
        if (listener != null) {
            listener.onDataLoaded(data);
        }
    }

    /**
     * Modes 3 and 6 run the same query, and any other mode or any exception delivers an empty
     * list. The database is created, opened, queried and closed in that order, and a result is
     * delivered even after a failure.
     */
    private void loadData() {
        WordDatabase db = new WordDatabase(context);
        ArrayList result = new ArrayList<>();
        try {
            db.createDatabase();
            db.openDatabase();
            switch (mode) {
                case 1:
                    result = db.getCategories();
                    break;
                case 2:
                    result = db.getSubCategories(itemId);
                    break;
                case 3:
                case 6:
                    result = db.getDetails(itemId);
                    break;
                case 4:
                    result = db.getFavorites();
                    break;
                case 7:
                    result = db.searchWords(query);
                    break;
                case 8:
                    result = db.searchPhrases(query);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        deliverResult(result);
    }

    public void setMode(int m) {
        mode = m;
    }

    public void setItemId(int id) {
        itemId = id;
    }

    public void setQuery(String q) {
        query = q;
    }

    public void setListener(ListDataCallback cb) {
        listener = cb;
    }

    @Override
    public void run() {
        loadData();
    }
}
