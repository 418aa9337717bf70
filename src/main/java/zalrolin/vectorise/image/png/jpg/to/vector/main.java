/*
 * Runs the app's single screen. The user picks a JPG or PNG, and the screen sends it with the
 * chosen trace options to ImageTraceService, polls for the converted file, has dmjcqlhkf17
 * download it, and lists the results saved in the app folder on external storage. The Android
 * callbacks at the top host the B4A runtime: they create processBA and a per-instance activityBA,
 * wait for the first layout, and turn lifecycle, key, menu and permission callbacks into named
 * events handled by the static underscore methods. Startup runs as ResumableSub_Activity_Create:
 * loading screen, remote config, then _setupmainscreen. Static fields last for the whole process,
 * while view fields belong to mostCurrent, which most handlers use without a null check.
 */
package zalrolin.vectorise.image.png.jpg.to.vector;

import adr.stringfunctions.stringfunctions;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.TabStripViewPager;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.CompressedStreams;
import anywheresoftware.b4a.samples.customlistview.customlistview;
import anywheresoftware.b4j.object.JavaObject;

import com.rootsoft.rspopupmenu.RSPopupMenu;

import de.torviro.AVLoadingIndicatorViewWrapper;
import de.torviro.AlertDialogBuilder;
import de.torviro.DialogPropertiesWrapper;
import de.torviro.FilePickerDialogWrapper;
import de.torviro.MultiPhotoPickerWrapper;
import de.torviro.NumberProgressBarWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import tastytoastwrapper.tastytoastWrapper;

/**
 * The activity implements B4AActivity so the runtime can add menu items and raise events on it,
 * and processBA.loadHtSubs(getClass()) registers this class's static methods as the subs those
 * events run.
 */
public class main extends AppCompatActivity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. The static handlers reach every view
	 * through it, so between a pause and the next resume it is null and isAnyActivityVisible
	 * returns false.
	 */
	public static main mostCurrent;
	/**
	 * Reset to false by each onCreate and set by WaitForLayout once the layout has a nonzero
	 * width. It keeps a repeated WaitForLayout run from calling afterFirstLayout() a second time.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create of the process has run. It is passed as firstTime
	 * and also limits the SHELL event to the first creation.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals, so module process globals are set once per process even
     * when the activity is recreated.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing. The next onCreate finishes
     * it if it is still alive and is not the new instance, and onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Created by the first onCreate and kept across activity instances. Hooks, events and
     * resumable subs all run through it, while activityBA is rebuilt for each instance in
     * afterFirstLayout.
     */
    public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Null means not looked up yet. The first key event asks processBA whether the sub exists and
     * caches the answer for this instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
public static RuntimePermissions _permissions = null;
public static String _appfoldername = "";
public static String _apptitle = "";
public static String _bannerad_id = "";
public static String _inters_ad_id = "";
public static String _configurl = "";
public static boolean _inters_ads_enable = false;
public static boolean _ads_enable = false;
public static boolean _banner_ads_enable = false;
public static String _imageextension = "";
public static String _inputfileext = "";
public static String _filemimefilter = "";
public static String _sharemimetype = "";
/**
 * The input file chosen by any of the three pickers. _showreadytoconvert and _convertbutton_click
 * read these; on the content chooser path they point at the copy in the file provider's shared
 * directory.
 */
public static String _selecteddirectory = "";
public static String _selectedfilename = "";
/**
 * Reinitialized with the event name urhnjmo260 each time the add-file menu opens it.
 */
public static Phone.ContentChooser _contentchooser = null;
/**
 * In megabytes. Callers compare file sizes against this value times 1024 times 1024, which is
 * 6291456 bytes for the default of 6.
 */
public static int _max_mb_file_input_size_mb = 0;
public anywheresoftware.b4a.keywords.Common __c = null;
public de.torviro.MultiPhotoPickerWrapper _photopicker = null;
public de.torviro.AVLoadingIndicatorViewWrapper _loadingindicator = null;
/**
 * One object per activity instance, refilled on every convert click and handed to
 * ImageTraceService.
 */
public zalrolin.vectorise.image.png.jpg.to.vector.ImageTraceService._reading_data _readingdata = null;
public tastytoastwrapper.tastytoastWrapper _toast = null;
public anywheresoftware.b4a.objects.LabelWrapper _headerlabel = null;
public anywheresoftware.b4a.objects.ButtonWrapper _pickfilebutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _shareappbutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _viewappsbutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _menubutton = null;
public com.rootsoft.rspopupmenu.RSPopupMenu _mainpopupmenu = null;
public com.rootsoft.rspopupmenu.RSPopupMenu _addfilepopupmenu = null;
public zalrolin.vectorise.image.png.jpg.to.vector.backexithelper _backexithelper = null;
/**
 * Besides holding the rows, its view's tag carries the file name of the last clicked row to the
 * row menu and the delete confirmation.
 */
public anywheresoftware.b4a.samples.customlistview.customlistview _filelistview = null;
public anywheresoftware.b4a.objects.TabStripViewPager _maintabs = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper _banner = null;
public anywheresoftware.b4a.admobwrapper.AdViewWrapper.InterstitialAdWrapper _interstitialad1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _appnamelabel = null;
public de.torviro.FilePickerDialogWrapper _file_picker_dialog = null;
public anywheresoftware.b4a.objects.LabelWrapper _fileinfolabel = null;
/**
 * Its tag carries the download URL from _startsavingfile to _xqtarsv15_complete.
 */
public anywheresoftware.b4a.objects.ButtonWrapper _convertbutton = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _sortspinner = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _logoimageview = null;
public anywheresoftware.b4a.objects.LabelWrapper _headname = null;
public anywheresoftware.b4a.objects.LabelWrapper _subhead = null;
public anywheresoftware.b4a.objects.PanelWrapper _headrnd = null;
public anywheresoftware.b4a.objects.LabelWrapper _statuslabel = null;
public de.torviro.NumberProgressBarWrapper _progressbar = null;
public anywheresoftware.b4a.objects.PanelWrapper _loadingcontainer = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _outputformatspinner = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _despeckleblobsspinner = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _adviancedspinner = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _checkboxdespeckle = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _checkboxwhitebackground = null;
public zalrolin.vectorise.image.png.jpg.to.vector.secondarymodule _secondarymodule = null;
public zalrolin.vectorise.image.png.jpg.to.vector.ImageTraceService _imagetraceservice = null;
public zalrolin.vectorise.image.png.jpg.to.vector.helpermodule _helpermodule = null;
public zalrolin.vectorise.image.png.jpg.to.vector.dmjcqlhkf17 _vectorsavingservice = null;
public zalrolin.vectorise.image.png.jpg.to.vector.quinarymodule _quinarymodule = null;
public zalrolin.vectorise.image.png.jpg.to.vector.starter _starter = null;
public zalrolin.vectorise.image.png.jpg.to.vector.httputils2service _httputils2service = null;
/**
 * One entry of the list returned by helpermodule._displayfileviadateandname. _loadfilelist treats
 * FileNameStr as a name inside the app folder and DateValue as ticks for DateTime.Time and
 * DateTime.Date.
 */
public static class _filetextanddatetime{
public boolean IsInitialized;
public String FileNameStr;
public long DateValue;
public void Initialize() {
IsInitialized = true;
FileNameStr = "";
DateValue = 0L;
}
@Override
 public String toString() {
			return BA.TypeToString(this, false);
		}}

    /**
     * Builds processBA only when none exists yet in the process, registering this class's subs and
     * the display density with it. A later instance reuses it and instead finishes the instance
     * remembered in previousOne, if that one is still alive and is not this activity. The BA stays
     * marked paused until afterFirstLayout or ResumeMessage clears the flag.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "zalrolin.vectorise.image.png.jpg.to.vector",
                    "zalrolin.vectorise.image.png.jpg.to.vector.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity activity = previousOne.get();
            if (activity != null && activity != this) {
                BA.LogInfo("Killing previous instance (main).");
                activity.finish();
            }
        }
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // requestFeature must run before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The shared activity BA reference is dropped here and set again only in afterFirstLayout,
        // once this instance has its views.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // The WaitForLayout runnable is handed to the starter helper. When startFromActivity
        // returns true it is also posted from here after 5 ms, and it then polls until the
        // BALayout has a nonzero width.
        afterFirstLayout = false;
        WaitForLayout layout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, layout, false)) {
            BA.handler.postDelayed(layout, 5L);
        }
    }

    /**
     * Completes creation once the layout is measured, and does nothing if another instance has
     * become mostCurrent in the meantime. The order matters: the activity BA and ActivityWrapper
     * come first, then process globals and _globals, which create the wrappers that
     * activity_create uses, then activity_create with isFirst, and only then the resume event. On
     * this path resume therefore always follows create.
     */
    private void afterFirstLayout() {
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "zalrolin.vectorise.image.png.jpg.to.vector",
                    "zalrolin.vectorise.image.png.jpg.to.vector.main");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            // View ids handed out by ViewWrapper restart at zero for each new activity instance.
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "zalrolin.vectorise.image.png.jpg.to.vector.main",
                        processBA, activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            // Resume follows create only if this instance is still the current one after
            // activity_create has run.
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // On API 11 and above, the options menu is invalidated through reflection so that
                // onCreateOptionsMenu runs again. A failure here is only printed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Menu items from the runtime are only collected here. onCreateOptionsMenu turns them into
     * real menu entries.
     */
    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    /**
     * When the oncreateoptionsmenu hook handles the menu, the collected items are not added.
     * Otherwise each item gets its title, an optional icon, the show-if-room flag on API 11 and
     * above, and a listener that raises the lower-cased event name plus _click. The method returns
     * false when there is neither a hook nor any items, and Android then shows no menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled through reflection only when
            // activity_actionbarhomeclick exists, since onOptionsItemSelected forwards the home id
            // to that sub.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            handled = true;
        } else if (menuItems != null) {
            for (B4AMenuItem item : menuItems) {
                MenuItem menuItem = menu.add(item.title);
                if (item.drawable != null) {
                    menuItem.setIcon(item.drawable);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        if (item.addToBar) {
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Only the home item is handled here. Entries created from menuItems report their clicks
     * through B4AMenuItemsClickListener instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Always returns true, so the menu is shown after the onprepareoptionsmenu hook has had its
     * chance to change it.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Returns the class that other modules receive as the target for events, as in
     * _startsavingfile, _convertbutton_click and the httpjob initializations.
     */
    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * An onkeydown hook that returns true consumes the key. Otherwise, when activity_keypress
     * exists, Back on API 18 and above goes through the posted HandleKeyDelayed, and other keys
     * are run directly and fall through to super.onKeyDown only when runDirectly returns false.
     * Without the sub, every key goes to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int kc, KeyEvent event) {
        boolean handled = true;
        if (!processBA.runHook("onkeydown", this, new Object[]{kc, event})) {
            if (onKeySubExist == null) {
                onKeySubExist = processBA.subExists("activity_keypress");
            }
            if (onKeySubExist) {
                // On API 18 and above, Back is reported as handled at once, and the keypress
                // sub runs after onKeyDown returns.
                if (kc == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    HandleKeyDelayed delayed = new HandleKeyDelayed();
                    delayed.kc = kc;
                    BA.handler.post(delayed);
                    return handled;
                }
                if (new HandleKeyDelayed().runDirectly(kc)) {
                    return handled;
                }
            }
            handled = super.onKeyDown(kc, event);
        }
        return handled;
    }

    /**
     * activity_keyup consumes the key when it returns true or returns nothing. Only an explicit
     * false lets super.onKeyUp handle the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled;
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            handled = true;
        } else {
            if (onKeyUpSubExist == null) {
                onKeyUpSubExist = processBA.subExists("activity_keyup");
            }
            if (onKeyUpSubExist) {
                Boolean consumed = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
                if (consumed == null || consumed) {
                    return true;
                }
            }
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    /**
     * setIntent makes later getIntent calls see the new intent instead of the one that started the
     * activity.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    /**
     * Acts only for the current instance, once its wrapper exists. activity_pause receives
     * isFinishing as UserClosed, then the BA is marked paused and mostCurrent is cleared. An
     * instance paused without finishing is kept in previousOne so the next onCreate can finish it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (_activity != null && this == mostCurrent) {
            Msgbox.dismiss(true);
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
            if (mostCurrent != null) {
                processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
            }
            processBA.setActivityPaused(true);
            mostCurrent = null;
            if (!activityBA.activity.isFinishing()) {
                previousOne = new WeakReference<>(this);
            }
            Msgbox.isDismissing = false;
            processBA.runHook("onpause", this, null);
        }
    }

    /**
     * previousOne is cleared on destroy, whichever instance it refers to.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    /**
     * mostCurrent is set before the resume event. On the first resume activityBA is still null,
     * and afterFirstLayout raises activity_resume itself; on later resumes ResumeMessage is
     * posted, so the event runs after this callback returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) {
            ResumeMessage message = new ResumeMessage(mostCurrent);
            BA.handler.post(message);
        }
        processBA.runHook("onresume", this, null);
    }

    /**
     * Activity results go to processBA first, and the onactivityresult hook runs afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    /**
     * Raises the globals event, which runs _globals and recreates the view wrappers on
     * mostCurrent.
     */
    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each grant flag compares grantResults at the same index with PERMISSION_GRANTED, so the
        // two arrays must have the same length.
        for (int index = 0; index < permissions.length; index++) {
            // One event is queued per permission in the arrays.
            Object[] eventArgs = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, eventArgs);
        }
    }

    /**
     * True from onResume until onPause clears mostCurrent.
     */
    public static boolean isAnyActivityVisible() {
        return mostCurrent != null;
    }

    /**
     * Starts ResumableSub_Activity_Create. The call returns at that sub's first WaitFor, and
     * startup continues when the remote config finishes.
     */
    public static void _activity_create(boolean firstTime) throws Exception {
        new ResumableSub_Activity_Create(null, firstTime).resume(processBA, null);
    }

    /**
     * Empty handler under the event name complete, which several resumable subs in this class wait
     * on with WaitFor.
     */
    public static void _complete(String returnValue) throws Exception {}

    /**
     * Back goes to the helper initialized in _setupmainscreen and is reported as handled, so
     * HandleKeyDelayed does not finish the activity. Every other key returns false and reaches the
     * default key handling.
     */
    public static boolean _activity_keypress(int keyCode) throws Exception {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mostCurrent._backexithelper._onbackpressed();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    /**
     * Only the storage permission is handled. A denial brings back the explanation dialog through
     * _askstoragepermission, so the user is asked again; a grant creates the app folder under the
     * external root.
     */
    public static String _activity_permissionresult(String permission, boolean result) throws Exception {
        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            if (!result) {
                _askstoragepermission();
            } else {
                File.MakeDir(File.getDirRootExternal(), _appfoldername);
            }
        }
        return "";
    }

    /**
     * Storage access is checked on every resume, not just at startup, so revoking the permission
     * while paused brings the request back.
     */
    public static String _activity_resume() throws Exception {
        if (!_permissions.Check("android.permission.WRITE_EXTERNAL_STORAGE")) {
            _askstoragepermission();
        } else {
            File.MakeDir(File.getDirRootExternal(), _appfoldername);
        }
        return "";
    }

    /**
     * Answers the rate dialog from _showratedialog. The positive 5 Stars button opens the rating
     * flow and the negative 1-4 Stars button opens a feedback email.
     */
    public static String _bdjhrrn62_onclick(int button, int index) throws Exception {
        if (index == DialogInterface.BUTTON_POSITIVE) {
            helpermodule._ratethisapp(mostCurrent.activityBA);
        }
        if (index == DialogInterface.BUTTON_NEGATIVE) {
            helpermodule._feedbackemail(mostCurrent.activityBA, "Send suggest for app " + B4AApplication.getLabelName(),
                    "Need make this some improvement:");
        }
        // The toast appears for every button, including the neutral Cancel button.
        Common.ToastMessageShow(BA.ObjectToCharSequence("Thank you !!"), true);
        return "";
    }

    /**
     * Builds one file-list row, 115 dip tall and rowWidth wide, from a layout and tags it with the
     * file's map. After LoadLayout, the labels and logo are filled through the shared fields
     * _headname, _subhead and _logoimageview, so each row must be fully filled before the next one
     * is loaded. For id 2 and filename a.svg, the head text is 2. a.svg followed by a Size line
     * with that file's formatted size in the app folder.
     */
    public static PanelWrapper _createfilerowpanel(Map fileDetails, String dateTimeText, int rowWidth) throws Exception {
        B4XViewWrapper rowPanel = B4XViewWrapper.XUI.CreatePanel(processBA, "");
        rowPanel.SetLayoutAnimated(0, 0, 0, rowWidth, Common.DipToCurrent(115));
        rowPanel.LoadLayout("qezedqm668", mostCurrent.activityBA);
        rowPanel.setTag(fileDetails.getObject());
        helpermodule._dat_rowlines(mostCurrent.activityBA, mostCurrent._headname, 3);
        helpermodule._dat_rowlines(mostCurrent.activityBA, mostCurrent._subhead, 1);
        String id = BA.ObjectToString(fileDetails.Get("id"));
        String fileName = BA.ObjectToString(fileDetails.Get("filename"));
        mostCurrent._headname.setText(BA.ObjectToCharSequence(id + ". " + fileName + "\nSize: " + helpermodule._getvalformatsize(mostCurrent.activityBA,
                File.Size(File.getDirRootExternal() + "/" + _appfoldername, BA.ObjectToString(fileDetails.Get("filename"))))));
        mostCurrent._subhead.setText(BA.ObjectToCharSequence(dateTimeText));
        // A failure while loading or placing the logo is recorded as the last exception, and the
        // row is still returned.
        try {
            mostCurrent._logoimageview.setBitmap(Common.LoadBitmapResize(File.getDirAssets(), "knkgcnr960.png", Common.DipToCurrent(70),
                    Common.DipToCurrent(70), true).getObject());
            mostCurrent._logoimageview.setGravity(Gravity.CENTER);
        } catch (Exception e) {
            processBA.setLastException(e);
        }
        return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) rowPanel.getObject());
    }

    /**
     * Only the first picked path is used. The name must end in .pdf, .jpg, .png or .jpeg, compared
     * in lower case; otherwise an error toast shows and the UI resets. An accepted file of at most
     * 6291456 bytes (the default limit) is shown as ready, a larger one gets the too-large toast,
     * and a null or empty list does nothing.
     */
    public static String _caqcio540_onphotopicked(List paths) throws Exception {
        if (paths != null && paths.getSize() > 0) {
            _selecteddirectory = helpermodule._getpathfilefolder(mostCurrent.activityBA, BA.ObjectToString(paths.Get(0)));
            _selectedfilename = helpermodule._getfilenamevalue(mostCurrent.activityBA, BA.ObjectToString(paths.Get(0)));
            _inputfileext = _getfileext(BA.ObjectToString(paths.Get(0))).toLowerCase();
            if (!_selectedfilename.toLowerCase().endsWith(".pdf") && !_selectedfilename.toLowerCase().endsWith(".jpg")
                    && !_selectedfilename.toLowerCase().endsWith(".png") && !_selectedfilename.toLowerCase().endsWith(".jpeg")) {
                mostCurrent._toast.showErrorToast("Sorry this image type is not support! Please select other file!\nApp support :JPG,PNG only");
                _resetui();
            } else {
                if (File.Size(_selecteddirectory, _selectedfilename) <= _max_mb_file_input_size_mb * 1024 * 1024) {
                    _showreadytoconvert();
                } else {
                    _showfiletoolarge();
                }
            }
        }
        return "";
    }

    /**
     * Starts the launch intent of an installed package. If the package manager returns no
     * initialized intent nothing happens, and an exception shows a retry toast.
     */
    public static String _coroithichayluonappnhe(String packageName) throws Exception {
        try {
            IntentWrapper launchIntent = new PackageManagerWrapper().GetApplicationIntent(packageName);
            if (launchIntent.IsInitialized()) {
                Common.StartActivity(processBA, launchIntent.getObject());
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.ToastMessageShow(BA.ObjectToCharSequence("An error occurred, please try again"), false);
        }
        return "";
    }

    /**
     * Reads _selecteddirectory and _selectedfilename, so callers must set both before showing the
     * path, the formatted size and the convert button.
     */
    public static String _showreadytoconvert() throws Exception {
        mostCurrent._statuslabel.setText(BA.ObjectToCharSequence("Ready to convert..."));
        mostCurrent._convertbutton.setVisible(true);
        mostCurrent._fileinfolabel.setText(BA.ObjectToCharSequence("File: " + _selecteddirectory + "/" + _selectedfilename + "\nSize: "
                + helpermodule._getvalformatsize(mostCurrent.activityBA, File.Size(_selecteddirectory, _selectedfilename))));
        return "";
    }

    /**
     * Page 2 is the third page loaded in _setupmainscreen, so the file list is rebuilt each time
     * that tab is shown.
     */
    public static String _maintabs_pageselected(int position) throws Exception {
        if (position == 2) {
            _loadfilelist();
        }
        return "";
    }

    /**
     * Raised when ImageTraceService finishes the upload started by _convertbutton_click. The work
     * continues in ResumableSub_eebrsl665_Complete.
     */
    public static void _eebrsl665_complete(httpjob job) throws Exception {
        new ResumableSub_eebrsl665_Complete(null, job).resume(processBA, null);
    }

    /**
     * Empty handler under the event name jobdone, which ResumableSub_loadremoteconfig and the
     * polling loop of ResumableSub_eebrsl665_Complete wait on.
     */
    public static void _jobdone(httpjob job) throws Exception {}

    /**
     * Shows upload progress as floored percent and kilobytes. For current 512000 and total
     * 1024000, the text reads Reading 50%-500KB / 1000KB and the bar is set to 50. An exception
     * while updating the views is recorded, not thrown.
     */
    public static String _eebrsl665_progress(long current, long total) throws Exception {
        try {
            mostCurrent._statuslabel.setText(BA.ObjectToCharSequence("Reading "
                    + BA.NumberToString(Common.Floor((double) current / total * 100.0)) + "%-"
                    + BA.NumberToString(Common.Floor(current / 1024.0)) + "KB / "
                    + BA.NumberToString(Common.Floor(total / 1024.0)) + "KB"));
            mostCurrent._progressbar.setProgress((int) Common.Floor((double) current / total * 100.0));
            mostCurrent._progressbar.setProgressTextSize(25.0F);
            mostCurrent._progressbar.setSuffix("%");
            mostCurrent._progressbar.setVisible(true);
            mostCurrent._progressbar.setProgressTextVisible(true);
        } catch (Exception e) {
            processBA.setLastException(e);
        }
        return "";
    }

    /**
     * A new sort choice rebuilds the list at once. Index 1 sorts by name, as read in
     * _loadfilelist.
     */
    public static String _sortspinner_itemclick(int position, Object value) throws Exception {
        _loadfilelist();
        return "";
    }

    /**
     * The URL is kept in the convert button's tag so _xqtarsv15_complete can derive the output
     * name. dmjcqlhkf17 receives the URL, the event prefix xqtarsv15 and this class as target, so
     * its progress and completion come back to _xqtarsv15_progress and _xqtarsv15_complete.
     */
    public static String _startsavingfile(String url) throws Exception {
        mostCurrent._convertbutton.setTag(url);
        dmjcqlhkf17._savingdata savingData = new dmjcqlhkf17._savingdata();
        savingData.url = url;
        savingData.EventName = "xqtarsv15";
        savingData.Target = getObject();
        Common.CallSubDelayed2(processBA, dmjcqlhkf17.getObject(), "StartSaving", savingData);
        return "";
    }

    /**
     * Acts on the row last clicked, whose name _filelistview_itemclick stored in the list view's
     * tag. Open sends .svg, .pdf and .ai files (compared in lower case) to a dedicated reader
     * package, and any other type to the open path of _openorsharefile. Share uses the share path,
     * and Delete asks first, with the answer handled in _wucrkkp828_onclick.
     */
    public static boolean _fvtudll164_menuitemclick(int itemId) throws Exception {
        String fileName = BA.ObjectToString(mostCurrent._filelistview._asview().getTag());
        if (itemId == 0) {
            if (fileName.toLowerCase().endsWith(".svg")) {
                _kiemtra_va_cai_dat_hoac_chay("zalrolin.svg.viewer.reader");
            } else if (fileName.toLowerCase().endsWith(".pdf")) {
                _kiemtra_va_cai_dat_hoac_chay("zalrolin.document.office.reader.all.in.one");
            } else if (fileName.toLowerCase().endsWith(".ai")) {
                _kiemtra_va_cai_dat_hoac_chay("zalrolin.illustrator.ai.viewer");
            } else {
                _openorsharefile(fileName, true);
            }
        }
        if (itemId == 1) {
            _openorsharefile(fileName, false);
        }
        if (itemId == 2) {
            AlertDialogBuilder builder = new AlertDialogBuilder();
            builder.Initialize(mostCurrent.activityBA, "wucrkkp828");
            builder.setCancelable(true).setNegativeButton(BA.ObjectToCharSequence("No"))
                    .setPositiveButton(BA.ObjectToCharSequence("Yes"))
                    .setIcon2(helpermodule._ansitobitmap(mostCurrent.activityBA, BA.ObjectToString(Common.Chr(61736)), 30.0F, Color.RED).getObject())
                    .setTitle(BA.ObjectToCharSequence("Delete"))
                    .setMessage(BA.ObjectToCharSequence("Do you want to delete?")).show();
        }
        return false;
    }

    /**
     * Returns the text after the last dot, so photo.PNG gives PNG. With no dot, lastIndexOf is -1
     * and the whole name comes back; a trailing dot gives an empty string.
     */
    public static String _getfileext(String fileName) throws Exception {
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Starts ResumableSub_askstoragepermission, which shows an explanation before the system
     * request.
     */
    public static void _askstoragepermission() throws Exception {
        new ResumableSub_askstoragepermission(null).resume(processBA, null);
    }

    /**
     * Empty handler under msgbox_result, the event that ResumableSub_askstoragepermission waits
     * for.
     */
    public static void _msgbox_result(int result) throws Exception {}

    /**
     * Replaces each view and helper field on mostCurrent with a new, uninitialized wrapper. It
     * runs for every new activity instance before activity_create, so no wrapper from a previous
     * instance is reused.
     */
    public static String _globals() throws Exception {
        mostCurrent._photopicker = new MultiPhotoPickerWrapper();
        mostCurrent._loadingindicator = new AVLoadingIndicatorViewWrapper();
        mostCurrent._readingdata = new ImageTraceService._reading_data();
        mostCurrent._toast = new tastytoastWrapper();
        mostCurrent._headerlabel = new LabelWrapper();
        mostCurrent._pickfilebutton = new ButtonWrapper();
        mostCurrent._shareappbutton = new ButtonWrapper();
        mostCurrent._viewappsbutton = new ButtonWrapper();
        mostCurrent._menubutton = new ButtonWrapper();
        mostCurrent._mainpopupmenu = new RSPopupMenu();
        mostCurrent._addfilepopupmenu = new RSPopupMenu();
        mostCurrent._backexithelper = new backexithelper();
        mostCurrent._filelistview = new customlistview();
        mostCurrent._maintabs = new TabStripViewPager();
        mostCurrent._banner = new AdViewWrapper();
        mostCurrent._interstitialad1 = new AdViewWrapper.InterstitialAdWrapper();
        mostCurrent._appnamelabel = new LabelWrapper();
        mostCurrent._file_picker_dialog = new FilePickerDialogWrapper();
        mostCurrent._fileinfolabel = new LabelWrapper();
        mostCurrent._convertbutton = new ButtonWrapper();
        mostCurrent._sortspinner = new SpinnerWrapper();
        mostCurrent._logoimageview = new ImageViewWrapper();
        mostCurrent._headname = new LabelWrapper();
        mostCurrent._subhead = new LabelWrapper();
        mostCurrent._headrnd = new PanelWrapper();
        mostCurrent._statuslabel = new LabelWrapper();
        mostCurrent._progressbar = new NumberProgressBarWrapper();
        mostCurrent._loadingcontainer = new PanelWrapper();
        mostCurrent._outputformatspinner = new SpinnerWrapper();
        mostCurrent._despeckleblobsspinner = new SpinnerWrapper();
        mostCurrent._adviancedspinner = new SpinnerWrapper();
        mostCurrent._checkboxdespeckle = new CompoundButtonWrapper.CheckBoxWrapper();
        mostCurrent._checkboxwhitebackground = new CompoundButtonWrapper.CheckBoxWrapper();
        return "";
    }

    /**
     * Results come back to _caqcio540_onphotopicked, because _setupmainscreen initialized the
     * picker with that event name.
     */
    public static String _pickfilebutton_click() throws Exception {
        mostCurrent._photopicker.startPickerActivity(1, 1);
        return "";
    }

    public static String _pickfilebutton_longclick() throws Exception {
        // The add-file popup: 0 file picker dialog, 1 content chooser (_addfilepopupmenu_menuitemclick).
        mostCurrent._addfilepopupmenu.Initialize(mostCurrent.activityBA, "addfilepopupmenu",
                (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                (View) mostCurrent._pickfilebutton.getObject()));
        helpermodule._createitemmenupopup(mostCurrent.activityBA, mostCurrent._addfilepopupmenu, 0, 0,
                BA.ObjectToString(Common.Chr(61564)) + "  File picker", Color.BLACK);
        helpermodule._createitemmenupopup(mostCurrent.activityBA, mostCurrent._addfilepopupmenu, 1, 1,
                BA.ObjectToString(Common.Chr(61787)) + "  Content chooser", Color.BLACK);
        mostCurrent._addfilepopupmenu.Show();
        return "";
    }

    /**
     * Only the positive View Apps button of the dialog from _showmoreappsdialog does anything.
     */
    public static String _hqhjyjj552_onclick(int button, int index) throws Exception {
        if (index == DialogInterface.BUTTON_POSITIVE) {
            helpermodule._moremyapps(mostCurrent.activityBA);
        }
        return "";
    }

    /**
     * Starts ResumableSub_install_appvoiten for a reader package that was not found among the
     * installed ones.
     */
    public static void _install_appvoiten(String packageName) throws Exception {
        new ResumableSub_install_appvoiten(null, packageName).resume(processBA, null);
    }

    public static void _dlg_installapp_onclick(int button, int index) throws Exception {}

    /**
     * Returns the home tab to its idle state: no file info, convert hidden, pick shown, progress
     * hidden. The loading indicator is removed only if it was initialized, which first happens in
     * the polling step of ResumableSub_eebrsl665_Complete.
     */
    public static String _resetui() throws Exception {
        if (mostCurrent._loadingindicator.IsInitialized()) {
            mostCurrent._loadingindicator.RemoveView();
        }
        mostCurrent._fileinfolabel.setText(BA.ObjectToCharSequence(""));
        mostCurrent._convertbutton.setVisible(false);
        mostCurrent._pickfilebutton.setVisible(true);
        mostCurrent._statuslabel.setText(BA.ObjectToCharSequence("Select by click (+) button to convert"));
        mostCurrent._progressbar.setVisible(false);
        return "";
    }

    public static String _viewappsbutton_click() throws Exception {
        _showmoreappsdialog();
        return "";
    }

    /**
     * Compares every installed package name, lower-cased, with packageName for an exact match. No
     * match starts the install prompt and a single match launches the app; any exception is
     * recorded and shown as a toast.
     */
    public static String _kiemtra_va_cai_dat_hoac_chay(String packageName) throws Exception {
        try {
            List matches = new List();
            matches.Initialize();
            PackageManagerWrapper packageManager = new PackageManagerWrapper();
            List installedPackages = packageManager.GetInstalledPackages();
            int last = installedPackages.getSize() - 1;
            for (int index = 0; index <= last; index++) {
                if (BA.ObjectToString(installedPackages.Get(index)).toLowerCase().equals(packageName)) {
                    matches.Add(Common.createMap(new Object[]{"appname", "Reader app", "codename", packageName}).getObject());
                }
            }
            if (matches.getSize() == 0) {
                _install_appvoiten(packageName);
            }
            if (matches.getSize() == 1) {
                _coroithichayluonappnhe(packageName);
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.ToastMessageShow(BA.ObjectToCharSequence("Has error when on openning Dubsmash app"), false);
        }
        return "";
    }

    /**
     * Does nothing unless both the interstitial and global ad flags are true, and only
     * ResumableSub_loadremoteconfig sets them. A ready ad is shown and the next one is requested
     * at once; an ad that is not ready is simply requested again. Errors are recorded, not thrown.
     */
    public static String _showinterstitialad() throws Exception {
        if (_inters_ads_enable && _ads_enable) {
            try {
                if (mostCurrent._interstitialad1.getReady()) {
                    mostCurrent._interstitialad1.Show();
                    mostCurrent._interstitialad1.LoadAd();
                } else {
                    mostCurrent._interstitialad1.LoadAd();
                }
            } catch (Exception e) {
                processBA.setLastException(e);
            }
        }
        return "";
    }

    /**
     * The dialog is not cancelable, so it closes only through one of its three buttons, and the
     * choice arrives at _bdjhrrn62_onclick.
     */
    public static String _showratedialog() throws Exception {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.Initialize(mostCurrent.activityBA, "bdjhrrn62");
        builder.setCancelable(false).setNeutralButton(BA.ObjectToCharSequence("Cancel"))
                .setNegativeButton(BA.ObjectToCharSequence("1-4 Stars"))
                .setPositiveButton(BA.ObjectToCharSequence("5 Stars"))
                .setIcon2(helpermodule._ansitobitmap(mostCurrent.activityBA, BA.ObjectToString(Common.Chr(61575)), 30.0F, Colors.RGB(9, 119, 210)).getObject())
                .setTitle(BA.ObjectToCharSequence("Rate app"))
                .setMessage(BA.ObjectToCharSequence("I'm a new programmer, programming is my passion, if you like the app you can rate 5 stars or give suggestions!"))
                .show();
        return "";
    }

    /**
     * The shared text ends with this app's package name, so the link names the installed package.
     */
    public static String _shareappbutton_click() throws Exception {
        helpermodule._sharetextcontent(mostCurrent.activityBA,
                "This is very good app ! You can download it from Google Play via : https://play.google.com/store/apps/details?id="
                + B4AApplication.getPackageName());
        return "";
    }

    /**
     * Finds the last startMarker and the first endMarker after it, and returns the trimmed text
     * between them. For x name=ab'; makeRequest(url with markers name= and makeRequest(url, the
     * result is ab';. If endMarker is missing after the start, endIndex is -1 and substring
     * throws; that exception and any other one is recorded and yields an empty string.
     */
    public static String _extractbetween(String text, String startMarker, String endMarker) throws Exception {
        String result;
        try {
            int startIndex = text.lastIndexOf(startMarker);
            int endIndex = text.indexOf(endMarker, startIndex);
            result = text.substring(startIndex + startMarker.length(), endIndex).trim();
        } catch (Exception e) {
            processBA.setLastException(e);
            result = "";
        }
        return result;
    }

    /**
     * Shows an error toast, resets the home tab and opens a feedback email about the failure. It
     * runs when the upload, the final download or the folder check fails.
     */
    public static String _showconverterror() throws Exception {
        mostCurrent._toast.showErrorToast("Has error when convert! Please email to me");
        _resetui();
        helpermodule._feedbackemail(mostCurrent.activityBA, "Error on app " + B4AApplication.getLabelName(),
                "I used your app but has error when converting, please fix it!");
        return "";
    }

    /**
     * The button label follows the chosen format; for example, index 1 gives Convert to PDF.
     */
    public static String _outputformatspinner_itemclick(int position, Object value) throws Exception {
        mostCurrent._convertbutton.setText(BA.ObjectToCharSequence("Convert to " + _travegiatrioutputvector().toUpperCase()));
        return "";
    }

    /**
     * Each of adclosed, failedtoreceivead and receivead on the obfcqb168 interstitial requests
     * another ad. Only the adclosed request is wrapped in a try.
     */
    public static String _obfcqb168_adclosed() throws Exception {
        try {
            mostCurrent._interstitialad1.LoadAd();
        } catch (Exception e) {
            processBA.setLastException(e);
        }
        return "";
    }

    public static String _obfcqb168_failedtoreceivead(String errorCode) throws Exception {
        mostCurrent._interstitialad1.LoadAd();
        return "";
    }

    public static String _obfcqb168_ready(boolean ready) throws Exception {
        return "";
    }

    public static String _obfcqb168_receivead() throws Exception {
        mostCurrent._interstitialad1.LoadAd();
        return "";
    }

    /**
     * Starts ResumableSub_loadremoteconfig and returns it wrapped, so a caller can WaitFor its
     * complete event and read the value passed to ReturnFromResumableSub.
     */
    public static Common.ResumableSubWrapper _loadremoteconfig() throws Exception {
        ResumableSub_loadremoteconfig sub = new ResumableSub_loadremoteconfig(null);
        sub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                sub);
    }

    /**
     * The toast text names 6 MB directly instead of reading _max_mb_file_input_size_mb, so a new
     * limit has to be changed in both places.
     */
    public static String _showfiletoolarge() throws Exception {
        mostCurrent._toast.showErrorToast("File Size is >6MB! Please use other file");
        _resetui();
        return "";
    }

    /**
     * Asks before opening the privacy page. The answer goes to _xxasiac602_onclick, where only OK
     * opens the browser.
     */
    public static String _showprivacydialog() throws Exception {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.Initialize(mostCurrent.activityBA, "xxasiac602");
        builder.setCancelable(false).setNeutralButton(BA.ObjectToCharSequence("Cancel"))
                .setNegativeButton(BA.ObjectToCharSequence("")).setPositiveButton(BA.ObjectToCharSequence("OK"))
                .setIcon2(helpermodule._ansitobitmap(mostCurrent.activityBA, BA.ObjectToString(Common.Chr(61447)), 30.0F, Colors.RGB(9, 119, 210)).getObject())
                .setTitle(BA.ObjectToCharSequence("Privacy Policy"))
                .setMessage(BA.ObjectToCharSequence("Do you want to read privacy policy?")).show();
        return "";
    }

    public static String _scanmediafile(String fileName) throws Exception {
        String fullPath = File.Combine(File.getDirRootExternal() + "/" + _appfoldername, fileName);
        if (Phone.getSdkVersion() <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            IntentWrapper scanIntent = new IntentWrapper();
            scanIntent.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE", "file://" + fullPath);
            Phone.SendBroadcastIntent(scanIntent.getObject());
        } else {
            JavaObject context = new JavaObject();
            context.InitializeContext(processBA);
            JavaObject scanner = new JavaObject();
            scanner.InitializeStatic("android.media.MediaScannerConnection");
            Object listener = scanner.CreateEventFromUI(processBA,
                    "android.media.MediaScannerConnection.OnScanCompletedListener", "ScanOK", Common.Null);
            scanner.RunMethod("scanFile",
                    new Object[]{context.getObject(), new String[]{fullPath}, new String[]{BA.ObjectToString(Common.Null)}, listener});
        }
        return "";
    }

    /**
     * Runs this module's process globals and those of the other modules once per process. The flag
     * is set before the calls, so a failure is not retried, and any exception is rethrown
     * unchecked.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                _process_globals();
                secondarymodule._process_globals();
                ImageTraceService._process_globals();
                helpermodule._process_globals();
                dmjcqlhkf17._process_globals();
                quinarymodule._process_globals();
                starter._process_globals();
                httputils2service._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Process-wide defaults. Ads stay off until ResumableSub_loadremoteconfig sets the flags and
     * ids, and _imageextension names the copies made on the content chooser path.
     */
    public static String _process_globals() throws Exception {
        _permissions = new RuntimePermissions();
        _appfoldername = "Vectorise-Image";
        _apptitle = "Demo Software Labs";
        _bannerad_id = "YOUR_BANNER_AD_UNIT_ID";
        _inters_ad_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        _configurl = "https://onedrive.live.com/download?cid=YOUR_CID&resid=YOUR_RESID&authkey=YOUR_AUTHKEY";
        _inters_ads_enable = false;
        _ads_enable = false;
        _banner_ads_enable = false;
        _imageextension = "JPG";
        _inputfileext = "svg";
        _filemimefilter = "*/*";
        _sharemimetype = "*/*";
        _selecteddirectory = "";
        _selectedfilename = "";
        _contentchooser = new Phone.ContentChooser();
        _max_mb_file_input_size_mb = 6;
        return "";
    }

    /**
     * Adds the banner only when both ad flags are set: full width, 50 dip tall and 1 dip below the
     * header label. With the header at top 0 and 168 px high on a density 3 screen, the banner's
     * top is 168 + 3 = 171 px. Because it reads the header's position, it must run after the main
     * layout is loaded.
     */
    public static String _setupbannerad() throws Exception {
        if (_ads_enable) {
            if (_banner_ads_enable) {
                mostCurrent._banner.Initialize2(mostCurrent.activityBA, "ghftdo860", _bannerad_id, AdViewWrapper.SIZE_BANNER);
                mostCurrent._activity.AddView(mostCurrent._banner.getObject(), Common.DipToCurrent(0),
                        mostCurrent._headerlabel.getTop() + mostCurrent._headerlabel.getHeight() + Common.DipToCurrent(1),
                        Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(50));
                mostCurrent._banner.LoadAd();
            }
        }
        return "";
    }

    /**
     * Rebuilds the file list from the app folder, sorted by name when the sort spinner is on index
     * 1 and in the Date Time order otherwise. Each entry gets a 1-based id, a time - date subtitle
     * and its file name as the item value that _filelistview_itemclick receives. The list scrolls
     * to the top when it is not empty, and every rebuild also tries to show an interstitial ad.
     */
    public static String _loadfilelist() throws Exception {
        mostCurrent._filelistview._clear();
        // index 1 of the sort spinner is "File Name"
        boolean sortByName = mostCurrent._sortspinner.getSelectedIndex() == 1;
        List files = helpermodule._displayfileviadateandname(mostCurrent.activityBA, File.getDirRootExternal() + "/" + _appfoldername, sortByName);
        int last = files.getSize() - 1;
        for (int index = 0; index <= last; index++) {
            _filetextanddatetime fileEntry = (_filetextanddatetime) files.Get(index);
            Map fileDetails = new Map();
            fileDetails.Initialize();
            fileDetails.Put("id", index + 1);
            fileDetails.Put("filename", fileEntry.FileNameStr);
            PanelWrapper row = _createfilerowpanel(fileDetails, DateTime.Time(fileEntry.DateValue) + " - " + DateTime.Date(fileEntry.DateValue),
                    mostCurrent._filelistview._asview().getWidth());
            mostCurrent._filelistview._add(row, (int) (Common.DipToCurrent(110) * helpermodule._devicescalesub(mostCurrent.activityBA)),
                    fileEntry.FileNameStr);
        }
        if (mostCurrent._filelistview._getsize() > 0) {
            mostCurrent._filelistview._jumptoitem(0);
        }
        _showinterstitialad();
        return "";
    }

    /**
     * Handles the file picker dialog from _addfilepopupmenu_menuitemclick, whose properties limit
     * choices to .jpg and .png, so no extension check is made here. Only the first path is used,
     * with the same size limit as the photo picker, and the dialog is dismissed even when nothing
     * was selected.
     */
    public static String _qjrpjpd119_onselectedfilepaths(String[] paths) throws Exception {
        if (paths.length > 0) {
            _selecteddirectory = helpermodule._getpathfilefolder(mostCurrent.activityBA, paths[0]);
            _selectedfilename = helpermodule._getfilenamevalue(mostCurrent.activityBA, paths[0]);
            if (File.Size(_selecteddirectory, _selectedfilename) <= _max_mb_file_input_size_mb * 1024 * 1024) {
                _showreadytoconvert();
            } else {
                _showfiletoolarge();
            }
        }
        mostCurrent._file_picker_dialog.dismiss();
        return "";
    }

    /**
     * Replaces everything on the activity with a loading screen: the app icon, a two-line message
     * and an animated indicator on the primary color. The toast wrapper is initialized here, so
     * this must run before any toast is shown. Horizontal centering uses (100%x - width) / 2; on a
     * 1080 px wide screen at density 3, the 120 dip icon is 360 px wide and starts at 360 px.
     */
    public static String _showloadingscreen() throws Exception {
        mostCurrent._toast.Initialize(processBA);
        mostCurrent._activity.RemoveAllViews();
        mostCurrent._activity.setColor(helpermodule._getvaluecolorfrommanifest(mostCurrent.activityBA, "colorPrimary"));
        ImageViewWrapper icon = new ImageViewWrapper();
        icon.Initialize(mostCurrent.activityBA, "");
        icon.setGravity(Gravity.FILL);
        icon.setBitmap(B4AApplication.getIcon().getObject());
        icon.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(120), Common.DipToCurrent(120));
        mostCurrent._activity.AddView(icon.getObject(),
                (int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(120)) / 2.0),
                Common.DipToCurrent(60), Common.DipToCurrent(120), Common.DipToCurrent(120));
        LabelWrapper loadingLabel = new LabelWrapper();
        loadingLabel.Initialize(mostCurrent.activityBA, "");
        loadingLabel.setTextColor(Color.WHITE);
        loadingLabel.setTypeface(TypefaceWrapper.LoadFromAssets("visionregular.ttf"));
        loadingLabel.setTextSize(16.0F);
        loadingLabel.setSingleLine(false);
        loadingLabel.setGravity(Gravity.CENTER);
        loadingLabel.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(120), Common.DipToCurrent(120));
        loadingLabel.setText(BA.ObjectToCharSequence("Loading....\nPlease connect to Internet!"));
        mostCurrent._activity.AddView(loadingLabel.getObject(), Common.DipToCurrent(0), Common.DipToCurrent(150),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(120));
        AVLoadingIndicatorViewWrapper indicator = new AVLoadingIndicatorViewWrapper();
        indicator.Initialize(processBA, 5);
        indicator.setIndicatorId(5);
        mostCurrent._activity.AddView(indicator.getObject(),
                (int) ((Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(80)) / 2.0),
                Common.DipToCurrent(250), Common.DipToCurrent(80), Common.DipToCurrent(80));
        return "";
    }

    /**
     * Swaps the loading screen for the main layout and sets up every control. Tabs are loaded in
     * the order Home, Output Settings, File List, which gives the indexes 0, 1 and 2 used by
     * _maintabs_pageselected and the main menu. The output format and smoothing lists must stay in
     * the orders that _travegiatrioutputvector and _travegiatrispn_smooth map. The storage
     * permission is checked last.
     */
    public static String _setupmainscreen() throws Exception {
        mostCurrent._activity.RemoveAllViews();
        mostCurrent._activity.setColor(Color.WHITE);
        mostCurrent._activity.LoadLayout("sdguken941", mostCurrent.activityBA);
        mostCurrent._appnamelabel.setText(BA.ObjectToCharSequence(B4AApplication.getLabelName()));
        mostCurrent._backexithelper._initialize(processBA, "Press Back button again to exit!!");
        mostCurrent._headerlabel.setColor(helpermodule._getvaluecolorfrommanifest(mostCurrent.activityBA, "colorPrimary"));
        mostCurrent._maintabs.LoadLayout("drfvomj931",
                BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(61461)) + " Home"));
        mostCurrent._maintabs.LoadLayout("rwwuiug758",
                BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(61459)) + " Output Settings"));
        mostCurrent._maintabs.LoadLayout("suoryki384",
                BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(61642)) + " File List"));
        helpermodule._config_tab(mostCurrent.activityBA, mostCurrent._maintabs);
        mostCurrent._pickfilebutton.setTextColor(helpermodule._getvaluecolorfrommanifest(mostCurrent.activityBA, "colorPrimary"));
        // The banner is placed after the layout loads, because its top is read from the header
        // label.
        _setupbannerad();
        CSBuilder builder = new CSBuilder();
        mostCurrent._sortspinner.Clear();
        Object[] sortItems = new Object[2];
        sortItems[0] = builder.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME())
                .Color(helpermodule._getvaluecolorfrommanifest(mostCurrent.activityBA, "colorPrimary"))
                .Append(BA.ObjectToCharSequence(Common.Chr(61555)))
                .Typeface(TypefaceWrapper.DEFAULT).Append(BA.ObjectToCharSequence("  Date Time")).PopAll()
                .getObject();
        sortItems[1] = builder.Initialize().Typeface(TypefaceWrapper.getFONTAWESOME())
                .Color(helpermodule._getvaluecolorfrommanifest(mostCurrent.activityBA, "colorPrimary"))
                .Append(BA.ObjectToCharSequence(Common.Chr(61789)))
                .Typeface(TypefaceWrapper.DEFAULT).Append(BA.ObjectToCharSequence("  File Name")).PopAll()
                .getObject();
        mostCurrent._sortspinner.AddAll(Common.ArrayToList(sortItems));
        mostCurrent._sortspinner.setSelectedIndex(0);
        _resetui();
        mostCurrent._outputformatspinner.Clear();
        mostCurrent._outputformatspinner.AddAll(Common.ArrayToList(new String[]{"SVG Scalable Vector Graphics", "PDF format",
                "AI Adobe Illustrator", "DXF format (without splines)", "EPS Encapsulated PostScript", "SK Sketch",
                "FIG XFIG 3.2"}));
        mostCurrent._outputformatspinner.setSelectedIndex(0);
        mostCurrent._despeckleblobsspinner.Clear();
        // This order must stay aligned with the index mapping in _travegiatri_colorcount.
        mostCurrent._despeckleblobsspinner.AddAll(Common.ArrayToList(new String[]{"No reduction", "Monochrome", "2", "3", "4", "5",
                "8", "16", "32", "64", "128", "256"}));
        mostCurrent._despeckleblobsspinner.setSelectedIndex(0);
        mostCurrent._adviancedspinner.Clear();
        mostCurrent._adviancedspinner.AddAll(Common.ArrayToList(new String[]{"Smoother", "Smooth", "Normal", "Detailed",
                "More detailed"}));
        // Index 2 is Normal, which _travegiatrispn_smooth turns into 0.
        mostCurrent._adviancedspinner.setSelectedIndex(2);
        mostCurrent._checkboxdespeckle.setChecked(true);
        mostCurrent._checkboxwhitebackground.setChecked(false);
        // The event name ties the picker to _caqcio540_onphotopicked.
        mostCurrent._photopicker.initialize(mostCurrent.activityBA, "caqcio540");
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Convert raster images to vector"));
        if (!_permissions.Check("android.permission.WRITE_EXTERNAL_STORAGE")) {
            _askstoragepermission();
        } else {
            File.MakeDir(File.getDirRootExternal(), _appfoldername);
        }
        return "";
    }

    /**
     * Handles the ScanOK listener event from _scanmediafile and returns Null as the listener's
     * result.
     */
    public static Object _scanok_event(String methodName, Object[] args) throws Exception {
        return Common.Null;
    }

    public static String _sk_compress_valuechanged(int value, boolean userChanged) throws Exception {
        return "";
    }

    /**
     * When SDK_INT is above 9, this installs a StrictMode thread policy built with permitAll, so
     * network access on the main thread is no longer rejected. ResumableSub_Activity_Create calls
     * it before any download starts.
     */
    public static String _allownetworkonmainthread() throws Exception {
        JavaObject version = new JavaObject();
        version.InitializeStatic("android.os.Build.VERSION");
        if (BA.ObjectToNumber(version.GetField("SDK_INT")) > 9.0) {
            JavaObject policy = new JavaObject()
                    .InitializeNewInstance("android.os.StrictMode.ThreadPolicy.Builder",
                    (Object[]) Common.Null).RunMethodJO("permitAll", (Object[]) Common.Null)
                    .RunMethodJO("build", (Object[]) Common.Null);
            new JavaObject().InitializeStatic("android.os.StrictMode")
                    .RunMethod("setThreadPolicy", new Object[]{policy.getObject()});
        }
        return "";
    }

    /**
     * The checkbox states become the strings 1 and 0 that are stored in _readingdata.
     */
    public static String _travegiatri_despek() throws Exception {
        return mostCurrent._checkboxdespeckle.getChecked() ? "1" : "0";
    }

    public static String _travegiatri_whitebackground() throws Exception {
        return mostCurrent._checkboxwhitebackground.getChecked() ? "1" : "0";
    }

    // maps the color reduction spinner index to the value sent to the converter
    public static String _travegiatri_colorcount() throws Exception {
        // Index 6 gives 8 and index 11 gives 256. Any index outside 0 to 11, such as -1 when
        // nothing is selected, gives an empty string.
        return mostCurrent._despeckleblobsspinner.getSelectedIndex() == 0 ? "0"
                : mostCurrent._despeckleblobsspinner.getSelectedIndex() == 1 ? "1"
                : mostCurrent._despeckleblobsspinner.getSelectedIndex() == 2 ? "2"
                : mostCurrent._despeckleblobsspinner.getSelectedIndex() == 3 ? "3"
                : mostCurrent._despeckleblobsspinner.getSelectedIndex() == 4 ? "4"
                : mostCurrent._despeckleblobsspinner.getSelectedIndex() == 5 ? "5"
                : mostCurrent._despeckleblobsspinner.getSelectedIndex() == 6 ? "8"
                : mostCurrent._despeckleblobsspinner.getSelectedIndex() == 7 ? "16"
                : mostCurrent._despeckleblobsspinner.getSelectedIndex() == 8 ? "32"
                : mostCurrent._despeckleblobsspinner.getSelectedIndex() == 9 ? "64"
                : mostCurrent._despeckleblobsspinner.getSelectedIndex() == 10 ? "128"
                : mostCurrent._despeckleblobsspinner.getSelectedIndex() == 11 ? "256" : "";
    }

    /**
     * Returns the lower-case extension for the chosen output format, from svg at index 0 to fig at
     * index 6, in the order of the list filled in _setupmainscreen. Any other index gives an empty
     * string.
     */
    public static String _travegiatrioutputvector() throws Exception {
        return mostCurrent._outputformatspinner.getSelectedIndex() == 0 ? "svg"
                : mostCurrent._outputformatspinner.getSelectedIndex() == 1 ? "pdf"
                : mostCurrent._outputformatspinner.getSelectedIndex() == 2 ? "ai"
                : mostCurrent._outputformatspinner.getSelectedIndex() == 3 ? "dxf"
                : mostCurrent._outputformatspinner.getSelectedIndex() == 4 ? "eps"
                : mostCurrent._outputformatspinner.getSelectedIndex() == 5 ? "sk"
                : mostCurrent._outputformatspinner.getSelectedIndex() == 6 ? "fig" : "";
    }

    /**
     * Maps Smoother through More detailed onto -2 to 2, so the default index 2 gives 0. Any other
     * index gives an empty string.
     */
    public static String _travegiatrispn_smooth() throws Exception {
        return mostCurrent._adviancedspinner.getSelectedIndex() == 0 ? "-2"
                : mostCurrent._adviancedspinner.getSelectedIndex() == 1 ? "-1"
                : mostCurrent._adviancedspinner.getSelectedIndex() == 2 ? "0"
                : mostCurrent._adviancedspinner.getSelectedIndex() == 3 ? "1"
                : mostCurrent._adviancedspinner.getSelectedIndex() == 4 ? "2" : "";
    }

    /**
     * Starts ResumableSub_urhnjmo260_Result with the content chooser's outcome.
     */
    public static void _urhnjmo260_result(boolean success, String dir, String fileName) throws Exception {
        new ResumableSub_urhnjmo260_Result(null, success, dir, fileName).resume(processBA, null);
    }

    /**
     * The ids match the items built in _menubutton_click: 0 and 1 scroll to the Home and File List
     * tabs, 2 opens a feedback email, 3 shares, 4 rates, 5 shows more apps and 6 the privacy
     * prompt.
     */
    public static boolean _uufsff160_menuitemclick(int itemId) throws Exception {
        if (itemId == 0) {
            mostCurrent._maintabs.ScrollTo(0, true);
        }
        if (itemId == 1) {
            mostCurrent._maintabs.ScrollTo(2, true);
        }
        if (itemId == 2) {
            helpermodule._feedbackemail(mostCurrent.activityBA, "Send suggest for app " + B4AApplication.getLabelName(),
                    "Need make this some improvement:");
        }
        if (itemId == 3) {
            _shareappbutton_click();
        }
        if (itemId == 4) {
            _showratedialog();
        }
        if (itemId == 5) {
            _viewappsbutton_click();
        }
        if (itemId == 6) {
            _showprivacydialog();
        }
        return false;
    }

    /**
     * Stores the clicked file name in the list view's tag, the shared state read by
     * _fvtudll164_menuitemclick and _wucrkkp828_onclick. It then shows a new popup anchored to
     * view 3 of the clicked row panel.
     */
    public static String _filelistview_itemclick(int index, Object value) throws Exception {
        String fileName = BA.ObjectToString(value);
        mostCurrent._filelistview._asview().setTag(fileName);
        RSPopupMenu menu = new RSPopupMenu();
        PanelWrapper row = mostCurrent._filelistview._getpanel(index);
        menu.Initialize(mostCurrent.activityBA, "fvtudll164", row.GetView(3));
        // Ids 0, 1 and 2 match _fvtudll164_menuitemclick.
        helpermodule._createitemmenupopup(mostCurrent.activityBA, menu, 0, 0,
                BA.ObjectToString(Common.Chr(61717)) + "  Open", Color.BLACK);
        helpermodule._createitemmenupopup(mostCurrent.activityBA, menu, 1, 1,
                BA.ObjectToString(Common.Chr(61920)) + "  Share", Color.BLACK);
        helpermodule._createitemmenupopup(mostCurrent.activityBA, menu, 2, 2,
                BA.ObjectToString(Common.Chr(61944)) + "  Delete", Color.RED);
        menu.Show();
        return "";
    }

    /**
     * When Yes is pressed, deletes the file named in the list view's tag from the app folder. A
     * failed delete is recorded and the list is still rebuilt from what is on disk.
     */
    public static String _wucrkkp828_onclick(int button, int index) throws Exception {
        if (index == DialogInterface.BUTTON_POSITIVE) {
            String fileName = BA.ObjectToString(mostCurrent._filelistview._asview().getTag());
            try {
                File.Delete(File.getDirRootExternal() + "/" + _appfoldername, fileName);
            } catch (Exception e) {
                processBA.setLastException(e);
            }
            _loadfilelist();
        }
        return "";
    }

    /**
     * Runs when dmjcqlhkf17 finishes the download started by _startsavingfile. The derived name is
     * checked to stay inside the app folder before anything is written. After the copy, the stream
     * is closed, the media scanner is notified, the job is released, the home tab is reset, the
     * File List tab is shown and the rate dialog opens.
     */
    public static String _xqtarsv15_complete(httpjob job) throws Exception {
        if (job._success) {
            // the saved file name is the part of the download url after the encoded slash
            String fileName = Regex.Split("%2F", BA.ObjectToString(mostCurrent._convertbutton.getTag()))[1];
            // For a URL ending in file=abc%2Fout.svg, element 1 of the split is out.svg; only the
            // piece between the first and second %2F is used.
            if (!_isinsidefolder(File.getDirRootExternal() + "/" + _appfoldername, fileName)) {
                job._release();
                _showconverterror();
                return "";
            }
            // Append is false, so an existing file with the same name is replaced.
            File.OutputStreamWrapper output = File.OpenOutput(File.getDirRootExternal() + "/" + _appfoldername, fileName, false);
            File.Copy2(job._getinputstream().getObject(), output.getObject());
            output.Close();
            mostCurrent._toast.showSuccessToast("Successfull converting file !!");
            _scanmediafile(fileName);
            job._release();
            _resetui();
            mostCurrent._maintabs.ScrollTo(2, true);
            _showratedialog();
        } else {
            _showconverterror();
        }
        return "";
    }

    /**
     * Resolves both paths canonically, so .. segments and symbolic links are followed, and
     * requires the target to lie strictly under the base plus a separator. With base
     * /x/Vectorise-Image, out.svg passes, while ../out.svg resolves to /x/out.svg and fails, as
     * does an empty name that resolves to the base itself. Canonicalization can throw IOException,
     * which callers pass on.
     */
    private static boolean _isinsidefolder(String dir, String fileName) throws java.io.IOException {
        java.io.File base = new java.io.File(dir).getCanonicalFile();
        java.io.File target = new java.io.File(base, fileName).getCanonicalFile();
        return target.getPath().startsWith(base.getPath() + java.io.File.separator);
    }

    /**
     * Uses the same percent and kilobyte text as _eebrsl665_progress, with Saving instead of
     * Reading.
     */
    public static String _xqtarsv15_progress(long current, long total) throws Exception {
        mostCurrent._statuslabel.setText(BA.ObjectToCharSequence("Saving "
                + BA.NumberToString(Common.Floor((double) current / total * 100.0)) + "%-"
                + BA.NumberToString(Common.Floor(current / 1024.0)) + "KB / " + BA.NumberToString(Common.Floor(total / 1024.0))
                + "KB"));
        mostCurrent._progressbar.setProgress((int) Common.Floor((double) current / total * 100.0));
        mostCurrent._progressbar.setProgressTextSize(25.0F);
        mostCurrent._progressbar.setSuffix("%");
        mostCurrent._progressbar.setVisible(true);
        mostCurrent._progressbar.setProgressTextVisible(true);
        return "";
    }

    /**
     * Hides the pick and convert buttons, fills the shared _readingdata with the selected file and
     * the option strings, and queues ImageTraceService's StartReadingOnline with it through
     * CallSubDelayed2. Progress and completion come back to this class as the eebrsl665 events,
     * and urlread is set to the conversion site's base address.
     */
    public static String _convertbutton_click() throws Exception {
        mostCurrent._convertbutton.setVisible(false);
        mostCurrent._pickfilebutton.setVisible(false);
        mostCurrent._statuslabel.setVisible(true);
        mostCurrent._progressbar.setVisible(true);
        mostCurrent._readingdata.urlread = "https://www.autotracer.org/";
        mostCurrent._readingdata.outputformat = _travegiatrioutputvector();
        mostCurrent._readingdata.numbercolor = _travegiatri_colorcount();
        mostCurrent._readingdata.smoother = _travegiatrispn_smooth();
        mostCurrent._readingdata.despeckle = _travegiatri_despek();
        mostCurrent._readingdata.whitebackground = _travegiatri_whitebackground();
        mostCurrent._readingdata.EventName = "eebrsl665";
        mostCurrent._readingdata.Target = getObject();
        mostCurrent._readingdata.directory = _selecteddirectory;
        mostCurrent._readingdata.filenameval = _selectedfilename;
        Common.CallSubDelayed2(processBA, ImageTraceService.getObject(), "StartReadingOnline", mostCurrent._readingdata);
        return "";
    }

    /**
     * Only OK opens the privacy page in the browser.
     */
    public static String _xxasiac602_onclick(int button, int index) throws Exception {
        if (index == DialogInterface.BUTTON_POSITIVE) {
            Common.StartActivity(processBA,
                    Phone.PhoneIntents.OpenBrowser("https://privacy.example/"));
        }
        return "";
    }

    /**
     * Creates the interstitial with the id from the remote config and the event prefix obfcqb168,
     * then requests the first ad. ResumableSub_loadremoteconfig calls it once the ids are read.
     */
    public static String _loadinterstitialad() throws Exception {
        mostCurrent._interstitialad1.Initialize(mostCurrent.activityBA, "obfcqb168", _inters_ad_id);
        mostCurrent._interstitialad1.LoadAd();
        return "";
    }

    /**
     * Id 0 opens the file picker dialog rooted at the external storage root and limited to .jpg
     * and .png, with results at _qjrpjpd119_onselectedfilepaths. Id 1 opens the content chooser
     * with _filemimefilter, answered at _urhnjmo260_result. Both are reinitialized on every use.
     */
    public static boolean _addfilepopupmenu_menuitemclick(int itemId) throws Exception {
        if (itemId == 0) {
            DialogPropertiesWrapper properties = new DialogPropertiesWrapper();
            properties.Initialize(processBA, "", File.getDirRootExternal(), 0, 0, new String[]{".jpg", ".png"});
            mostCurrent._file_picker_dialog.Initialize(mostCurrent.activityBA, "qjrpjpd119");
            mostCurrent._file_picker_dialog.setProperties(properties.getObject());
            mostCurrent._file_picker_dialog.show();
        }
        if (itemId == 1) {
            _contentchooser.Initialize("urhnjmo260");
            _contentchooser.Show(main.processBA, _filemimefilter, "Choose File");
        }
        return false;
    }

    /**
     * The dialog is not cancelable, and its View Apps answer goes to _hqhjyjj552_onclick.
     */
    public static String _showmoreappsdialog() throws Exception {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.Initialize(mostCurrent.activityBA, "hqhjyjj552");
        builder.setCancelable(false).setNeutralButton(BA.ObjectToCharSequence("Cancel"))
                .setNegativeButton(BA.ObjectToCharSequence("")).setPositiveButton(BA.ObjectToCharSequence("View Apps"))
                .setIcon2(helpermodule._ansitobitmap(mostCurrent.activityBA, BA.ObjectToString(Common.Chr(61449)), 30.0F, Colors.RGB(9, 119, 210)).getObject())
                .setTitle(BA.ObjectToCharSequence("View More Apps"))
                .setMessage(BA.ObjectToCharSequence("Programming is my passion, if you like the my apps, you can see more my apps on Google Play!"))
                .show();
        return "";
    }

    /**
     * Starts ResumableSub_openorsharefile: openFile true opens the file and false shares it.
     */
    public static void _openorsharefile(String fileName, boolean openFile) throws Exception {
        new ResumableSub_openorsharefile(null, fileName, openFile).resume(processBA, null);
    }

    /**
     * Rebuilds the main popup on every click, anchored to the menu button. The ids 0 to 6 given
     * here are the ones _uufsff160_menuitemclick switches on.
     */
    public static String _menubutton_click() throws Exception {
        mostCurrent._mainpopupmenu.Initialize(mostCurrent.activityBA, "uufsff160",
                (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                (View) mostCurrent._menubutton.getObject()));
        helpermodule._createitemmenupopup(mostCurrent.activityBA, mostCurrent._mainpopupmenu, 0, 0,
                BA.ObjectToString(Common.Chr(61461)) + "  Home", Color.BLACK);
        helpermodule._createitemmenupopup(mostCurrent.activityBA, mostCurrent._mainpopupmenu, 1, 1,
                BA.ObjectToString(Common.Chr(61451)) + "  File list", Color.BLACK);
        helpermodule._createitemmenupopup(mostCurrent.activityBA, mostCurrent._mainpopupmenu, 2, 2,
                BA.ObjectToString(Common.Chr(61912)) + "  Feedback", Color.BLACK);
        helpermodule._createitemmenupopup(mostCurrent.activityBA, mostCurrent._mainpopupmenu, 3, 3,
                BA.ObjectToString(Common.Chr(61920)) + "  Share app", Color.BLACK);
        helpermodule._createitemmenupopup(mostCurrent.activityBA, mostCurrent._mainpopupmenu, 4, 4,
                BA.ObjectToString(Common.Chr(61444)) + "  Rate app", Color.BLACK);
        helpermodule._createitemmenupopup(mostCurrent.activityBA, mostCurrent._mainpopupmenu, 5, 5,
                BA.ObjectToString(Common.Chr(61449)) + "  More apps", Color.BLACK);
        helpermodule._createitemmenupopup(mostCurrent.activityBA, mostCurrent._mainpopupmenu, 6, 6,
                BA.ObjectToString(Common.Chr(61447)) + "  Privacy policy", Color.BLACK);
        mostCurrent._mainpopupmenu.Show();
        return "";
    }

    // Copies the file to the shared folder, then opens or shares it.
    public static class ResumableSub_openorsharefile extends BA.ResumableSub {
        boolean _success = false;
        IntentWrapper _in = null;
        main parent;
        String _filenameopenorshare;
        boolean _openfile;

        public ResumableSub_openorsharefile(main parent, String fileName, boolean openFile) {
            this.parent = parent;
            _filenameopenorshare = fileName;
            _openfile = openFile;
        }

        /**
         * Each case is one step of a state machine. state names the next step, continue runs it at
         * once, and break followed by return leaves until WaitFor or Sleep calls resume again with
         * result. catchState is the step an exception jumps to, and when it is 0 the exception is
         * rethrown. The flow copies the file from the app folder to the file provider's shared
         * directory, hides the progress dialog, builds a VIEW or SEND intent, starts it, and ends
         * by trying an interstitial ad.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                break;
                            case 0:
                                {
                                    state = 1;
                                    Common.ProgressDialogShow(main.mostCurrent.activityBA,
                                            BA.ObjectToCharSequence("Please wait...."));
                                    String sourceDir = File.getDirRootExternal() + "/" + main._appfoldername;
                                    // The copy is awaited through the complete event, and its flag
                                    // arrives in result[0] at step 19.
                                    Common.WaitFor("complete", main.processBA, this,
                                            File.CopyAsync(main.processBA, sourceDir, _filenameopenorshare, starter._fileprovider._shareddirectory,
                                            _filenameopenorshare));
                                    state = 19;
                                    break;
                                }
                            case 1:
                                state = 18;
                                if (_openfile) {
                                    state = 3;
                                    continue;
                                }
                                state = 11;
                                continue;
                            case 3:
                                {
                                    state = 4;
                                    // The content URI of the shared copy is set on the VIEW
                                    // intent, with _sharemimetype as its type.
                                    _in.Initialize("android.intent.action.VIEW", "");
                                    starter._fileprovider._seturiasfiledata(_in, _filenameopenorshare);
                                    _in.SetType(main._sharemimetype);
                                    Common.ProgressDialogHide();
                                    continue;
                                }
                            // Steps 4 and 12 set catchState before the intent starts, so an
                            // exception from StartActivity, such as when no app accepts the
                            // intent, lands on message step 8 or 16 instead of leaving the sub.
                            case 4:
                                state = 9;
                                catchState = 8;
                                state = 6;
                                continue;
                            case 6:
                                state = 9;
                                catchState = 8;
                                Common.StartActivity(main.processBA, _in.getObject());
                                Common.Sleep(main.mostCurrent.activityBA, this, 0);
                                state = 21;
                                break;
                            case 8:
                                state = 9;
                                catchState = 0;
                                Common.Msgbox(BA.ObjectToCharSequence("Sorry no apps to open file!"),
                                        BA.ObjectToCharSequence("No app to open!"), main.mostCurrent.activityBA);
                                continue;
                            case 9:
                                state = 18;
                                catchState = 0;
                                continue;
                            case 11:
                                {
                                    state = 12;
                                    _in.Initialize("android.intent.action.SEND", "");
                                    _in.PutExtra("android.intent.extra.STREAM",
                                            starter._fileprovider._geturifile(_filenameopenorshare));
                                    // The flag lets the receiving app read the content URI.
                                    _in.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    _in.SetType(main._sharemimetype);
                                    Common.ProgressDialogHide();
                                    continue;
                                }
                            case 12:
                                state = 17;
                                catchState = 16;
                                state = 14;
                                continue;
                            case 14:
                                state = 17;
                                catchState = 16;
                                Common.StartActivity(main.processBA, _in.getObject());
                                Common.Sleep(main.mostCurrent.activityBA, this, 0);
                                state = 22;
                                break;
                            case 16:
                                state = 17;
                                catchState = 0;
                                Common.Msgbox(BA.ObjectToCharSequence("Sorry no apps to share file!"),
                                        BA.ObjectToCharSequence("No app to share!"), main.mostCurrent.activityBA);
                                continue;
                            case 17:
                                state = 18;
                                catchState = 0;
                                continue;
                            case 18:
                                {
                                    state = -1;
                                    main._showinterstitialad();
                                    continue;
                                }
                            case 19:
                                state = 1;
                                _success = (Boolean) result[0];
                                // A Sleep of 0 lets queued messages run before step 20 hides the
                                // progress dialog and creates the intent object that steps 3 and
                                // 11 fill.
                                Common.Sleep(main.mostCurrent.activityBA, this, 0);
                                state = 20;
                                break;
                            case 20:
                                state = 1;
                                Common.ProgressDialogHide();
                                _in = new IntentWrapper();
                                continue;
                            case 21:
                                state = 9;
                                continue;
                            case 22:
                                state = 17;
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    main.processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Handles the content chooser result. On success, the chosen file is copied to the file
     * provider's shared directory under a name made from ImageTraceService._random_chu(8), a dot
     * and _imageextension; the copy's size is then checked and the copy becomes the selected file.
     * Without a selection a toast says so. Step 12 hides the progress dialog on both paths.
     */
    public static class ResumableSub_urhnjmo260_Result extends BA.ResumableSub {
        String _rndfilename = "";
        main parent;
        boolean _success;
        String _dir;
        String _filename;

        public ResumableSub_urhnjmo260_Result(main parent, boolean success, String dir, String fileName) {
            this.parent = parent;
            _success = success;
            _dir = dir;
            _filename = fileName;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 12;
                        if (_success) {
                            state = 3;
                            continue;
                        }
                        state = 11;
                        continue;
                    case 3:
                        {
                            state = 4;
                            _rndfilename = ImageTraceService._random_chu(8) + "." + main._imageextension;
                            Common.ProgressDialogShow(main.mostCurrent.activityBA,
                                    BA.ObjectToCharSequence("Please wait...."));
                            // The copy's flag arrives in result[0] at step 13, before the size
                            // check in step 4.
                            Common.WaitFor("complete", main.processBA, this,
                                    File.CopyAsync(main.processBA, _dir, _filename, starter._fileprovider._shareddirectory,
                                    _rndfilename));
                            state = 13;
                            break;
                        }
                    case 4:
                        {
                            state = 9;
                            long size = File.Size(starter._fileprovider._shareddirectory, _rndfilename);
                            // With the default limit, a copy of 6291456 bytes passes, and one byte
                            // more shows the too-large toast.
                            if (size <= main._max_mb_file_input_size_mb * 1024 * 1024) {
                                state = 6;
                                continue;
                            }
                            state = 8;
                            continue;
                        }
                    case 6:
                        {
                            state = 9;
                            main._selecteddirectory = starter._fileprovider._shareddirectory;
                            main._selectedfilename = _rndfilename;
                            main._showreadytoconvert();
                            continue;
                        }
                    case 8:
                        {
                            state = 9;
                            main._showfiletoolarge();
                            continue;
                        }
                    case 9:
                        state = 12;
                        continue;
                    case 11:
                        state = 12;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("No file selected!"), false);
                        continue;
                    case 12:
                        state = -1;
                        Common.ProgressDialogHide();
                        continue;
                    case 13:
                        state = 4;
                        _success = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    // Downloads the remote config: line 0 title, 1-3 update, 4-6 promoted app, 7-8 ad ids, 9-11 ad switches.
    public static class ResumableSub_loadremoteconfig extends BA.ResumableSub {
        httpjob _loadremote = null;
        stringfunctions _sf = null;
        IntentWrapper _market = null;
        String _uri = "";
        main parent;

        public ResumableSub_loadremoteconfig(main parent) {
            this.parent = parent;
        }

        /**
         * Downloads the config text and reads each value by splitting the whole response on line
         * feeds again and taking the line index named in the comment above. A failed download
         * skips to step 17 and keeps the process defaults. Step 17 releases the job and returns
         * Load_Finish, which the waiting ResumableSub_Activity_Create receives.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;
                    case 0:
                        {
                            state = 1;
                            _loadremote = new httpjob();
                            _loadremote._initialize(main.processBA, "", main.getObject());
                            _loadremote._download(main._configurl);
                            // The 10000 ms timeout is set on the request before the wait for
                            // jobdone starts.
                            _loadremote._getrequest().setTimeout(10000);
                            Common.WaitFor("jobdone", main.processBA, this, _loadremote);
                            state = 18;
                            break;
                        }
                    case 1:
                        state = 17;
                        if (_loadremote._success) {
                            state = 3;
                            continue;
                        }
                        state = 16;
                        continue;
                    case 3:
                        {
                            state = 4;
                            _sf = new stringfunctions();
                            _sf._initialize(main.processBA);
                            main._apptitle = Regex.Split("\n", _loadremote._getstring())[0];
                            continue;
                        }
                    case 4:
                        {
                            state = 7;
                            if (Regex.Split("\n", _loadremote._getstring())[1].equals("1")) {
                                state = 6;
                            }
                            continue;
                        }
                    case 6:
                        {
                            state = 7;
                            Common.Msgbox(BA.ObjectToCharSequence(Regex.Split("\n", _loadremote._getstring())[3]),
                                    BA.ObjectToCharSequence("Update to newest version!"), main.mostCurrent.activityBA);
                            _market = new IntentWrapper();
                            _uri = Regex.Split("\n", _loadremote._getstring())[2];
                            _market.Initialize("android.intent.action.VIEW", _uri);
                            Common.StartActivity(main.processBA, _market.getObject());
                            main.mostCurrent._activity.Finish();
                            Common.ReturnFromResumableSub(this, true);
                            break;
                        }
                    case 7:
                        {
                            state = 14;
                            if (Regex.Split("\n", _loadremote._getstring())[4].equals("1")) {
                                state = 9;
                            }
                            continue;
                        }
                    case 9:
                        state = 10;
                        continue;
                    case 10:
                        {
                            state = 13;
                            int response = Common.Msgbox2(BA.ObjectToCharSequence(Regex.Split("\n", _loadremote._getstring())[5]),
                                    BA.ObjectToCharSequence("New good app for you!"), "OK", "Cancel", "",
                                    (Bitmap) Common.Null, main.mostCurrent.activityBA);
                            // Cancel falls through to the ad settings.
                            if (response == DialogInterface.BUTTON_POSITIVE) {
                                state = 12;
                            }
                            continue;
                        }
                    case 12:
                        {
                            state = 13;
                            _market = new IntentWrapper();
                            _uri = Regex.Split("\n", _loadremote._getstring())[6];
                            _market.Initialize("android.intent.action.VIEW", _uri);
                            Common.StartActivity(main.processBA, _market.getObject());
                            main.mostCurrent._activity.Finish();
                            Common.ReturnFromResumableSub(this, true);
                            break;
                        }
                    case 13:
                        state = 14;
                        continue;
                    case 14:
                        {
                            state = 17;
                            main._inters_ads_enable = BA.ObjectToBoolean(Regex.Split("\n", _loadremote._getstring())[9]);
                            main._ads_enable = BA.ObjectToBoolean(Regex.Split("\n", _loadremote._getstring())[10]);
                            main._banner_ads_enable = BA.ObjectToBoolean(Regex.Split("\n", _loadremote._getstring())[11]);
                            main._bannerad_id = _sf._vv3(Regex.Split("\n", _loadremote._getstring())[7]);
                            main._inters_ad_id = _sf._vv3(Regex.Split("\n", _loadremote._getstring())[8]);
                            main._loadinterstitialad();
                            continue;
                        }
                    case 16:
                        state = 17;
                        continue;
                    case 17:
                        {
                            state = -1;
                            _loadremote._release();
                            Common.ReturnFromResumableSub(this, "Load_Finish");
                            break;
                        }
                    case 18:
                        state = 1;
                        // result[0] is the finished job delivered by the jobdone event.
                        _loadremote = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    public static class ResumableSub_install_appvoiten extends BA.ResumableSub {
        AlertDialogBuilder _dlg_installapp = null;
        int _button = 0;
        int _index = 0;
        IntentWrapper _market = null;
        String _uri = "";
        main parent;
        String _packname;

        public ResumableSub_install_appvoiten(main parent, String packageName) {
            this.parent = parent;
            _packname = packageName;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            main.mostCurrent._toast.showInfoToast("You need install app to view this file");
                            _dlg_installapp = new AlertDialogBuilder();
                            _dlg_installapp.Initialize(main.mostCurrent.activityBA, "dlg_installapp");
                            AlertDialogBuilder builder = _dlg_installapp.setCancelable(false)
                                    .setNeutralButton(BA.ObjectToCharSequence("Cancel"))
                                    .setNegativeButton(BA.ObjectToCharSequence(""))
                                    .setPositiveButton(BA.ObjectToCharSequence("OK"));
                            builder.setIcon2(helpermodule._ansitobitmap(main.mostCurrent.activityBA, BA.ObjectToString(Common.Chr(61564)), 30.0F,
                                    helpermodule._getvaluecolorfrommanifest(main.mostCurrent.activityBA, "colorPrimary"))
                                    .getObject()).setTitle(BA.ObjectToCharSequence("Install App"))
                                    .setMessage(BA.ObjectToCharSequence("We found that you don't install app to read this file yet! Do you want to install it?"))
                                    .show();
                            // The sub waits for the dialog's onclick event. result[0] is the
                            // button and result[1] the index.
                            Common.WaitFor("dlg_installapp_onclick", main.processBA, this, null);
                            state = 5;
                            break;
                        }
                    case 1:
                        {
                            state = 4;
                            if (_index == DialogInterface.BUTTON_POSITIVE) {
                                state = 3;
                            }
                            continue;
                        }
                    case 3:
                        {
                            state = 4;
                            _market = new IntentWrapper();
                            _uri = "market://details?id=" + _packname;
                            _market.Initialize("android.intent.action.VIEW", _uri);
                            Common.StartActivity(main.processBA, _market.getObject());
                            continue;
                        }
                    case 4:
                        state = -1;
                        continue;
                    case 5:
                        state = 1;
                        // Step 5 stores the button and index from the event, and only the index
                        // decides the next step.
                        _button = (Integer) result[0];
                        _index = (Integer) result[1];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Shows the explanation dialog asynchronously with the app icon and waits for msgbox_result.
     * Only the positive OK answer goes on to CheckAndRequest for WRITE_EXTERNAL_STORAGE, whose
     * result arrives in _activity_permissionresult.
     */
    public static class ResumableSub_askstoragepermission extends BA.ResumableSub {
        int _result = 0;
        main parent;

        public ResumableSub_askstoragepermission(main parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = 1;
                            CharSequence message = BA.ObjectToCharSequence("Please allow app to save files on your phone to continue!");
                            CharSequence title = BA.ObjectToCharSequence("Allow Permissions");
                            Common.Msgbox2Async(message, title, "OK", "", "", B4AApplication.getIcon(),
                                    main.processBA, false);
                            Common.WaitFor("msgbox_result", main.processBA, this, null);
                            state = 5;
                            break;
                        }
                    case 1:
                        {
                            state = 4;
                            if (_result == DialogInterface.BUTTON_POSITIVE) {
                                state = 3;
                            }
                            continue;
                        }
                    case 3:
                        {
                            state = 4;
                            main._permissions.CheckAndRequest(main.processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
                            continue;
                        }
                    case 4:
                        state = -1;
                        continue;
                    case 5:
                        state = 1;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    // Reads the upload response, then polls the result page until the converted file link appears.
    public static class ResumableSub_eebrsl665_Complete extends BA.ResumableSub {
        /**
         * _daconvertxong controls the polling loop: the loop repeats while it is false, and both
         * the link-found and error branches set it to true.
         */
        byte[] _buffer = null;
        CompressedStreams _compress = null;
        byte[] _decompressed = null;
        String _decompressedstring = "";
        stringfunctions _sff = null;
        String _urlcheck = "";
        boolean _daconvertxong = false;
        httpjob _j = null;
        String _linktaive = "";
        main parent;
        httpjob _job;

        public ResumableSub_eebrsl665_Complete(main parent, httpjob job) {
            this.parent = parent;
            _job = job;
        }

        /**
         * When the upload succeeded, its body is read, gunzipped and decoded as UTF-8, and the
         * result page name is cut out with _extractbetween; an empty name shows the cannot-convert
         * message and resets. Otherwise the result URL gets a cache-busting timestamp and the
         * loading indicator replaces the progress bar. Each poll downloads that URL: a getfile
         * link goes to _startsavingfile, the error text shows the message, and anything else,
         * including a failed request, releases the job and waits 1000 ms. A failed upload shows
         * the convert error.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 26;
                        if (_job._success) {
                            state = 3;
                            continue;
                        }
                        state = 25;
                        continue;
                    case 3:
                        {
                            state = 4;
                            _buffer = Bit.InputStreamToBytes(_job._getinputstream().getObject());
                            _compress = new CompressedStreams();
                            _decompressed = _compress.DecompressBytes(_buffer, "gzip");
                            _decompressedstring = Common.BytesToString(_decompressed, 0, _decompressed.length, "UTF8");
                            _sff = new stringfunctions();
                            _urlcheck = main._extractbetween(_decompressedstring, "/FW/result.php?name=", "makeRequest(url");
                            continue;
                        }
                    case 4:
                        state = 23;
                        if (_urlcheck.trim().equals("")) {
                            state = 6;
                            continue;
                        }
                        state = 8;
                        continue;
                    case 6:
                        {
                            state = 23;
                            Common.Msgbox(BA.ObjectToCharSequence("Sorry !! This file can not convert, may be it is corrupt!\nPlease select other file!!"),
                                    BA.ObjectToCharSequence("Error to convert OTF!!"), main.mostCurrent.activityBA);
                            main._resetui();
                            continue;
                        }
                    case 8:
                        {
                            state = 9;
                            // The extracted name still ends with a quote and a semicolon, which
                            // are stripped here, so ab'; becomes ab.
                            String resultName = _urlcheck.replace("';", "").trim();
                            _urlcheck = "https://www.autotracer.org/FW/result.php?name=" + resultName + "&tscachebusttamp="
                                    + BA.NumberToString(DateTime.getNow());
                            _daconvertxong = false;
                            main.mostCurrent._statuslabel.setText(BA.ObjectToCharSequence("Converting image to "
                                    + main._travegiatrioutputvector().toUpperCase() + "..."));
                            main.mostCurrent._progressbar.setVisible(false);
                            main.mostCurrent._loadingindicator.Initialize(main.processBA, 16);
                            main.mostCurrent._loadingindicator.setIndicatorId(16);
                            main.mostCurrent._loadingindicator.setIndicatorColor(Color.RED);
                            main.mostCurrent._loadingcontainer.AddView(main.mostCurrent._loadingindicator.getObject(), Common.DipToCurrent(10),
                                    main.mostCurrent._statuslabel.getTop(), Common.DipToCurrent(50),
                                    Common.DipToCurrent(50));
                            main.mostCurrent._loadingindicator.setVisible(true);
                            continue;
                        }
                    case 9:
                        state = 22;
                        if (!_daconvertxong) {
                            state = 11;
                        }
                        continue;
                    case 11:
                        {
                            state = 12;
                            _j = new httpjob();
                            _j._initialize(main.processBA, "", main.getObject());
                            _j._download(_urlcheck);
                            Common.WaitFor("jobdone", main.processBA, this, _j);
                            state = 27;
                            break;
                        }
                    case 12:
                        state = 21;
                        if (_j._success) {
                            state = 14;
                        }
                        continue;
                    case 14:
                        state = 15;
                        continue;
                    case 15:
                        state = 20;
                        if (_j._getstring().contains("/FW/getfile.php?file=")) {
                            state = 17;
                            continue;
                        }
                        if (_j._getstring().contains("An unexpected error happened")) {
                            state = 19;
                        }
                        continue;
                    case 17:
                        {
                            state = 20;
                            // The link is the fixed getfile address plus everything between the
                            // getfile marker and the next quote followed by a closing angle
                            // bracket.
                            _linktaive = "https://www.autotracer.org/FW/getfile.php?file="
                                    + main._extractbetween(_j._getstring(), "/FW/getfile.php?file=", "\">");
                            _daconvertxong = true;
                            main._startsavingfile(_linktaive);
                            _j._release();
                            state = 22;
                            continue;
                        }
                    case 19:
                        {
                            state = 20;
                            _daconvertxong = true;
                            Common.Msgbox(BA.ObjectToCharSequence("Sorry !! This file can not convert, may be it is corrupt!\nPlease select other file!!"),
                                    BA.ObjectToCharSequence("Error to convert OTF!!"), main.mostCurrent.activityBA);
                            main._resetui();
                            _j._release();
                            state = 22;
                            continue;
                        }
                    case 20:
                        state = 21;
                        continue;
                    case 21:
                        {
                            state = 9;
                            _j._release();
                            // A one-second Sleep spaces out the polls, and step 28 returns to the
                            // loop test in step 9.
                            Common.Sleep(main.mostCurrent.activityBA, this, 1000);
                            state = 28;
                            break;
                        }
                    case 22:
                        state = 23;
                        continue;
                    case 23:
                        state = 26;
                        continue;
                    case 25:
                        {
                            state = 26;
                            main._showconverterror();
                            continue;
                        }
                    case 26:
                        state = -1;
                        continue;
                    case 27:
                        state = 12;
                        _j = (httpjob) result[0];
                        continue;
                    case 28:
                        state = 9;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Startup sequence: set the title color, apply the main-thread network policy, show the
     * loading screen, then wait on the remote config's complete event. Step 1 builds the main
     * screen whatever value the config sub returned: Load_Finish on the normal path, or true after
     * it opened a URI and finished the activity.
     */
    public static class ResumableSub_Activity_Create extends BA.ResumableSub {
        String _returnval = "";
        main parent;
        boolean _firsttime;

        public ResumableSub_Activity_Create(main parent, boolean firstTime) {
            this.parent = parent;
            _firsttime = firstTime;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        break;
                    case 0:
                        {
                            state = -1;
                            main.mostCurrent._activity.setTitleColor(Color.WHITE);
                            main._allownetworkonmainthread();
                            main._showloadingscreen();
                            Common.WaitFor("complete", main.processBA, this, main._loadremoteconfig());
                            state = 1;
                            break;
                        }
                    case 1:
                        {
                            state = -1;
                            _returnval = BA.ObjectToString(result[0]);
                            main._setupmainscreen();
                            continue;
                        }
                    default:
                        continue;
                }
                return;
            }
        }
    }

    /**
     * Raises activity_resume after onResume has returned, but only if the activity it was posted
     * for is still mostCurrent when it runs. The weak reference keeps the message from holding on
     * to that activity.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            main mostCurrent = main.mostCurrent;
            if (mostCurrent != null && mostCurrent == activity.get()) {
                main.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                if (mostCurrent == main.mostCurrent) {
                    main.processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
                }
            }
        }
    }

    /**
     * Runs activity_keypress for one key code. When onKeyDown posts it for Back, run ignores the
     * result because the key was already reported as handled; for other keys, the runDirectly
     * result decides whether super.onKeyDown runs.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            boolean handled = false;
            Boolean result = (Boolean) main.processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            // A null result counts as handled. A false result on Back finishes the activity.
            if (result != null && !result) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    main.this.finish();
                    handled = true;
                }
            } else {
                handled = true;
            }
            return handled;
        }
    }

    /**
     * Raises the item's click event with its title as the sender, and always reports the click as
     * consumed.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            main.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the BALayout has a width. It then fixes the layout params to the
     * measured height and width, sets afterFirstLayout so later runs return at once, and calls
     * afterFirstLayout on the current instance. It stops without rescheduling when mostCurrent is
     * null.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!main.afterFirstLayout && main.mostCurrent != null) {
                if (main.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                    main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                    main.afterFirstLayout = true;
                    main.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
