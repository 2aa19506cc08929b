/*
 * Provides shared activity behaviour for its subclasses. On creation it loads Preferences, closes
 * the activity when the running package name differs from the value unpacked from PackedString,
 * and shows an interstitial ad to users who are not premium. It keeps at most one MediaPlayer.
 * Each play path releases the previous player first, and the player is released again when a clip
 * completes and in onStop. Audio comes either from raw resources looked up by name or from .3gp
 * files in an external folder. Toolbar, status bar colour, slide transitions and the banner
 * container that onResume fills are also set up here.
 */
package com.learn.language;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.language.learnafrikaans.R;
import com.learn.language.dto.DetailDTO;
import com.learn.language.helper.AdDismissListener;
import com.learn.language.helper.AdManager;
import com.learn.language.helper.AppUtils;
import com.learn.language.helper.BannerListener;
import com.learn.language.helper.PackedString;
import com.learn.language.helper.Preferences;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Base activity that contains many utilities features like: ads, audio playback, toolbar...
 */

public class BaseActivityAll extends AppCompatActivity implements MediaPlayer.OnCompletionListener {

    /**
     * Only one player exists at a time; the field is null whenever nothing is held.
     */
    protected MediaPlayer mediaPlayer;
    protected Preferences settings;
    protected Toolbar toolbar;
    /**
     * Folder for external clips; playAudioFile appends the clip name and ".3gp".
     */
    protected String audioDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LearnLanguage/";
    /**
     * When true on Android 6.0 or later, configurePlayer slows raw-resource playback to 0.7 speed.
     */
    protected boolean slowPlayback;
    protected String title;
    protected boolean adsEnabled = true;
    protected LinearLayout adContainer;
    protected ProgressBar progressBar;
    protected boolean recording = false;
    /**
     * The subclasses shown append loaded results here with addAll, so repeated loads add to the
     * existing entries.
     */
    protected ArrayList<DetailDTO> details=new ArrayList<>();



    /**
     * Called from onCreate; settings must be set here because onResume and the audio helpers read
     * it.
     */
    private void initialize() {
        if (settings == null)
            settings = new Preferences(this);
        // Closes the activity when the running package name differs from the unpacked expected
        // name.
        if(isInvalidPackage()){
            finish();
        }


        if (!settings.isPremium())
            showInterstitialAd();

    }

    private void showInterstitialAd() {
        // Nothing is shown without a network connection; the dismiss callback is empty, so the
        // activity simply carries on once the ad closes.
        if (AppUtils.isNetworkConnected(this)) {
            AdManager.getInstance().showInterstitial(this, new AdDismissListener() {
                @Override
                public void onAdClosed() {

                }
            });
        }
    }


    private void releasePlayer() {
        if (mediaPlayer != null) {
            // Frees the native player; nulling the field tells the null check here and the play
            // methods that no player is held.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer = null;
        }
    }


    private void configurePlayer() {
        // Android 5.0 and later take AudioAttributes; older versions fall back to the music stream
        // type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            mediaPlayer.setAudioAttributes(builder.build());
            if (slowPlayback && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A speed of 0.7 stretches a 2-second clip to about 2.9 seconds; starting from
                // getPlaybackParams() keeps the player's other parameters.
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(0.7f));
            }
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

    }

    /**
     * Plays a file from the external folder, for example "hello" becomes
     * ".../LearnLanguage/hello.3gp". prepare() blocks until the file is ready. A missing or
     * unreadable file shows a toast instead. A player still held is released first.
     */
    private void playAudioFile(String name) {
        try {
            releasePlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioDirectory + name + ".3gp");
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException ioException) {
            Toast.makeText(this, getString(R.string.label_notification_record), Toast.LENGTH_SHORT).show();
        }
    }

    private void stopAudio() {
        releasePlayer();
    }

    // Compares the running package name with the packed expected one.
    protected boolean isInvalidPackage(){
        PackedString encrypt=new PackedString(BuildConfig.PACKED_PACKAGE_NAME);
        String a=encrypt.toString();
        // True means a mismatch; initialize and playRawByName both respond by calling finish().
        return !getPackageName().equals(a);

    }

    protected void applyStatusBarColor(int color) {
        try {
            Window window = getWindow();
            // Clearing translucent status lets the colour set below show; setStatusBarColor takes
            // effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(color));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Callers pass a raw resource id as path. MediaPlayer.create prepares the player itself, so no
     * prepare() call is needed. If create returns null, the next call throws, the catch prints the
     * error and nothing plays.
     */
    protected final void playRawResource(int path, MediaPlayer.OnCompletionListener listener) {
        try {
            releasePlayer();
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/raw/" + path);
            mediaPlayer = MediaPlayer.create(this, uri);
            configurePlayer();

            // The caller's listener replaces the default; passing this releases the player on
            // completion.
            mediaPlayer.setOnCompletionListener(listener);
            mediaPlayer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    protected void playRawByName(String name){
        try {
            // Repeats the package check from initialize before each playback.
            if(isInvalidPackage())
                finish();
            if (!AppUtils.isEmptyOrNull(name)) {
                int raw=getRawResourceId(name);
                // 0 covers both auto-play switched off and no raw resource with that name.
                if (raw != 0)
                    playRawResource(raw, this);
                else{
                    // Because getRawResourceId returns 0 whenever auto-play is off, this toast
                    // appears only when auto-play is on and the named resource does not exist.
                    if (settings.isAutoPlaySound())
                        Toast.makeText(this, getString(R.string.label_notification_next_version), Toast.LENGTH_SHORT).show();
                }
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    protected int getRawResourceId(String name) {
        // getIdentifier returns 0 when no resource of that name exists, so 0 is the shared "do not
        // play" result.
        return settings.isAutoPlaySound() ? getResources().getIdentifier(name, "raw", getPackageName()) : 0;
    }

    protected void initAdContainer() {
        if (adContainer == null) {
            // Looked up only once; layouts used with this class need a LinearLayout with id
            // includeAds.
            adContainer = (LinearLayout) findViewById(R.id.includeAds);
        }
    }

    protected void loadAds() {
        if (AppUtils.isNetworkConnected(this)) {
            if (adContainer != null) {
                // Container visibility follows the load result: hidden on failure, shown once
                // loaded.
                AdManager.getInstance().loadBanner(this, new BannerListener() {
                    @Override
                    public void onFailed() {
                        adContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoaded() {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                });
                // The banner view from AdManager is added right after the load request.
                adContainer.addView(AdManager.getInstance().detachBanner());
            }
        }
    }


    /**
     * true plays the named external file; false stops and releases any current player.
     */
    protected void handleAudioToggle(boolean flag, String name) {
        if (flag) {
            playAudioFile(name);
        } else {
            stopAudio();
        }
    }


    /**
     * Needs a layout with R.id.toolbar holding a TextView tvTitleToobar; a missing view throws,
     * and the catch skips the remaining steps. The built-in title is switched off so the custom
     * TextView shows it, and the title is stored for subclasses such as FavoriteActivity.
     */
    public void setupToolbar(String title) {
        try {
            this.title = title;
            toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(AppUtils.getColor(this, R.color.colorPrimary));
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setElevation(0.0F);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
            TextView textView = toolbar.findViewById(R.id.tvTitleToobar);
            textView.setText(title);
            // Slide-in animation on opening; onBackPressed plays the right_in/right_out pair on
            // leaving.
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            applyStatusBarColor(R.color.colorPrimaryDark1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }


    /**
     * Releasing after each clip means the next play always builds a fresh player.
     */
    public void onCompletion(MediaPlayer mediaPlayer) {
        releasePlayer();
    }


    protected void onCreate(Bundle saveInstanceState) {
        try {
            // Because super.onCreate sits inside the try, any failure here, including one in
            // initialize, is only printed.
            super.onCreate(saveInstanceState);
            initialize();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow enabled in setupToolbar behaves like Back, including its exit
        // animation.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }




    protected void onResume() {
        super.onResume();
        // Relies on settings having been set in initialize during onCreate.
        if (!settings.isPremium())
            loadAds();

    }


    protected void onStop() {
        super.onStop();
        // Stops and frees audio whenever the activity is no longer visible.
        releasePlayer();
    }
}
