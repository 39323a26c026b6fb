package com.zalrirel.warehousestock;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrirel.warehousestock.database.DBHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the screen tests: the main screen as the start opens it, a page of its bottom
 * navigation, the screen that a click starts, the main looper run until it is idle, clicks, presses, menu
 * items, typing, shown texts and rows, a first value from the database, a photo as the app stores one and
 * the cursors that a class left open.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * The main screen, opened with the splash's intent. AsyncTasks then do their background work
     * when they are executed, so that idle() also finishes their onPostExecute.
     */
    public static MainActivity main() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra("iduser", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return main;
    }

    /** The main screen on the page of the given bottom navigation item (R.id.nav_...). */
    public static MainActivity page(int navItem) {
        MainActivity main = main();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(navItem);
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the last click on from started, after checking that it is of type. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** A finger held at (x, y) of the view past the long-press time, then lifted. */
    public static void hold(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void click(View v) {
        v.performClick();
        idle();
    }

    /** Picks an item of the screen's Toolbar menu. */
    public static void menu(Activity a, int id) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Types into a field of the screen, which then holds the focus as it would on a device. */
    public static void type(Activity a, int id, String s) {
        EditText et = a.findViewById(id);
        et.requestFocus();
        shadowOf(a).setCurrentFocus(et);
        et.setText(s);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The rows that a list or grid shows: the given views' texts joined by spaces, ";" after each row. */
    public static String rows(AdapterView<?> list, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int j = 0; j < ids.length; j++) {
                sb.append(j == 0 ? "" : " ").append(text(row, ids[j]));
            }
            sb.append(';');
        }
        return sb.toString();
    }

    /** The first column of the first row that the query finds in the app's database, or null. */
    public static String one(String sql) {
        Cursor c = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    /** Fails if a cursor that a method of c read is still open (its window never closed). */
    public static void noOpenCursor(Class<?> c) {
        for (Throwable t : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement e : t.getStackTrace()) {
                assertFalse(c.getSimpleName() + " left a cursor open", t.getMessage().contains("CursorWindow") && e.getClassName().equals(c.getName()));
            }
        }
    }

    /** A square PNG of the given size, as the app stores photos. */
    public static byte[] png(int size) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
