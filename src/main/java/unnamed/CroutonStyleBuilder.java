/*
 * Holds mutable default values for a crouton style. CroutonStyle reads the package-private fields
 * directly, so code in the same package can change them before build() creates the style.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class CroutonStyleBuilder {
	
    CroutonConfiguration configuration = CroutonConfiguration.DEFAULT;

    int paddingInPixels = 10;

    int backgroundColorResourceId = android.R.color.holo_blue_light;
    /**
     * CroutonStyle never reads these private fields. It fixes its own values for them.
     */
    private int backgroundDrawableResourceId = 0;
    int backgroundColorValue = -1;
    private boolean tileEnabled = false;

    int textColorResourceId = android.R.color.white;
    int textColorValue = -1;

    /**
     * Height and width default to LayoutParams constants, not pixel sizes: wrapped height and full
     * parent width.
     */
    int heightInPixels = ViewGroup.LayoutParams.WRAP_CONTENT;

    int widthInPixels = ViewGroup.LayoutParams.MATCH_PARENT;

    int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

    private Drawable imageDrawable = null;
    private int imageResId = 0;
    ImageView.ScaleType imageScaleType = ImageView.ScaleType.FIT_XY;

    /**
     * Builds and returns a new instance of the configured CroutonStyle
     */
    public final CroutonStyle build() {
        return new CroutonStyle(this);
    }

}
