/*
 * Robolectric tests of the supplier screens reached from the home page's supplier tile. Each test
 * seeds suppliers and goods through DBHelper. It opens the list with suppliers() and may open the
 * first row's detail with view(). It then works the screens through menu items, dialogs, typed
 * fields and a stubbed gallery. Results are checked on screen through the Screens helpers and in
 * the database through one(). The Gallery provider answers the image picker's query with a PNG
 * that a test writes to the cache directory beforehand. The written .xls file is read back with
 * POI.
 */
package com.zalrirel.warehousestock;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.SupplierModel;
import com.zalrirel.warehousestock.model.WarehouseModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalrirel.warehousestock.Screens.text;
import static com.zalrirel.warehousestock.Screens.png;
import static com.zalrirel.warehousestock.Screens.one;
import static com.zalrirel.warehousestock.Screens.menu;
import static com.zalrirel.warehousestock.Screens.click;
import static com.zalrirel.warehousestock.Screens.type;

/** Suppliers, worked from the home page's supplier tile. */
@RunWith(RobolectricTestRunner.class)
public class SupplierTest {
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    private void supplier(String name, String email, String phone, String address) {
        // Every seeded supplier gets information "About " + name and a 4x4 PNG photo.
        db.TambahSupplier(new SupplierModel(0, name, email, phone, address, "About " + name, png(4)));
    }

    private void goods(String id, int idsupplier) {
        // idsupplier ties the goods to a supplier. The tests pass 1 for the first supplier they
        // add and 2 for the second.
        db.TambahGoods(new GoodsModel(id, "Goods " + id, "123", "X", "pcs", "2026-01-01", "Unlimited", 5, 2, "", png(4), idsupplier, 1, 1, "Parts"));
    }

    /** The home page's supplier tile, clicked. */
    private static SupplierActivity suppliers() {
        // Opens the main screen as the splash would, then clicks the tile; next() checks that
        // SupplierActivity was started.
        MainActivity main = Screens.main();
        main.findViewById(R.id.rl_supplier).performClick();
        return Screens.next(main, SupplierActivity.class);
    }

    /** The supplier list's first row, tapped. */
    private static ViewSupplierActivity view(SupplierActivity list) {
        ListView lv = list.findViewById(R.id.lv_report);
        // Clicks a freshly built view of row 0, so this relies on the adapter setting the click
        // listener on the row view itself.
        lv.getAdapter().getView(0, null, lv).performClick();
        return Screens.next(list, ViewSupplierActivity.class);
    }

    private static MenuItem item(Activity a, int id) {
        return ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /** The list as shown: "number name phone" per row. */
    private static String rows(SupplierActivity a) {
        return Screens.rows(a.findViewById(R.id.lv_report), R.id.tv_no_lvsupplier, R.id.tv_name_lvsupplier, R.id.tv_phone_lvsupplier);
    }

    /**
     * The sort dialog is opened from either of two views, tv_sortir or cv, which the tests use in
     * turn.
     */
    private static void sort(SupplierActivity a, int opener, int radio) {
        click(a.findViewById(opener));
        click(ShadowDialog.getLatestDialog().findViewById(radio));
    }

    @Test
    public void listNumbersSortsSearchesAndAnswersFilter() {
        supplier("Beta", "a@x.com", "222", "Hill Road");
        supplier("Alpha", "c@x.com", "111", "Sea Street");
        supplier("Gamma", "b@x.com", "333", "Lake Lane");
        SupplierActivity a = suppliers();
        assertEquals("3", text(a, R.id.tv_count_supplier));
        // Default order is name ascending, and numbering runs 1..n in the shown order.
        assertEquals("1 Alpha 111;2 Beta 222;3 Gamma 333;", rows(a));
        assertEquals("Name (A-Z)", text(a, R.id.tv_sortir_supplier));

        sort(a, R.id.tv_sortir, R.id.rb_namedesc_lsusun);
        assertEquals("Name (Z-A)", text(a, R.id.tv_sortir_supplier));
        assertEquals("1 Gamma 333;2 Beta 222;3 Alpha 111;", rows(a));
        // Emails are Beta a@, Gamma b@, Alpha c@. Ascending gives Beta, Gamma, Alpha and
        // descending the reverse, with numbers restarting at 1.
        sort(a, R.id.cv, R.id.rb_emailasc_lsusun);
        assertEquals("Email (A-Z)", text(a, R.id.tv_sortir_supplier));
        assertEquals("1 Beta 222;2 Gamma 333;3 Alpha 111;", rows(a));
        sort(a, R.id.cv, R.id.rb_emaildesc_lsusun);
        assertEquals("Email (Z-A)", text(a, R.id.tv_sortir_supplier));
        assertEquals("1 Alpha 111;2 Gamma 333;3 Beta 222;", rows(a));
        sort(a, R.id.tv_sortir, R.id.rb_nameasc_lsusun);
        assertEquals("1 Alpha 111;2 Beta 222;3 Gamma 333;", rows(a));

        MenuItem search = item(a, R.id.misearch);
        search.expandActionView();
        SearchView sv = (SearchView) search.getActionView();
        // The query matches a name part ("amm"), an email, a phone and an address. Each case
        // leaves one row, sets the count to 1 and names the query in the filter label.
        String[][] cases = {{"amm", "1 Gamma 333;"}, {"c@x", "1 Alpha 111;"}, {"222", "1 Beta 222;"}, {"Lake", "1 Gamma 333;"}};
        for (String[] c : cases) {
            sv.setQuery(c[0], false);
            Screens.idle();
            assertEquals(c[1], rows(a));
            assertEquals("1", text(a, R.id.tv_count_supplier));
            assertEquals("Filter : " + c[0], text(a, R.id.tv_filter_supplier));
        }
        sv.setQuery("zzz", false);
        Screens.idle();
        // With no match the count is "0" and rows() returns "", so the joined text is "0 ".
        assertEquals("no match leaves no rows", "0 ", text(a, R.id.tv_count_supplier) + " " + rows(a));

        // A tap on the filter view answers with this toast instead of opening a filter.
        click(a.findViewById(R.id.tv_filter));
        assertEquals("Filter not exists", ShadowToast.getTextOfLatestToast());
    }

    /** The picked image's file path, answered in the gallery's DATA column. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Any query gets one row holding the cache file's path, in the column the caller asked
         * for. The picked image's id does not matter.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            c.addRow(new Object[]{new File(getContext().getCacheDir(), "pick.png").getPath()});
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void addSupplierWithAGalleryPhotoStoresAndListsIt() throws Exception {
        SupplierActivity a = suppliers();
        menu(a, R.id.miadd);
        View form = a.findViewById(R.id.fl_supplier);
        assertTrue(form.isShown());
        assertEquals("Add Supplier", text(form, R.id.tv_addsupplier));

        // An 800x800 PNG is written to the cache directory before the pick, so the provider's path
        // points at a real file.
        try (FileOutputStream out = new FileOutputStream(new File(a.getCacheDir(), "pick.png"))) {
            out.write(png(800));
        }
        // Registers Gallery under the MediaStore authority, so the content URI returned below
        // resolves to it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        click(form.findViewById(R.id.iv_photos));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivers the picker's result directly, as if a gallery app had returned the image's
        // content URI.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        Screens.idle();

        type(a, R.id.et_name, "Acme");
        type(a, R.id.et_address, "Road 1");
        type(a, R.id.et_phone, "555");
        click(form.findViewById(R.id.btn_add));

        // Success is shown in a snackbar, and the form is hidden again.
        assertEquals("Acme was added", text(a, R.id.snackbar_text));
        assertFalse(form.isShown());
        assertEquals("1", text(a, R.id.tv_count_supplier));
        assertEquals("1 Acme 555;", rows(a));
        // Fields are joined with '|' in the query. Email and information were left empty, so the
        // stored row reads "Acme||555|Road 1|".
        assertEquals("Acme||555|Road 1|", one("SELECT name_supplier||'|'||email_supplier||'|'||phone_supplier||'|'"
                + "||address_supplier||'|'||information_supplier FROM supplier"));
        Cursor c = db.getReadableDatabase().rawQuery("SELECT photos_supplier FROM supplier", null);
        c.moveToFirst();
        byte[] photo = c.getBlob(0);
        c.close();
        // The stored blob is decoded again; the 800px picked image comes out 200px wide, a quarter
        // of its size.
        assertEquals("the picked 800px image, decoded at 200px", 200, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
    }

    @Test
    public void addFormNeedsNameAddressAndPhoneInTurn() {
        SupplierActivity a = suppliers();
        menu(a, R.id.miadd);
        View form = a.findViewById(R.id.fl_supplier);
        View save = form.findViewById(R.id.btn_add);
        click(save);
        assertEquals("cannot be empty", ((EditText) form.findViewById(R.id.et_name)).getError().toString());
        type(a, R.id.et_name, "Acme");
        click(save);
        assertEquals("cannot be empty", ((EditText) form.findViewById(R.id.et_address)).getError().toString());
        assertNull(((EditText) form.findViewById(R.id.et_phone)).getError());
        type(a, R.id.et_address, "Road 1");
        click(save);
        assertEquals("cannot be empty", ((EditText) form.findViewById(R.id.et_phone)).getError().toString());
        assertEquals("0", one("SELECT COUNT(*) FROM supplier"));
        type(a, R.id.et_phone, "555");
        click(save);
        assertEquals("1", one("SELECT COUNT(*) FROM supplier"));
    }

    @Test
    public void viewSupplierShowsDetailsAndOpensItsGoods() {
        supplier("Acme", "a@x.com", "555", "Road 1");
        supplier("Other", "o@x.com", "666", "Road 2");
        // Acme gets six goods and Other one. The detail counts only Acme's six, and its fifth
        // goods card is shown.
        for (int i = 1; i <= 6; i++) goods("G" + i, 1);
        goods("H1", 2);
        db.TambahWarehouse(new WarehouseModel(0, "Main", "Street 1", "", png(4)));
        ViewSupplierActivity v = view(suppliers());
        assertEquals("Acme", text(v, R.id.tv_name_viewsupplier));
        assertEquals("a@x.com", text(v, R.id.tv_email_viewsupplier));
        assertEquals("555", text(v, R.id.tv_phone_viewsupplier));
        assertEquals("Road 1", text(v, R.id.tv_address_viewsupplier));
        assertEquals("About Acme", text(v, R.id.tv_information_viewsupplier));
        assertEquals("6", text(v, R.id.tv_amount_viewsupplier));
        assertTrue(v.findViewById(R.id.cv_goods5_vsupplier).isShown());
        assertEquals("Goods G2", text(v, R.id.tv_goods2_viewgoods));

        click(v.findViewById(R.id.tv_seeall_viewsupplier));
        GoodsActivity goods = Screens.next(v, GoodsActivity.class);
        // The "see all" goods list opened from here also counts 6, only this supplier's goods.
        assertEquals("6", text(goods, R.id.tv_count));

        // A goods card opens that goods' detail; card 2 shows G2.
        click(v.findViewById(R.id.cv_goods2_vsupplier));
        ViewGoodsActivity g = Screens.next(v, ViewGoodsActivity.class);
        assertEquals("Goods G2", text(g, R.id.tv_name_viewgoods));
    }

    @Test
    public void editSupplierFromItsViewUpdatesIt() {
        supplier("Acme", "a@x.com", "555", "Road 1");
        SupplierActivity list = suppliers();
        ViewSupplierActivity v = view(list);
        // The edit form opens filled with the stored values, the information field included.
        menu(v, R.id.miedit);
        View form = v.findViewById(R.id.fl_viewsupplier);
        assertTrue(form.isShown());
        assertEquals("Edit Supplier", text(form, R.id.tv_addsupplier));
        assertEquals("Acme", text(form, R.id.et_name));
        assertEquals("a@x.com", text(form, R.id.et_email));
        assertEquals("555", text(form, R.id.et_phone));
        assertEquals("Road 1", text(form, R.id.et_address));
        assertEquals("About Acme", text(form, R.id.et_information));

        type(v, R.id.et_name, "Acme Ltd");
        type(v, R.id.et_phone, "777");
        click(form.findViewById(R.id.btn_add));

        // Name and phone are updated in place. The untouched email is kept, and the count stays 1,
        // so no second row was inserted.
        assertEquals("Acme Ltd|777|a@x.com", one("SELECT name_supplier||'|'||phone_supplier||'|'||email_supplier FROM supplier"));
        assertEquals("1", one("SELECT COUNT(*) FROM supplier"));
        assertEquals("Acme Ltd", text(v, R.id.tv_name_viewsupplier));
        // The list screen behind the detail also shows the new name and phone.
        assertEquals("1 Acme Ltd 777;", rows(list));
    }

    @Test
    public void photoOnlyEditClosesTheFormAndShowsTheNewPhoto() throws Exception {
        supplier("Acme", "a@x.com", "555", "Road 1");
        ViewSupplierActivity v = view(suppliers());
        menu(v, R.id.miedit);
        View form = v.findViewById(R.id.fl_viewsupplier);
        // With no text changed, only a new photo is picked before saving.
        try (FileOutputStream out = new FileOutputStream(new File(v.getCacheDir(), "pick.png"))) {
            out.write(png(800));
        }
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        click(form.findViewById(R.id.iv_photos));
        shadowOf(v).receiveResult(shadowOf(v).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        Screens.idle();
        click(form.findViewById(R.id.btn_add));

        // Saving closes the form, and the detail's image is the new photo at the 200px width the
        // app stores.
        assertFalse(form.isShown());
        ImageView photo = v.findViewById(R.id.iv_viewsupplier);
        assertEquals(200, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void deleteSupplierTakesItsGoods() {
        supplier("Acme", "a@x.com", "555", "Road 1");
        supplier("Other", "o@x.com", "666", "Road 2");
        goods("G1", 1);
        goods("H1", 2);
        SupplierActivity list = suppliers();
        ViewSupplierActivity v = view(list);
        menu(v, R.id.midelete);
        // The back button of the confirmation leaves both suppliers.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_kembali_lsusun));
        assertEquals("the back button keeps it", "2", one("SELECT COUNT(*) FROM supplier"));
        menu(v, R.id.midelete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.btn_hapus_lsusun));

        assertEquals("Supplier was delete", ShadowToast.getTextOfLatestToast());
        // Only Acme is removed, with its goods G1. Other and its goods H1 stay.
        assertEquals("Other", one("SELECT group_concat(name_supplier) FROM supplier"));
        assertEquals("H1", one("SELECT group_concat(id_goods) FROM goods"));
        // The list screen behind the detail is refreshed to one row, and the detail screen
        // finishes.
        assertEquals("1", text(list, R.id.tv_count_supplier));
        assertEquals("1 Other 666;", rows(list));
        assertTrue("the deleted supplier's screen closes", v.isFinishing());
    }

    @Test
    public void printExportsTheListedSuppliersNamedAsTyped() throws Exception {
        supplier("Acme", "a@x.com", "555", "Road 1");
        supplier("Bolt", "b@x.com", "666", "Road 2");
        SupplierActivity a = suppliers();
        ((SearchView) item(a, R.id.misearch).getActionView()).setQuery("Bol", false);
        Screens.idle();
        menu(a, R.id.miprint);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_name_lpsupplier);
        click(dialog.findViewById(R.id.btn_save_lpsupplier));
        // An empty file name sets this error and keeps the dialog open.
        assertEquals("Cannot be empty", name.getError().toString());
        assertTrue(dialog.isShowing());

        name.setText("Suppliers");
        click(dialog.findViewById(R.id.btn_save_lpsupplier));
        assertFalse(dialog.isShowing());
        assertEquals("File was maked", ShadowToast.getTextOfLatestToast());
        // The file is named as typed and written under "Warehouse Stock/Supplier" on external
        // storage.
        File file = new File(Environment.getExternalStorageDirectory(), "Warehouse Stock/Supplier/Suppliers.xls");
        try (FileInputStream in = new FileInputStream(file)) {
            Sheet sheet = new HSSFWorkbook(in).getSheet("Supplier");
            // Data starts at row 7 (0-based), with the row number in cell 1 and name, email,
            // phone, address and information in cells 2 to 6.
            assertEquals(1, (int) sheet.getRow(7).getCell(1).getNumericCellValue());
            assertEquals("Bolt", sheet.getRow(7).getCell(2).getStringCellValue());
            assertEquals("b@x.com", sheet.getRow(7).getCell(3).getStringCellValue());
            assertEquals("666", sheet.getRow(7).getCell(4).getStringCellValue());
            assertEquals("Road 2", sheet.getRow(7).getCell(5).getStringCellValue());
            assertEquals("About Bolt", sheet.getRow(7).getCell(6).getStringCellValue());
            // Row 8 has no name cell, so only the one listed supplier was written.
            assertNull("only the listed supplier", sheet.getRow(8).getCell(2));
        }
    }

    @Test
    public void backIconAndKeyCloseTheScreens() {
        supplier("Acme", "a@x.com", "555", "Road 1");
        SupplierActivity list = suppliers();
        ViewSupplierActivity v = view(list);
        // The back icon finishes the detail, and then the list, each on its own.
        click(v.findViewById(R.id.iv_back));
        assertTrue(v.isFinishing());
        click(list.findViewById(R.id.iv_back));
        assertTrue(list.isFinishing());

        SupplierActivity again = suppliers();
        ViewSupplierActivity v2 = view(again);
        // The back key does the same on a second pair of screens.
        v2.onBackPressed();
        assertTrue(v2.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
