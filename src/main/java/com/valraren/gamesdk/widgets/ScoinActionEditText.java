/*
 * Text field whose right-hand compound drawable acts as a button. Touches that land over that icon
 * are kept from the text field, and lifting the finger there calls the FieldClickListener.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.valraren.gamesdk.R;

import unnamed.WidgetStyler;
import unnamed.FieldClickListener;

public class ScoinActionEditText extends EditText {
    private Drawable actionDrawable;
    public int actionIconId = R.drawable.ic_next;
    private FieldClickListener listener;

    public ScoinActionEditText(Context context) {
        super(context);
        // Compound drawables come in left, top, right, bottom order, so index 2 is the right-hand
        // icon.
        actionDrawable = getCompoundDrawables()[2];
    }

    public ScoinActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        actionDrawable = getCompoundDrawables()[2];
        if (! isInEditMode()) {
            WidgetStyler.applyAttributes(attrs, this);
        }
    }

    public ScoinActionEditText(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        actionDrawable = getCompoundDrawables()[2];
        if (! isInEditMode()) {
            WidgetStyler.applyAttributes(attrs, this);
        }
    }
    
    public void setListener(FieldClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * Swaps only the right-hand icon and keeps the other three drawables. The new icon is sized to
     * its intrinsic bounds.
     */
    public void setActionIconId(int resId) {
        this.actionIconId = resId;
        Drawable[] drawables = getCompoundDrawables();
        actionDrawable = getResources().getDrawable(resId);
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], actionDrawable, drawables[3]);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[2] != null) {
            boolean touchIcon;
            // The icon zone starts at the width minus right padding minus icon width: width 600,
            // padding 20 and icon 48 mean x > 532.
            touchIcon = event.getX() > (getWidth() - getPaddingRight() - drawables[2].getIntrinsicWidth());
            if (touchIcon) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (listener != null) {
                        listener.onFieldClick(this);
                    }
                }
                // Every event in the icon zone is consumed, including down and move, so the field
                // does not move its cursor or take focus there. Only ACTION_UP reaches the
                // listener.
                return true;
            } else {
                return super.dispatchTouchEvent(event);
            }
        } else {
            return super.dispatchTouchEvent(event);
        }
    }
}
