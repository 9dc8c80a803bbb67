/*
 * The direction is fixed at construction from the view's visibility. The full height is measured
 * then at the parent's current width with unbounded height. Each frame writes a height into the
 * view's layout params and requests layout.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens a hidden view by growing its height from 0 to its full height, or closes a shown one the
 * other way and hides it at the end.
 */
public final class ExpandAnimation extends Animation {
    private final View view;
    private final boolean expand;
    private final int fullHeight;

    public ExpandAnimation(View view, int duration) {
        this.view = view;
        this.expand = view.getVisibility() != View.VISIBLE;
        // The parent must already be laid out, because its width sets the exact measuring width.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        this.fullHeight = view.getMeasuredHeight();
        setDuration(duration);
        if (expand) {
            // Setting height 0 before making the view visible keeps the first frame from showing
            // at full size.
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime < 1f) {
            // With fullHeight 300, time 0.25 gives 75 when expanding and 225 when collapsing.
            view.getLayoutParams().height = (int) (fullHeight * (expand ? interpolatedTime : 1f - interpolatedTime));
        } else if (expand) {
            // At the end, WRAP_CONTENT replaces the fixed height so later content changes can
            // resize the view.
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            view.setVisibility(View.GONE);
            // The height is reset after hiding, so the next expand starts from normal params.
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        view.requestLayout();
    }
}
