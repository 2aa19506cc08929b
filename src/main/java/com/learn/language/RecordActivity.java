/*
 * Lets the user record their own pronunciation of a phrase passed in the Intent extras and play it
 * back, and plays the bundled audio instead when no recording exists. onCreate binds views only
 * when extras are present; bindContent fills the texts and requests microphone and storage
 * permissions, and onRequestPermissionsResult closes the screen unless both are granted. The
 * record button switches between startRecording and stopRecording through toggleRecording, while
 * the inherited recording flag and the mic animation track the state. Play first ends any running
 * recording, and onStop also calls stopRecording, so an active recorder is released when the
 * screen leaves view.
 */
package com.learn.language;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.language.learnafrikaans.R;
import com.learn.language.helper.AppUtils;

import java.io.File;

/**
 * Recorder Activity to record a file
 *
 */
public class RecordActivity extends BaseActivityAll implements View.OnClickListener {
    private ImageView recordButton;
    private ImageView playButton;
    /**
     * Non-null only between a successful start and the next stop; stopRecording treats null as
     * nothing to stop.
     */
    private MediaRecorder recorder;
    /**
     * Base name of the recorded file and the name passed to playRawByName when no recording
     * exists.
     */
    private String audioName;
    private ImageView micAnimView;

    /**
     * This method will be invoked on initialization of the activity.
     */
    private void bindContent(Bundle extras) {

        TextView textView1, textView2, textView3;

        initAdContainer();

        textView1 = findViewById(R.id.tvKorean);
        textView2 = findViewById(R.id.tvKorean1);
        textView3 = findViewById(R.id.tvEng);

        textView1.setTextSize(settings.getTextSize());

        ImageView closeView = (ImageView) findViewById(R.id.imgClose);
        closeView.setOnClickListener(this);

        micAnimView = findViewById(R.id.imgMicro);
        micAnimView.setOnClickListener(this);

        recordButton = findViewById(R.id.record);
        recordButton.setOnClickListener(this);

        playButton = findViewById(R.id.play);
        playButton.setOnClickListener(this);

        String frontContent = extras.getString("korean");
        String backContent = extras.getString("korean1");
        String englishContent = extras.getString("english");
        audioName = extras.getString("audio");

        textView1.setText(frontContent);

        // The romanized line shows only when AppUtils.isNotEmptyValue accepts the setting and text
        // and the text is not empty; otherwise the view is removed from the layout.
        if (AppUtils.isNotEmptyValue(settings.isRomanizationShown(), backContent) && !AppUtils.isEmptyOrNull(backContent))
            textView2.setText(backContent);
        else
            textView2.setVisibility(View.GONE);

        // The translation is hidden when the chosen list language equals the app's own language.
        if (settings.getLanguageList().equals(getString(R.string.lang)))
            textView3.setVisibility(View.GONE);
        else
            textView3.setText(englishContent);

        // Runtime permission requests exist only from API 23; request code 200 is matched in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permission = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            requestPermissions(permission, 200);
        }

    }

    private boolean isIdle = true;

    // Start/stop recording based on `mode`
    private void toggleRecording(boolean mode, String fileName) {
        if (mode) {
            startRecording(fileName);
        } else {
            stopRecording();
        }
    }

    // Start recording
    private void startRecording(String audioName) {
        try {
            File file = new File(audioDirectory);

            if (!file.exists()) {
                // mkdir creates only the last directory level of audioDirectory.
                file.mkdir();
            }

            recorder = new MediaRecorder();
            // MediaRecorder needs this order (source, format, output file, encoder, then prepare
            // and start); a wrong order throws IllegalStateException, which ends in the catch
            // below.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            // The path is plain concatenation, so audioName "hello" gives audioDirectory +
            // "hello.3gp", the same path the play branch checks for; any separator must already
            // end audioDirectory.
            recorder.setOutputFile(audioDirectory + audioName + ".3gp");
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();

            // onClick reads this flag right after the call, so this true or the catch's false
            // decides whether the button switches to the pause icon.
            recording = true;
            isIdle = !isIdle;
        } catch (Exception e) {
            // After any setup failure the recorder is released and null, so stopRecording skips
            // it, and recording is cleared, so the screen does not show a recording.
            if (recorder != null)
                recorder.release();
            recorder = null;
            recording = false;
            Toast.makeText(this, getString(R.string.label_notification_not_recorder), Toast.LENGTH_SHORT).show();
        }
    }

    // Stop recording
    private void stopRecording() {
        try {
            if (recorder != null) {
                // stop throws when no valid audio was captured, for example when recording is
                // stopped at once; the catch then releases and drops the recorder.
                recorder.stop();
                recorder.release();
                recorder = null;
                isIdle = !isIdle;
            }
        } catch (Exception e) {
            // Reached only from inside the null check, so recorder is non-null here.
            recorder.release();
            recorder = null;
            isIdle = !isIdle;
            e.printStackTrace();
        }
    }

    /**
     * OnClick event.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.imgClose) {
            this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
            RecordActivity.this.finish();
        } else if (viewId == R.id.record) {
            // The mic view's background must be an AnimationDrawable, or this cast throws.
            AnimationDrawable anim = (AnimationDrawable) micAnimView.getBackground();
            if (!recording) {
                anim.start();
                recording = true;
                toggleRecording(true, audioName);
                // A failed start clears recording, and the mic and button stay as they were.
                if (recording)
                    recordButton.setImageResource(R.drawable.ic_pause_footer);
                else
                    anim.stop();
            } else {
                anim.stop();
                // A fresh copy of the animation drawable replaces the stopped one, so the next
                // recording starts it again.
                micAnimView.setBackgroundResource(R.drawable.recordanim);
                recording = false;
                toggleRecording(false, audioName);
                recordButton.setImageResource(R.drawable.ic_voice);
            }
        } else if (viewId == R.id.play) {
            // A running recording is stopped and its recorder released before the file is checked
            // and played.
            if (recording) {
                AnimationDrawable anim = (AnimationDrawable) micAnimView.getBackground();
                anim.stop();
                recording = false;
                toggleRecording(false, audioName);
                micAnimView.setBackgroundResource(R.drawable.recordanim);
                recordButton.setImageResource(R.drawable.ic_voice);
            }
            // The play icon turns to pause here; onCompletion restores it when playback ends.
            playButton.setImageResource(R.drawable.ic_pause_footer);
            File recordedFile = new File(audioDirectory + audioName + ".3gp");
            if (recordedFile.exists())
                handleAudioToggle(true, audioName);
            else {
                Toast.makeText(this, getString(R.string.label_notification_record), Toast.LENGTH_SHORT).show();
                // With no recording on disk, a toast is shown and the bundled audio named by
                // audioName plays instead.
                playRawByName(audioName);
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            super.onCreate(savedInstanceState);
            Bundle bundle = getIntent().getExtras();
            // Without extras no layout is set and no views are bound; onStop still calls
            // stopRecording, which does nothing because recorder is null.
            if (bundle != null) {
                applyStatusBarColor(R.color.colorPrimaryDark);
                setContentView(R.layout.record_screen);
                bindContent(bundle);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * To handle completion event of the sound.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        super.onCompletion(player);
        this.playButton.setImageResource(R.drawable.ic_play_footer);
    }

    /**
     * To Handle permission result. The screen closes unless both permissions are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Both flags start false, so any other request code, or a result array shorter than two
        // (such as an empty one from a cancelled request), ends in finish; the index error is
        // caught.
        boolean audioPermission = false, storagePermission = false;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            try {
                // Results follow the order of the request array: index 0 is RECORD_AUDIO and index
                // 1 is WRITE_EXTERNAL_STORAGE.
                audioPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                storagePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!audioPermission)
            finish();
        if (!storagePermission)
            finish();
    }

    /**
     * This method will be invoked on stopping the activity.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // An active recorder is stopped and released whenever the screen stops.
        stopRecording();
    }
}
