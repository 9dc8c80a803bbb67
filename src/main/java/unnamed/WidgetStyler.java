/*
 * Reads the fontName attribute from a view's XML attributes and, when it is set, gives the
 * TextView the typeface loaded from assets/fonts/ under that name. Each loaded Typeface is kept in
 * a static map, so later views with the same name reuse it instead of loading the asset again.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valraren.gamesdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the SDK's text attributes: fontName names a font file under assets/fonts/, loaded once.
 */
public final class WidgetStyler {
	/**
	 * Keyed by the raw fontName value, e.g. "x.ttf" maps to the asset fonts/x.ttf; entries stay
	 * for the life of the process.
	 */
	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public static void applyAttributes(AttributeSet attrs, TextView view) {
		Context context = view.getContext();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WidgetStyler);
		String fontName = a.getString(R.styleable.WidgetStyler_fontName);
		a.recycle();
		if (fontName != null) {
			Typeface typeface = typefaces.get(fontName);
			if (typeface == null) {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
				typefaces.put(fontName, typeface);
			}
			// Keeps the view's current bold or italic style; a view with no typeface yet gets
			// NORMAL.
			view.setTypeface(typeface, view.getTypeface() != null ? view.getTypeface().getStyle() : Typeface.NORMAL);
		}
	}
}
