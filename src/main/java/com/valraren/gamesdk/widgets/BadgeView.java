/*
 * A badge inserts itself into the view hierarchy in its constructor. It moves the target into a
 * private frame that takes the target's slot and layout params, then adds itself on top. A later
 * badge on the same target finds that frame and removes earlier badges before adding itself. The
 * position and margin setters rebuild the frame layout params each time. The badge starts hidden
 * until show is called.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count label drawn over a corner of a target view. The target is wrapped once in a
 * frame; a newer badge on the same target takes the place of the older one.
 * Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre.
 */
public class BadgeView extends TextView {
    private int badgePosition = 2;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The side padding is 5 dp, for example 10 px at density 2.
        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setBadgeBackgroundColor(Color.RED);
        setVisibility(View.GONE);

        // Precondition: the target must already have a ViewGroup parent.
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof BadgeFrame) {
            // The loop walks backwards so that removing a child does not shift the indexes it has
            // yet to visit.
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                if (parent.getChildAt(i) instanceof BadgeView) {
                    parent.removeViewAt(i);
                }
            }
        } else {
            BadgeFrame frame = new BadgeFrame(context);
            // The index and params are taken before removal, so the frame takes the target's exact
            // place and size.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            parent.addView(frame, index, lp);
            frame.addView(target);
            parent = frame;
        }
        // The badge is added last, so it draws above the target.
        parent.addView(this);
        applyPosition();
    }

    public void setBadgeBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        // An 8 dp corner radius gives a rounded label.
        background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        background.setColor(color);
        setBackgroundDrawable(background);
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyPosition();
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        applyPosition();
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    private void applyPosition() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int p = badgePosition;
        // Position 3 gives LEFT|BOTTOM, 4 gives RIGHT|BOTTOM and 5 gives
        // CENTER_HORIZONTAL|CENTER_VERTICAL. Any value other than 1, 3, 4 or 5 falls through to
        // RIGHT|TOP, like the default 2.
        lp.gravity = (p == 1 || p == 3 ? Gravity.LEFT : p == 5 ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT)
                | (p == 3 || p == 4 ? Gravity.BOTTOM : p == 5 ? Gravity.CENTER_VERTICAL : Gravity.TOP);
        // The margins are in pixels, with each value applied to both opposite sides.
        lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        setLayoutParams(lp);
    }

    /** The frame a target is wrapped in, so that the badge can lie over it. */
    private static final class BadgeFrame extends FrameLayout {
        BadgeFrame(Context context) {
            super(context);
        }
    }
}
