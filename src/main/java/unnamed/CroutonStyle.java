/*
 * An immutable set of crouton appearance values taken from a CroutonStyleBuilder. The constructor
 * copies the builder's configuration, colors, size, gravity, scale type and padding. The drawable,
 * tiling, dimension resource, image, text size, shadow and text appearance fields are set to zero,
 * false or null here. The static block builds three styles with fixed background colors and stores
 * none of them.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Handles all of the style components.
 *
 */
public final class CroutonStyle {
    final CroutonConfiguration configuration;
    final int backgroundColorResourceId;
    final int backgroundDrawableResourceId;
    /**
     * Copied from the builder, whose default is -1. The color resource id is kept alongside it.
     */
    final int backgroundColorValue;
    final boolean tileEnabled;
    final int textColorResourceId;
    final int textColorValue;
    /**
     * Height and width may hold LayoutParams constants such as WRAP_CONTENT or MATCH_PARENT, which
     * are the builder's defaults, rather than pixel counts.
     */
    final int heightInPixels;
    final int heightDimensionResId;
    final int widthInPixels;
    final int widthDimensionResId;
    final int gravity;
    final Drawable imageDrawable;
    final int textSize;
    final int textShadowColorResId;
    final float textShadowRadius;
    final float textShadowDx;
    final float textShadowDy;
    final int textAppearanceResId;
    final int imageResId;
    final ImageView.ScaleType imageScaleType;
    final int paddingInPixels;
    final int paddingDimensionResId;

    static {
        // The default red style.
        CroutonStyleBuilder redBuilder = new CroutonStyleBuilder();
        redBuilder.backgroundColorValue = 0xFFFF4444;
        redBuilder.build();
        // The default green style.
        CroutonStyleBuilder greenBuilder = new CroutonStyleBuilder();
        greenBuilder.backgroundColorValue = 0xFF99CC00;
        greenBuilder.build();
        // The default blue style.
        CroutonStyleBuilder blueBuilder = new CroutonStyleBuilder();
        blueBuilder.backgroundColorValue = 0xFF33B5E5;
        blueBuilder.build();
    }

    /**
     * Package-private and reached through CroutonStyleBuilder.build(), which passes itself in. The
     * builder's fields are read directly, so the values copied are the ones they hold when build
     * is called.
     */
    CroutonStyle(final CroutonStyleBuilder croutonStyleBuilder) {
        configuration = croutonStyleBuilder.configuration;
        backgroundColorResourceId = croutonStyleBuilder.backgroundColorResourceId;
        // The builder keeps its drawable, tiling and image fields private. This constructor does
        // not read them and sets fixed values in their place.
        backgroundDrawableResourceId = 0;
        backgroundColorValue = croutonStyleBuilder.backgroundColorValue;
        tileEnabled = false;
        textColorResourceId = croutonStyleBuilder.textColorResourceId;
        textColorValue = croutonStyleBuilder.textColorValue;
        heightInPixels = croutonStyleBuilder.heightInPixels;
        heightDimensionResId = 0;
        widthInPixels = croutonStyleBuilder.widthInPixels;
        widthDimensionResId = 0;
        gravity = croutonStyleBuilder.gravity;
        imageDrawable = null;
        textSize = 0;
        textShadowColorResId = 0;
        textShadowRadius = 0.0F;
        textShadowDx = 0.0F;
        textShadowDy = 0.0F;
        textAppearanceResId = 0;
        imageResId = 0;
        // The scale type defaults to FIT_XY in the builder.
        imageScaleType = croutonStyleBuilder.imageScaleType;
        paddingInPixels = croutonStyleBuilder.paddingInPixels;
        paddingDimensionResId = 0;
    }

    @Override
    public final String toString() {
        // Includes every field, the fixed ones too, so the string reflects the complete style.
        return "Style{"
                + "configuration=" + configuration
                + ", backgroundColorResourceId=" + backgroundColorResourceId
                + ", backgroundDrawableResourceId=" + backgroundDrawableResourceId
                + ", backgroundColorValue=" + backgroundColorValue
                + ", isTileEnabled=" + tileEnabled
                + ", textColorResourceId=" + textColorResourceId
                + ", textColorValue=" + textColorValue
                + ", heightInPixels=" + heightInPixels
                + ", heightDimensionResId=" + heightDimensionResId
                + ", widthInPixels=" + widthInPixels
                + ", widthDimensionResId=" + widthDimensionResId
                + ", gravity=" + gravity
                + ", imageDrawable=" + imageDrawable
                + ", imageResId=" + imageResId
                + ", imageScaleType=" + imageScaleType
                + ", textSize=" + textSize
                + ", textShadowColorResId=" + textShadowColorResId
                + ", textShadowRadius=" + textShadowRadius
                + ", textShadowDy=" + textShadowDy
                + ", textShadowDx=" + textShadowDx
                + ", textAppearanceResId=" + textAppearanceResId
                + ", paddingInPixels=" + paddingInPixels
                + ", paddingDimensionResId=" + paddingDimensionResId
                + '}';
    }
}
