package com.garlelio.finance;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.LruCache;

public class TypefaceSpan extends MetricAffectingSpan {
	/** An <code>LruCache</code> for previously loaded typefaces. */
	private static LruCache<String, Typeface> sTypefaceCache = new LruCache<String, Typeface>(12);

	private Typeface mTypeface;

	/**
	 * Load the {@link Typeface} from the bundled font asset, cached under the given name.
	 */
	public TypefaceSpan(Context context, String typefaceName) {
		// Every name loads the same bundled font file; the name only selects the cache entry.
		mTypeface = sTypefaceCache.get(typefaceName);

		if (mTypeface == null) {
			// Uses the application context, so the span keeps no reference to the caller's
			// context.
			mTypeface= Typeface.createFromAsset(Powerfullbattleship.getAppContext().getAssets(), "font/DDINExp.otf");

			// Cache the loaded Typeface
			sTypefaceCache.put(typefaceName, mTypeface);
		}
	}

	/**
	 * Measuring and drawing both set the typeface, so the measured width matches the drawn glyphs.
	 */
	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(mTypeface);

		// Note: This flag is required for proper typeface rendering
		p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(mTypeface);

		// Note: This flag is required for proper typeface rendering
		tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
	}
}
