/*
 * Robolectric tests that drive the In and Out tabs of the main screen's Transaction page, and the
 * separate TransactionActivity, through their lists, search views, add and edit dialogs, goods
 * picker and barcode scanner. Each test seeds goods and transactions through the db helper, opens
 * the page, and then reads what the user would see: list rows after a forced layout, dialog fields
 * and toasts. It checks what was saved by querying the trans table directly. Most tests loop over
 * t, where 0 is In and 1 is Out, and use t to index TYPES and IDS. The stored(t + 1) checks depend
 * on the insertion order of transaction ids.
 */
package com.zalrirel.warehousestock;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrirel.warehousestock.adapter.SelectGoodsTransactionAdapter;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.RackModel;
import com.zalrirel.warehousestock.model.TransactionModel;
import com.zalrirel.warehousestock.model.WarehouseModel;
import com.zalrirel.warehousestock.utils.TambahOutTransaction;
import com.zalrirel.warehousestock.utils.TambahTransaction;

import info.quararel.android.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The In and Out tabs of the main screen's Transaction page. */
@RunWith(RobolectricTestRunner.class)
public class TransactionTest {
    /**
     * Formatted once at class load with the default time zone, in the same yyyy-MM-dd form that
     * the date column holds. Rows dated TODAY are the ones the tabs list.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * The index matches the tab index, so TYPES[t] is the type expected in a row stored from tab
     * t.
     */
    private static final String[] TYPES = {"in", "out"};
    /** Per tab: its list, + button, search view and search label. */
    private static final int[][] IDS = {
            {R.id.rv_in_transaction, R.id.fab_fragin, R.id.sv_infrag, R.id.tv_search_fragin},
            {R.id.rv_out_transaction, R.id.fab_fragout, R.id.sv_outfrag, R.id.tv_search_fragout}};
    /**
     * JUnit makes one test-class instance per test method, so each test gets its own helper. The
     * asserts expect transaction ids to start at 1 within each test.
     */
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /** Warehouse Main, rack A1 and the goods Bolt (G1, barcode 111, $5) and Nut (G2, 222, $7). */
    private void seedGoods() {
        // The warehouse and both goods share the same image bytes.
        byte[] png = Screens.png(2);
        db.TambahWarehouse(new WarehouseModel(0, "Main", "Street", "", png));
        db.TambahRack(new RackModel(0, "A1", "", 1));
        db.TambahGoods(new GoodsModel("G1", "Bolt", "111", "X", "pcs", TODAY, "Unlimited", 5, 10, "", png, 0, 1, 1, "Parts"));
        db.TambahGoods(new GoodsModel("G2", "Nut", "222", "X", "pcs", TODAY, "Unlimited", 7, 10, "", png, 0, 1, 1, "Parts"));
    }

    /**
     * Every seeded row has id 0 and the fixed time 10:00:00. The asserts expect each row to be
     * stored under the next id, in insertion order.
     */
    private void trans(String type, String date, String goods, int qty, String note, int total) {
        db.TambahTransaction(new TransactionModel(0, type, date, "10:00:00", goods, qty, note, total));
    }

    /** The stored transaction: type, date, goods, qty, note, total. */
    private String stored(int id) {
        // Reads the six columns by id with a bound parameter, in the order the returned string
        // lists them.
        Cursor c = db.getReadableDatabase().rawQuery("SELECT type_transaction, date_transaction, goods_transaction,"
                + " qty_transaction, note_transaction, price_transaction FROM trans WHERE id_transaction=?", new String[]{"" + id});
        String row = null;
        if (c.moveToFirst()) {
            // The fields are joined with single spaces, so an empty note gives two spaces, as in
            // "G2 3  21". If no row matches, null is returned.
            row = c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getInt(3) + " " + c.getString(4) + " " + c.getInt(5);
        }
        // The cursor is closed before returning.
        c.close();
        return row;
    }

    /** The main screen's Transaction page on the tab t (0 In, 1 Out). */
    private MainActivity open(int t) {
        MainActivity main = Screens.page(R.id.nav_transaction);
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(t).select();
        // The tab select is followed by Screens.idle before the page is handed back to the caller.
        Screens.idle();
        return main;
    }

    /** The page of tab t in the pager. */
    private static View page(Activity main, int t) {
        ViewGroup pager = main.findViewById(R.id.viewpager);
        // Searches the pager's children for the one holding the tab's list instead of indexing by
        // t. An absent page fails the test with an AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(IDS[t][0]) != null) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + t);
    }

    /** The view of that id in a screen, a dialog or a view. */
    private static View find(Object in, int id) {
        // An Activity or Dialog is searched from its window's decor view. Any other object is cast
        // to View, so other types throw ClassCastException.
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView()
                : in instanceof Dialog ? ((Dialog) in).getWindow().getDecorView() : (View) in;
        return root.findViewById(id);
    }

    private static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    /** Each row as the user sees it: goods, rack, quantity, total. */
    private static List<String> rows(Activity main, int t) {
        RecyclerView rv = main.findViewById(IDS[t][0]);
        // A RecyclerView has child views only after measure and layout. The exact 480 by 2000 size
        // leaves room for the few rows these tests create, and only attached children are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // For example, a Bolt row on the In tab reads "Bolt A1 QTY : 3 $15".
            rows.add(text(row, R.id.tv_name_lvtrans) + " " + text(row, R.id.tv_rack_lvtrans) + " "
                    + text(row, R.id.tv_amount_lvtrans) + " " + text(row, R.id.tv_time_lvtrans));
        }
        return rows;
    }

    private static void click(Object in, int id) {
        find(in, id).performClick();
        Screens.idle();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The goods names that the goods picker lists. */
    private static List<String> goods(Dialog picker) {
        // The picker's list is looked up in the picker dialog itself, not in the screen behind it.
        ListView lv = picker.findViewById(R.id.lv_lltrans);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh item view for each position. The
            // names therefore come from the adapter's current data, which search may have
            // filtered.
            names.add(text(lv.getAdapter().getView(i, null, lv), R.id.tv_name_lvgoods));
        }
        return names;
    }

    private static void pick(Dialog picker, int position) {
        ListView lv = picker.findViewById(R.id.lv_lltrans);
        // The position doubles as the item id. The click goes through the list's item-click
        // listener.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        Screens.idle();
    }

    /**
     * Passing false for submit drives only the query-change path, not a submit.
     */
    private static void search(Dialog picker, String query) {
        ((SearchView) picker.findViewById(R.id.sv_lltrans)).setQuery(query, false);
        Screens.idle();
    }

    /** Scans code into the open picker through the scanner screen that its barcode icon starts. */
    private static void scan(Activity main, Dialog picker, String code) {
        ShadowActivity shadow = shadowOf(main);
        // Tapping the picker's barcode icon must start CaptureActivity for a result. The next
        // assert fails on any other screen.
        click(picker, R.id.iv_barcode_lltrans);
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner screen is built from the exact intent the picker sent, so it sees the same
        // extras.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The scanner's content view is taken to be a form whose second child is the code field
        // and whose third child submits it.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(code);
        form.getChildAt(2).performClick();
        // The scanner's result code and intent are handed back to the main screen, which passes
        // them to the open picker.
        shadow.receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Screens.idle();
    }

    private static String rowsQty(int t, int qty) {
        // The In tab prefixes the quantity and the Out tab does not: for 4, tab 0 gives "QTY : 4"
        // and tab 1 gives "4".
        return t == 0 ? "QTY : " + qty : "" + qty;
    }

    @Test
    public void tabsListTodaysTransactionsOfTheirType() {
        seedGoods();
        trans("in", TODAY, "G1", 3, "", 15);
        trans("out", TODAY, "G2", 2, "", 14);
        // Dated 2020-01-01, so neither tab lists it, although it has the In type.
        trans("in", "2020-01-01", "G2", 9, "", 63);
        MainActivity main = open(0);
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        // The selected tab label uses blue_login1 and an unselected label uses secondary_text.
        // After the switch to Out, the two colours swap.
        int selected = main.getResources().getColor(R.color.blue_login1);
        int plain = main.getResources().getColor(R.color.secondary_text);
        int[] icons = {R.drawable.incomes, R.drawable.out};
        for (int t = 0; t < 2; t++) {
            View tab = tabs.getTabAt(t).getCustomView();
            assertEquals(t == 0 ? "In" : "Out", text(tab, R.id.tv_tab));
            assertEquals(icons[t], shadowOf(((ImageView) tab.findViewById(R.id.iv_tab)).getDrawable()).getCreatedFromResId());
            assertEquals(t == 0 ? selected : plain, ((TextView) tab.findViewById(R.id.tv_tab)).getCurrentTextColor());
        }
        tabs.getTabAt(1).select();
        Screens.idle();
        assertEquals(plain, ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab)).getCurrentTextColor());
        assertEquals(selected, ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_tab)).getCurrentTextColor());

        // The shown total is the stored price_transaction, 15, and the rack comes from the goods'
        // rack, A1.
        assertEquals(Arrays.asList("Bolt A1 QTY : 3 $15"), rows(main, 0));
        assertEquals(Arrays.asList("Nut A1 2 $14"), rows(main, 1));
        for (int t = 0; t < 2; t++) {
            assertEquals(View.GONE, page(main, t).findViewById(R.id.ll_empty).getVisibility());
        }
    }

    @Test
    public void searchMatchesGoodsNamesAndNamesTheSearch() {
        seedGoods();
        for (String type : TYPES) {
            trans(type, TODAY, "G1", 3, "", 15);
            trans(type, TODAY, "G2", 4, "", 28);
        }
        MainActivity main = open(0);
        for (int t = 0; t < 2; t++) {
            ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(t).select();
            SearchView sv = main.findViewById(IDS[t][2]);
            // Submitting echoes the query into the tab's search label. The match ignores case,
            // since "nu" finds "Nut".
            sv.setQuery("nu", true);
            Screens.idle();
            assertEquals("nu", text(main, IDS[t][3]));
            assertEquals(Arrays.asList("Nut A1 " + rowsQty(t, 4) + " $28"), rows(main, t));
            // "111" is Bolt's barcode, but search matches goods names only, so the list empties
            // and the empty-state view shows.
            sv.setQuery("111", false);
            Screens.idle();
            assertEquals(0, rows(main, t).size());
            assertEquals(View.VISIBLE, page(main, t).findViewById(R.id.ll_empty).getVisibility());
        }
    }

    @Test
    public void addStoresTheTransactionAndTheTabListsIt() {
        seedGoods();
        for (int t = 0; t < 2; t++) {
            MainActivity main = open(t);
            click(main, IDS[t][1]);
            Dialog add = dialog();
            assertEquals("ADD", text(add, R.id.btn_add));
            // ADD with no goods picked shows a toast and leaves the dialog open.
            click(add, R.id.btn_add);
            assertEquals("Select goods first", ShadowToast.getTextOfLatestToast());
            assertTrue(add.isShowing());

            click(add, R.id.tv_goods_latrans);
            Dialog picker = dialog();
            assertEquals(Arrays.asList("Bolt", "Nut"), goods(picker));
            // Checked right after the picker opens its list.
            Screens.noOpenCursor(SelectGoodsTransactionAdapter.class);
            search(picker, "Nu");
            assertEquals(Arrays.asList("Nut"), goods(picker));
            // The scanner needs the camera: the first tap asks for it.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
            // With the camera denied, the barcode tap only asks for the permission and shows a
            // toast. The scan is tried again once the permission is granted.
            click(picker, R.id.iv_barcode_lltrans);
            assertEquals("Get Permission to use camera", ShadowToast.getTextOfLatestToast());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            scan(main, picker, "111");
            // Scanning Bolt's barcode 111 narrows the list from the earlier "Nu" search result to
            // Bolt.
            assertEquals(Arrays.asList("Bolt"), goods(picker));
            pick(picker, 0);
            assertFalse(picker.isShowing());
            assertEquals("Bolt", text(add, R.id.tv_goods_latrans));

            // The starting quantity is too low for a step down, so minus refuses.
            click(add, R.id.iv_kurang_latrans);
            assertEquals("The value is lowest", ShadowToast.getTextOfLatestToast());
            EditText qty = add.findViewById(R.id.et_jumlah_latrans);
            qty.setText("25");
            // Plus and minus change the quantity by 10: 25 becomes 15, then two pluses give 35.
            // The price label is 35 × $5 = $175.
            click(add, R.id.iv_kurang_latrans);
            assertEquals("15", qty.getText().toString());
            click(add, R.id.iv_tambah_latrans);
            click(add, R.id.iv_tambah_latrans);
            assertEquals("35", qty.getText().toString());
            assertEquals("$175", text(add, R.id.tv_price_latrans));

            click(add, R.id.iv_date);
            DatePickerDialog date = (DatePickerDialog) dialog();
            Calendar today = Calendar.getInstance();
            // The picker's date is set to today, and the field shows it in the full date format.
            // The stored date is still yyyy-MM-dd.
            date.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            Screens.idle();
            assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.FULL).format(today.getTime()), text(add, R.id.et_date_latrans));
            ((EditText) add.findViewById(R.id.et_note_latrans)).setText("Pallet");
            ((EditText) add.findViewById(R.id.et_total_latrans)).setText("170");
            click(add, R.id.btn_add);

            assertFalse(add.isShowing());
            // The first loop pass stores id 1 ("in") and the second stores id 2 ("out").
            assertEquals(TYPES[t] + " " + TODAY + " G1 35 Pallet 170", stored(t + 1));
            assertEquals(Arrays.asList("Bolt A1 " + rowsQty(t, 35) + " $170"), rows(main, t));
            assertEquals(View.GONE, page(main, t).findViewById(R.id.ll_empty).getVisibility());
        }
    }

    @Test
    public void editOpensTheTransactionAndSaveUpdatesIt() {
        seedGoods();
        for (String type : TYPES) {
            trans(type, TODAY, "G2", 3, "Old", 21);
        }
        for (int t = 0; t < 2; t++) {
            MainActivity main = open(t);
            RecyclerView rv = main.findViewById(IDS[t][0]);
            // Rows are laid out first so that getChildAt(0) exists to be clicked.
            rows(main, t);
            rv.getChildAt(0).performClick();
            Screens.idle();
            Dialog edit = dialog();
            assertEquals("SAVE", text(edit, R.id.btn_add));
            assertEquals("Nut", text(edit, R.id.tv_goods_latrans));
            assertEquals(TODAY, text(edit, R.id.et_date_latrans));
            assertEquals("3", text(edit, R.id.et_jumlah_latrans));
            assertEquals("Old", text(edit, R.id.et_note_latrans));
            assertEquals("21", text(edit, R.id.et_total_latrans));
            assertEquals("$21", text(edit, R.id.tv_price_latrans));
            // The quantity goes from 3 to 13. The total field is left at 21, so the saved total
            // stays 21.
            click(edit, R.id.iv_tambah_latrans);
            click(edit, R.id.btn_add);

            assertFalse(edit.isShowing());
            assertEquals(TYPES[t] + " " + TODAY + " G2 13 Old 21", stored(t + 1));
            assertEquals(Arrays.asList("Nut A1 " + rowsQty(t, 13) + " $21"), rows(main, t));
        }
    }

    @Test
    public void scanIconIsBehindTheProLock() {
        // Runs without seeding goods.
        MainActivity main = open(0);
        for (int t = 0; t < 2; t++) {
            click(page(main, t), R.id.iv_barcode);
            assertEquals("Upgrade to PRO for this feature", ShadowToast.getTextOfLatestToast());
            assertEquals(ProActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // Exactly one ProActivity start per tap: no second activity is queued.
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void transactionActivityCardsShowEachType() {
        seedGoods();
        trans("in", TODAY, "G1", 3, "", 15);
        trans("out", TODAY, "G2", 2, "", 14);
        // AsyncTasks run inline on the calling thread, so the activity's lists are filled once
        // setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TransactionActivity activity = Robolectric.buildActivity(TransactionActivity.class).setup().get();
        Screens.idle();
        int selected = activity.getResources().getColor(R.color.blue_login1);
        // A tapped card takes the blue_login1 background, and the list for that type is shown.
        click(activity, R.id.cv_out);
        assertEquals(selected, ((CardView) find(activity, R.id.cv_out)).getCardBackgroundColor().getDefaultColor());
        // The out list is found through IDS[1][0], the same list id the Out tab uses.
        assertEquals(Arrays.asList("Nut A1 2 $14"), rows(activity, 1));
        click(activity, R.id.cv_in);
        assertEquals(selected, ((CardView) find(activity, R.id.cv_in)).getCardBackgroundColor().getDefaultColor());
        assertEquals(Arrays.asList("Bolt A1 QTY : 3 $15"), rows(activity, 0));
    }

    /** After an add every row still opens, and an edit without a pick keeps its goods. */
    @Test
    public void editAfterAnAddKeepsItsGoods() {
        seedGoods();
        for (String type : TYPES) {
            // Ids 1 (in) and 2 (out) are the seeded Nut rows. Each add in the loop below gets the
            // next id, 3 and then 4.
            trans(type, TODAY, "G2", 3, "", 21);
        }
        for (int t = 0; t < 2; t++) {
            MainActivity main = open(t);
            click(main, IDS[t][1]);
            Dialog add = dialog();
            click(add, R.id.tv_goods_latrans);
            Dialog picker = dialog();
            search(picker, "Bol");
            pick(picker, 0);
            // ADD keeps the default quantity and total. The tab then lists the seeded Nut row and
            // the new Bolt row.
            click(add, R.id.btn_add);
            assertEquals(2, rows(main, t).size());

            RecyclerView rv = main.findViewById(IDS[t][0]);
            for (int i = 0; i < 2; i++) {
                rv.getChildAt(i).performClick();
                Screens.idle();
                Dialog edit = dialog();
                // The Nut row is saved without touching the picker, and the Bolt row is closed
                // with back. Either way the dialog must close.
                click(edit, "Nut".equals(text(edit, R.id.tv_goods_latrans)) ? R.id.btn_add : R.id.btn_back);
                assertFalse(edit.isShowing());
            }
            // Saving the Nut row without a pick leaves goods G2, quantity 3, an empty note and
            // total 21.
            assertEquals(TYPES[t] + " " + TODAY + " G2 3  21", stored(t + 1));
        }
    }

    /**
     * An edit of an earlier day's transaction (the dialog a row tap opens) keeps its date, and
     * keeps its goods when the picker is opened and left without a pick.
     */
    @Test
    public void editKeepsTheStoredDateAndGoods() {
        seedGoods();
        // Dated 2020-01-01, so the tabs don't list these rows and the edit dialogs are opened
        // directly below.
        trans("in", "2020-01-01", "G2", 3, "Old", 21);
        trans("out", "2020-01-01", "G2", 3, "Old", 21);
        MainActivity main = open(0);
        for (int t = 0; t < 2; t++) {
            RecyclerView rv = main.findViewById(IDS[t][0]);
            ProgressBar pb = page(main, t).findViewById(R.id.progressbar);
            LinearLayout ll = page(main, t).findViewById(R.id.ll_empty);
            if (t == 0) {
                // The In helper opens the edit dialog for id 1 and the Out helper opens it for id
                // 2, each with an empty goods list.
                new TambahTransaction(main, new ArrayList<GoodsModel>(), rv, pb, ll).tambahTransaction(0, "edit", 1);
            } else {
                new TambahOutTransaction(main, new ArrayList<GoodsModel>(), rv, pb, ll).tambahTransaction(0, "edit", 2);
            }
            Dialog edit = dialog();
            assertEquals("2020-01-01", text(edit, R.id.et_date_latrans));
            click(edit, R.id.tv_goods_latrans);
            // The picker is left by its back button without a pick.
            click(dialog(), R.id.btn_kembali_lltrans);
            ((EditText) edit.findViewById(R.id.et_note_latrans)).setText("New");
            click(edit, R.id.btn_add);
            // Only the note changed. The stored date and goods stay as seeded.
            assertEquals(TYPES[t] + " 2020-01-01 G2 3 New 21", stored(t + 1));
        }
    }

    /** Transaction, Report, Transaction again: both tabs list again and the scan reaches the open picker. */
    @Test
    public void tabsComeBackAfterAnotherPage() {
        seedGoods();
        trans("in", TODAY, "G1", 3, "", 15);
        trans("out", TODAY, "G2", 2, "", 14);
        MainActivity main = open(0);
        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        // Goes to Report and back to Transaction, which rebuilds both tabs' lists.
        navigation.setSelectedItemId(R.id.nav_report);
        Screens.idle();
        navigation.setSelectedItemId(R.id.nav_transaction);
        Screens.idle();
        assertEquals(Arrays.asList("Bolt A1 QTY : 3 $15"), rows(main, 0));
        assertEquals(Arrays.asList("Nut A1 2 $14"), rows(main, 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (int t = 0; t < 2; t++) {
            ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(t).select();
            Screens.idle();
            click(page(main, t), IDS[t][1]);
            click(dialog(), R.id.tv_goods_latrans);
            Dialog picker = dialog();
            // Nut's barcode 222 reaches the picker opened on the rebuilt page, for both tabs.
            scan(main, picker, "222");
            assertEquals(Arrays.asList("Nut"), goods(picker));
        }
    }

    /** A pick, then the picker reopened, searched and left: + and ADD use the goods the form shows. */
    @Test
    public void addStoresTheGoodsShownAfterASearch() {
        seedGoods();
        for (int t = 0; t < 2; t++) {
            MainActivity main = open(t);
            click(main, IDS[t][1]);
            Dialog add = dialog();
            click(add, R.id.tv_goods_latrans);
            // Position 1 is Nut, since the unfiltered list is Bolt, Nut.
            pick(dialog(), 1);
            click(add, R.id.tv_goods_latrans);
            search(dialog(), "Bo");
            // The picker was searched to Bolt and then left without a pick, so the form still
            // shows Nut.
            click(dialog(), R.id.btn_kembali_lltrans);
            assertEquals("Nut", text(add, R.id.tv_goods_latrans));
            click(add, R.id.iv_tambah_latrans);
            // One plus makes the quantity 10, and the price is 10 × $7 = $70.
            assertEquals("$70", text(add, R.id.tv_price_latrans));
            ((EditText) add.findViewById(R.id.et_total_latrans)).setText("");
            click(add, R.id.btn_add);
            // With the total field emptied, the stored total is 7, Nut's unit price, not the $70
            // shown.
            assertEquals(TYPES[t] + " " + TODAY + " G2 10  7", stored(t + 1));
        }
    }

    /** − on 5 keeps 5 and says so: a step of 10 would go below 1. */
    @Test
    public void minusNeverGoesBelowOne() {
        for (int t = 0; t < 2; t++) {
            MainActivity main = open(t);
            click(main, IDS[t][1]);
            Dialog add = dialog();
            ((EditText) add.findViewById(R.id.et_jumlah_latrans)).setText("5");
            click(add, R.id.iv_kurang_latrans);
            // 5 minus a step of 10 would be −5, below 1, so 5 stays and the toast appears.
            assertEquals("5", text(add, R.id.et_jumlah_latrans));
            assertEquals("The value is lowest", ShadowToast.getTextOfLatestToast());
        }
    }

    /** An ADD at half past three in the afternoon stores the hour 15, not 03. */
    @Test
    public void addStoresTheTimeIn24Hours() {
        seedGoods();
        TimeZone zone = TimeZone.getDefault();
        // 55,800,000 ms is 15:30 after midnight. offset is what must be added to the current UTC
        // time of day to reach it. For example, at 10:00 UTC (36,000,000 ms) the offset is
        // 19,800,000 ms, that is +5:30.
        long day = 86400000L, offset = (55800000L - System.currentTimeMillis() % day + day) % day;
        // An offset over half a day is taken the other way round to stay within ±12 hours. For
        // example, at 20:00 UTC the raw offset is 70,200,000 ms, which becomes −16,200,000 ms
        // (−4:30) and still gives 15:30.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "15:30"));
        try {
            for (int t = 0; t < 2; t++) {
                MainActivity main = open(t);
                click(main, IDS[t][1]);
                Dialog add = dialog();
                click(add, R.id.tv_goods_latrans);
                pick(dialog(), 0);
                click(add, R.id.btn_add);
                // Reads the hour from the first two characters of the stored time. Only seconds
                // pass during the test, so the clock stays in the 15 hour.
                assertEquals("15", Screens.one("SELECT substr(time_transaction, 1, 2) FROM trans WHERE id_transaction=" + (t + 1)));
            }
        } finally {
            // The original zone is restored even when an assert fails, so it does not leak into
            // other tests.
            TimeZone.setDefault(zone);
        }
    }

    /** A pick with the quantity field emptied shows the goods and a price of $0. */
    @Test
    public void pickWithAnEmptyQuantity() {
        seedGoods();
        for (int t = 0; t < 2; t++) {
            MainActivity main = open(t);
            click(main, IDS[t][1]);
            Dialog add = dialog();
            ((EditText) add.findViewById(R.id.et_jumlah_latrans)).setText("");
            click(add, R.id.tv_goods_latrans);
            pick(dialog(), 0);
            assertEquals("Bolt", text(add, R.id.tv_goods_latrans));
            assertEquals("$0", text(add, R.id.tv_price_latrans));
        }
    }
}
