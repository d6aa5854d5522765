/*
 * Redraws a sliding child by using reflection on hidden View members to force its display list to
 * be rebuilt, then posting the parent strategy's invalidate. If either member can't be found, it
 * falls back to a plain invalidate.
 */
package com.sydenex.youche.util.slidback;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Concrete Strategy, DisplayList version
 * 
 */
class DisplayListSlideStrategy extends PlainSlideStrategy {

    private Method  displayListMethod;
    private Field   recreateDisplayListField;

    DisplayListSlideStrategy() {
        try {
            displayListMethod = View.class.getDeclaredMethod("getDisplayList", new Class[0]);
        } catch (NoSuchMethodException e) {
            // ignore
        }

        try {
            recreateDisplayListField = View.class.getDeclaredField("mRecreateDisplayList");
            recreateDisplayListField.setAccessible(true);

        } catch (NoSuchFieldException e) {
            // ignore
        }
    }

    @Override
    public void relayout(SlidingLayout layout, View view) {
        // The lookups in the constructor leave a field null when the member is missing, which
        // selects the fallback branch. Any reflection failure during the call is ignored, so the
        // invalidate still follows.
        if (displayListMethod != null && recreateDisplayListField != null) {
            try {
                recreateDisplayListField.setBoolean(view, true);
                displayListMethod.invoke(view, new Object[] {});

            } catch (Exception e) {
                // ignore
            }
            
            super.relayout(layout, view);

        } else {
            view.invalidate();
        }
    }

}
