/*
 * Shows a round floating button inside a window managed by a WindowManager, using the layout
 * params supplied by the caller. The constructor inflates the button layout and draws the icon at
 * half its opacity, recording the full opacity first. Clicks and touches on the image go to
 * listener objects built with this instance. Static accessors expose its private fields, such as
 * the window params, bubble layer and badge. centerOnScreen restores opacity and moves the window
 * to the horizontal centre of the top edge.
 */
package com.valraren.gamesdk.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valraren.gamesdk.R;

import unnamed.SdkUtils;
import unnamed.FloatButtonClickListener;
import unnamed.FloatButtonTouchListener;
import unnamed.OnChatheadClickListener;

@SuppressLint("NewApi")
public class FloatButton extends RelativeLayout {
	public BadgeView badgeView;
	private OnChatheadClickListener chatheadClickListener;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private DisplayMetrics displayMetrics;
	
	private float defaultAlpha = 1;
	private boolean dragged = false;
	private int buttonSize = 50;
	/**
	 * Points at this instance; centerOnScreen passes it to updateViewLayout, and getSelf returns
	 * it.
	 */
	private FloatButton self = FloatButton.this;

	private LinearLayout bubbleLayer;

	// Inner view stuff
	public View marginView;
	public ImageView imageView;

	private float density;


	public FloatButton(Context context, WindowManager winManager, WindowManager.LayoutParams layoutParams) {
		super(context);
		this.windowManager = winManager;
		this.layoutParams = layoutParams;

		// Inflate layout
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.float_button_layout, this, true);

		// Reference members
		marginView = findViewById(R.id.chathead_margin_view);
		imageView = (ImageView) findViewById(R.id.chathead_imageview);
		findViewById(R.id.chathead_image_frame);
		bubbleLayer = (LinearLayout) findViewById(R.id.chathead_buble_layer);
		
		// Records the opacity before it is halved below, so centerOnScreen can restore it.
		// View.getAlpha only exists from Honeycomb on, so older devices keep 1.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			defaultAlpha = imageView.getAlpha();
		}
		imageView.setBackgroundResource(R.drawable.circular);
		imageView.setImageResource(R.drawable.ic_floatbt);
		
		int padding = SdkUtils.dpToPx(context, 4);
		imageView.setPadding(padding, padding, padding, padding);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// Start half transparent
		if(currentApiVersion < Build.VERSION_CODES.HONEYCOMB){
			final float alpha = 0.5f;
			AlphaAnimation animation;
			animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			imageView.startAnimation(animation);
		} else {
			imageView.setAlpha(imageView.getAlpha()/2);
		}

		density = context.getResources().getDisplayMetrics().density;
		// Turns the 50 dp size into pixels, truncated to int: density 2.0 gives 100, density 1.5
		// gives 75.
		buttonSize *= density;

		int screenBounderY = context.getResources().getDisplayMetrics().widthPixels;
		int screenBounderX = context.getResources().getDisplayMetrics().heightPixels;

		// Attach the OnClick and OnTouch listener			
		imageView.setOnClickListener(new FloatButtonClickListener(this));
		imageView.setOnTouchListener(new FloatButtonTouchListener(this));
	}

	public static FloatButton getSelf(FloatButton f) {
		return f.self;
	}

	public static ImageView getImageView(FloatButton f) {
		return f.imageView;
	}

	public static LinearLayout getBubbleLayer(FloatButton f) {
		return f.bubbleLayer;
	}

	public static float getDefaultAlpha(FloatButton f) {
		return f.defaultAlpha;
	}

	public static WindowManager.LayoutParams getWindowLayoutParams(FloatButton f) {
		return f.layoutParams;
	}

	public static WindowManager getWindowManager(FloatButton f) {
		return f.windowManager;
	}

	public static OnChatheadClickListener getChatheadClickListener(FloatButton f) {
		return f.chatheadClickListener;
	}

	public static BadgeView getBadgeView(FloatButton f) {
		return f.badgeView;
	}

	public void setBadgeView(BadgeView view) {
		this.badgeView = view;
	}
	
	public static int getScreenWidth(FloatButton f) {
		return f.computeScreenWidth();
	}

	// Current screen width in pixels
	private int computeScreenWidth() {
		// One DisplayMetrics is created on first use and reused. It is refilled on every call, so
		// a rotated or resized display gives the current width.
		if (this.displayMetrics == null) {
			this.displayMetrics = new DisplayMetrics();
		}
		windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
		return this.displayMetrics.widthPixels;
	}
	

	public void setOnChatheadClickListener(OnChatheadClickListener listener) {
		// A null listener is ignored, so the one already set stays in place.
		if (listener != null) {
			this.chatheadClickListener = listener;
		}
	}
	
	
	public final void centerOnScreen() {
		
		// Older versions keep the constructor's half-transparent animation, because only the real
		// alpha is reset here.
		if (currentApiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
			imageView.setAlpha(defaultAlpha);
		}
		if (badgeView != null) {
			badgeView.setAlpha(1);
		}
		invalidate();
		
		// Centres horizontally in pixels with integer division: a 1080-pixel screen and a
		// 100-pixel button give x = 490.
		layoutParams.x = (computeScreenWidth() - buttonSize)/2;
		layoutParams.y = 0;
		
		// The button must already have been added to this WindowManager, or the platform rejects
		// the update.
		windowManager.updateViewLayout(self, layoutParams);
	}
	
	
	// Get the current SDK version on the device
	final static int currentApiVersion = android.os.Build.VERSION.SDK_INT;
}
