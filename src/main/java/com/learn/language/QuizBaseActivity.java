/*
 * Shared quiz-screen helpers. Subclasses call findViews once their layout is set, then use
 * setCheckButtonState to enable or disable checking, and showFeedback or setFeedbackVisible to
 * show or hide the result panel. The panel's five views are always shown or hidden together. Every
 * colour, text and background in the panel switches on a single right-or-wrong flag.
 */
package com.learn.language;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.language.learnafrikaans.R;
import com.learn.language.helper.AppUtils;

import java.util.Random;

public class QuizBaseActivity extends BaseActivityAll {
    protected LinearLayout checkLayout;
    protected int currentIndex = 0;
    protected ImageView flagImage;
    protected TextView checkButton;
    protected TextView continueButton;
    protected TextView correctText;
    protected TextView translationText;
    protected String categoryName;

    /**
     * Caches the views the other helpers use. It must run after the layout is set; otherwise
     * findViewById returns null and every later helper call throws.
     */
    protected void findViews() {
        this.checkLayout = (LinearLayout) findViewById(R.id.llCheck);
        this.flagImage = (ImageView) findViewById(R.id.imgFlag);
        this.checkButton = (TextView) findViewById(R.id.tvCheck);
        this.continueButton = (TextView) findViewById(R.id.tvContinue);
        this.correctText = (TextView) findViewById(R.id.tvCorrect);
        this.translationText = (TextView) findViewById(R.id.tvKoreanTest);
        this.translationText.setTextColor(Color.WHITE);
    }

    /**
     * Colours the panel green or red and picks a praise line on success. The flag image's
     * background must be a GradientDrawable, or the cast throws before anything is shown.
     */
    protected void showFeedback(boolean success) {
        ((GradientDrawable) this.flagImage.getBackground()).setColor(AppUtils.getColor(this, success ? R.color.you_are_corect : R.color.you_are_wrong));
        this.checkLayout.setBackgroundColor(AppUtils.getColor(this, success ? R.color.green_check_layout : R.color.green_check_layout_false));
        this.continueButton.setTextColor(AppUtils.getColor(this, success ? R.color.green_check_text : R.color.green_check_layout_false));
        this.continueButton.setBackgroundResource(success ? R.drawable.bg_continue_true : R.drawable.bg_continue_false);
        this.correctText.setTextColor(AppUtils.getColor(this, success ? R.color.you_are_corect : R.color.you_are_wrong));
        String[] praise = new String[]{"Well Done!", "Nice Job!", "Excellent!", "Fantastic!", "Amazing!", "Awesome!", "Splendid!", "Unbelievable!", "Wonderful!"};
        // nextInt(praise.length) returns 0 to 8, always a valid index into the nine entries.
        int index = new Random().nextInt(praise.length);
        this.correctText.setText(success ? praise[index] : "You are wrong!");
        this.continueButton.setText(success ? "Continue" : "Try Again");
        // The panel is made visible only after all its colours and texts are set.
        setFeedbackVisible(true);
    }

    /**
     * Passing true shows the feedback panel and passing false hides it. The translation text is
     * part of the panel, so it disappears with it.
     */
    protected void setFeedbackVisible(boolean success) {
        int visibility = success ? View.VISIBLE : View.GONE;
        this.checkLayout.setVisibility(visibility);
        this.flagImage.setVisibility(visibility);
        this.continueButton.setVisibility(visibility);
        this.correctText.setVisibility(visibility);
        this.translationText.setVisibility(visibility);
    }

    /**
     * Passing true enables the check button with white text. Passing false disables it, so taps on
     * it do not reach onClick until an answer is chosen.
     */
    protected void setCheckButtonState(boolean success) {
        int drawableRes = success ? R.drawable.bg_check_enable : R.drawable.bg_check_disable;
        int colorRes = success ? R.color.white : R.color.word_blue;
        this.checkButton.setEnabled(success);
        this.checkButton.setTextColor(AppUtils.getColor(this, colorRes));
        this.checkButton.setBackgroundResource(drawableRes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
