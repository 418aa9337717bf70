/*
 * Wraps a custom View so the framework can use it. Initialize creates the view, then the setters
 * store a style id or a paint colour on it and call invalidate so that onDraw repaints with the
 * new value. Drawing reads only the style id and the paint, so after Initialize the setters may be
 * called in any order.
 */
package de.torviro;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

/** A loading indicator: one solid shape in the indicator's colour. */
@BA.Version(1.0f)
@BA.ShortName("AVLoadingIndicatorView")
public class AVLoadingIndicatorViewWrapper extends ViewWrapper<AVLoadingIndicatorViewWrapper.IndicatorView> {

	public static class IndicatorView extends View {
		/**
		 * Only onDraw reads this. Any int is accepted, and every value other than 4 and 8 falls
		 * through to the circle.
		 */
		int indicatorId;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public IndicatorView(Context context) {
			super(context);
			paint.setColor(Color.WHITE);
		}

		/** Styles 4 (SquareSpin) and 8 (CubeTransition) of the library are squares and are drawn as one; every other style as a circle. */
		@Override
		protected void onDraw(Canvas canvas) {
			// The shape fits the smaller side and is centred. For example, a 200 by 100 view gives
			// size 100, x 100 and y 50, so a square spans x 50..150 and y 0..100.
			float size = Math.min(getWidth(), getHeight()), x = getWidth() / 2f, y = getHeight() / 2f;
			if (indicatorId == 4 || indicatorId == 8) canvas.drawRect(x - size / 2, y - size / 2, x + size / 2, y + size / 2, paint);
			else canvas.drawCircle(x, y, size / 2, paint);
		}
	}

	/** A new indicator of this style. */
	public void Initialize(BA ba, int style) {
		setObject(new IndicatorView(ba.context));
		// Runs after setObject, so the view exists before the wrapper is set up and before
		// setIndicatorId reaches it through getObject.
		innerInitialize(ba, "", false);
		setIndicatorId(style);
	}

	public void setIndicatorId(int id) {
		getObject().indicatorId = id;
		// invalidate schedules onDraw, so the new style shows on the next frame; the colour setter
		// relies on the same step.
		getObject().invalidate();
	}

	public void setIndicatorColor(int color) {
		getObject().paint.setColor(color);
		getObject().invalidate();
	}
}
