package com.fenratec.salestrendz.support;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Plays the phone's part under Robolectric: launches the manifest's launcher activity, starts each activity the app
 * asks for, keeps the back stack, hands a finished activity's result to the one that asked for it, taps, types,
 * swipes and presses back as a person does, and lets the main looper (with its clock) and the app's background
 * threads settle after each step. It plays the job scheduler too: the work the app enqueues
 * (JobIntentService.enqueueWork) is run on the phone's worker after each step. It has a camera and a gallery app;
 * what the app asks of them (or of any other app) waits in {@link #outside} for the test to answer.
 */
public class Phone {
    /** How long nothing may happen before the phone counts as settled. */
    private static final long QUIET_MS = 1000;
    private final Deque<Screen> stack = new ArrayDeque<>();
    private final List<Screen> outside = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private Future<?> job;

    /** An activity on the stack, or a request to another app: what started it, who asked, for which result. */
    private static final class Screen {
        final Intent intent;
        final Activity caller;
        final int requestCode;
        ActivityController<? extends Activity> controller;
        boolean stopped;

        Screen(Intent intent, Activity caller, int requestCode) {
            this.intent = intent;
            this.caller = caller;
            this.requestCode = requestCode;
        }
    }

    public Phone() {
        Scheduler.queued.clear(); // work left over from an earlier test in this process
        forgetFileRoots();
        // the apps a phone comes with: a camera, a gallery, a card for their files
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK}) {
            ResolveInfo other = new ResolveInfo();
            other.activityInfo = new ActivityInfo();
            other.activityInfo.packageName = "com.example.phone";
            other.activityInfo.name = action;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), other);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Starts the app as the launcher would; the first screen is on top, nothing has run past its start yet. */
    public Activity launch() {
        push(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null, -1);
        return current();
    }

    /** Starts the activity an intent names on top of the stack, as the host does (a notification's tap), and settles. */
    public Activity start(Intent intent) {
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        push(intent, current(), -1);
        settle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** The activity on top, as the given class (fails when another one is on top). */
    public <T extends Activity> T current(Class<T> type) {
        return type.cast(current());
    }

    public void tap(String idName) {
        tap(find(idName));
    }

    /** Taps a view the test holds (a button of a row or a menu), where it shows once scrolled into the screen. */
    public void tap(View v) {
        reach(v).performClick();
        settle();
    }

    /** A finger put down and lifted at (x, y) of the view (a chart's bar, a seek bar's place, a map's marker). */
    public void tapAt(View v, float x, float y) {
        reach(v);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    public void type(String idName, String text) {
        type(find(idName), text);
    }

    /**
     * Types into a field the test holds (a field of a row), where it shows once scrolled into the screen. The tap on
     * the field brings up the keyboard, and the window is laid out whole again, as a phone's is when its keyboard shows.
     */
    public void type(View v, String text) {
        reach(v);
        View root = v.getRootView();
        for (View each : all(root, View.class)) each.forceLayout();
        root.requestLayout();
        layOutWindow(v);
        ((TextView) v).setText(text);
        settle();
    }

    /** Picks the entry reading the text in the spinner with that id name, as its drop-down would. */
    public void pick(String idName, String text) {
        AdapterView<?> spinner = (AdapterView<?>) reach(find(idName));
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (texts(spinner.getAdapter().getView(i, null, spinner)).contains(text)) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no entry " + text + " in " + idName + " on " + describe());
    }

    /** The home button: the screen on top goes to the background (paused and stopped), the app's process too; the back stack stays. */
    public void pressHome() {
        stop(stack.peek());
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        settle();
    }

    public void back() {
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (current() != null) {
            // the back key goes to the window first (an open drawer closes), then to the activity
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                current().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
            }
        }
        settle();
    }

    /** Runs the main looper for the given time of the phone's clock, following the activities started meanwhile. */
    public void waitFor(long millis) {
        for (long t = 0; t < millis; t += 100) {
            step();
        }
        settle();
    }

    /**
     * Runs until nothing has started or finished, no enqueued work has run and no thread of the app has worked for a
     * second of real time, or twenty seconds in all.
     */
    public void settle() {
        untilQuiet(() -> step() | runJobs() | appBusy(), 20000);
    }

    /** Polls every 20 ms until busy has answered false for QUIET_MS, or capMs have passed in all. */
    private static void untilQuiet(java.util.function.BooleanSupplier busy, long capMs) {
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (System.currentTimeMillis() - quietSince < QUIET_MS && System.currentTimeMillis() - start < capMs) {
            if (busy.getAsBoolean()) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    // ---- the phone's state, as its user set it

    /** The user allowed what the app asks (location, camera, storage, phone); location is on with a fix in Bengaluru. */
    public void locationOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(12.9716);
            fix.setLongitude(77.5946);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
        }
    }

    /** The user switches location off in the phone's settings (what was allowed stays allowed). */
    public void locationOff() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(lm).setProviderEnabled(provider, false);
        }
    }

    /** The phone's connection goes off or comes back, announced as the system does; then settles. */
    public void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    // ---- finding and reading views

    /** The text the view with that id shows, read where it shows once scrolled into the screen. */
    public String text(String idName) {
        return ((TextView) reach(find(idName))).getText().toString();
    }

    /**
     * The view with this id name: in a showing dialog first, then in the activity on top; of several (pages of a pager,
     * rows of a list), the one a person reads there, else one that is shown.
     */
    public View find(String idName) {
        int id = id(idName);
        for (View window : windows()) {
            View found = null;
            for (View v : all(window, View.class)) {
                if (v.getId() != id) continue;
                if (readable(v)) return v;
                if (found == null || !found.isShown() && v.isShown()) found = v;
            }
            if (found != null) return found;
        }
        throw new IllegalArgumentException("no view " + idName + " on " + describe());
    }

    /** The view with this id name inside the shown fragment of that class (pages of a pager share ids). */
    public View inFragment(Class<? extends Fragment> fragment, String idName) {
        for (Fragment f : ((FragmentActivity) current()).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(id(idName));
            }
        }
        throw new AssertionError("no " + fragment.getSimpleName() + " on " + describe());
    }

    /**
     * The texts a person reads on the showing dialog, then on the activity on top: on the screen, or brought onto it
     * by scrolling the scroll views and lists that hold them.
     */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View window : windows()) {
            collect(window, out, Phone::readable);
        }
        return out;
    }

    /** The texts of a view and the views inside it (a row as its adapter made it, shown or not). */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out, t -> true);
        return out;
    }

    /** The activity on top and the texts on the screen now. */
    public String describe() {
        List<String> onScreen = new ArrayList<>();
        for (View window : windows()) {
            collect(window, onScreen, t -> t.isShown() && t.getGlobalVisibleRect(new Rect()));
        }
        return (current() == null ? "(no activity)" : current().getClass().getName()) + " " + onScreen;
    }

    /** The first view of that type in a view tree (for views a data-binding layout names by tag, not id). */
    public static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    // ---- what a finger does

    /** Taps the tab with that label: of the home's tab host, or of a screen's tab strip. */
    public void tab(String label) {
        for (View window : windows()) {
            for (View strip : all(window, View.class)) {
                List<View> tabs = new ArrayList<>();
                if (strip instanceof TabWidget) {
                    for (int i = 0; i < ((TabWidget) strip).getTabCount(); i++) tabs.add(((TabWidget) strip).getChildTabViewAt(i));
                } else if (strip instanceof TabLayout) {
                    ViewGroup views = (ViewGroup) ((TabLayout) strip).getChildAt(0);
                    for (int i = 0; i < views.getChildCount(); i++) tabs.add(views.getChildAt(i));
                }
                for (View t : tabs) {
                    if (t.isShown() && texts(t).stream().anyMatch(label::equalsIgnoreCase)) {
                        tap(t);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no tab " + label + " on " + describe());
    }

    /**
     * Taps what shows this text, in the showing dialog or else the activity on top: a button or label (its nearest
     * clickable view), a tab, or the row of a list (through the list, as a finger on the row would).
     */
    public void tapText(String text) {
        tapIn(0, text, false, "nothing shows " + text);
    }

    /** Taps the row reading this text of the shown list with that id name (ListView, GridView or RecyclerView). */
    public void row(String listId, String text) {
        tapIn(id(listId), text, false, "no row " + text + " in " + listId);
    }

    /** Long-presses the row reading this text of the shown list with that id name. */
    public void longPress(String listId, String text) {
        tapIn(id(listId), text, true, "no row " + text + " in " + listId);
    }

    /** Taps (or long-presses) what reads the text in the showing dialog, else the activity, and settles. */
    private void tapIn(int listId, String text, boolean longPress, String missing) {
        for (View window : windows()) {
            View label = label(window, listId, text);
            if (label != null) {
                press(label, longPress);
                settle();
                return;
            }
        }
        throw new AssertionError(missing + " on " + describe());
    }

    /** Taps the view with that id name in the row reading this text of the shown list with that id name. */
    public void tapInRow(String listId, String text, String viewId) {
        tap(rowView(listId, text).findViewById(id(viewId)));
    }

    /** The row reading this text of the shown list with that id name, scrolled onto the screen. */
    public View rowView(String listId, String text) {
        for (View window : windows()) {
            for (View list : all(window, View.class)) {
                if (list.getId() != id(listId) || !list.isShown() || !isList(list)) continue;
                View row = rowReading(list, text);
                if (row != null) return reach(row);
            }
        }
        throw new AssertionError("no row " + text + " in " + listId + " on " + describe());
    }

    /** The row at a position of a list, scrolled onto the screen. */
    public View rowView(View list, int position) {
        View row = rowAt(list, position);
        if (row == null) throw new AssertionError("no row " + position + " in " + list + " on " + describe());
        return reach(row);
    }

    /** Taps the view with that id name (or, with null, the row itself) in the row at a position of a RecyclerView. */
    public void tapRow(String listId, int position, String rowViewId) {
        View row = rowView(find(listId), position);
        tap(rowViewId == null ? row : row.findViewById(id(rowViewId)));
    }

    /** Swipes the row reading this text of a swipe-menu list to the left; its menu's buttons show. Returns them. */
    public ViewGroup swipe(String listId, String text) {
        drag(rowView(listId, text));
        return shownAtRightEnd((ViewGroup) rowView(listId, text));
    }

    /** Swipes a row (of a list without an id) to the left; returns what the row now shows at its right end. */
    public ViewGroup swipe(View row) {
        drag(reach(row));
        return shownAtRightEnd((ViewGroup) row);
    }

    /** A finger drawn from right to left across the row; then the phone settles. */
    private void drag(View row) {
        View list = (View) row.getParent();
        int y = row.getTop() + row.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        float[] xs = {0.9f, 0.85f, 0.6f, 0.3f};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + 20L * i, action, row.getLeft() + xs[i] * row.getWidth(), y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        settle();
    }

    /** The row's part a finger on its right end reaches: a swipe menu's buttons, a swipe layout's hidden panel. */
    private static ViewGroup shownAtRightEnd(ViewGroup row) {
        for (int i = row.getChildCount() - 1; i >= 0; i--) {
            View part = row.getChildAt(i);
            int x = row.getWidth() - 1;
            if (part.isShown() && part.getLeft() <= x && x < part.getRight()) return (ViewGroup) part;
        }
        throw new AssertionError("the swipe shows nothing at the row's end");
    }

    /** Sets the showing date picker to that day and taps its OK. */
    public void pickDate(Calendar day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The map the screen shows (its shown SupportMapFragment, nested fragments included), as its user sees it now. */
    public GoogleMap map() {
        GoogleMap[] map = new GoogleMap[1];
        shownMap().getMapAsync(m -> map[0] = m);
        shadowOf(getMainLooper()).idle();
        return map[0];
    }

    /** Taps the shown map where it draws the marker with that title. */
    public void tapMarker(String title) {
        GoogleMap map = map();
        for (Marker marker : map.getMarkers()) {
            if (!title.equals(marker.getTitle())) continue;
            Point place = map.getProjection().toScreenLocation(marker.getPosition());
            tapAt(shownMap().getView(), place.x, place.y);
            return;
        }
        throw new AssertionError("no marker " + title + " on " + describe());
    }

    private SupportMapFragment shownMap() {
        SupportMapFragment shown = mapIn(((FragmentActivity) current()).getSupportFragmentManager().getFragments());
        if (shown == null) throw new AssertionError("no map on " + describe());
        return shown;
    }

    private static SupportMapFragment mapIn(List<Fragment> fragments) {
        for (Fragment f : fragments) {
            if (f.getView() == null || !f.getView().isShown()) continue;
            if (f instanceof SupportMapFragment) return (SupportMapFragment) f;
            SupportMapFragment inner = mapIn(f.getChildFragmentManager().getFragments());
            if (inner != null) return inner;
        }
        return null;
    }

    /** Taps what shows this text in the showing popup window (a drop-down the app anchors to a view), as tapText does. */
    public void tapInPopup(String text) {
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View label = popup == null || !popup.isShowing() ? null : label(popup.getContentView(), 0, text);
        if (label == null) {
            throw new AssertionError("no popup shows " + text + " on " + describe());
        }
        press(label, false);
        settle();
    }

    // ---- other apps: the camera, the gallery, the dialer...

    /** The last request the app made of another app with that action, still unanswered. */
    public Intent outside(String action) {
        for (int i = outside.size() - 1; i >= 0; i--) {
            if (action.equals(outside.get(i).intent.getAction())) return outside.get(i).intent;
        }
        throw new AssertionError("the app asked no other app for " + action + " on " + describe());
    }

    /** The other app finishes the request with a result, which goes to the screen that asked for it. */
    public void answer(Intent request, int resultCode, Intent data) {
        for (Screen s : outside) {
            if (s.intent == request) {
                outside.remove(s);
                if (s.requestCode >= 0) shadowOf(s.caller).receiveResult(s.intent, resultCode, data);
                settle();
                return;
            }
        }
        throw new AssertionError("no open request " + request);
    }

    /** The camera app takes the picture the app asked for: a JPEG where the app said (EXTRA_OUTPUT), else in "data". */
    public void takePicture() {
        Intent shot = outside(MediaStore.ACTION_IMAGE_CAPTURE);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        Uri to = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent data = new Intent();
        if (to == null) {
            data.putExtra("data", picture);
        } else {
            try (OutputStream out = "file".equals(to.getScheme()) ? new FileOutputStream(to.getPath())
                    : app.getContentResolver().openOutputStream(to)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        answer(shot, Activity.RESULT_OK, data);
    }

    /** The gallery app answers the app's pick with a photo of the media store. */
    public void pickPhoto() {
        Intent pick = outside(Intent.ACTION_PICK);
        answer(pick, Activity.RESULT_OK, new Intent().setData(Gallery.photo()));
    }

    /** The phone's media store: the gallery's one photo, a JPEG file. */
    public static class Gallery extends ContentProvider {
        static String file;

        static Uri photo() {
            try {
                File f = File.createTempFile("photo", ".jpg");
                try (FileOutputStream out = new FileOutputStream(f)) {
                    Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                file = f.getAbsolutePath();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection == null ? new String[]{MediaStore.Images.Media.DATA} : projection);
            Object[] row = new Object[c.getColumnCount()];
            for (int i = 0; i < row.length; i++) row[i] = MediaStore.Images.Media.DATA.equals(c.getColumnName(i)) ? file : null;
            c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- inside

    private int id(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id named " + idName);
        }
        return id;
    }

    /** The dialog on top among those still showing (one shown after it, as a progress dialog, may be gone already). */
    private static Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The showing dialog's window, then the activity's. */
    private List<View> windows() {
        List<View> out = new ArrayList<>();
        Dialog dialog = showingDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.add(dialog.getWindow().getDecorView());
        }
        if (current() != null) {
            out.add(current().getWindow().getDecorView());
        }
        return out;
    }

    /**
     * The text view reading the text under v, within lists of the given id (or anywhere with 0): one a person can
     * read there now, else one a finger scrolls a list to; null when none reads it.
     */
    private View label(View v, int listId, String text) {
        View shown = null;
        for (TextView t : all(v, TextView.class)) {
            if (!text.contentEquals(t.getText()) || !t.isShown() || !inList(t, listId) || disabledRow(t)) continue;
            if (readable(t)) return t;
            if (shown == null) shown = t;
        }
        if (shown != null) return shown;
        for (View list : all(v, View.class)) {
            if (!isList(list) || !list.isShown() || listId != 0 && list.getId() != listId) continue;
            View row = rowReading(list, text);
            if (row != null) return find(row, text);
        }
        return null;
    }

    /** Taps (or long-presses) a label where it shows: through its list's row, as a finger on the row would. */
    private void press(View label, boolean longPress) {
        reach(label);
        View row = label;
        while (row.getParent() instanceof View && !isList((View) row.getParent())) row = (View) row.getParent();
        if (row.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) row.getParent();
            int position = list.getPositionForView(row);
            long id = list.getAdapter().getItemId(position);
            if (longPress && list.getOnItemLongClickListener() != null) {
                list.getOnItemLongClickListener().onItemLongClick(list, row, position, id);
                return;
            }
            if (!longPress && list.getOnItemClickListener() != null) {
                list.performItemClick(row, position, id);
                return;
            }
        } else if (!(row.getParent() instanceof RecyclerView)) {
            row = null;
        }
        View target = clickable(label, row);
        if (longPress) target.performLongClick();
        else target.performClick();
    }

    /** v is inside the list with that id (any view, with 0). */
    private static boolean inList(View v, int listId) {
        for (View p = v; listId != 0; p = (View) p.getParent()) {
            if (p.getId() == listId && isList(p)) return true;
            if (!(p.getParent() instanceof View)) return false;
        }
        return true;
    }

    /** v is in a disabled row of a list (a section header, which takes no tap). */
    private static boolean disabledRow(View v) {
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) p.getParent();
                return !list.getAdapter().isEnabled(list.getPositionForView(p));
            }
        }
        return false;
    }

    private static boolean isList(View v) {
        return v instanceof AbsListView || v instanceof RecyclerView;
    }

    /** A finger scrolls the list through its rows to the one reading the text; null when none does. */
    private View rowReading(View list, String text) {
        layOutWindow(list);
        int count = list instanceof RecyclerView
                ? (((RecyclerView) list).getAdapter() == null ? 0 : ((RecyclerView) list).getAdapter().getItemCount())
                : (((AbsListView) list).getAdapter() == null ? 0 : ((AbsListView) list).getAdapter().getCount());
        for (int i = 0; i < count; i++) {
            View row = rowAt(list, i);
            if (row != null && find(row, text) != null) return row;
        }
        return null;
    }

    /** The row at a position as the list lays it out on the screen, the list scrolled to it first where it is not. */
    private static View rowAt(View list, int position) {
        layOutWindow(list);
        if (list instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) list;
            if (r.findViewHolderForAdapterPosition(position) == null) {
                r.scrollToPosition(position);
                layOutWindow(r);
            }
            RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(position);
            return h == null ? null : h.itemView;
        }
        AbsListView a = (AbsListView) list;
        if (position < a.getFirstVisiblePosition() || position >= a.getFirstVisiblePosition() + a.getChildCount()) {
            a.setSelection(position);
            layOutWindow(a);
        }
        return a.getChildAt(position - a.getFirstVisiblePosition());
    }

    /**
     * v as a finger finds it: its window laid out, its pager turned to its page, the scroll views and lists around
     * it scrolled so that it is on the screen. Fails when it still shows nowhere there.
     */
    private View reach(View v) {
        layOutWindow(v);
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof ViewPager && !((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
                ViewPager pager = (ViewPager) child.getParent();
                int page = pageOf(child);
                if (pager.getCurrentItem() != page) {
                    pager.setCurrentItem(page, false);
                    settle();
                }
            }
        }
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        layOutWindow(v);
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            String name = v.getId() == View.NO_ID ? v.getClass().getSimpleName() : app.getResources().getResourceEntryName(v.getId());
            throw new AssertionError("a finger can't reach " + name + " " + texts(v) + " (" + v.getWidth() + "x"
                    + v.getHeight() + ", shown " + v.isShown() + ") on " + describe());
        }
        return v;
    }

    /** The page of its pager that a page's view shows. */
    private static int pageOf(View page) {
        try {
            java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(page.getLayoutParams());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The window v is in, laid out at its own size as the system does after a change (a frame or more). */
    private static void layOutWindow(View v) {
        View root = v.getRootView();
        for (int frame = 0; frame < 20 && v.isAttachedToWindow() && root.isLayoutRequested(); frame++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** A person can read v: it is on the screen, or comes onto it as the scroll views and lists holding it scroll. */
    private static boolean readable(View v) {
        if (!v.isShown()) return false;
        Rect r = new Rect(0, 0, v.getWidth(), v.getHeight());
        for (View child = v; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
            ViewGroup g = (ViewGroup) child.getParent();
            r.offset(child.getLeft() - g.getScrollX(), child.getTop() - g.getScrollY());
            boolean scrolls = g instanceof ScrollView || g instanceof HorizontalScrollView || g instanceof NestedScrollView || isList(g);
            if (scrolls && !r.isEmpty()) r.set(0, 0, g.getWidth(), g.getHeight());
            if (!r.intersect(0, 0, g.getWidth(), g.getHeight())) return false;
        }
        return !r.isEmpty();
    }

    /** The TextView under v that reads the text. */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view a finger on v reaches: v or its nearest clickable parent (not above top); v when none is. */
    private static View clickable(View v, View top) {
        if (v == null) return top;
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.hasOnClickListeners() || p.isClickable()) return p;
            if (p == top) break;
        }
        return v;
    }

    private static <T extends View> List<T> all(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i), type));
        }
        return out;
    }

    private static void collect(View v, List<String> out, java.util.function.Predicate<View> seen) {
        for (TextView t : all(v, TextView.class)) {
            CharSequence text = t.getText();
            if (text != null && text.length() > 0 && seen.test(t)) {
                out.add(text.toString());
            }
        }
    }

    // ---- the phone's own work between steps

    /**
     * One tick: 100 ms of the phone's clock and a frame drawn; follows started and finished activities, handing a finished one's result
     * to the one that asked for it. True when the stack changed.
     */
    private boolean step() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // the screen draws its frame: what moves as it is drawn (a drawer sliding open, a fling) goes on
        for (View window : windows()) {
            window.draw(new android.graphics.Canvas());
        }
        boolean changed = false;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Activity caller = current();
            ShadowActivity.IntentForResult asked = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
            int requestCode = asked == null ? -1 : asked.requestCode;
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                push(next, caller, requestCode);
                changed = true;
            } else {
                // another app (camera, gallery, dialer, store): the phone stays here until the test answers for it
                outside.add(new Screen(next, caller, requestCode));
            }
        }
        Screen top = stack.peek();
        boolean dropped = false;
        for (Screen s : new ArrayList<>(stack)) {
            Activity a = s.controller.get();
            if (a.isFinishing()) {
                stack.remove(s);
                s.controller.pause().stop().destroy();
                dropped = true;
                if (s.requestCode >= 0 && s.caller != null && !s.caller.isFinishing()) {
                    shadowOf(s.caller).receiveResult(s.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
            }
        }
        if (dropped && !stack.isEmpty() && stack.peek() != top && stack.peek().stopped) {
            stack.peek().controller.restart().resume();
            stack.peek().stopped = false;
        }
        return changed || dropped;
    }

    /**
     * Waits (ten seconds at most) until no thread of the app has worked for a second: a test ends with the app's work
     * done, so nothing of it runs on into the next test of the same process.
     */
    static void quiet() {
        untilQuiet(Phone::appBusy, 10000);
    }

    /** A thread of the app (its own, Volley's, Retrofit's...) is working: running, not waiting for work. */
    private static boolean appBusy() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (t.getKey() == Thread.currentThread() || t.getKey().getState() != Thread.State.RUNNABLE) {
                continue;
            }
            boolean app = false;
            for (StackTraceElement f : t.getValue()) {
                String c = f.getClassName();
                if (c.startsWith("sun.nio.ch.") && c.contains("Selector") || c.startsWith("io.socket.")
                        || c.startsWith("okhttp3.internal.ws.") || c.startsWith("server.")) {
                    app = false; // a selector, the live socket's reader, the back end: waiting, not working
                    break;
                }
                app |= c.startsWith("com.fenratec.") || c.startsWith("com.android.volley.") || c.startsWith("okhttp3.")
                        || c.startsWith("retrofit2.") || c.startsWith("com.androidnetworking.");
            }
            if (app) {
                return true;
            }
        }
        return false;
    }

    /**
     * The scheduler's part: the next piece of enqueued work is handed to its service (created on the main thread,
     * as the system does) and handled on the worker. True while work is queued or running.
     */
    private boolean runJobs() {
        if (job != null) {
            if (!job.isDone()) {
                return true;
            }
            try {
                job.get(); // work that threw would have crashed the app
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException("enqueued work failed", e.getCause());
            }
            job = null;
            return true;
        }
        Scheduler.Work next = Scheduler.queued.poll();
        if (next == null) {
            return false;
        }
        try {
            android.app.Service service = Robolectric.buildService(
                    Class.forName(next.job.getService().getClassName()).asSubclass(android.app.Service.class)).create().get();
            java.lang.reflect.Method handle = service.getClass().getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            job = worker.submit(() -> {
                handle.invoke(service, next.work.getIntent());
                return null;
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("the app enqueued work for a service it doesn't have: " + next.job, e);
        }
        return true;
    }

    /** The phone's JobScheduler keeps the work the app enqueues, for {@link Phone} to run. Named in robolectric.properties. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Scheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final Queue<Work> queued = new ConcurrentLinkedQueue<>();

        static final class Work {
            final JobInfo job;
            final JobWorkItem work;

            Work(JobInfo job, JobWorkItem work) {
                this.job = job;
                this.work = work;
            }
        }

        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            queued.add(new Work(job, work));
            return super.enqueue(job, work);
        }
    }

    /**
     * FileProvider keeps, per process, the roots it found for the app's files (camera pictures go there); Robolectric
     * gives each test new directories, so the roots found in an earlier test are dropped.
     */
    private static void forgetFileRoots() {
        try {
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The importance the system gives the app's process: foreground while a screen of it shows. */
    private void importance(int importance) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(am.getRunningAppProcesses());
        for (ActivityManager.RunningAppProcessInfo p : processes) p.importance = importance;
        shadowOf(am).setProcesses(processes);
    }

    private static void stop(Screen s) {
        if (!s.stopped) {
            s.controller.pause().stop();
            s.stopped = true;
        }
    }

    private void push(Intent intent, Activity caller, int requestCode) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the app started a class it doesn't have: " + intent, e);
        }
        if (!stack.isEmpty() && !stack.peek().controller.get().isFinishing()) {
            stop(stack.peek());
        }
        Screen s = new Screen(intent, caller, requestCode);
        s.controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true); // the screen on top has the window's focus
        stack.push(s);
    }
}
