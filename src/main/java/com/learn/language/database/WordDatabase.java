/*
 * Reads and writes the word database. Callers build the file with createDatabase, then call
 * openDatabase, run queries and close, the order BaseActivity's favourite toggle follows. The word
 * readers share readDetails, which maps columns by position, so every word query, the phrase query
 * included, selects its columns in WORD_COLUMNS order. Lessons count their words and favourites in
 * the same query that reads them.
 */
package com.learn.language.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.learn.language.dto.CategoryDTO;
import com.learn.language.dto.DetailDTO;
import com.learn.language.dto.SubCategoryDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The word database "words.db", built on first use from assets/words.sql. Tables: category,
 * subcategory, word (with its favorite flag) and phrase (a word's examples, keyed by wordId).
 */
public class WordDatabase {
    private static final String NAME = "words.db";
    private static final String SQL_ASSET = "words.sql";
    /** The language columns; getLessonName picks its column from these only. */
    private static final String[] LANGUAGES = {"english", "afrikaans", "french", "german", "spanish"};
    /**
     * Must keep the order in which getCategories, getSubCategories and readDetails read the
     * language fields by index.
     */
    private static final String LANGUAGE_COLUMNS = "english, afrikaans, french, german, spanish";
    private static final String WORD_COLUMNS = "id, cateId, subId, favorite, " + LANGUAGE_COLUMNS
            + ", pinyin, audio";
    /**
     * Static, so the build is guarded across every instance, not just this one.
     */
    private static final Object LOCK = new Object();

    private final Context context;
    /**
     * Null until openDatabase; every query needs it open.
     */
    private SQLiteDatabase db;

    public WordDatabase(Context context) {
        this.context = context;
    }

    /**
     * Builds the database file from the shipped SQL, one statement a line, when the file is not
     * there yet. Callers on other threads wait, so it is built once. An unreadable asset throws
     * SQLException.
     */
    public void createDatabase() {
        synchronized (LOCK) {
            File file = context.getDatabasePath(NAME);
            // Any existing file counts as built; only a missing one is filled from the asset.
            if (file.exists()) {
                return;
            }
            // The databases folder may not exist yet on a fresh install.
            file.getParentFile().mkdirs();
            SQLiteDatabase created = SQLiteDatabase.openOrCreateDatabase(file, null);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(SQL_ASSET), StandardCharsets.UTF_8))) {
                // All statements go in one transaction, so a failing line rolls every earlier one
                // back.
                created.beginTransaction();
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        created.execSQL(line);
                    }
                }
                created.setTransactionSuccessful();
            } catch (IOException e) {
                throw new SQLException("Cannot read " + SQL_ASSET, e);
            } finally {
                // If opening the asset throws, no transaction was begun, so only the close runs.
                if (created.inTransaction()) {
                    created.endTransaction();
                }
                created.close();
            }
        }
    }

    public void openDatabase() {
        // Read-write because setFavorite writes through this handle; the file must already exist,
        // so createDatabase comes first.
        db = SQLiteDatabase.openDatabase(context.getDatabasePath(NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    public void close() {
        // Closing before opening does nothing.
        if (db != null) {
            db.close();
        }
    }

    public ArrayList<CategoryDTO> getCategories() {
        ArrayList<CategoryDTO> list = new ArrayList<>();
        // Column i + 1 is the i-th language field below.
        try (Cursor c = db.rawQuery("SELECT cateId, " + LANGUAGE_COLUMNS
                + " FROM category ORDER BY cateId", null)) {
            while (c.moveToNext()) {
                CategoryDTO item = new CategoryDTO();
                item.cateId = c.getInt(0);
                item.english = c.getString(1);
                item.afrikaans = c.getString(2);
                item.french = c.getString(3);
                item.german = c.getString(4);
                item.spanish = c.getString(5);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The lessons of a category; percent counts the lesson's favourite words, total all of them.
     */
    public ArrayList<SubCategoryDTO> getSubCategories(int cateId) {
        ArrayList<SubCategoryDTO> list = new ArrayList<>();
        // The two counting subqueries run once per lesson; e.g. a lesson of 12 words with 3
        // favourites gives percent 3 and total 12.
        try (Cursor c = db.rawQuery("SELECT s.subId, s.cateId, s.english, s.afrikaans, s.french,"
                + " s.german, s.spanish,"
                + " (SELECT COUNT(*) FROM word w WHERE w.subId = s.subId AND w.favorite = 1),"
                + " (SELECT COUNT(*) FROM word w WHERE w.subId = s.subId)"
                + " FROM subcategory s WHERE s.cateId = ? ORDER BY s.subId",
                new String[]{String.valueOf(cateId)})) {
            while (c.moveToNext()) {
                SubCategoryDTO item = new SubCategoryDTO();
                item.subId = c.getInt(0);
                item.cateId = c.getInt(1);
                item.english = c.getString(2);
                item.afrikaans = c.getString(3);
                item.french = c.getString(4);
                item.german = c.getString(5);
                item.spanish = c.getString(6);
                item.percent = c.getInt(7);
                item.total = c.getInt(8);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * The words of a lesson; subId -1 gives every word.
     */
    public ArrayList<DetailDTO> getDetails(int subId) {
        if (subId == -1) {
            // No WHERE and no arguments for the all-words case.
            return readDetails("SELECT " + WORD_COLUMNS + " FROM word ORDER BY id", null);
        }
        return readDetails("SELECT " + WORD_COLUMNS + " FROM word WHERE subId = ? ORDER BY id",
                new String[]{String.valueOf(subId)});
    }

    public ArrayList<DetailDTO> getFavorites() {
        return readDetails("SELECT " + WORD_COLUMNS + " FROM word WHERE favorite = 1 ORDER BY id",
                null);
    }

    /**
     * The words of the lessons named in ids, comma-separated, e.g. "3,4,7".
     */
    public ArrayList<DetailDTO> searchWords(String ids) {
        // E.g. "3, 4,7" gives args "3", "4", "7" and marks "?,?,?"; trimming drops spaces after
        // commas. An empty string gives one empty argument and a single mark.
        String[] args = ids.split(",");
        StringBuilder marks = new StringBuilder("?");
        for (int i = 0; i < args.length; i++) {
            args[i] = args[i].trim();
            if (i > 0) {
                marks.append(",?");
            }
        }
        return readDetails("SELECT " + WORD_COLUMNS + " FROM word WHERE subId IN (" + marks
                + ") ORDER BY id", args);
    }

    /**
     * The example phrases of one word, as details carrying the word's lesson; they have no hint
     * and no clip.
     */
    public ArrayList<DetailDTO> searchPhrases(String wordId) {
        // The constants fill the favourite, romanisation and audio slots so readDetails can map
        // the row; id is the phrase's own id, not the word's.
        return readDetails("SELECT p.id, w.cateId, w.subId, 0, p.english, p.afrikaans, p.french,"
                + " p.german, p.spanish, '', '' FROM phrase p JOIN word w ON w.id = p.wordId"
                + " WHERE p.wordId = ? ORDER BY p.id", new String[]{wordId});
    }

    /**
     * The lesson's name in lang; an unknown language reads the English name. Empty when there is
     * no such lesson.
     */
    public String getLessonName(int subId, String lang) {
        // The check is case-sensitive: "Afrikaans" with a capital is not listed and reads the
        // english column.
        String column = Arrays.asList(LANGUAGES).contains(lang) ? lang : "english";
        try (Cursor c = db.rawQuery("SELECT " + column + " FROM subcategory WHERE subId = ?",
                new String[]{String.valueOf(subId)})) {
            // moveToFirst is false with no row, hence the empty result.
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    public void setFavorite(int wordId, boolean favorite) {
        ContentValues values = new ContentValues();
        // Stored as 1 or 0, the values the favourite queries and readDetails test for.
        values.put("favorite", favorite ? 1 : 0);
        // An id that matches no word changes nothing and reports nothing.
        db.update("word", values, "id = ?", new String[]{String.valueOf(wordId)});
    }

    /**
     * Columns in WORD_COLUMNS order.
     */
    private ArrayList<DetailDTO> readDetails(String sql, String[] args) {
        ArrayList<DetailDTO> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                DetailDTO item = new DetailDTO();
                item.id = c.getInt(0);
                item.cateId = c.getInt(1);
                item.subId = c.getInt(2);
                // Any stored value other than 1 reads as not favourite.
                item.favorite = c.getInt(3) == 1;
                item.english = c.getString(4);
                item.afrikaans = c.getString(5);
                item.french = c.getString(6);
                item.german = c.getString(7);
                item.spanish = c.getString(8);
                item.pinyin = c.getString(9);
                item.audio = c.getString(10);
                list.add(item);
            }
        }
        return list;
    }
}
