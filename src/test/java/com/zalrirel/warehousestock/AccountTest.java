/*
 * Drives the screens under Robolectric against the SQLite database that DBHelper opens, and checks
 * both what the screens show and what the tables hold afterwards. Each test reaches its screen the
 * way a user would, through the Account page of MainActivity. The private helpers click views and
 * read the latest dialog or started activity from Robolectric's shadows, and toasts are read
 * through ShadowToast. Backup checks count the files in the backup folder on external storage. The
 * shared Screens helper opens pages, moves to the next screen, runs the looper and reads a single
 * query value for checks.
 */
package com.zalrirel.warehousestock;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.service.NotifyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalrirel.warehousestock.Screens.one;

/** The Account page, Settings (backup, restore, delete data, notifications) and the PIN lock. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The application context; each db() call opens a new helper on it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The folder the backups are written to. Its file counts show whether a backup was written or
     * deleted, and the first count in each test expects the folder to start empty.
     */
    private final File data = new File(Environment.getExternalStorageDirectory(), "Warehouse Stock/Data");

    /**
     * Runs before every test; the backup test calls it again after a denial to give the
     * permissions back.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void click(Activity activity, int id) {
        Screens.click(activity.findViewById(id));
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Takes the next started activity off the shadow's queue, so two calls in a row return two
     * different starts. A call when nothing is queued fails with a NullPointerException.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Each call opens a new helper on the same database file, so rows written here are the rows
     * the screens read.
     */
    private SQLiteDatabase db() {
        return new DBHelper(app).getWritableDatabase();
    }

    /**
     * Puts one row into each table that the delete choices cover. The goods id includes nanoTime,
     * so the repeated seeds in one test get different ids.
     */
    private void seed() {
        SQLiteDatabase db = db();
        db.execSQL("INSERT INTO warehouse(name_warehouse) VALUES (?)", new Object[]{"Main"});
        db.execSQL("INSERT INTO rack(name_rack, idwarehouse_rack) VALUES (?, 1)", new Object[]{"A1"});
        db.execSQL("INSERT INTO supplier(name_supplier) VALUES (?)", new Object[]{"Acme"});
        byte[] png = Screens.png(1);
        db.execSQL("INSERT INTO goods(id_goods, name_goods, brand_goods, photos_goods) VALUES (?, ?, ?, ?)",
                new Object[]{"G" + System.nanoTime(), "Bolt", "Steel", png});
        db.execSQL("INSERT INTO trans(type_transaction, qty_transaction) VALUES (?, 1)", new Object[]{"in"});
    }

    private SettingsActivity settings() {
        // Reaches Settings the way a user does: the Account tab first, then its settings card.
        MainActivity main = Screens.page(R.id.nav_account);
        click(main, R.id.cv_settings_account);
        return Screens.next(main, SettingsActivity.class);
    }

    /** Opens the launcher's splash, lets its delay pass and returns the screen it starts. */
    private Intent start() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void accountPageShowsTheCompanyEditsItAndSignsOut() {
        // Runs AsyncTask work at once on the calling thread, so loads the pages start finish
        // before the asserts below run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent intent = new Intent(app, MainActivity.class).putExtra("iduser", "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        main.<BottomNavigationView>findViewById(R.id.navigation)
                .setSelectedItemId(R.id.nav_account);
        Screens.idle();
        // These are the values a fresh database shows on the Account page before any edit.
        assertEquals("Warehouse Stock", ((TextView) main.findViewById(R.id.tv_nameprofile)).getText().toString());
        assertEquals("Free Version", ((TextView) main.findViewById(R.id.tv_emailprofile)).getText().toString());
        assertEquals("Warehouse stock", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The edit and exit actions are items on the toolbar menu, triggered here without drawing
        // the menu.
        toolbar.getMenu().performIdentifierAction(R.id.miedit, 0);
        EditCompanyActivity edit = Screens.next(main, EditCompanyActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Acme Store");
        ((EditText) edit.findViewById(R.id.et_address)).setText("Harbour 5");
        ((EditText) edit.findViewById(R.id.et_email)).setText("acme@example.com");
        click(edit, R.id.btn_save);
        // Saving closes the edit screen right away.
        assertTrue(edit.isFinishing());
        // Pause and resume give the Account page a resume, and the asserts below expect it to read
        // the company again at that point.
        controller.pause().resume();
        Screens.idle();
        assertEquals("Acme Store", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Harbour 5", ((TextView) main.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("acme@example.com", ((TextView) main.findViewById(R.id.tv_email)).getText().toString());

        // Each click queues one start and started takes it off the queue, so each check sees only
        // its own screen.
        click(main, R.id.cv_settings_account);
        assertEquals(SettingsActivity.class.getName(), started(main));
        click(main, R.id.tv_contact);
        assertEquals(ContactActivity.class.getName(), started(main));

        // Exit leads to LoginActivity, whose button then starts MainActivity again.
        toolbar.getMenu().performIdentifierAction(R.id.miexit, 0);
        LoginActivity login = Screens.next(main, LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals(MainActivity.class.getName(), started(login));
    }

    @Test
    public void settingsOpensItsScreensAndKeepsTheProLock() {
        SettingsActivity settings = settings();
        // Parallel arrays: tapping items[i] must start screens[i].
        int[] items = {R.id.tv_info, R.id.tv_contact, R.id.tv_notifikasi};
        Class<?>[] screens = {InformationActivity.class, ContactActivity.class, NotifikasiActivity.class};
        for (int i = 0; i < items.length; i++) {
            click(settings, items[i]);
            assertEquals(screens[i].getName(), started(settings));
        }
        // These three items are for the Pro version only: each one shows the upgrade toast and
        // opens ProActivity instead of its own screen.
        for (int id : new int[]{R.id.tv_backupcloud, R.id.tv_download, R.id.tv_security}) {
            // Clearing the toasts first means a toast left from the previous item cannot pass the
            // check.
            ShadowToast.reset();
            click(settings, id);
            assertEquals("Upgrade to Pro for this feature", ShadowToast.getTextOfLatestToast());
            assertEquals(ProActivity.class.getName(), started(settings));
        }
    }

    /**
     * Assumes write permission is granted, so the name dialog opens and a non-empty name saves on
     * the first tap.
     */
    private void backup(SettingsActivity settings, String name) {
        click(settings, R.id.tv_backup);
        ((EditText) dialog().findViewById(R.id.et_name)).setText(name);
        Screens.click(dialog().findViewById(R.id.btn_save_lbackup));
    }

    @Test
    public void backupCopiesTheDatabaseUnderItsName() {
        seed();
        SettingsActivity settings = settings();
        // Without the permission the backup waits for it to be granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(settings, R.id.tv_backup);
        // The request code lets the test answer this request below, as the system would.
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        assertEquals(SettingsActivity.MY_PERMISSIONS_REQUEST_WRITE, asked.requestCode);
        assertNull(dialog());
        // Denied once, a second tap asks again and still waits.
        settings.onRequestPermissionsResult(SettingsActivity.MY_PERMISSIONS_REQUEST_WRITE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Marks the permission as one the user has already refused, which is the state Android
        // reports after a denial.
        shadowOf(settings.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(settings, R.id.tv_backup);
        // A different request object shows that a second request was made, not that the first one
        // was left over.
        assertNotSame(asked, shadowOf(settings).getLastRequestedPermission());
        assertNull(dialog());
        // Granting the permission and then reporting the result is what finally shows the backup
        // dialog.
        grant();
        settings.onRequestPermissionsResult(SettingsActivity.MY_PERMISSIONS_REQUEST_WRITE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog dialog = dialog();
        Screens.click(dialog.findViewById(R.id.btn_save_lbackup));
        // An empty name is flagged on the field, the dialog stays open, and no file is written.
        assertEquals("Cannot be empty", ((EditText) dialog.findViewById(R.id.et_name)).getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(0, data.list().length);

        ((EditText) dialog.findViewById(R.id.et_name)).setText("january");
        Screens.click(dialog.findViewById(R.id.btn_save_lbackup));
        assertFalse(dialog.isShowing());
        assertEquals("Data was backup", ShadowToast.getTextOfLatestToast());
        // The file takes the typed name plus .db.
        File backup = new File(data, "january.db");
        // Opening the copy read-only and finding the seeded supplier shows that the file is a full
        // copy of the database.
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = copy.rawQuery("SELECT name_supplier FROM supplier", null);
        assertTrue(c.moveToFirst());
        assertEquals("Acme", c.getString(0));
        c.close();
        copy.close();
    }

    @Test
    public void restoreBringsBackABackupAndDeletesOne() throws Exception {
        seed();
        SettingsActivity settings = settings();
        backup(settings, "before");
        // The live data is changed after the backup so the restore can be told apart from it.
        db().execSQL("DELETE FROM supplier");
        db().execSQL("INSERT INTO supplier(name_supplier) VALUES (?)", new Object[]{"Later"});

        click(settings, R.id.tv_restore);
        Dialog restore = dialog();
        ListView list = restore.findViewById(R.id.lv_uraian_lrestore);
        assertEquals(View.GONE, restore.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(1, list.getCount());
        // The list shows the backup file names, extension included.
        assertEquals("before.db", list.getItemAtPosition(0));
        // performItemClick with a null view still calls the item listener for position 0.
        list.performItemClick(null, 0, 0);
        Screens.idle();
        // Restoring replaces the whole database with the backup and sends the user to
        // LoginActivity, so group_concat finds only the backed-up supplier.
        assertEquals(LoginActivity.class.getName(), started(settings));
        assertEquals("Acme", one("SELECT group_concat(name_supplier) FROM supplier"));

        // A long press offers to delete and restores nothing.
        View item = list.getChildAt(0);
        // Presses and holds at the centre of the first row.
        Screens.hold(list, item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
        assertNull(shadowOf(settings).getNextStartedActivity());
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // Choosing the first popup item brings up a confirm dialog.
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0));
        Screens.idle();
        AlertDialog confirm = (AlertDialog) dialog();
        // The file stays until the delete is confirmed.
        assertEquals(1, data.list().length);
        Screens.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // The file may go away only after a delay, so the loop polls up to 100 times at 50 ms,
        // about five seconds, before the assert.
        for (int i = 0; i < 100 && data.list().length > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, data.list().length);

        // With no backups left, a fresh restore dialog shows the empty-state view.
        Screens.click(restore.findViewById(R.id.btn_back_lrestore));
        click(settings, R.id.tv_restore);
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void restoreSearchKeepsTheMatchingBackupToRestore() throws Exception {
        seed();
        SettingsActivity settings = settings();
        backup(settings, "before");
        // Each backup follows a different supplier name: the first backup holds the seeded name,
        // the second holds Later, and the live data ends as Now.
        db().execSQL("UPDATE supplier SET name_supplier=?", new Object[]{"Later"});
        backup(settings, "later");
        db().execSQL("UPDATE supplier SET name_supplier=?", new Object[]{"Now"});
        click(settings, R.id.tv_restore);
        ListView list = dialog().findViewById(R.id.lv_uraian_lrestore);
        // The second entry, so that its place in the filtered list is not its place in the folder.
        String second = (String) list.getItemAtPosition(1);
        ((SearchView) dialog().findViewById(R.id.sv_lrestore)).setQuery(second.substring(0, 3), false);
        // Filtering may finish later, so the loop runs the looper every 20 ms until one entry is
        // left or about two seconds have passed.
        for (int i = 0; i < 100 && list.getCount() > 1; i++) {
            Thread.sleep(20);
            Screens.idle();
        }
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        Screens.idle();
        // The restored supplier name shows that the filtered position was mapped to the right
        // file.
        assertEquals(second.equals("before.db") ? "Acme" : "Later", one("SELECT group_concat(name_supplier) FROM supplier"));
    }

    @Test
    public void deleteDataRemovesTheChosenDataAfterAConfirm() {
        SettingsActivity settings = settings();
        click(settings, R.id.tv_delete);
        ShadowToast.reset();
        // Tapping delete with no choice made only shows a toast.
        Screens.click(dialog().findViewById(R.id.btn_hapus_lsusun));
        assertEquals("Select choice first", ShadowToast.getTextOfLatestToast());

        // Parallel arrays: choice i empties table i, and the last choice, all, empties every
        // table.
        int[] choices = {R.id.rb_goods_lsusun, R.id.rb_rack_lsusun, R.id.rb_supplier_lsusun,
                R.id.rb_transaction_lsusun, R.id.rb_all_lsusun};
        String[] tables = {"goods", "rack", "supplier", "trans", "warehouse"};
        for (int i = 0; i < choices.length; i++) {
            seed();
            click(settings, R.id.tv_delete);
            Dialog choose = dialog();
            Screens.click(choose.findViewById(choices[i]));
            Screens.click(choose.findViewById(R.id.btn_hapus_lsusun));
            // The first tap, in the chooser, opens a confirm dialog; the tap on that dialog's
            // button, which has the same id, runs the delete.
            Screens.click(dialog().findViewById(R.id.btn_hapus_lsusun));
            assertEquals(LoginActivity.class.getName(), started(settings));
            for (int t = 0; t < tables.length; t++) {
                // For example, i = 2 expects only supplier to count 0, while i = 4 expects all
                // five tables to be empty.
                boolean emptied = t == i || i == 4;
                assertEquals(i + ": " + tables[t], emptied, "0".equals(one("SELECT COUNT(*) FROM " + tables[t])));
            }
            // Each round closes its chooser, so the next round starts from a new one.
            choose.dismiss();
        }
    }

    /**
     * Builds the service from the intent the screen started, runs one start command, and returns
     * the foreground notification it posted.
     */
    private Notification runService(Intent intent) {
        assertEquals(NotifyService.class.getName(), intent.getComponent().getClassName());
        NotifyService service = Robolectric.buildService(NotifyService.class, intent).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification must name a channel that the notification manager knows.
        assertTrue(manager.getNotificationChannel(notification.getChannelId()) != null);
        return notification;
    }

    @Test
    public void notificationsRunTheExpiryServiceWhileOn() {
        SettingsActivity settings = settings();
        click(settings, R.id.tv_notifikasi);
        NotifikasiActivity notify = Screens.next(settings, NotifikasiActivity.class);
        // Turning the switch on starts the service; the first notification only reports that it is
        // active.
        click(notify, R.id.sw_notifikasi);
        Notification active = runService(shadowOf(notify).getNextStartedService());
        assertEquals("Notification", active.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Active", active.extras.getString(Notification.EXTRA_TEXT));

        // A goods row that expires today makes the next run post an expiry notice instead.
        db().execSQL("INSERT INTO goods(id_goods, name_goods, brand_goods, expiration_goods) VALUES (?, ?, ?, ?)",
                new Object[]{"G9", "Milk", "Dairy", new SimpleDateFormat("yyyy-MM-dd").format(new Date())});
        // A new splash reads the notification setting, which is still on, and starts the service
        // again.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Notification expired = runService(shadowOf(splash).getNextStartedService());
        assertEquals("Goods Expired", expired.extras.getString(Notification.EXTRA_TITLE));
        // The text is the goods name followed by its brand in parentheses.
        assertEquals("Milk(Dairy)", expired.extras.getString(Notification.EXTRA_TEXT));

        click(notify, R.id.sw_notifikasi);
        // Switching off stores 0 and stops the service.
        assertEquals("0", one("SELECT notifikasi_setting FROM setting"));
        assertEquals(NotifyService.class.getName(), shadowOf(notify).getNextStoppedService().getComponent().getClassName());
    }

    private static void dial(Activity lock, String digits) {
        for (char d : digits.toCharArray()) {
            // The keypad card id is built from the digit, so 2 becomes cv_num2_lsecurity.
            int id = lock.getResources().getIdentifier("cv_num" + d + "_lsecurity", "id", lock.getPackageName());
            click(lock, id);
        }
    }

    @Test
    public void pinLockAsksForTheStoredPinAtTheStart() {
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // Opens the editor, types 2580, saves it, then turns the lock on.
        click(security, R.id.iv_editpass_security);
        ((EditText) security.findViewById(R.id.et_pass_security)).setText("2580");
        click(security, R.id.iv_save_security);
        click(security, R.id.sw_enable_security);
        assertEquals("2580", one("SELECT password_setting FROM setting WHERE security_setting=1"));

        // With the lock on, the splash leads to the PIN screen instead of MainActivity.
        Intent next = start();
        assertEquals(LoginSecurityActivity.class.getName(), next.getComponent().getClassName());
        LoginSecurityActivity lock = Robolectric.buildActivity(LoginSecurityActivity.class, next).setup().get();
        // Three right digits followed by a wrong fourth are rejected with a toast.
        dial(lock, "2581");
        assertEquals("Wrong pin, try again", ShadowToast.getTextOfLatestToast());
        int grey = lock.getResources().getColor(R.color.secondary_text);
        // After the failed try, the fourth PIN indicator is expected in the secondary_text colour.
        assertEquals(grey, ((CardView) lock.findViewById(R.id.cv_pin4_lsecurity)).getCardBackgroundColor().getDefaultColor());
        assertNull(shadowOf(lock).getNextStartedActivity());
        // Dialling the stored PIN opens MainActivity.
        dial(lock, "2580");
        assertEquals(MainActivity.class.getName(), started(lock));

        // Turning the lock off again makes the splash go straight to MainActivity.
        click(security, R.id.sw_enable_security);
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void pinMustBeFourDigitsToBeStored() {
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        click(security, R.id.iv_editpass_security);
        EditText pass = security.findViewById(R.id.et_pass_security);
        // An empty PIN gets a field error, and two digits get a toast; in both cases nothing is
        // saved.
        click(security, R.id.iv_save_security);
        assertEquals("Cannot be empty", pass.getError().toString());
        pass.setText("12");
        click(security, R.id.iv_save_security);
        assertEquals("Your pin have to 4 length", ShadowToast.getTextOfLatestToast());
        assertEquals("", one("SELECT password_setting FROM setting"));
    }
}
