/*
 * Static helpers that take the caller's BA. Some start activities with intents for the store, mail
 * and sharing. Others format sizes, split paths, list files, compute a row scale and style views
 * with FontAwesome. Each method stands alone, none keeps state between calls, and _process_globals
 * sets nothing.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.TabStripViewPager;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.BitmapWrapper;

import com.rootsoft.rspopupmenu.RSPopupMenu;

/** Code module: helpers shared by the activity (store and mail intents, sizes, paths, styling). */
public class helpermodule {
public anywheresoftware.b4a.keywords.Common __c = null;
public zalrolin.vectorise.image.png.jpg.to.vector.main _main = null;
public static String  _process_globals() throws Exception{
return "";
}
public static String  _ratethisapp(anywheresoftware.b4a.BA _ba) throws Exception{
// The market scheme points at this app's store page, built from the package name.
Common.StartActivity(_ba, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BA.applicationContext.getPackageName())));
return "";
}
public static String  _feedbackemail(anywheresoftware.b4a.BA _ba,String _subject,String _body) throws Exception{
// ACTION_SENDTO with a bare mailto: is answered only by mail apps; no recipient is set.
Intent _in = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
_in.putExtra(Intent.EXTRA_SUBJECT, _subject);
_in.putExtra(Intent.EXTRA_TEXT, _body);
Common.StartActivity(_ba, _in);
return "";
}
public static String  _moremyapps(anywheresoftware.b4a.BA _ba) throws Exception{
// The title is Uri-encoded, so spaces and symbols stay inside the query.
Common.StartActivity(_ba, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + Uri.encode(main._apptitle))));
return "";
}
public static String  _sharetextcontent(anywheresoftware.b4a.BA _ba,String _text) throws Exception{
Intent _in = new Intent(Intent.ACTION_SEND);
_in.setType("text/plain");
_in.putExtra(Intent.EXTRA_TEXT, _text);
// Wrapped in a chooser titled Share via, so the user picks the app each time.
Common.StartActivity(_ba, Intent.createChooser(_in, "Share via"));
return "";
}
/**
 * Limits how many lines the label shows; the label's width decides where each line wraps.
 */
public static String  _dat_rowlines(anywheresoftware.b4a.BA _ba,LabelWrapper _label,int _n) throws Exception{
((TextView) _label.getObject()).setMaxLines(_n);
return "";
}
public static String  _getvalformatsize(anywheresoftware.b4a.BA _ba,long _bytes) throws Exception{
// For example 512 gives "512 B", 1536 gives "1.50 KB" and 2359296 gives "2.25 MB".
if (_bytes < 1024) return _bytes + " B";
// The KB branch runs up to 1048575 bytes, which prints as "1024.00 KB" after rounding. Formatting
// uses BA.cul for the decimal separator.
if (_bytes < 1024 * 1024) return String.format(BA.cul, "%.2f KB", _bytes / 1024.0);
return String.format(BA.cul, "%.2f MB", _bytes / (1024.0 * 1024.0));
}
public static String  _getpathfilefolder(anywheresoftware.b4a.BA _ba,String _path) throws Exception{
// A bare name without a folder, such as "a.png", gives null, while "/x/y/a.png" gives "/x/y".
return new java.io.File(_path).getParent();
}
public static String  _getfilenamevalue(anywheresoftware.b4a.BA _ba,String _path) throws Exception{
return new java.io.File(_path).getName();
}
public static BitmapWrapper  _ansitobitmap(anywheresoftware.b4a.BA _ba,String _text,float _size,int _color) throws Exception{
Paint _p = new Paint(Paint.ANTI_ALIAS_FLAG);
// FontAwesome, so that the text can be an icon glyph.
_p.setTypeface(TypefaceWrapper.getFONTAWESOME());
// The size is given in dip and multiplied by density, so 20 on a density-2 screen becomes 40 px.
_p.setTextSize(_size * BA.applicationContext.getResources().getDisplayMetrics().density);
_p.setColor(_color);
Paint.FontMetrics _fm = _p.getFontMetrics();
// The bitmap gets the text's advance width and the font's full ascent-to-descent height. Both are
// at least 1, because createBitmap rejects zero sizes, as an empty text would give.
Bitmap _bmp = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(_p.measureText(_text))),
        Math.max(1, (int) Math.ceil(_fm.descent - _fm.ascent)), Bitmap.Config.ARGB_8888);
// ascent is negative, so drawing at -ascent puts the top of the font box at row 0.
new Canvas(_bmp).drawText(_text, 0, -_fm.ascent, _p);
return (BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new BitmapWrapper(), _bmp);
}
public static int  _getvaluecolorfrommanifest(anywheresoftware.b4a.BA _ba,String _name) throws Exception{
android.content.res.Resources _res = BA.applicationContext.getResources();
// The colour resource is looked up by name at run time. An unknown name gives id 0, and getColor
// then throws Resources.NotFoundException.
return _res.getColor(_res.getIdentifier(_name, "color", BA.applicationContext.getPackageName()), null);
}
public static String  _config_tab(anywheresoftware.b4a.BA _ba,TabStripViewPager _tabs) throws Exception{
// Child 0 of the pager's view is the tab strip; every TextView under it is a tab title.
_styletabtitles(((ViewGroup) _tabs.getObject()).getChildAt(0), _getvaluecolorfrommanifest(_ba, "colorPrimary"));
return "";
}
private static void _styletabtitles(View _v, int _color) {
// Recurses through the whole subtree, so titles nested at any depth are styled.
if (_v instanceof TextView) {
((TextView) _v).setTypeface(TypefaceWrapper.getFONTAWESOME());
((TextView) _v).setTextColor(_color);
} else if (_v instanceof ViewGroup) {
for (int _i = 0; _i < ((ViewGroup) _v).getChildCount(); _i++) _styletabtitles(((ViewGroup) _v).getChildAt(_i), _color);
}
}
public static List  _displayfileviadateandname(anywheresoftware.b4a.BA _ba,String _dir,boolean _byname) throws Exception{
java.util.ArrayList<main._filetextanddatetime> _items = new java.util.ArrayList<>();
// listFiles gives null for a missing or unreadable folder, and the returned list is then empty.
java.io.File[] _files = new java.io.File(_dir).listFiles();
if (_files != null) {
for (java.io.File _f : _files) {
// Sub-folders and other entries that are not plain files are skipped.
if (!_f.isFile()) continue;
main._filetextanddatetime _e = new main._filetextanddatetime();
_e.Initialize();
_e.FileNameStr = _f.getName();
_e.DateValue = _f.lastModified();
_items.add(_e);
}
}
// By name A-Z ignoring case, else newest first.
_items.sort(_byname ? (a, b) -> a.FileNameStr.compareToIgnoreCase(b.FileNameStr) : (a, b) -> Long.compare(b.DateValue, a.DateValue));
List _result = new List();
_result.Initialize();
// Copied into a framework List in sorted order for the caller.
for (main._filetextanddatetime _e : _items) _result.Add(_e);
return _result;
}
public static double  _devicescalesub(anywheresoftware.b4a.BA _ba) throws Exception{
// Scale = the screen's short side in dip / 320, kept within 1..1.5: a 320 dip wide phone (the
// default device) gives 1, wider screens get taller rows, and rows never shrink below their layout.
DisplayMetrics _dm = BA.applicationContext.getResources().getDisplayMetrics();
// For example, a 1080 by 1920 px screen at density 3 has a short side of 360 dip, which gives
// 1.125. A 600 dip short side would give 1.875 and is capped at 1.5.
return Math.max(1.0, Math.min(1.5, Math.min(_dm.widthPixels, _dm.heightPixels) / _dm.density / 320.0));
}
/**
 * Adds the item with the given id and order; PopAll closes every span opened on the builder before
 * the text is taken.
 */
public static String  _createitemmenupopup(anywheresoftware.b4a.BA _ba,RSPopupMenu _menu,int _id,int _order,String _text,int _color) throws Exception{
// The title is drawn in FontAwesome (its first char is the icon; other chars fall back to the
// system font) and in the given colour.
_menu.AddMenuItem(_id, _order, new CSBuilder().Initialize().Typeface(TypefaceWrapper.getFONTAWESOME())
        .Color(_color).Append(BA.ObjectToCharSequence(_text)).PopAll().getObject());
return "";
}
}
