// Plain stand-in for the AdMob ad service (anywheresoftware.b4a.admobwrapper, not rebuilt): no ad ever arrives, nothing is raised.
package anywheresoftware.b4a.admobwrapper;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AdViewWrapper extends AbsObjectWrapper<View> {
	/** Banner size in dip (width, height). */
	public static final Object SIZE_BANNER = new int[] {320, 50};
	/** Ad requests made; none is ever answered. */
	public int requests;

	/** A plain empty view takes the banner's place. */
	public void Initialize2(BA ba, String eventName, String unitId, Object size) {
		setObject(new View(ba.context));
	}

	public void LoadAd() {
		requests++;
	}

	public static class InterstitialAdWrapper {
		/** Ad requests made; none is ever answered. */
		public int requests;
		public String unitId;

		public void Initialize(BA ba, String eventName, String unitId) {
			this.unitId = unitId;
		}

		public void LoadAd() {
			requests++;
		}

		/** No ad is ever loaded. */
		public boolean getReady() {
			return false;
		}

		/** There is never an ad to show, so showing one is an error (callers check getReady first). */
		public void Show() {
			throw new IllegalStateException("no ad loaded");
		}
	}
}
