/*
 * Loads four asset fonts in two ways. initiateFontUniversally fills the shared static fields from
 * whatever Context it is given. Each getter instead builds a new Typeface from the Context passed
 * to the constructor. title wraps a string in a span that applies the shared bold face.
 */
package com.cylabex.cv_risk.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Holds the shared typefaces in static fields once initiateFontUniversally has run. They are null
 * until that call.
 */
public class CustomFont {
	public static Typeface BRANDON_BLACK;
	public static Typeface BRANDON_BOLD;
	public static Typeface BRANDON_LIGHT;
	public static Typeface GEORGIA;

	private Context ctx;
	
	/**
	 * The getters read ctx, which the no-argument constructor leaves null; with that form, use
	 * only initiateFontUniversally and title.
	 */
	public CustomFont(Context ctx) {
		this.ctx = ctx;
	}
	
	public CustomFont() {}
	
	/**
	 * Loads all four files before assigning any field, so if an asset is missing, createFromAsset
	 * throws before any static changes.
	 */
	public void initiateFontUniversally(Context ctx) {
		Typeface brandonBlack = Typeface.createFromAsset(ctx.getAssets(),
				"fonts/BrandonText-Black.otf");

		Typeface brandonBold = Typeface.createFromAsset(ctx.getAssets(),
				"fonts/BrandonText-Bold.otf");

		Typeface brandonLight = Typeface.createFromAsset(ctx.getAssets(),
				"fonts/BrandonText-Light.otf");
		
		Typeface georgia = Typeface.createFromAsset(ctx.getAssets(),
				"fonts/Georgia.ttf");

		BRANDON_BLACK = brandonBlack;
		BRANDON_BOLD = brandonBold;
		BRANDON_LIGHT= brandonLight;
		GEORGIA = georgia;
		
	}

	/**
	 * Each call creates a new Typeface from assets rather than reusing the static field.
	 */
	public Typeface getBrandonBlack() {
		return Typeface.createFromAsset(ctx.getAssets(), "fonts/BrandonText-Black.otf");
	}
	
	public Typeface getBrandonBold() {
		return Typeface.createFromAsset(ctx.getAssets(), "fonts/BrandonText-Bold.otf");
	}
	
	public Typeface getBrandonLight() {
		return Typeface.createFromAsset(ctx.getAssets(), "fonts/BrandonText-Light.otf");
	}
	
	public Typeface getGeorgia() {
		return Typeface.createFromAsset(ctx.getAssets(), "fonts/Georgia.ttf");
	}
	
	public SpannableString title(String title) {
		SpannableString s = new SpannableString(title);
		// The span sets the bold typeface loaded by initiateFontUniversally, which must have run.
		s.setSpan (new MetricAffectingSpan() {
			@Override
			public void updateMeasureState(TextPaint paint) {
				paint.setTypeface(BRANDON_BOLD);
			}

			@Override
			public void updateDrawState(TextPaint paint) {
				paint.setTypeface(BRANDON_BOLD);
			}
		}, 0, s.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}
}
