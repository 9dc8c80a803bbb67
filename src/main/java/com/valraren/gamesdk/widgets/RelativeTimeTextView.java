/*
 * refreshText builds the text by formatting referenceTime against the current clock.
 * setReferenceTime replaces the updater with a new one and posts it on the view's handler, but
 * only while the view is attached. Attaching and detaching start and stop that posting. The
 * reference time is saved with the view state and restored only when it is positive.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.LongSavedState;
import unnamed.RelativeTimeUpdater;

/**
 * Shows how long ago (or how far ahead) its reference time is, e.g. "5 phút trước", and keeps the
 * text current while it is on screen.
 */
public class RelativeTimeTextView extends TextView {
    private long referenceTime;
    private final Handler handler = new Handler();
    private RelativeTimeUpdater updater;

    public RelativeTimeTextView(Context context) {
        super(context);
    }

    public RelativeTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReferenceTime(long referenceTime) {
        this.referenceTime = referenceTime;
        // The old updater's pending posts are removed before it is replaced.
        stopUpdates();
        updater = new RelativeTimeUpdater(this, referenceTime);
        startUpdates();
    }

    /** Refreshes the text. */
    public static void refreshText(RelativeTimeTextView view) {
        // With minute resolution, differences of seconds are not shown.
        view.setText(DateUtils.getRelativeTimeSpanString(view.referenceTime,
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
    }

    /** The handler the updater posts itself on. */
    public static Handler getUpdateHandler(RelativeTimeTextView view) {
        return view.handler;
    }

    private void startUpdates() {
        // getWindowToken is null while the view is detached; onAttachedToWindow starts the updates
        // later instead.
        if (updater != null && getWindowToken() != null) {
            handler.post(updater);
        }
    }

    private void stopUpdates() {
        if (updater != null) {
            handler.removeCallbacks(updater);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startUpdates();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopUpdates();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        LongSavedState state = new LongSavedState(super.onSaveInstanceState());
        LongSavedState.setSavedValue(state, referenceTime);
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any other state type goes straight to the superclass.
        if (!(state instanceof LongSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        super.onRestoreInstanceState(((LongSavedState) state).getSuperState());
        // A saved 0, the unset default, leaves the view with no updater.
        if (LongSavedState.getSavedValue((LongSavedState) state) > 0) {
            setReferenceTime(LongSavedState.getSavedValue((LongSavedState) state));
        }
    }
}
