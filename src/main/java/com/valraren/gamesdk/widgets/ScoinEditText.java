/*
 * Edit text that passes its XML attributes to WidgetStyler when inflated outside the layout
 * editor.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.WidgetStyler;

public class ScoinEditText  extends EditText {

    /**
     * Built from code without an AttributeSet, so no styling attributes are applied.
     */
    public ScoinEditText(Context context) {
        super(context);
    }

    public ScoinEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (! isInEditMode()) {
            WidgetStyler.applyAttributes(attrs, this);
        }
    }

    public ScoinEditText(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        if (! isInEditMode()) {
            WidgetStyler.applyAttributes(attrs, this);
        }
    }
}
