/*
 * Robolectric tests that drive the warehouse screen opened from the home page's warehouse tile,
 * covering the warehouse grid, the rack list, the add and edit forms, delete, the warehouse and
 * rack views, and export. Each test first seeds rows through DBHelper or raw inserts and only then
 * calls open(), because the screen reads the database as it starts. After that the test clicks,
 * types and long-presses through the helpers below. It checks the visible views and, with SQL
 * counts, the stored rows. form() and dialog() find whatever form fragment or dialog is current,
 * so they must be called right after the click that shows it.
 */
package com.zalrirel.warehousestock;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.zalrirel.warehousestock.adapter.RackAdapter;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.RackModel;
import com.zalrirel.warehousestock.model.WarehouseModel;
import com.zalrirel.warehousestock.utils.SaveExcelRack;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalrirel.warehousestock.Screens.text;
import static com.zalrirel.warehousestock.Screens.menu;

/** Warehouses and racks, reached from the home page's warehouse tile. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {

    // ---- helpers -------------------------------------------------------------------------

    private static DBHelper db() {
        // Each call builds a new helper over the test application, and the seeding and query
        // helpers rely on reading back through one helper what another one wrote.
        return new DBHelper(RuntimeEnvironment.getApplication());
    }

    private static byte[] png(int w, int h) {
        // Compresses a blank w-by-h bitmap to PNG bytes for photo columns; the gallery test writes
        // a 40 by 30 image so that it can check a width of 40 on screen.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Stores a warehouse and returns its id. */
    private static int warehouse(String name) {
        // The id passed in is 0 and the real id is read back by name, so names must be unique
        // within a test, or id() returns whichever matching row comes first.
        db().TambahWarehouse(new WarehouseModel(0, name, name + " street", name + " info", png(8, 8)));
        return id("SELECT id_warehouse FROM warehouse WHERE name_warehouse=?", name);
    }

    private static int rack(String name, int idwarehouse) {
        // Same pattern as warehouse(): store with id 0, then look the rack's id up by its name.
        db().TambahRack(new RackModel(0, name, name + " info", idwarehouse));
        return id("SELECT id_rack FROM rack WHERE name_rack=?", name);
    }

    private static void goods(String id, int idwarehouse, int idrack) {
        // Writes a goods row straight into the table, bypassing DBHelper, with only id, name,
        // photo, warehouse and rack set; the id "g1" gives the name "Goods g1" that later
        // assertions expect.
        ContentValues v = new ContentValues();
        v.put("id_goods", id);
        v.put("name_goods", "Goods " + id);
        v.put("photos_goods", png(8, 8));
        v.put("idwarehouse_goods", idwarehouse);
        v.put("idrack_goods", idrack);
        db().getWritableDatabase().insert("goods", null, v);
    }

    private static int id(String sql, String arg) {
        Cursor c = db().getReadableDatabase().rawQuery(sql, new String[]{arg});
        // Returns the first column of the first row as an int, or -1 when the query matches
        // nothing.
        int id = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return id;
    }

    private static int count(String sql, String... args) {
        // The varargs bind to the ? marks in order; with no args the sql must have no
        // placeholders.
        Cursor c = db().getReadableDatabase().rawQuery(sql, args);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** The home page's warehouse tile, clicked. */
    private static WarehouseActivity open() {
        MainActivity main = Screens.main();
        // Enters through the home tile as a user would, then idles so the started activity can be
        // taken from the home screen by Screens.next.
        main.findViewById(R.id.rl_warehouse).performClick();
        Screens.idle();
        return Screens.next(main, WarehouseActivity.class);
    }

    private static void click(View from, int id) {
        from.findViewById(id).performClick();
        Screens.idle();
    }

    /** Taps a field (it takes the focus) and types into it. */
    private static void type(View root, int id, String text) {
        EditText et = root.findViewById(id);
        // A real tap gives the field focus. The shadow's current focus is set only when the
        // field's context is an Activity, so a field inside a dialog just gets requestFocus.
        et.requestFocus();
        if (et.getContext() instanceof Activity) {
            shadowOf((Activity) et.getContext()).setCurrentFocus(et);
        }
        et.setText(text);
    }

    private static View dialog() {
        // Reads the most recently shown dialog, so it must follow the click that opened it.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Long-presses a warehouse tile of the grid and clicks one choice of the menu it opens. */
    private static void longPress(WarehouseActivity wa, int position, int choice) {
        GridView grid = wa.findViewById(R.id.gv_warehouse);
        // getChildAt indexes laid-out children, so position must be a tile that is already on
        // screen; the long-press menu then opens as the latest dialog.
        grid.getChildAt(position).performLongClick();
        click(dialog(), choice);
    }

    private static void tapWarehouse(WarehouseActivity wa, int position) {
        GridView grid = wa.findViewById(R.id.gv_warehouse);
        // Fires the grid's item-click listener with position passed as both position and id, as a
        // tap on that tile would.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Screens.idle();
    }

    /** The row of the rack list at position, laid out as the list shows it. */
    private static View rackRow(WarehouseActivity wa, int position) {
        return ((ListView) wa.findViewById(R.id.lv_warehouse)).getChildAt(position);
    }

    private static View form(Activity a) {
        // Takes the first fragment of the support fragment manager as the open form, which holds
        // only while one form fragment is attached.
        return ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments().get(0).getView();
    }

    // ---- jobs ----------------------------------------------------------------------------

    @Test
    public void gridListsWarehousesTapSelectsOneAndSearchFiltersItsRacks() {
        // Two warehouses, three racks and two goods on rack B-one of Beta give known counts: the
        // grid holds 2 tiles, and Beta's rack list shows B-one with an amount of 2.
        int w1 = warehouse("Alpha");
        int w2 = warehouse("Beta");
        rack("A-one", w1);
        int b1 = rack("B-one", w2);
        rack("B-two", w2);
        goods("g1", w2, b1);
        goods("g2", w2, b1);
        WarehouseActivity wa = open();

        assertEquals(2, ((GridView) wa.findViewById(R.id.gv_warehouse)).getAdapter().getCount());
        // Before any tap the header shows the first warehouse, Alpha; tapping position 1 switches
        // it to Beta and loads Beta's racks.
        assertEquals("Alpha", text(wa.getWindow().getDecorView(), R.id.tv_name_warehouse));
        tapWarehouse(wa, 1);
        assertEquals("Beta", text(wa.getWindow().getDecorView(), R.id.tv_name_warehouse));
        ListView racks = wa.findViewById(R.id.lv_warehouse);
        assertEquals(2, racks.getAdapter().getCount());
        assertEquals("B-one", text(rackRow(wa, 0), R.id.tv_rack_lvrack));
        assertEquals("2", text(rackRow(wa, 0), R.id.tv_amount_lvrack));
        // After the rack rows are bound, RackAdapter must have left no cursor open.
        Screens.noOpenCursor(RackAdapter.class);

        Toolbar toolbar = wa.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.misearch).getActionView()).setQuery("two", false);
        // setQuery with submit false changes only the text, so the list must filter as the text
        // changes; "two" keeps B-two alone.
        Screens.idle();
        assertEquals(1, racks.getAdapter().getCount());
        assertEquals("B-two", text(rackRow(wa, 0), R.id.tv_rack_lvrack));
    }

    @Test
    public void addWarehouseFromCardWithGalleryPhotoThenMenuThenProLock() throws Exception {
        // With no warehouse stored the add card is shown, and clicking it opens the form in the
        // fl_warehouse frame.
        WarehouseActivity wa = open();
        View card = wa.findViewById(R.id.cv_addwarehouse);
        assertTrue(card.isShown());
        card.performClick();
        Screens.idle();
        View form = form(wa);
        assertTrue(wa.findViewById(R.id.fl_warehouse).isShown());

        // a photo from the gallery reaches the add form
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "w.png");
        // Writes a 40 by 30 PNG to the cache directory so that the picked image can be decoded
        // from a real file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(png(40, 30));
        }
        // the gallery app's content Uri, whose DATA column holds the picture's file path
        Uri uri = Uri.parse("content://gallery.app/images/7");
        final String path = photo.getAbsolutePath();
        // The fake cursor answers column 0 for any name, always has a first row, and returns the
        // file path for every string, so resolving the Uri yields the photo's path.
        shadowOf(wa.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return path; }
        });
        // Clicking the photo must start an ACTION_PICK intent; the result is then delivered as
        // RESULT_OK with the gallery Uri as its data.
        click(form, R.id.iv_photos);
        Intent pick = shadowOf(wa).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(wa).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Screens.idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) form.findViewById(R.id.iv_photos)).getDrawable()).getBitmap();
        // A width of 40 shows that the image view holds the bitmap decoded from that file.
        assertEquals(40, shown.getWidth());

        type(form, R.id.et_name, "Central");
        type(form, R.id.et_address, "Main road 1");
        click(form, R.id.btn_add);
        // Saving with name and address stores one matching row, hides the form and adds a tile to
        // the grid.
        assertEquals(1, count("SELECT * FROM warehouse WHERE name_warehouse='Central' AND address_warehouse='Main road 1'"));
        assertFalse(wa.findViewById(R.id.fl_warehouse).isShown());
        GridView grid = wa.findViewById(R.id.gv_warehouse);
        assertEquals(1, grid.getAdapter().getCount());

        // The second warehouse is added from the toolbar menu instead of the card, this time with
        // the information field filled.
        menu(wa, R.id.miaddwarehouse);
        form = form(wa);
        type(form, R.id.et_name, "North");
        type(form, R.id.et_address, "Hill 2");
        type(form, R.id.et_information, "cold store");
        click(form, R.id.btn_add);
        assertEquals(1, count("SELECT * FROM warehouse WHERE information_warehouse='cold store'"));
        assertEquals(2, grid.getAdapter().getCount());

        // the third one is behind the Pro lock
        menu(wa, R.id.miaddwarehouse);
        assertEquals("Upgrade to PRO for more warehouse", ShadowToast.getTextOfLatestToast());
        assertEquals(ProActivity.class.getName(), shadowOf(wa).getNextStartedActivity().getComponent().getClassName());
        assertFalse(wa.findViewById(R.id.fl_warehouse).isShown());
    }

    @Test
    public void warehouseFormNeedsNameAndAddressAndRackNeedsAWarehouse() {
        WarehouseActivity wa = open();
        // Adding a rack with no warehouse stored shows a toast and opens no form.
        menu(wa, R.id.miaddrack);
        assertEquals("Nothing Warehouse", ShadowToast.getTextOfLatestToast());
        assertFalse(wa.findViewById(R.id.fl_warehouse).isShown());

        menu(wa, R.id.miaddwarehouse);
        View form = form(wa);
        type(form, R.id.et_address, "Somewhere");
        // With the name empty, saving sets the error on the name field. With the address cleared
        // afterwards, saving sets the error on the address field. Neither attempt stores a row.
        click(form, R.id.btn_add);
        assertEquals("Name is empty", ((EditText) form.findViewById(R.id.et_name)).getError());
        type(form, R.id.et_name, "Depot");
        type(form, R.id.et_address, "");
        click(form, R.id.btn_add);
        assertEquals("Address is empty", ((EditText) form.findViewById(R.id.et_address)).getError());
        assertEquals(0, count("SELECT * FROM warehouse"));
    }

    @Test
    public void editOpensThePressedWarehouseAndSavesIt() {
        warehouse("Alpha");
        int w2 = warehouse("Beta");
        WarehouseActivity wa = open();
        // Long-pressing tile 1 and choosing edit fills the form with Beta's stored name and
        // address under the title Edit Warehouse.
        longPress(wa, 1, R.id.ll_edit_longclick);
        View form = form(wa);
        assertEquals("Beta", text(form, R.id.et_name));
        assertEquals("Beta street", text(form, R.id.et_address));
        assertEquals("Edit Warehouse", text(form, R.id.tv_addwarehouse));
        type(form, R.id.et_name, "Gamma");
        click(form, R.id.btn_add);
        // Saving updates only Beta's row by its id, and Alpha's row stays as it was.
        assertEquals(1, count("SELECT * FROM warehouse WHERE id_warehouse=? AND name_warehouse='Gamma'", "" + w2));
        assertEquals(1, count("SELECT * FROM warehouse WHERE name_warehouse='Alpha'"));
    }

    @Test
    public void viewShowsThePressedWarehouseItsGoodsAndLinks() {
        warehouse("Alpha");
        int w2 = warehouse("Beta");
        // Goods with rack 0 still count toward Beta, giving an amount of 2.
        goods("g1", w2, 0);
        goods("g2", w2, 0);
        WarehouseActivity wa = open();
        longPress(wa, 1, R.id.ll_view_longclick);
        ViewWarehouseActivity vw = Screens.next(wa, ViewWarehouseActivity.class);
        View root = vw.getWindow().getDecorView();
        assertEquals("Beta", text(root, R.id.tv_name_viewwarehouse));
        assertEquals("2", text(root, R.id.tv_amount_viewwarehouse));
        assertEquals("Goods g1", text(root, R.id.tv_goods1_viewgoods));
        // With only two goods, the third goods card is hidden.
        assertFalse(vw.findViewById(R.id.cv_goods3_vwarehouse).isShown());

        click(root, R.id.cv_goods2_vwarehouse);
        Intent goods = shadowOf(vw).getNextStartedActivity();
        assertEquals(ViewGoodsActivity.class.getName(), goods.getComponent().getClassName());
        // The second goods card opens ViewGoodsActivity with that goods' id, g2, in the "idgoods"
        // extra.
        assertEquals("g2", goods.getStringExtra("idgoods"));

        click(root, R.id.tv_seeall_viewwarehouse);
        GoodsActivity all = Screens.next(vw, GoodsActivity.class);
        // See all opens the goods list, which shows both of Beta's goods.
        assertEquals("2", text(all.getWindow().getDecorView(), R.id.tv_count));
    }

    @Test
    public void editSavedWithNoFieldTypedClosesTheForm() {
        warehouse("Alpha");
        WarehouseActivity wa = open();
        longPress(wa, 0, R.id.ll_edit_longclick);
        // Saving the edit form without typing anything still closes it and leaves the stored name
        // unchanged.
        click(form(wa), R.id.btn_add);
        assertFalse(wa.findViewById(R.id.fl_warehouse).isShown());
        assertEquals(1, count("SELECT * FROM warehouse WHERE name_warehouse='Alpha'"));
    }

    @Test
    public void deleteRemovesTheWarehouseWithItsRacksAndGoods() {
        int w1 = warehouse("Alpha");
        int w2 = warehouse("Beta");
        // Each warehouse gets one rack holding one goods item, so the checks can tell whether the
        // delete reached Alpha's rack and goods but left Beta's.
        goods("g1", w1, rack("A-one", w1));
        goods("g2", w2, rack("B-one", w2));
        WarehouseActivity wa = open();
        longPress(wa, 0, R.id.ll_delete_longclick);
        // Delete only asks; the dialog's confirm button performs it.
        click(dialog(), R.id.btn_hapus_lsusun);
        assertEquals(0, count("SELECT * FROM warehouse WHERE id_warehouse=?", "" + w1));
        assertEquals(0, count("SELECT * FROM rack WHERE idwarehouse_rack=?", "" + w1));
        assertEquals(0, count("SELECT * FROM goods WHERE idwarehouse_goods=?", "" + w1));
        assertEquals(1, count("SELECT * FROM warehouse WHERE id_warehouse=?", "" + w2));
        assertEquals(1, count("SELECT * FROM rack"));
        assertEquals(1, count("SELECT * FROM goods"));
        // Only Alpha's warehouse, rack and goods rows are removed, and the grid drops to one tile.
        assertEquals(1, ((GridView) wa.findViewById(R.id.gv_warehouse)).getAdapter().getCount());
    }

    @Test
    public void addRackToPickedWarehouseThenViewEditAndDeleteItFromItsScreen() {
        warehouse("Alpha");
        int w2 = warehouse("Beta");
        WarehouseActivity wa = open();
        menu(wa, R.id.miaddrack);
        View form = form(wa);
        ((Spinner) form.findViewById(R.id.spn_warehouse_fragaddrack)).setSelection(1);
        type(form, R.id.et_name, "R-7");
        type(form, R.id.et_information, "top shelf");
        click(form, R.id.btn_add);
        int r = id("SELECT id_rack FROM rack WHERE name_rack=?", "R-7");
        assertEquals(1, count("SELECT * FROM rack WHERE id_rack=? AND idwarehouse_rack=?", "" + r, "" + w2));
        // A goods row is added after saving, so the rack view opened later shows an amount of 1.
        goods("g1", w2, r);
        click(form, R.id.iv_close);
        assertFalse(wa.findViewById(R.id.fl_warehouse).isShown());

        // The rack list shows the selected warehouse's racks, so Beta is tapped first so that R-7
        // becomes row 0.
        tapWarehouse(wa, 1);
        rackRow(wa, 0).findViewById(R.id.cv_lvrack).performClick();
        Screens.idle();
        ViewRackActivity vr = Screens.next(wa, ViewRackActivity.class);
        View root = vr.getWindow().getDecorView();
        assertEquals("R-7", text(root, R.id.tv_name_viewrack));
        assertEquals("1", text(root, R.id.tv_amount_viewrack));
        assertEquals("Goods g1", text(root, R.id.tv_goods1_viewgoods));
        click(root, R.id.tv_seeall_viewrack);
        Intent all = shadowOf(vr).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), all.getComponent().getClassName());
        // See all on the rack screen starts GoodsActivity with "jenis" set to "rack" and the
        // rack's id in the "idsupplier" extra.
        assertEquals("rack", all.getStringExtra("jenis"));
        assertEquals(r, all.getIntExtra("idsupplier", -1));

        menu(vr, R.id.miedit);
        form = form(vr);
        assertEquals("R-7", text(form, R.id.et_name));
        ((Spinner) form.findViewById(R.id.spn_warehouse_fragaddrack)).setSelection(1);
        type(form, R.id.et_name, "R-8");
        click(form, R.id.btn_add);
        assertEquals(1, count("SELECT * FROM rack WHERE id_rack=? AND name_rack='R-8'", "" + r));
        // Saving from the rack's own screen renames the rack by its id and closes the form in
        // fl_viewrack.
        assertFalse("the form on the rack's screen closes", vr.findViewById(R.id.fl_viewrack).isShown());

        menu(vr, R.id.midelete);
        // Confirming delete removes the rack and its goods and finishes the rack screen.
        click(dialog(), R.id.btn_hapus_lsusun);
        assertEquals(0, count("SELECT * FROM rack"));
        assertEquals(0, count("SELECT * FROM goods"));
        assertTrue("the deleted rack's screen closes", vr.isFinishing());
    }

    @Test
    public void rackRowLongPressEditsAndDeletes() {
        int w1 = warehouse("Alpha");
        int r = rack("A-one", w1);
        WarehouseActivity wa = open();
        // A held press on the rack card must open the long-press dialog and start no rack view.
        Screens.hold(rackRow(wa, 0).findViewById(R.id.cv_lvrack), 1, 1);
        assertNull("the press opens no rack view", shadowOf(wa).getNextStartedActivity());
        click(dialog(), R.id.ll_edit_longclick);
        View form = form(wa);
        assertEquals("A-one", text(form, R.id.et_name));
        // The close icon dismisses the edit form without saving.
        click(form, R.id.iv_close);
        assertFalse(wa.findViewById(R.id.fl_warehouse).isShown());

        rackRow(wa, 0).findViewById(R.id.cv_lvrack).performLongClick();
        click(dialog(), R.id.ll_edit_longclick);
        form = form(wa);
        type(form, R.id.et_name, "A-two");
        click(form, R.id.btn_add);
        assertEquals(1, count("SELECT * FROM rack WHERE id_rack=? AND name_rack='A-two'", "" + r));
        assertFalse(wa.findViewById(R.id.fl_warehouse).isShown());
        // After a rename, the stored row changes and the list row redraws with the new name.
        assertEquals("A-two", text(rackRow(wa, 0), R.id.tv_rack_lvrack));

        rackRow(wa, 0).findViewById(R.id.cv_lvrack).performLongClick();
        click(dialog(), R.id.ll_delete_longclick);
        click(dialog(), R.id.btn_hapus_lsusun);
        assertEquals(0, count("SELECT * FROM rack"));
        // Delete needs two dialogs, the long-press menu and then the confirmation; afterwards the
        // list is empty.
        assertEquals(0, ((ListView) wa.findViewById(R.id.lv_warehouse)).getAdapter().getCount());
    }

    @Test
    public void renamingARackKeepsItsWarehouse() {
        warehouse("Gudang Timur");
        int w2 = warehouse("Depot Barat");
        int r = rack("B-01", w2);
        WarehouseActivity wa = open();
        tapWarehouse(wa, 1);
        // Only the name is typed and the spinner is left untouched, yet the saved rack must still
        // belong to the second warehouse.
        rackRow(wa, 0).findViewById(R.id.cv_lvrack).performLongClick();
        click(dialog(), R.id.ll_edit_longclick);
        View form = form(wa);
        type(form, R.id.et_name, "B-01 Paint");
        click(form, R.id.btn_add);
        assertEquals(1, count("SELECT * FROM rack WHERE id_rack=? AND name_rack='B-01 Paint' AND idwarehouse_rack=?", "" + r, "" + w2));
    }

    @Test
    public void rackViewShowsItsEditAfterSave() {
        rack("B-01", warehouse("Depot Barat"));
        WarehouseActivity wa = open();
        rackRow(wa, 0).findViewById(R.id.cv_lvrack).performClick();
        Screens.idle();
        ViewRackActivity vr = Screens.next(wa, ViewRackActivity.class);
        menu(vr, R.id.miedit);
        View form = form(vr);
        type(form, R.id.et_name, "B-01 Paint");
        click(form, R.id.btn_add);
        // After a save, the rack screen's name text must show the new name without being reopened.
        assertEquals("B-01 Paint", text(vr.getWindow().getDecorView(), R.id.tv_name_viewrack));
    }

    @Test
    public void printExportsRacksAndWarehousesToNamedFiles() throws Exception {
        int w1 = warehouse("Alpha");
        rack("A-one", w1);
        WarehouseActivity wa = open();
        // Exports land under the "Warehouse Stock" folder of external storage, in a Rack or
        // Warehouse subfolder.
        File base = new File(Environment.getExternalStorageDirectory(), "Warehouse Stock");

        menu(wa, R.id.miprint);
        View d = dialog();
        // Choosing warehouse after rack must uncheck rack, so the two radio buttons act as one
        // group.
        click(d, R.id.rb_rack_lpwarehouse);
        click(d, R.id.rb_warehouse_lpwarehouse);
        assertFalse(((RadioButton) d.findViewById(R.id.rb_rack_lpwarehouse)).isChecked());
        click(d, R.id.rb_rack_lpwarehouse);
        // The rack choice shows et_name1_lpwarehouse and hides et_name_lpwarehouse, which belongs
        // to the warehouse choice.
        assertTrue(d.findViewById(R.id.et_name1_lpwarehouse).isShown());
        assertFalse(d.findViewById(R.id.et_name_lpwarehouse).isShown());
        type(d, R.id.et_name1_lpwarehouse, "racks");
        click(d, R.id.btn_save_lpwarehouse);
        // The file takes the typed name plus .xls; its sheet is named Rack and the first data row
        // holds A-one.
        assertEquals("Rack:A-one", sheet(new File(base, "Rack/racks.xls")));
        // The export must leave no cursor open in SaveExcelRack.
        Screens.noOpenCursor(SaveExcelRack.class);

        menu(wa, R.id.miprint);
        d = dialog();
        click(d, R.id.rb_warehouse_lpwarehouse);
        type(d, R.id.et_name_lpwarehouse, "stores");
        click(d, R.id.btn_save_lpwarehouse);
        assertEquals("Warehouse:Alpha", sheet(new File(base, "Warehouse/stores.xls")));
        // A successful save closes the print dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The sheet's name and its first data row's name cell. */
    private static String sheet(File xls) throws Exception {
        // Row index 7 and cell index 2 are zero-based, so this reads the third cell of the eighth
        // row, which must be a string cell.
        try (FileInputStream in = new FileInputStream(xls)) {
            HSSFWorkbook wb = new HSSFWorkbook(in);
            return wb.getSheetName(0) + ":" + wb.getSheetAt(0).getRow(7).getCell(2).getStringCellValue();
        }
    }

    @Test
    public void printAsksForAChoiceAndAName() {
        WarehouseActivity wa = open();
        menu(wa, R.id.miprint);
        View d = dialog();
        // Saving with no choice only shows a toast; with a choice but an empty name, the chosen
        // option's own name field gets the error.
        click(d, R.id.btn_save_lpwarehouse);
        assertEquals("Select choice first", ShadowToast.getTextOfLatestToast());
        click(d, R.id.rb_rack_lpwarehouse);
        click(d, R.id.btn_save_lpwarehouse);
        assertEquals("Cannot be empty", ((EditText) d.findViewById(R.id.et_name1_lpwarehouse)).getError());
        click(d, R.id.rb_warehouse_lpwarehouse);
        click(d, R.id.btn_save_lpwarehouse);
        assertEquals("Cannot be empty", ((EditText) d.findViewById(R.id.et_name_lpwarehouse)).getError());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After these failed saves the dialog stays open, and no export folder has been created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Warehouse Stock").exists());
    }

    @Test
    public void backIconAndKeyReturnToMain() {
        WarehouseActivity wa = open();
        // Both the back icon and the back key start MainActivity and finish the warehouse screen.
        click(wa.getWindow().getDecorView(), R.id.iv_back);
        assertEquals(MainActivity.class.getName(), shadowOf(wa).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wa.isFinishing());

        wa = open();
        wa.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(wa).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wa.isFinishing());
    }
}
