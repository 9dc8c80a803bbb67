/*
 * Checked text view that passes its XML attributes to WidgetStyler whenever it is built from XML
 * outside the layout editor.
 */
package com.valraren.gamesdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

import unnamed.WidgetStyler;

public class ScoinCheckedTextView extends CheckedTextView {

	public ScoinCheckedTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		if (! isInEditMode()) {
			WidgetStyler.applyAttributes(attrs, this);
		}
	}

	public ScoinCheckedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (! isInEditMode()) {
			WidgetStyler.applyAttributes(attrs, this);
		}
	}

	/**
	 * Built from code with no attributes, so there is nothing to hand to WidgetStyler.
	 */
	public ScoinCheckedTextView(Context context) {
		super(context);
	}

}
