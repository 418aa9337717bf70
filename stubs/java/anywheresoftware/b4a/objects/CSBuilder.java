// Stand-in for the B4A runtime's CSBuilder (anywheresoftware.b4a.objects, not served by any registry): a rich
// text builder with a stack of open spans.
package anywheresoftware.b4a.objects;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;

import java.util.ArrayList;

public class CSBuilder {
	private SpannableStringBuilder text;
	/** The open spans, outermost first: {span, start}. */
	private final ArrayList<Object[]> open = new ArrayList<>();

	/** Starts an empty text. */
	public CSBuilder Initialize() {
		text = new SpannableStringBuilder();
		open.clear();
		return this;
	}

	/** Opens a span of this typeface. */
	public CSBuilder Typeface(Typeface typeface) {
		open.add(new Object[] {new TypefaceSpan(typeface), text.length()});
		return this;
	}

	/** Opens a span of this text colour. */
	public CSBuilder Color(int color) {
		open.add(new Object[] {new ForegroundColorSpan(color), text.length()});
		return this;
	}

	public CSBuilder Append(CharSequence more) {
		text.append(more);
		return this;
	}

	/** Closes every open span at the end of the text; inner spans are set last so they win over outer ones. */
	public CSBuilder PopAll() {
		for (Object[] span : open) text.setSpan(span[0], (Integer) span[1], text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		open.clear();
		return this;
	}

	public CharSequence getObject() {
		return text;
	}
}
