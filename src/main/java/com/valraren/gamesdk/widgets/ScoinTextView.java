/*
 * A TextView whose XML attributes are also handed to WidgetStyler. The code-only constructor has
 * no attributes and skips styling, and styling is skipped in the layout editor too.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.WidgetStyler;

public class ScoinTextView extends TextView {

    public ScoinTextView(Context context) {
        super(context);
    }

    public ScoinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (! isInEditMode()) {
            WidgetStyler.applyAttributes(attrs, this);
        }
    }

    public ScoinTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        if (! isInEditMode()) {
            WidgetStyler.applyAttributes(attrs, this);
        }
    }
}
