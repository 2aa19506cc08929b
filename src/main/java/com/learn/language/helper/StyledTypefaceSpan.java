package com.learn.language.helper;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class StyledTypefaceSpan extends TypefaceSpan {
    private final Typeface typeface;

    public StyledTypefaceSpan(String family, Typeface tf) {
        super(family);
        typeface = tf;
    }

    /**
     * Example: the paint is bold-italic and tf is bold, so only italic is faked, with a -0.25
     * skew.
     */
    private static void applyTypeface(Paint p, Typeface tf) {
        Typeface current = p.getTypeface();
        // Fake the bold/italic styles the new typeface does not provide
        int oldStyle = (current == null ? 0 : current.getStyle()) & ~tf.getStyle();
        if ((oldStyle & Typeface.BOLD) != 0) p.setFakeBoldText(true);
        if ((oldStyle & Typeface.ITALIC) != 0) p.setTextSkewX(-0.25F);
        p.setTypeface(tf);
    }

    /**
     * Applied for both drawing and measuring, so measured widths match the rendered text.
     */
    @Override
    public void updateDrawState(TextPaint p) { applyTypeface(p, typeface); }
    @Override
    public void updateMeasureState(TextPaint p) { applyTypeface(p, typeface); }
}
