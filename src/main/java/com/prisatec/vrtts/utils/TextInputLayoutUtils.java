/*
 * Shifts the vertical position where a TextInputLayout draws its collapsed hint by dY, using
 * reflection on the support library's internal collapsing-text helper. A pre-draw listener on the
 * layout's view tree runs before each frame. The first successful pass finds the helper object,
 * its mCollapsedDrawY field and its calculateCurrentOffsets method, then fixes a target from the
 * field's current value plus dY. Each later pass writes that target back whenever the stored value
 * differs from it, and recomputes offsets so the change is drawn.
 */
package com.prisatec.vrtts.utils;

import android.support.design.widget.TextInputLayout;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class TextInputLayoutUtils {
    public static void moveTextInputLayoutCollapsedHintTextDrawY(final TextInputLayout textInputLayout, final float dY) {
        textInputLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // These are cached in the listener across frames, so the reflection lookups and the
            // target computation happen once rather than on every draw.
            Object mCollapsingTextHelper = null;
            Field field_mCollapsedDrawY = null;
            Method calculateCurrentOffsets = null;
            float mCollapsedDrawY;

            @Override
            public boolean onPreDraw() {
                try {
                    if (mCollapsingTextHelper == null) {
                        // If this class is absent it throws, and the catch skips the frame before
                        // any field is touched; the lookup is then retried on the next frame.
                        Class.forName("android.support.design.widget.CollapsingTextHelper");
                        Field f = TextInputLayout.class.getDeclaredField("mCollapsingTextHelper");
                        f.setAccessible(true);
                        mCollapsingTextHelper = f.get(textInputLayout);
                    }
                    if (field_mCollapsedDrawY == null) {
                        field_mCollapsedDrawY = mCollapsingTextHelper.getClass()
                                .getDeclaredField("mCollapsedDrawY");
                        calculateCurrentOffsets = mCollapsingTextHelper.getClass()
                                .getDeclaredMethod("calculateCurrentOffsets");
                        field_mCollapsedDrawY.setAccessible(true);
                        calculateCurrentOffsets.setAccessible(true);
                        mCollapsedDrawY = (float) field_mCollapsedDrawY.get(mCollapsingTextHelper);
                        // The target is fixed from the value seen at the first draw; e.g. a
                        // collapsed Y of 40 with dY -10 targets 30 on every later frame.
                        mCollapsedDrawY += dY;
                    }
                    // Rewriting and recomputing only on a mismatch avoids redoing offset
                    // calculation on every frame once the target is in place.
                    if (mCollapsedDrawY != (float) (field_mCollapsedDrawY.get(mCollapsingTextHelper))) {
                        field_mCollapsedDrawY.setFloat(mCollapsingTextHelper,
                                mCollapsedDrawY);
                        calculateCurrentOffsets.invoke(mCollapsingTextHelper);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true lets the frame proceed; the listener is not removed here, so it
                // keeps running on each pre-draw pass.
                return true;
            }
        });
    }
}
