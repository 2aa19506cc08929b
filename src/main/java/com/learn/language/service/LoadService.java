/*
 * When started, loads words on a background task and notifies with one word picked at random, then
 * stops itself. If the flag from isNotificationEnabled is true, the words come from
 * database.getFavorites(). Otherwise they are the details of a randomly picked lesson id. The task
 * hands the word and lesson name back through a listener to onWordLoaded. That method posts a
 * notification opening FavoriteActivity or LessonActivity under the same flag, and calls stopSelf.
 * The task field is shared with onDestroy, which detaches the listener so a late result is
 * dropped.
 */
package com.learn.language.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.language.learnafrikaans.R;
import com.learn.language.FavoriteActivity;
import com.learn.language.LessonActivity;
import com.learn.language.database.WordDatabase;
import com.learn.language.dto.DetailDTO;
import com.learn.language.helper.AppUtils;
import com.learn.language.helper.Preferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class LoadService extends Service {
    /**
     * Replaced on every start command; kept so onDestroy can detach the listener of the latest
     * task.
     */
    private LoadTask task;
    /**
     * Registers a channel with minimum importance and returns the given id unchanged. It is only
     * called from the API 26+ branch of onCreate, the level where NotificationChannel exists.
     */
    private String createNotificationChannel(String channelId, String channelName) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return channelId;
    }
    /**
     * API 21 and later get ic_stat_ic as the small icon; older versions fall back to the launcher
     * icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_stat_ic : R.drawable.ic_launcher;
    }
    /**
     * Called on the main thread from onPostExecute. With null data no notification is posted, but
     * the service still stops, so each start ends after one load.
     */
    private void onWordLoaded(DetailDTO data, String lessonName) {
        if (data != null) {
            showNotification(this, data, lessonName);
        }
        stopSelf();
    }

    /**
     * Re-reads the same flag as doInBackground, so the tapped notification opens the screen
     * matching where the word came from. Any exception is printed and the notification is skipped.
     */
    private void showNotification(Context context, DetailDTO data, String lessonName) {
        try {
            Preferences preferences = new Preferences(context);
            Intent resultIntent = new Intent();
            if (preferences.isNotificationEnabled()) {
                resultIntent.setClass(context, FavoriteActivity.class);
            } else {
                resultIntent.setClass(context, LessonActivity.class);
            }
            resultIntent.putExtra("cateId", data.cateId);
            resultIntent.putExtra("subId", data.subId);
            resultIntent.putExtra("wordId", data.id);
            // lessonName is only assigned in the lesson branch of doInBackground, so in the
            // favorites case this extra is null.
            resultIntent.putExtra("title", lessonName);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adds the target's parent activities so that Back from the opened screen walks up
            // that stack.
            stackBuilder.addParentStack(preferences.isNotificationEnabled() ? FavoriteActivity.class : LessonActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, replacing its
            // extras with the newest word each time.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            String contentTitle = AppUtils.getLocalizedValue(preferences.getLanguageList(), data, true);
            String word = AppUtils.getLocalizedValue(getString(R.string.lang), data, true);
            // A present pinyin is appended after two spaces, e.g. word "X" with pinyin "Y" gives
            // "X  Y".
            String pinyin = AppUtils.isEmptyOrNull(data.pinyin) ? "" : "  " + data.pinyin;
            String contentText = word + pinyin;
            // Must equal the id built in onCreate, otherwise API 26+ devices have no channel for
            // this notification.
            String channelId = getString(R.string.lang) + "_channel_01";
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context, channelId)
                            .setSmallIcon(getNotificationIcon())
                            .setContentText(contentText)
                            .setContentTitle(contentTitle)
                            .setAutoCancel(true)
                            .setColor(AppUtils.getColor(context, R.color.colorPrimary))
                            .setLights(Color.GREEN, 1000, 1000)
                            .setContentIntent(resultPendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // The fixed id 6789 makes each new word replace the previous notification; it
                // differs from the foreground id 1.
                notificationManager.notify(6789, mBuilder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel must exist before anything posts to it on API 26+. Here the service also
        // enters the foreground with a minimum-priority placeholder notification.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelId = getString(R.string.lang) + "_channel_01";
            createNotificationChannel(channelId, getString(R.string.country) + " Channel");

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(getNotificationIcon())
                            .setAutoCancel(true)
                            .setPriority(NotificationCompat.PRIORITY_MIN)
                            .setCategory(NotificationCompat.CATEGORY_SERVICE);

            startForeground(1, mBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        // Without this, a task finishing after destruction would call onWordLoaded on a dead
        // service.
        if (task != null) {
            task.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command builds a fresh task holding the service only weakly.
        task = new LoadTask(this);
        task.setListener(this::onWordLoaded);
        task.execute();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static with a WeakReference so a running task does not keep the service object reachable.
     */
    private static class LoadTask extends
            AsyncTask<String, Void, ArrayList<DetailDTO>> {
        private final WeakReference<LoadService> serviceRef;
        private Listener listener;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible on the main thread.
         */
        private String lessonName;

        private LoadTask(LoadService service) {
            this.serviceRef = new WeakReference<>(service);
        }

        @Override
        protected ArrayList<DetailDTO> doInBackground(String... strings) {
            // Returns null when the service is already gone; the parameters are not used.
            LoadService service = serviceRef.get();
            if (service != null) {
                ArrayList<DetailDTO> result = null;
                WordDatabase database = new WordDatabase(service);
                Preferences preferences = new Preferences(service);
                try {
                    // The database is created before being opened and always closed in finally. An
                    // exception leaves result null or as last assigned.
                    database.createDatabase();
                    database.openDatabase();
                    if (preferences.isNotificationEnabled()) {
                        result = database.getFavorites();
                    } else {
                        // Random id in the range 1..8, the lessons of the shipped data
                        Random random = new Random();
                        // nextInt(9) yields 0 to 8; 0 is bumped to 1, so id 1 comes from two of
                        // the nine outcomes (0 and 1).
                        int randomId = random.nextInt(8 + 1);
                        if (randomId == 0) {
                            randomId += 1;
                        }
                        lessonName = database.getLessonName(randomId, preferences.getLanguageList());
                        result = database.getDetails(randomId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.close();
                }
                return result;
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<DetailDTO> detailDTOS) {
            super.onPostExecute(detailDTOS);
            DetailDTO data = null;
            try {
                if (detailDTOS != null && detailDTOS.size() > 0) {
                    Random random = new Random();
                    // For a list of size 5, the index is one of 0 to 4.
                    int randomIndex = random.nextInt(detailDTOS.size());
                    data = detailDTOS.get(randomIndex);
                }
                if (listener != null) {
                    listener.onDetailLoaded(data, lessonName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setListener(Listener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Implemented by the onWordLoaded method reference set in onStartCommand.
         */
        public interface Listener {
            void onDetailLoaded(DetailDTO data, String lessonName);
        }
    }
}
