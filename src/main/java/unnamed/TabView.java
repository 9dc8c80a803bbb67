package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.TabPageIndicator;

/**
 * Tab label styled through the vpiTabPageIndicatorStyle attribute.
 */
public final class TabView extends TextView {
    int tabIndex;
    private TabPageIndicator tabPageIndicator;

    /**
     * Static setter for the package-private index that TabClickListener reads on click.
     */
    public static void setTabIndex(TabView tabView, int index) {
        tabView.tabIndex = index;
    }

    public TabView(TabPageIndicator tabPageIndicator, Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        this.tabPageIndicator = tabPageIndicator;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Re-measure if we went beyond our maximum size.
        if (TabPageIndicator.getMaxTabWidth(tabPageIndicator) > 0 && getMeasuredWidth() > TabPageIndicator.getMaxTabWidth(tabPageIndicator)) {
            // A positive getMaxTabWidth value caps the width; zero or less means no cap. e.g.
            // cap 200, first measure 260 gives a second measure at exactly 200.
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(TabPageIndicator.getMaxTabWidth(tabPageIndicator),
                    View.MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
