/*
 * Drives RecordActivity with the extras a lesson row sends, where "tone_low" names both the raw
 * clip and the recording file. Permission answers are built from what the shadow application has
 * granted. Recording is checked through the MediaRecorder the activity keeps in its recorder
 * field. Playback is checked through the public mediaPlayer, whose data source shows whether the
 * recording or the raw clip was chosen.
 */
package com.learn.language;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;

import com.language.learnafrikaans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The recorder as a lesson row opens it: permissions, recording, and playing the recording or
 * the word's own clip.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private RecordActivity start() {
        Intent intent = new Intent(app, RecordActivity.class).putExtra("korean", "eet")
                .putExtra("korean1", "ee-uht").putExtra("english", "eat").putExtra("audio", "tone_low");
        return Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
    }

    /** Answers the screen's permission request with what the user has granted. */
    private static boolean answerPermissions(RecordActivity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Each result is the current checkSelfPermission value, so a permission granted on the
        // shadow application reads as granted and any other as denied.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return activity.isFinishing();
    }

    @Test
    public void screenStaysOnlyWhenBothPermissionsAreGranted() {
        // Grants on the application last for the rest of the test, so the first start has only
        // RECORD_AUDIO and the second has both permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO);
        assertTrue(answerPermissions(start()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        assertFalse(answerPermissions(start()));
    }

    @Test
    public void recordTapStartsAndSecondTapStops() {
        RecordActivity activity = start();
        View record = activity.findViewById(R.id.record);
        record.performClick();
        AnimationDrawable mic = (AnimationDrawable) activity.findViewById(R.id.imgMicro).getBackground();
        assertTrue(mic.isRunning());
        // The recorder is private, so reflection reads the field named recorder to inspect its
        // shadow state.
        MediaRecorder recorder = ReflectionHelpers.getField(activity, "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // The output file is the audio directory plus the audio extra and ".3gp", so "tone_low"
        // gives "tone_low.3gp".
        assertEquals(activity.audioDirectory + "tone_low.3gp", shadowOf(recorder).getOutputPath());

        record.performClick();
        assertFalse(mic.isRunning());
        // The second tap stops the microphone animation and releases the recorder, not merely
        // stopping it.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void playPlaysTheRecordingOrElseTheClip() throws Exception {
        RecordActivity activity = start();
        File recording = new File(activity.audioDirectory + "tone_low.3gp");
        recording.getParentFile().mkdirs();
        // mkdirs creates the directory if it is missing, and createNewFile returning true shows no
        // recording was there before.
        assertTrue(recording.createNewFile());
        // Registers a 1000 ms clip with no preparation delay for the file path, so the shadow
        // player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity.findViewById(R.id.play).performClick();
        MediaPlayer first = activity.mediaPlayer;
        assertEquals(DataSource.toDataSource(recording.getPath()), shadowOf(first).getDataSource());
        assertTrue(first.isPlaying());
        // Playing again while the recording plays frees the first player.
        activity.findViewById(R.id.play).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        // Once the recording is deleted, play falls back to the word's raw clip and shows a toast.
        assertTrue(recording.delete());
        Uri clip = Uri.parse("android.resource://" + app.getPackageName() + "/raw/" + R.raw.tone_low);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
        activity.findViewById(R.id.play).performClick();
        assertEquals(app.getString(R.string.label_notification_record), ShadowToast.getTextOfLatestToast());
        // The new player's data source is the raw resource URI built from R.raw.tone_low.
        assertEquals(DataSource.toDataSource(app, clip), shadowOf(activity.mediaPlayer).getDataSource());
        assertTrue(activity.mediaPlayer.isPlaying());
    }
}
