/*
 * Reads words.sql through AppUtils' loaders and compares the rows' names in french. Screen is a
 * context that also receives the loader's results, as a screen would. await() runs the looper
 * until rows arrive, and names() turns rows into text with the helpers the screens use. The
 * favourite test writes through WordDatabase, reads the effect back through the loaders, then
 * undoes the change.
 */
package com.learn.language;

import android.content.Context;
import android.content.ContextWrapper;

import com.learn.language.database.WordDatabase;
import com.learn.language.dto.BaseData;
import com.learn.language.dto.DetailDTO;
import com.learn.language.dto.SubCategoryDTO;
import com.learn.language.helper.AppUtils;
import com.learn.language.helper.ListDataCallback;
import com.learn.language.helper.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The word data: DataLoader's modes answer rows of words.sql, named in the user's
 * language (french here).
 */
@RunWith(RobolectricTestRunner.class)
public class WordDataTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private String lang;

    /** A context that takes the loader's rows, as the screens do. */
    static class Screen extends ContextWrapper implements ListDataCallback {
        /**
         * Null until onDataLoaded runs, which await() uses to tell that the loader has not posted
         * yet.
         */
        ArrayList<? extends BaseData> rows;

        Screen(Context base) {
            super(base);
        }

        @Override
        public void onDataLoaded(ArrayList<? extends BaseData> results) {
            rows = results;
        }
    }

    @Before
    public void setUp() {
        new Preferences(app).setLanguageList("french");
        // lang is read back from Preferences, so names() uses exactly the value the loaders see.
        lang = new Preferences(app).getLanguageList();
    }

    /** Runs the main looper until the loader has posted. */
    private static Screen await(Screen screen) throws InterruptedException {
        // At most 100 runs of 100 ms, about 10 s of looper time; if rows is still null after that,
        // the loop in names() fails on it.
        for (int i = 0; i < 100 && screen.rows == null; i++) {
            AppStart.run(100);
        }
        return screen;
    }

    /** Each row's name in lang. */
    private List<String> names(Screen screen) throws InterruptedException {
        await(screen);
        List<String> names = new ArrayList<>();
        for (BaseData row : screen.rows) {
            // Word rows take their localized value, and every other row is read by getFieldValue
            // with lang and an empty second argument.
            names.add(row instanceof DetailDTO ? AppUtils.getLocalizedValue(lang, (DetailDTO) row, false)
                    : AppUtils.getFieldValue(lang, "", row));
        }
        return names;
    }

    private List<String> async(int mode, int id) throws InterruptedException {
        Screen screen = new Screen(app);
        AppUtils.loadDataAsync(screen, mode, id);
        return names(screen);
    }

    private List<String> query(int mode, String query) throws InterruptedException {
        Screen screen = new Screen(app);
        AppUtils.loadDataByQuery(screen, mode, query);
        return names(screen);
    }

    /** The lessons of category 1, as LessonListFragment loads them. */
    private Screen lessons() throws InterruptedException {
        Screen screen = new Screen(app);
        AppUtils.loadDataWithListener(app, screen, 2, 1);
        return await(screen);
    }

    @Test
    public void listsCategoriesLessonsAndWords() throws InterruptedException {
        // Mode 1 with id 0 gives the four categories, mode 6 with id 7 four weekdays, and mode 3
        // with id -1 32 rows.
        assertEquals(Arrays.asList("Actions", "Adjectifs", "Expressions", "Temps"), async(1, 0));
        assertEquals(Arrays.asList("Actions quotidiennes", "Communication"), names(lessons()));
        assertEquals(Arrays.asList("lundi", "mardi", "mercredi", "jeudi"), async(6, 7));
        assertEquals(32, async(3, -1).size());
    }

    @Test
    public void queriesWordsOfLessonsAndPhrasesOfAWord() throws InterruptedException {
        // Mode 7 takes lesson ids as a comma list, the same form the main screen sends to its
        // quiz, and "3,4" answers eight words.
        assertEquals(Arrays.asList("grand", "petit", "long", "court", "heureux", "triste", "fatigué",
                "affamé"), query(7, "3,4"));
        assertEquals(Arrays.asList("Je mange du pain.", "Nous mangeons à la maison."), query(8, "1"));
    }

    @Test
    public void favouriteShowsInFavouritesAndRaisesLessonPercent() throws InterruptedException {
        WordDatabase db = new WordDatabase(app);
        db.createDatabase();
        db.openDatabase();
        // Word 5 is marked as a favourite; mode 4 then lists it, and the second lesson's percent
        // moves from 0 to 1 while its total stays 4.
        db.setFavorite(5, true);
        assertEquals(Arrays.asList("parler"), query(4, ""));
        List<SubCategoryDTO> lessons = (List<SubCategoryDTO>) lessons().rows;
        assertEquals(0, lessons.get(0).percent);
        assertEquals(1, lessons.get(1).percent);
        assertEquals(4, lessons.get(1).total);

        // Clearing the flag and closing the database sets the favourites list and the percent back
        // to 0, so the data is unchanged for other tests.
        db.setFavorite(5, false);
        db.close();
        assertEquals(0, query(4, "").size());
        assertEquals(0, ((SubCategoryDTO) lessons().rows.get(1)).percent);
    }
}
