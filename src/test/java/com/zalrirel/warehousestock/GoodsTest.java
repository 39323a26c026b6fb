/*
 * Robolectric tests that drive the goods screens the way a user would from the home page, checking
 * what each screen shows and what each action writes. Each test first seeds warehouses, racks,
 * suppliers, goods and transactions straight through the DBHelper field. It then opens screens
 * with the click, menu and next helpers from Screens, and checks shown text, grid rows rendered as
 * strings by cards, toasts, dialogs and raw SQL results from Screens.one. The private helpers
 * chain screens so that a test reads as one path: goodsList or view reaches a screen, then filter,
 * choose or add fill its dialogs and forms, and comeBack replays a pause/resume so a screen
 * reloads. The @Before step clears the static GoodsActivity.ga, so no test sees a list screen left
 * by an earlier one.
 */
package com.zalrirel.warehousestock;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.synnapps.carouselview.CarouselView;
import com.zalrirel.warehousestock.adapter.GoodsAdapter;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.RackModel;
import com.zalrirel.warehousestock.model.SupplierModel;
import com.zalrirel.warehousestock.model.TransactionModel;
import com.zalrirel.warehousestock.model.WarehouseModel;
import com.zalrirel.warehousestock.utils.SaveExcelGoods;
import com.zalrirel.warehousestock.utils.SaveExcelGoodsPriceandAmount;

import info.quararel.android.zxing.CaptureActivity;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalrirel.warehousestock.Screens.text;
import static com.zalrirel.warehousestock.Screens.png;
import static com.zalrirel.warehousestock.Screens.one;
import static com.zalrirel.warehousestock.Screens.menu;
import static com.zalrirel.warehousestock.Screens.click;
import static com.zalrirel.warehousestock.Screens.type;

/** Goods, worked from the home page: list, search, sort, filter, add, view, edit, delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsTest {
    /**
     * Opened on the Robolectric application, so the rows the tests insert here are the ones the
     * screens later read back, as the assertions on shown text confirm.
     */
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * GoodsActivity.ga is static and so outlives a single test in the same JVM; without this reset
     * a later test could start with a list screen set by an earlier one.
     */
    @Before
    public void noGoodsListYet() {
        // as in a fresh start: the goods list screen has not been opened
        GoodsActivity.ga = null;
    }

    /** Warehouses W1, W2 (ids 1, 2), racks R1 in W1 and R2 in W2, suppliers S1, S2. */
    private void places() {
        // Model ids are passed as 0, while each rack's last argument i ties R1 to warehouse 1 and
        // R2 to warehouse 2.
        for (int i = 1; i <= 2; i++) {
            db.TambahWarehouse(new WarehouseModel(0, "W" + i, "Road " + i, "", png(4)));
            db.TambahRack(new RackModel(0, "R" + i, "", i));
            db.TambahSupplier(new SupplierModel(0, "S" + i, "", "", "", "", png(4)));
        }
    }

    /**
     * Fixes the barcode to "BC"+id, the date to 2026-01-02, the expiration to "Unlimited" and the
     * price to 100, and uses place for all three place ids. For example, place 2 gives supplier
     * S2, warehouse W2 and rack R2 together, as the view test checks, while place 0 matches none
     * of the seeded rows.
     */
    private void goods(String id, String name, String brand, String piece, int place, String category, int amount) {
        db.TambahGoods(new GoodsModel(id, name, "BC" + id, brand, piece, "2026-01-02", "Unlimited", 100, amount,
                "Info " + id, png(4), place, place, place, category));
    }

    /**
     * Reads the stored photo blob of one goods row and decodes it to get its pixel width. The row
     * must exist, because the result of moveToFirst is not checked. The cursor is closed before
     * decoding.
     */
    private int photoWidth(String id) {
        Cursor c = db.getReadableDatabase().rawQuery("SELECT photos_goods FROM goods WHERE id_goods=?", new String[]{id});
        c.moveToFirst();
        byte[] photo = c.getBlob(0);
        c.close();
        return BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth();
    }

    /** The grid's cards as shown: "name rack qty;" each. */
    private static String cards(View screen) {
        // Renders each grid card as its name, rack label and amount texts, for example "Apple R1
        // QTY : 12;", so that a whole grid can be compared as one string.
        return Screens.rows(screen.findViewById(R.id.gv_goods), R.id.tv_name_lvgoods, R.id.tv_logo_lvgoods, R.id.tv_amount_lvgoods);
    }

    /**
     * Searches the whole window through the decor view, so the same grid id is found on the home
     * page and on the list screen.
     */
    private static String cards(Activity a) {
        return cards(a.getWindow().getDecorView());
    }

    /** The home page's goods tile, clicked. */
    private static GoodsActivity goodsList(MainActivity main) {
        // Returns the GoodsActivity that the tile click started, as handed back by Screens.next.
        click(main.findViewById(R.id.rl_goods));
        return Screens.next(main, GoodsActivity.class);
    }

    /** A goods card of the grid on the given screen, tapped. */
    private static ViewGoodsActivity view(Activity from, int position) {
        // Builds the card at position afresh from the adapter, rather than taking the view on
        // screen, and clicks its cv_lgoods child, so the click reaches the listener the adapter
        // attaches. Position 0 is the first card shown, for example "Item 10" on the home page.
        GridView gv = from.findViewById(R.id.gv_goods);
        click(gv.getAdapter().getView(position, null, gv).findViewById(R.id.cv_lgoods));
        return Screens.next(from, ViewGoodsActivity.class);
    }

    /**
     * Every item is compared, so if two items are equal the last one stays selected. The assertion
     * fails if no item matched, which also shows the value was offered at all.
     */
    private static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) spinner.setSelection(i);
        }
        assertEquals(item, spinner.getSelectedItem());
    }

    /**
     * Opens the filter dialog and, for each non-null value, ticks the matching box and picks the
     * value in the spinner at the same index. The order is brand, supplier, category, piece. A
     * null leaves that box as the dialog had it, and all four nulls give the "Default" filter, as
     * one test checks.
     */
    private static void filter(GoodsActivity a, String brand, String supplier, String category, String piece) {
        click(a.findViewById(R.id.tv_filter));
        Dialog d = ShadowDialog.getLatestDialog();
        String[] values = {brand, supplier, category, piece};
        int[] boxes = {R.id.cb_1, R.id.cb_2, R.id.cb_3, R.id.cb_4};
        int[] spinners = {R.id.spn_1, R.id.spn_2, R.id.spn_3, R.id.spn_4};
        for (int i = 0; i < 4; i++) {
            if (values[i] != null) {
                ((CheckBox) d.findViewById(boxes[i])).setChecked(true);
                pick((Spinner) d.findViewById(spinners[i]), values[i]);
            }
        }
        // Applying the filter is what the list and the filter label react to in the tests.
        click(d.findViewById(R.id.btn_terapkan_lfkeluar));
    }

    /** Taps the row that reads item in a pick-list dialog (layout_addgoods), after searching for query. */
    private static void choose(String query, String item) {
        // The query is set without submitting, and it must narrow the pick list to exactly one row
        // equal to item. For example, "cm" must leave only "Acme". Tapping that row must then
        // close the dialog.
        Dialog d = ShadowDialog.getLatestDialog();
        ((SearchView) d.findViewById(R.id.sv_lukeluar)).setQuery(query, false);
        ListView lv = d.findViewById(R.id.lv_uraian_lukeluar);
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals(item, lv.getAdapter().getItem(0));
        // The clicked view comes from the adapter at position 0, so the dialog's item listener
        // gets a real row view.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        Screens.idle();
        assertFalse(d.isShowing());
    }

    /** Adds goods through the list's add form, each required field holding s. */
    private static AddGoodsActivity add(GoodsActivity list, String s) {
        // Fills only the five fields listed. The date and expiration come prefilled by the form
        // (today and "Unlimited"), so they pass the required check. Next shows the place fragment,
        // and its add button is then found through the activity.
        menu(list, R.id.miadd);
        AddGoodsActivity add = Screens.next(list, AddGoodsActivity.class);
        for (int id : new int[]{R.id.et_id, R.id.actv_name, R.id.et_barcode, R.id.et_brand, R.id.et_piece}) type(add, id, s);
        click(add.findViewById(R.id.btn_next_addgoods));
        click(add.findViewById(R.id.btn_add));
        // Handed back so callers can read the snackbar, the toast or the fragment state that the
        // save left behind.
        return add;
    }

    /** The screen left for another and come back to, as when that one closes. */
    private static void comeBack(Activity a) {
        // Replays pause then resume on the same activity, so whatever the screen reloads on resume
        // runs without starting another activity.
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(a);
        i.callActivityOnResume(a);
        Screens.idle();
    }

    /**
     * Copies the ImageView's bitmap into ARGB pixels and feeds them through ZXing's
     * HybridBinarizer and QRCodeReader, returning the encoded text. The drawable must be a
     * BitmapDrawable. Decoding throws if no QR code is found.
     */
    private static String qr(ImageView iv) throws Exception {
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void homePageCountsGoodsAndShowsNineWithSeeAll() {
        places();
        // "%02d" yields ids G01 to G10, with amounts 1 to 10 matching the item number.
        for (int i = 1; i <= 10; i++) goods(String.format("G%02d", i), "Item " + i, "B", "pcs", 1, "C", i);
        MainActivity main = Screens.main();

        assertEquals("10", text(main, R.id.tv_goods_main));
        assertEquals("2", text(main, R.id.tv_supplier_main));
        // Three carousel pages are expected with only warehouses, racks, suppliers and goods
        // seeded.
        assertEquals(3, ((CarouselView) main.findViewById(R.id.carouselView)).getAdapter().getCount());
        String shown = cards(main);
        // The text up to the first ';' is the first card, which must be the last added goods.
        assertEquals("the newest nine", "Item 10 R1 QTY : 10;", shown.substring(0, shown.indexOf(';') + 1));
        assertEquals(9, shown.split(";").length);
        // The trailing space keeps "Item 10" from matching "Item 1".
        assertFalse(shown.contains("Item 1 "));
        View seeAll = main.findViewById(R.id.cv_see_main);
        assertTrue(seeAll.isShown());

        click(seeAll);
        GoodsActivity all = Screens.next(main, GoodsActivity.class);
        assertEquals("10", text(all, R.id.tv_count));
        assertEquals(10, cards(all).split(";").length);

        // The home grid stays usable after see-all opened the list screen: its first card still
        // leads to Item 10.
        ViewGoodsActivity v = view(main, 0);
        assertEquals("Item 10", text(v, R.id.tv_name_viewgoods));
    }

    @Test
    public void homeTilesShowWhatWasAddedOnReturn() {
        places();
        MainActivity main = Screens.main();
        // Reads "suppliers goods" before anything is added through the forms: two seeded suppliers
        // and no goods.
        assertEquals("2 0", text(main, R.id.tv_supplier_main) + " " + text(main, R.id.tv_goods_main));
        click(main.findViewById(R.id.rl_supplier));
        SupplierActivity s = Screens.next(main, SupplierActivity.class);
        menu(s, R.id.miadd);
        for (int id : new int[]{R.id.et_name, R.id.et_address, R.id.et_phone}) type(s, id, "S3");
        click(s.findViewById(R.id.btn_add));
        // Adds N1 through the list's form and leaves the home page paused under the other screens.
        add(goodsList(main), "N1");

        // The home page only shows the new supplier and goods once it has been resumed.
        comeBack(main);
        assertEquals("3 1", text(main, R.id.tv_supplier_main) + " " + text(main, R.id.tv_goods_main));
        // With no place picked in the fragment and no amount typed, the card shows rack R1 and
        // quantity 0.
        assertEquals("N1 R1 QTY : 0;", cards(main));
        assertFalse(main.findViewById(R.id.ll_empty).isShown());
    }

    @Test
    public void goodsTileAndASuppliersSeeAllListTheirGoodsWithQuantity() {
        places();
        goods("A1", "Apple", "B", "pcs", 1, "C", 10);
        goods("A2", "Pear", "B", "pcs", 2, "C", 3);
        // Transactions change the shown quantity: Apple's 10 stored, plus 5 in, minus 3 out, gives
        // 12 on its card below.
        db.TambahTransaction(new TransactionModel(0, "in", "2026-01-03", "10:00", "A1", 5, "", 100));
        db.TambahTransaction(new TransactionModel(0, "out", "2026-01-04", "10:00", "A1", 3, "", 100));
        MainActivity main = Screens.main();

        GoodsActivity list = goodsList(main);
        assertEquals("2", text(list, R.id.tv_count));
        assertEquals("Apple R1 QTY : 12;Pear R2 QTY : 3;", cards(list));
        // Checks that building the cards left no GoodsAdapter cursor open.
        Screens.noOpenCursor(GoodsAdapter.class);

        click(main.findViewById(R.id.rl_supplier));
        SupplierActivity suppliers = Screens.next(main, SupplierActivity.class);
        ListView lv = suppliers.findViewById(R.id.lv_report);
        // Row 1 of the supplier list is S2, the second seeded supplier, as the next assertion
        // confirms.
        click(lv.getAdapter().getView(1, null, lv).findViewById(R.id.linearLayout));
        ViewSupplierActivity s2 = Screens.next(suppliers, ViewSupplierActivity.class);
        assertEquals("S2", text(s2, R.id.tv_name_viewsupplier));
        click(s2.findViewById(R.id.tv_seeall_viewsupplier));
        // The supplier's see-all list holds only goods stored with that supplier: Pear was given
        // place 2, so it alone shows for S2.
        GoodsActivity ofS2 = Screens.next(s2, GoodsActivity.class);
        assertEquals("1", text(ofS2, R.id.tv_count));
        assertEquals("Pear R2 QTY : 3;", cards(ofS2));
    }

    @Test
    public void searchSortAndFilterTheList() {
        places();
        goods("K1", "Cable", "Zeta", "pcs", 1, "Tools", 5);
        goods("K2", "Anchor", "Acme", "box", 2, "Parts", 9);
        goods("K3", "Bolt", "Acme", "pcs", 1, "Parts", 1);
        GoodsActivity a = goodsList(Screens.main());
        // With no sort picked, the grid is in name order: Anchor, Bolt, Cable.
        assertEquals("Anchor R2 QTY : 9;Bolt R1 QTY : 1;Cable R1 QTY : 5;", cards(a));

        // The search field lives in the toolbar menu's action view, not in the layout.
        SearchView sv = (SearchView) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.misearch).getActionView();
        // A lower-case part of "Zeta" must still find the goods by brand.
        sv.setQuery("zet", false);
        Screens.idle();
        assertEquals("by brand", "Cable R1 QTY : 5;", cards(a));
        sv.setQuery("BCK2", false);
        Screens.idle();
        assertEquals("by barcode", "Anchor R2 QTY : 9;", cards(a));
        // Clearing the query must bring back all three goods before the sort is tried.
        sv.setQuery("", false);
        Screens.idle();

        click(a.findViewById(R.id.tv_sortir));
        // Picking the descending amount option sorts 9, 5, 1 and sets the label that the next line
        // checks.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_stokawaldesc_lsusun));
        assertEquals("Amount (9-1)", text(a, R.id.tv_sortir_goods));
        assertEquals("Anchor R2 QTY : 9;Cable R1 QTY : 5;Bolt R1 QTY : 1;", cards(a));

        // The brand filter keeps the amount sort: Anchor (9) stays before Bolt (1).
        filter(a, "Acme", null, null, null);
        assertEquals("Filter : Acme", text(a, R.id.tv_filter_goods));
        assertEquals("2", text(a, R.id.tv_count));
        assertEquals("Anchor R2 QTY : 9;Bolt R1 QTY : 1;", cards(a));
    }

    @Test
    public void filterMixesNarrowAndNothingTickedShowsAll() {
        places();
        goods("F1", "One", "Acme", "pcs", 1, "Parts", 1);
        goods("F2", "Two", "Acme", "box", 1, "Parts", 2);
        goods("F3", "Three", "Acme", "pcs", 2, "Tools", 3);
        // The apostrophe in "O'Hara" checks that a value holding a quote still matches.
        goods("F4", "Four", "O'Hara", "pcs", 1, "Tools", 4);
        GoodsActivity a = goodsList(Screens.main());

        // All four filters at once: F2 is dropped by the piece "box", F3 by supplier S2, and F4 by
        // brand, leaving F1 only.
        filter(a, "Acme", "S1", "Parts", "pcs");
        assertEquals("Filter : Acme S1 Parts pcs", text(a, R.id.tv_filter_goods));
        assertEquals("One R1 QTY : 1;", cards(a));
        // Supplier S1 with category Tools leaves only F4, since F3 is stored with S2.
        filter(a, null, "S1", "Tools", null);
        assertEquals("Four R1 QTY : 4;", cards(a));
        filter(a, "Acme", "S1", null, "box");
        assertEquals("Two R1 QTY : 2;", cards(a));
        filter(a, "O'Hara", "S1", null, "pcs");
        assertEquals("Four R1 QTY : 4;", cards(a));
        filter(a, "O'Hara", null, null, null);
        assertEquals("Filter : O'Hara", text(a, R.id.tv_filter_goods));
        assertEquals("Four R1 QTY : 4;", cards(a));
        // No goods pairs S2 with Parts (F3 is Tools), so nothing matches.
        filter(a, null, "S2", "Parts", null);
        // With no cards, cards() returns an empty string, so the joined text is "0 ".
        assertEquals("no card stays under the empty view", "0 ", text(a, R.id.tv_count) + " " + cards(a));
        assertTrue(a.findViewById(R.id.ll_empty).isShown());

        // Ticking nothing clears the filter: the label reads "Default" and all four goods return.
        filter(a, null, null, null, null);
        assertEquals("Filter : Default", text(a, R.id.tv_filter_goods));
        assertEquals("4", text(a, R.id.tv_count));
        assertFalse(a.findViewById(R.id.ll_empty).isShown());
    }

    @Test
    public void withNothingStoredAddAsksForWarehouseAndRackAndFilterOffersPlaceholders() {
        // No places() call, so the database holds no warehouse, rack or supplier.
        GoodsActivity a = goodsList(Screens.main());
        menu(a, R.id.miadd);
        // One toast for each missing kind, and no add form is started.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("Nothing Warehouse") && ShadowToast.showedToast("Nothing Rack"));
        assertNull(shadowOf(a).getNextStartedActivity());

        click(a.findViewById(R.id.tv_filter));
        Dialog d = ShadowDialog.getLatestDialog();
        // With no goods stored, every filter spinner shows its placeholder item instead of values.
        assertEquals("Nothing brand", ((Spinner) d.findViewById(R.id.spn_1)).getSelectedItem());
        assertEquals("Nothing supplier", ((Spinner) d.findViewById(R.id.spn_2)).getSelectedItem());
        assertEquals("Nothing category", ((Spinner) d.findViewById(R.id.spn_3)).getSelectedItem());
        assertEquals("Nothing piece", ((Spinner) d.findViewById(R.id.spn_4)).getSelectedItem());
    }

    @Test
    public void addGoodsThroughTheFormAndTheFragment() {
        places();
        goods("X1", "Old", "Acme", "box", 1, "Parts", 1);
        // The camera permission is granted up front so the photo choice later goes on to start the
        // camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GoodsActivity list = goodsList(Screens.main());
        menu(list, R.id.miadd);
        AddGoodsActivity add = Screens.next(list, AddGoodsActivity.class);
        assertEquals("Unlimited", text(add, R.id.et_expiration));
        // The prefilled date is kept so the stored date_goods can be compared with it.
        String today = text(add, R.id.et_date);

        type(add, R.id.et_id, "N1");
        type(add, R.id.actv_name, "Nail");
        click(add.findViewById(R.id.iv_barcode));
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        // The scanner is built from the intent the form started, so it returns its result to that
        // request.
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The scanner's content view holds a text field at child 1 and a button at child 2; typing
        // a code and pressing the button sets the scanner's result.
        ViewGroup scanView = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) scanView.getChildAt(1)).setText("8991234");
        click(scanView.getChildAt(2));
        // Passes the scanner's result code and intent back to the form, as if the scanner had
        // closed.
        shadowOf(add).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("8991234", text(add, R.id.et_barcode));

        click(add.findViewById(R.id.iv_brand));
        // Brand and piece are chosen from pick lists built from stored goods, here from X1's
        // "Acme" and "box".
        choose("cm", "Acme");
        click(add.findViewById(R.id.iv_piece));
        choose("bo", "box");
        assertEquals("Acme", text(add, R.id.et_brand));
        assertEquals("box", text(add, R.id.et_piece));
        click(add.findViewById(R.id.iv_expiration));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 0 is January and the field reads 2027-01-31.
        date.updateDate(2027, 0, 31);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2027-01-31", text(add, R.id.et_expiration));
        type(add, R.id.actv_price, "250");
        type(add, R.id.actv_amount, "40");
        type(add, R.id.actv_information, "Steel");

        click(add.findViewById(R.id.iv_photos));
        // Item 0 of the photo dialog is the choice that starts the camera capture intent checked
        // below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Screens.idle();
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File folder = new File(Environment.getExternalStorageDirectory(), "Warehouse Stock");
        // The folder is created before the result arrives so the picture has a place to be
        // written.
        folder.mkdirs();
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        File[] shots = folder.listFiles((f, n) -> n.startsWith("IMG_") && n.endsWith(".jpg"));
        // The filter accepts only IMG_*.jpg files, and exactly one non-empty file must be there.
        assertTrue("the camera's picture is written to its file", shots.length == 1 && shots[0].length() > 0);

        click(add.findViewById(R.id.btn_next_addgoods));
        View frag = add.findViewById(R.id.fl_addgoods);
        assertTrue(frag.isShown());
        // Places are picked by name. The stored row below reads supplier 1, warehouse 2, rack 2,
        // matching S1, W2 and R2 as seeded.
        pick((Spinner) frag.findViewById(R.id.spn_warehouse), "W2");
        pick((Spinner) frag.findViewById(R.id.spn_supplier), "S1");
        pick((Spinner) frag.findViewById(R.id.spn_rack), "R2");
        type(add, R.id.et_category, "Hardware");
        click(frag.findViewById(R.id.btn_add));

        assertEquals("Nail was added", text(add, R.id.snackbar_text));
        assertFalse(frag.isShown());
        assertEquals("N1|Nail|8991234|Acme|box|" + today + "|2027-01-31|250|40|Steel|1|2|2|Hardware",
                one("SELECT id_goods||'|'||name_goods||'|'||barcode_goods||'|'||brand_goods||'|'||piece_goods||'|'||"
                        + "date_goods||'|'||expiration_goods||'|'||price_goods||'|'||amount_goods||'|'||information_goods||'|'||"
                        + "idsupplier_goods||'|'||idwarehouse_goods||'|'||idrack_goods||'|'||category_goods FROM goods WHERE id_goods='N1'"));
        // The 30-pixel camera bitmap is stored 400 pixels wide.
        assertEquals("the camera's picture, resized", 400, photoWidth("N1"));
        // The list screen under the form shows the new goods without being resumed: the count is
        // 2, and Nail sorts before Old by name.
        assertEquals("2", text(list, R.id.tv_count));
        assertEquals("Nail R2 QTY : 40;Old R1 QTY : 1;", cards(list));
    }

    @Test
    public void aCameraPictureArrivingAfterTheFormWasRecreatedLeavesItOpen() {
        places();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GoodsActivity list = goodsList(Screens.main());
        menu(list, R.id.miadd);
        // A controller is kept so the form can be recreated while the camera request is still
        // open.
        ActivityController<AddGoodsActivity> c = Robolectric.buildActivity(AddGoodsActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        click(c.get().findViewById(R.id.iv_photos));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Recreating replaces the activity instance before the camera answers, so the result lands
        // on a fresh form.
        AddGoodsActivity add = c.recreate().get();
        shadowOf(add).callOnActivityResult(0, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        // The form is still up after the result: its next button is still shown.
        assertTrue(add.findViewById(R.id.btn_next_addgoods).isShown());
    }

    @Test
    public void addFormNamesEachEmptyRequiredFieldAndLeavesTheRestOptional() {
        places();
        GoodsActivity list = goodsList(Screens.main());
        menu(list, R.id.miadd);
        AddGoodsActivity add = Screens.next(list, AddGoodsActivity.class);
        // Clearing the prefilled date makes all six required fields empty.
        type(add, R.id.et_date, "");
        int[] required = {R.id.et_id, R.id.actv_name, R.id.et_barcode, R.id.et_brand, R.id.et_date, R.id.et_piece};
        // Each click must flag only the first empty field in this order and keep the fragment
        // hidden. The field is then filled with "v", so the next click moves to the next field.
        // For example, the first click flags et_id.
        for (int id : required) {
            click(add.findViewById(R.id.btn_next_addgoods));
            assertEquals("Cannot be empty", ((EditText) add.findViewById(id)).getError().toString());
            assertFalse(add.findViewById(R.id.fl_addgoods).isShown());
            type(add, id, "v");
        }

        click(add.findViewById(R.id.iv_expiration));
        // Confirming the picker sets a date; the unlimited button must then put "Unlimited" back.
        click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        click(add.findViewById(R.id.iv_unlimitedexpiration));
        assertEquals("Unlimited", text(add, R.id.et_expiration));
        click(add.findViewById(R.id.btn_next_addgoods));
        click(add.findViewById(R.id.btn_add));
        // Nothing else was filled in, so price and amount are stored as 0, information and
        // category as empty, and every place id as 1.
        assertEquals("v|v|Unlimited|0|0||1|1|1|", one("SELECT id_goods||'|'||piece_goods||'|'||expiration_goods||'|'||price_goods||'|'||"
                + "amount_goods||'|'||information_goods||'|'||idsupplier_goods||'|'||idwarehouse_goods||'|'||idrack_goods||'|'||category_goods FROM goods"));
        assertTrue("the placeholder picture is stored", photoWidth("v") > 0);
    }

    @Test
    public void addingAnIdAlreadyUsedStoresNothingAndSaysSo() {
        places();
        goods("K-01", "Cable", "Acme", "pcs", 1, "Parts", 1);
        // The id "K-01" is already stored, so the save must fail.
        AddGoodsActivity add = add(goodsList(Screens.main()), "K-01");
        assertNull(add.findViewById(R.id.snackbar_text));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error "));
        // After the failed save, the place fragment stays open and no snackbar is shown.
        assertTrue(add.findViewById(R.id.fl_addgoods).isShown());
        assertEquals("1|Cable", one("SELECT COUNT(*)||'|'||name_goods FROM goods"));
    }

    @Test
    public void viewGoodsShowsDetailsQrAndPlacesAndBackCloses() throws Exception {
        places();
        goods("V1", "Valve", "Acme", "pcs", 2, "Parts", 7);
        // The view adds transactions to the stored amount: 7 plus 4 in gives the 11 shown.
        db.TambahTransaction(new TransactionModel(0, "in", "2026-01-03", "10:00", "V1", 4, "", 100));
        MainActivity main = Screens.main();
        ViewGoodsActivity v = view(main, 0);

        assertEquals("Valve", text(v, R.id.tv_name_viewgoods));
        assertEquals("V1", text(v, R.id.tv_id_viewgoods));
        assertEquals("11", text(v, R.id.tv_amount_viewgoods));
        assertEquals("pcs", text(v, R.id.tv_satuan_viewgoods));
        assertEquals("100", text(v, R.id.tv_price_viewgoods));
        assertEquals("Acme", text(v, R.id.tv_brand_viewgoods));
        assertEquals("Parts", text(v, R.id.tv_category_viewgoods));
        assertEquals("2026-01-02", text(v, R.id.tv_date_viewgoods));
        // The expiration is shown with a " - " prefix before its value.
        assertEquals(" - Unlimited", text(v, R.id.tv_expiration_viewgoods));
        assertEquals("Info V1", text(v, R.id.tv_information_viewgoods));
        // The QR image encodes the barcode, not the goods id.
        assertEquals("BCV1", qr((ImageView) v.findViewById(R.id.iv_barcode_viewgoods)));
        assertEquals("R2", text(v, R.id.tv_rack_viewgoods));
        assertEquals("W2", text(v, R.id.tv_warehouse_viewgoods));
        assertEquals("S2", text(v, R.id.tv_supplier_viewgoods));
        assertNotNull(((ImageView) v.findViewById(R.id.iv_warehouse_viewgoods)).getDrawable());
        assertNotNull(((ImageView) v.findViewById(R.id.iv_supplier_viewgoods)).getDrawable());

        click(v.findViewById(R.id.iv_back));
        assertTrue(v.isFinishing());
    }

    @Test
    public void viewGoodsWithoutSupplierOrWarehouseRowShowsThemEmpty() {
        places();
        // Place 0 matches none of the seeded suppliers or warehouses.
        goods("E1", "Orphan", "Acme", "pcs", 0, "Parts", 1);
        ViewGoodsActivity v = view(Screens.main(), 0);
        assertEquals("Orphan", text(v, R.id.tv_name_viewgoods));
        assertEquals("", text(v, R.id.tv_supplier_viewgoods));
        assertEquals("", text(v, R.id.tv_warehouse_viewgoods));
        // The supplier image still holds a BitmapDrawable, but its bitmap is null.
        assertNull(((BitmapDrawable) ((ImageView) v.findViewById(R.id.iv_supplier_viewgoods)).getDrawable()).getBitmap());
    }

    @Test
    public void editGoodsFromHomeKeepsItsPlacesAndUpdates() {
        places();
        goods("D1", "Drill", "Acme", "pcs", 2, "Tools", 3);
        ViewGoodsActivity v = view(Screens.main(), 0);
        menu(v, R.id.miedit);
        AddGoodsActivity edit = Screens.next(v, AddGoodsActivity.class);
        assertEquals("D1", text(edit, R.id.et_id));
        // The id is shown but disabled, so an edit cannot change the key of the row it updates.
        assertFalse(edit.findViewById(R.id.et_id).isEnabled());
        assertEquals("Drill BCD1 Acme pcs 2026-01-02 Unlimited 100 3 Info D1", text(edit, R.id.actv_name) + " "
                + text(edit, R.id.et_barcode) + " " + text(edit, R.id.et_brand) + " " + text(edit, R.id.et_piece) + " "
                + text(edit, R.id.et_date) + " " + text(edit, R.id.et_expiration) + " " + text(edit, R.id.actv_price)
                + " " + text(edit, R.id.actv_amount) + " " + text(edit, R.id.actv_information));

        type(edit, R.id.actv_name, "Hammer drill");
        click(edit.findViewById(R.id.btn_next_addgoods));
        View frag = edit.findViewById(R.id.fl_addgoods);
        // The place spinners open on the goods' stored places, here all 2, and the category field
        // on its stored text.
        assertEquals("W2", ((Spinner) frag.findViewById(R.id.spn_warehouse)).getSelectedItem());
        assertEquals("S2", ((Spinner) frag.findViewById(R.id.spn_supplier)).getSelectedItem());
        assertEquals("R2", ((Spinner) frag.findViewById(R.id.spn_rack)).getSelectedItem());
        assertEquals("Tools", text(frag, R.id.et_category));
        click(frag.findViewById(R.id.btn_add));

        assertEquals("Hammer drill was updated", text(edit, R.id.snackbar_text));
        // A successful update shows a snackbar and no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(frag.isShown());
        // The count of 1 shows the edit updated the existing row instead of adding a new one.
        assertEquals("1|Hammer drill|2|2|2|Tools", one("SELECT COUNT(*) FROM goods") + "|" + one(
                "SELECT name_goods||'|'||idsupplier_goods||'|'||idwarehouse_goods||'|'||idrack_goods||'|'||category_goods FROM goods"));
    }

    @Test
    public void editOfOnlyAPlaceSavesAndClosesTheForm() {
        places();
        goods("D1", "Drill", "Acme", "pcs", 2, "Tools", 3);
        ViewGoodsActivity v = view(Screens.main(), 0);
        menu(v, R.id.miedit);
        AddGoodsActivity edit = Screens.next(v, AddGoodsActivity.class);
        click(edit.findViewById(R.id.btn_next_addgoods));
        View frag = edit.findViewById(R.id.fl_addgoods);
        // Only the warehouse changes; every text field keeps its loaded value.
        pick((Spinner) frag.findViewById(R.id.spn_warehouse), "W1");
        click(frag.findViewById(R.id.btn_add));

        assertNull("no field held the focus", ShadowToast.getTextOfLatestToast());
        assertFalse(frag.isShown());
        // The new warehouse W1 is stored as id 1.
        assertEquals("1", one("SELECT idwarehouse_goods FROM goods"));
    }

    @Test
    public void viewShowsTheEditedGoodsOnReturn() {
        places();
        goods("D1", "Drill", "Acme", "pcs", 2, "Tools", 3);
        ViewGoodsActivity v = view(Screens.main(), 0);
        menu(v, R.id.miedit);
        AddGoodsActivity edit = Screens.next(v, AddGoodsActivity.class);
        type(edit, R.id.actv_name, "Hammer drill");
        type(edit, R.id.actv_price, "250");
        click(edit.findViewById(R.id.btn_next_addgoods));
        click(edit.findViewById(R.id.btn_add));

        // The view screen only shows the new name and price once it is resumed after the edit.
        comeBack(v);
        assertEquals("Hammer drill 250", text(v, R.id.tv_name_viewgoods) + " " + text(v, R.id.tv_price_viewgoods));
    }

    @Test
    public void deleteGoodsFromHomeRemovesItFromTheLists() {
        places();
        for (int i = 1; i <= 10; i++) goods(String.format("G%02d", i), "Item " + i, "B", "pcs", 1, "C", i);
        MainActivity main = Screens.main();
        assertTrue(main.findViewById(R.id.cv_see_main).isShown());
        ViewGoodsActivity v = view(main, 0);
        // The delete menu opens a confirm dialog, and its delete button carries out the removal.
        menu(v, R.id.midelete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_hapus_lsusun));

        assertEquals("Goods was delete", ShadowToast.getTextOfLatestToast());
        assertEquals("0", one("SELECT COUNT(*) FROM goods WHERE id_goods='G10'"));
        // The home page count and grid update after the delete without a resume.
        assertEquals("9", text(main, R.id.tv_goods_main));
        assertFalse(cards(main).contains("Item 10 "));
        assertFalse("nine goods need no see-all card", main.findViewById(R.id.cv_see_main).isShown());
    }

    @Test
    public void deletedGoodsCloseTheirViewAndTheSuppliersOldCardOpensAnEmptyOne() {
        places();
        goods("A1", "Apple", "B", "pcs", 1, "C", 10);
        MainActivity main = Screens.main();
        click(main.findViewById(R.id.rl_supplier));
        SupplierActivity suppliers = Screens.next(main, SupplierActivity.class);
        ListView lv = suppliers.findViewById(R.id.lv_report);
        click(lv.getAdapter().getView(0, null, lv).findViewById(R.id.linearLayout));
        ViewSupplierActivity s1 = Screens.next(suppliers, ViewSupplierActivity.class);
        // The supplier page's first goods card opens that goods' view.
        click(s1.findViewById(R.id.cv_goods1_vsupplier));
        ViewGoodsActivity v = Screens.next(s1, ViewGoodsActivity.class);
        menu(v, R.id.midelete);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_hapus_lsusun));
        // Deleting from a view closes that view.
        assertTrue(v.isFinishing());

        // The supplier page was not reloaded, so its card still opens a view, but the view shows
        // no name for the deleted goods.
        click(s1.findViewById(R.id.cv_goods1_vsupplier));
        assertEquals("", text(Screens.next(s1, ViewGoodsActivity.class), R.id.tv_name_viewgoods));
    }

    @Test
    public void scanAndPrintAnswerTheProLockAndTheExportsWriteTheirFiles() throws Exception {
        places();
        goods("P1", "Pump", "Acme", "pcs", 1, "Parts", 6);
        GoodsActivity a = goodsList(Screens.main());
        // Both menu items answer the same way: a PRO toast and a started ProActivity.
        for (int item : new int[]{R.id.micode, R.id.miprint}) {
            menu(a, item);
            assertEquals("Upgrade to PRO for this feature", ShadowToast.getTextOfLatestToast());
            assertEquals(ProActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        // printGoods is private and called by reflection so the export dialog can be reached past
        // the PRO check.
        Method print = GoodsActivity.class.getDeclaredMethod("printGoods");
        print.setAccessible(true);
        print.invoke(a);
        Dialog d = ShadowDialog.getLatestDialog();
        // Each row writes one export to Warehouse Stock/Goods.
        for (int row : new int[]{R.id.rl_all, R.id.rl_barcode, R.id.rl_photos, R.id.rl_price}) click(d.findViewById(row));
        File dir = new File(Environment.getExternalStorageDirectory(), "Warehouse Stock/Goods");
        String[] names = {"All Goods", "Barcode Goods", "Photos Goods", "Prices and Amount Goods"};
        String[] lastHeads = {"Category", "Barcode", "Amount", "Piece"};
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            // The lambda needs the final local name; each export must leave exactly one .xls file
            // starting with its name.
            File[] files = dir.listFiles((f, n) -> n.startsWith(name) && n.endsWith(".xls"));
            assertEquals(names[i], 1, files.length);
            try (FileInputStream in = new FileInputStream(files[0])) {
                // Row 6 is the seventh row of the "Goods" sheet, which holds the column headings.
                org.apache.poi.ss.usermodel.Row head = new HSSFWorkbook(in).getSheet("Goods").getRow(6);
                // getLastCellNum is one past the last cell index, so subtracting 1 gives the last
                // heading, which differs for each export.
                assertEquals(names[i], lastHeads[i], head.getCell(head.getLastCellNum() - 1).getStringCellValue());
                assertEquals("ID", head.getCell(2).getStringCellValue());
                // The first and last headings must share one fill colour.
                assertEquals(names[i], head.getCell(2).getCellStyle().getFillForegroundColor(), head.getCell(head.getLastCellNum() - 1).getCellStyle().getFillForegroundColor());
            }
        }
        // Checks that the exporters closed their cursors.
        Screens.noOpenCursor(SaveExcelGoods.class);
        Screens.noOpenCursor(SaveExcelGoodsPriceandAmount.class);
    }
}
