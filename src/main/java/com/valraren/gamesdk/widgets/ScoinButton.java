/*
 * Button that can show its text in capitals through the textUpperAll styleable flag. When the view
 * is not in the layout editor, it also passes its XML attributes to WidgetStyler.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.valraren.gamesdk.R;

import unnamed.WidgetStyler;
import unnamed.AllCapsTransformationMethod;

public class ScoinButton extends Button {
    public ScoinButton(Context ctx) {
        super(ctx);
    }

    public ScoinButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Reads the custom flag with defStyle as the default style. The TypedArray is recycled
        // once the flag is read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScoinButton, defStyle, 0);

        boolean textUpperAll = a.getBoolean(R.styleable.ScoinButton_textUpperAll, false);
        a.recycle();

        if (textUpperAll) {
            setTransformationMethod(new AllCapsTransformationMethod(context));
        }
        // isInEditMode is true in the IDE layout preview, where the styler is skipped.
        if (! isInEditMode()) {
            WidgetStyler.applyAttributes(attrs, this);
        }
    }
    
    public ScoinButton(Context context, AttributeSet attrs) {
        // Chains to the three-argument constructor with the platform button style, so textUpperAll
        // is honoured here too.
        this(context, attrs, android.R.attr.buttonStyle);
        if (!isInEditMode()) {
            WidgetStyler.applyAttributes(attrs, this);
        }
    }

}
