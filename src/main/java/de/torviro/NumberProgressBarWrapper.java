/*
 * Draws a horizontal progress bar split around its own number. The wrapper's setters clamp or
 * convert a value, store it on the view and call invalidate. onDraw then lays out the reached bar,
 * the text and the unreached bar from the current width. The view has only the two-argument
 * constructor used when it is inflated from a layout, and max is fixed at 100.
 */
package de.torviro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

/** A progress bar with its number drawn on it, where the bar has reached; bound from a layout file. */
@BA.Version(1.0f)
@BA.ShortName("NumberProgressBar")
public class NumberProgressBarWrapper extends ViewWrapper<NumberProgressBarWrapper.NumberProgressBar> {

	public static class NumberProgressBar extends View {
		int progress;
		final int max = 100;
		float textSize;
		String suffix = "%";
		boolean textVisible = true;
		/**
		 * The colours are fixed, and no setter changes them.
		 */
		final int reachedColor = Color.rgb(66, 145, 241), unreachedColor = Color.rgb(204, 204, 204);
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public NumberProgressBar(Context context, AttributeSet attrs) {
			super(context, attrs);
			// The default text size is 10 dip converted to pixels, because Paint.setTextSize takes
			// pixels.
			textSize = dip(10);
		}

		float dip(float value) {
			return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
		}

		/** The reached bar up to the progress, the number (progress and suffix) after it, then the unreached bar. */
		@Override
		protected void onDraw(Canvas canvas) {
			String text = progress + suffix;
			paint.setTextSize(textSize);
			// With the text hidden, both textWidth and gap are zero, so the bar spans the full
			// width.
			float textWidth = textVisible ? paint.measureText(text) : 0, gap = textVisible ? dip(3) : 0;
			float middle = getHeight() / 2f, half = dip(2);
			// The text and its two gaps are taken off the width first, so the text still fits at
			// 100. For example, a 300 px view with 40 px of text and 6 px gaps at progress 50 ends
			// the reached bar at (300-40-12)*50/100 = 124.
			float reachedEnd = (getWidth() - textWidth - 2 * gap) * progress / max;
			paint.setColor(reachedColor);
			if (reachedEnd > 0) canvas.drawRect(0, middle - half, reachedEnd, middle + half, paint);
			// The baseline is shifted by half of ascent plus descent, which centres the text on
			// the bar's middle line.
			if (textVisible) canvas.drawText(text, reachedEnd + gap, middle - (paint.ascent() + paint.descent()) / 2, paint);
			// Starts after the text and both gaps. At progress 100 it equals the width, so no
			// unreached bar is drawn.
			float unreachedStart = reachedEnd + textWidth + 2 * gap;
			paint.setColor(unreachedColor);
			if (unreachedStart < getWidth()) canvas.drawRect(unreachedStart, middle - half, getWidth(), middle + half, paint);
		}
	}

	/** The progress, 0 to 100. */
	public void setProgress(int progress) {
		// Clamped to the range, so -5 becomes 0 and 150 becomes 100.
		getObject().progress = Math.max(0, Math.min(getObject().max, progress));
		getObject().invalidate();
	}

	/** The size of the number, in scaled points. */
	public void setProgressTextSize(float size) {
		// Uses the scaled-pixel unit, so the size follows the user's font scale as well as the
		// screen density.
		getObject().textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getObject().getResources().getDisplayMetrics());
		getObject().invalidate();
	}

	/** The text drawn after the number, e.g. "%". */
	public void setSuffix(String suffix) {
		getObject().suffix = suffix;
		getObject().invalidate();
	}

	public void setProgressTextVisible(boolean visible) {
		getObject().textVisible = visible;
		getObject().invalidate();
	}
}
