/*
 * Tests of the app's launch and of every activity it declares. start() reads the launcher intent
 * from the package manager and builds that activity. It then advances the main looper's clock 2
 * seconds so the splash's delayed step runs. It checks that MainActivity was started and the
 * splash is finishing, then builds MainActivity from the intent the splash sent. The tests then
 * check the home page and its picture, the bottom navigation's four pages, and that each manifest
 * activity opens or finishes. NATIVE graphics mode lets drawing the decor view produce real pixels
 * for the saved picture.
 */
package com.zalrirel.warehousestock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.fragment.AccountFragment;
import com.zalrirel.warehousestock.fragment.HomeFragment;
import com.zalrirel.warehousestock.fragment.ReportFragment;
import com.zalrirel.warehousestock.fragment.TransactionFragment;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.RackModel;
import com.zalrirel.warehousestock.model.SupplierModel;
import com.zalrirel.warehousestock.model.WarehouseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the launcher activity, its 2-second splash, then the main screen, whose
 * picture is saved to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** Starts the app as its launcher would and returns the screen the splash leads to. */
    static MainActivity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Uses whatever activity the manifest names as launcher, so the splash class is not named
        // in the test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Two seconds of looper time let the splash's delayed start run. With less,
        // getNextStartedActivity would return null and the next line would fail.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the splash screen closes", splash.isFinishing());
        // Built from the splash's own intent, so MainActivity gets the extras the splash put in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void startLandsOnTheHomePage() throws Exception {
        MainActivity main = start();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_main) instanceof HomeFragment);
        for (int id : new int[]{R.id.rl_warehouse, R.id.rl_supplier, R.id.rl_goods, R.id.navigation}) {
            assertTrue(main.findViewById(id).isShown());
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size, which is only set once setup() has laid the
        // screen out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A path relative to the working directory of the test run.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Start screen picture: " + file.getAbsolutePath());
    }

    @Test
    public void bottomNavigationOpensEachPage() throws Exception {
        MainActivity main = start();
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // The two arrays are paired by index. Home comes last, so the loop also returns from
        // another page to the start page.
        int[] items = {R.id.nav_transaction, R.id.nav_report, R.id.nav_account, R.id.nav_home};
        Class<?>[] pages = {TransactionFragment.class, ReportFragment.class, AccountFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fl_main)));
        }
    }

    @Test
    public void everyActivityInTheManifestOpens() throws Exception {
        // Runs AsyncTask work inline, so idling the looper also finishes activities that load
        // through an AsyncTask.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        byte[] photo = Screens.png(4);
        DBHelper dbHelper = new DBHelper(app);
        dbHelper.TambahWarehouse(new WarehouseModel(0, "Main", "Street", "", photo));
        dbHelper.TambahRack(new RackModel(0, "A1", "", 1));
        dbHelper.TambahSupplier(new SupplierModel(0, "Acme", "a@b.c", "123", "Road", "", photo));
        dbHelper.TambahGoods(new GoodsModel("G1", "Bolt", "111", "X", "pcs", "2026-01-01", "Unlimited", 5, 10, "", photo, 1, 1, 1, "Parts"));
        // One set of extras is given to every activity, whatever it reads: goods G1 as seeded and
        // id 1 for the rack, warehouse and supplier.
        Intent extras = new Intent().putExtra("idgoods", "G1").putExtra("idrack", 1).putExtra("idwarehouse", 1)
                .putExtra("idsupplier", 1).putExtra("jenis", "main").putExtra("jenisbundle", "main").putExtra("pin", "1234");
        // Lists every activity of the manifest, the splash included.
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            Intent intent = new Intent(extras).setClassName(app, info.name);
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // An activity passes if its window is shown or if it finished itself during setup. The
            // activity name is the failure message.
            assertTrue(info.name, activity.getWindow().getDecorView().isShown() || activity.isFinishing());
        }
    }
}
