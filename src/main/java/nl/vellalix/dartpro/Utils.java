/*
 * Static helpers: conversion of dp and sp to pixels from the display metrics, a FullScreen flag
 * for the whole process with the method that applies it to an activity's decor view, the SDK
 * level, and tinting of menu icons. toggleSystemUI only reads the flag and never flips it, so
 * callers set it with setFullScreen first.
 */
package nl.vellalix.dartpro;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

public class Utils {
	/**
	 * There is one value for the whole process; if it is set to null, toggleSystemUI throws on
	 * unboxing.
	 */
	static public Boolean FullScreen = false;

	static public float dp2px(Resources resources, float dp) {
		final float scale = resources.getDisplayMetrics().density;
		// The 0.5 is added but the result stays a float, so nothing is rounded away: 10 dp at
		// density 2.0 gives 20.5.
		return (dp * scale + 0.5f);
	}

	static public float sp2px(Resources resources, float sp) {
		final float scale = resources.getDisplayMetrics().scaledDensity;
		return sp * scale;
	}

	public static void toggleSystemUI(AppCompatActivity act) {
		if (!FullScreen) {
			// Zero clears every system UI flag, which shows both bars again.
			act.getWindow().getDecorView().setSystemUiVisibility(0);
		} else {
			// In sticky immersive mode a swipe shows the bars for a moment before they hide again,
			// and the LAYOUT flags keep content laid out as if the bars were absent.
			act.getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
							View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
							View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
							View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
							View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	public static Boolean getFullScreen() {
		return FullScreen;
	}

	public static void setFullScreen(Boolean b) {
		FullScreen = b;
	}

	/**
	 * Get android SDK Version [int]
	 *
	 * @return android.os.Build.VERSION.SDK_INT
	 */
	public static int getSDKInt() {
		return Build.VERSION.SDK_INT;
	}

	public static void tintAllIcons(Menu m, @ColorInt int tintColor) {
		for (int i = 0; i < m.size(); i++) {
			MenuItem item = m.getItem(i);
			tintMenuItemIcon(tintColor, item);
			tintShareIconIfPresent(tintColor, item);
		}
	}

	private static void tintMenuItemIcon(@ColorInt int color, MenuItem item) {
		Drawable drawable = item.getIcon();
		if (drawable != null) {
			Drawable wrapped = DrawableCompat.wrap(drawable);
			drawable.mutate();
			DrawableCompat.setTint(wrapped, color);
			item.setIcon(drawable);
		}
	}

	private static void tintShareIconIfPresent(int color, MenuItem item) {
		if (item.getActionView() != null) {
			// Only an item whose action view holds a view with this id, which in turn holds an
			// ImageView with id image, gets tinted here; other items are left alone.
			View actionView = item.getActionView().findViewById(R.id.expand_activities_button);
			if (actionView != null) {
				ImageView image = (ImageView) actionView.findViewById(R.id.image);
				if (image != null) {
					Drawable drawable = image.getDrawable();
					Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
					drawable.mutate();
					DrawableCompat.setTint(wrappedDrawable, color);
					image.setImageDrawable(drawable);
				}
			}
		}
	}
}
