/*
 * Tests DBHelper's add, update and delete methods on the warehouse, rack, supplier, goods and
 * transaction tables, plus its two transaction read queries. Stored values are checked with
 * Screens.one, which returns one queried value as a string. The updates and deletes address id 1,
 * so they rely on each table starting empty in each test, which makes the first added row get id
 * 1.
 */
package com.zalrirel.warehousestock.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.RackModel;
import com.zalrirel.warehousestock.model.SupplierModel;
import com.zalrirel.warehousestock.model.TransactionModel;
import com.zalrirel.warehousestock.model.WarehouseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static com.zalrirel.warehousestock.Screens.one;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());

    @Test
    public void storesUpdatesAndDeletesEveryTable() {
        // The add passes id 0 and the update passes id 1, so the update must change the row the
        // add created rather than add a second one.
        dbHelper.TambahWarehouse(new WarehouseModel(0, "Main", "Street 1", "", null));
        dbHelper.UpdateWarehouse(new WarehouseModel(1, "North", "Street 2", "", null));
        assertEquals("North", one("SELECT name_warehouse FROM warehouse WHERE id_warehouse=1"));
        dbHelper.TambahRack(new RackModel(0, "A1", "", 1));
        dbHelper.UpdateRack(new RackModel(1, "B2", "", 1));
        assertEquals("B2", one("SELECT name_rack FROM rack WHERE id_rack=1"));
        dbHelper.TambahSupplier(new SupplierModel(0, "Acme", "a@b.c", "123", "Road", "", null));
        dbHelper.UpdateSupplier(new SupplierModel(1, "Acme Ltd", "a@b.c", "123", "Road", "", null));
        assertEquals("Acme Ltd", one("SELECT name_supplier FROM supplier WHERE id_supplier=1"));
        // The eighth argument changes from 5 to 7 between add and update, and price_goods reads
        // back "7".
        dbHelper.TambahGoods(new GoodsModel("G1", "Bolt", "111", "X", "pcs", "2026-01-01", "Unlimited", 5, 10, "", null, 1, 1, 1, "Parts"));
        dbHelper.UpdateGoods(new GoodsModel("G1", "Nut", "111", "X", "pcs", "2026-01-01", "Unlimited", 7, 10, "", null, 1, 1, 1, "Parts"));
        assertEquals("Nut", one("SELECT name_goods FROM goods WHERE id_goods='G1'"));
        assertEquals("7", one("SELECT price_goods FROM goods WHERE id_goods='G1'"));
        // The quantity changes from 3 to 4, and qty_transaction reads back "4".
        dbHelper.TambahTransaction(new TransactionModel(0, "in", "2026-01-02", "10:00", "G1", 3, "", 15));
        dbHelper.UpdateTransaction(new TransactionModel(1, "in", "2026-01-02", "10:00", "G1", 4, "", 20));
        assertEquals("4", one("SELECT qty_transaction FROM trans WHERE id_transaction=1"));

        // Rows are deleted from transaction down to warehouse, and then every table must count
        // zero; the table name is the message when a count fails.
        dbHelper.HapusTransaction(1);
        dbHelper.HapusGoods("G1");
        dbHelper.HapusSupplier(1);
        dbHelper.HapusRack(1);
        dbHelper.HapusWarehouse(1);
        for (String table : new String[]{"trans", "goods", "supplier", "rack", "warehouse"}) {
            assertEquals(table, "0", one("SELECT COUNT(*) FROM " + table));
        }
    }

    @Test
    public void readTransactionFindsOnlyItsTypeThroughTheGoods() {
        dbHelper.TambahGoods(new GoodsModel("G1", "Bolt", "111", "X", "pcs", "2026-01-01", "Unlimited", 5, 10, "", null, 1, 1, 1, "Parts"));
        dbHelper.TambahTransaction(new TransactionModel(0, "in", "2026-01-02", "10:00", "G1", 3, "", 15));
        dbHelper.TambahTransaction(new TransactionModel(0, "out", "2026-01-02", "11:00", "G1", 1, "", 5));
        // This "in" transaction names goods NOGOODS, which was never stored, so a query that
        // reaches transactions through their goods must leave it out.
        dbHelper.TambahTransaction(new TransactionModel(0, "in", "2026-01-02", "12:00", "NOGOODS", 1, "", 5));
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Only the "in" row of goods Bolt matches: the "out" row has the wrong type and the
        // NOGOODS row has no goods.
        Cursor in = dbHelper.readTransactionIn(db, "2026-01", true, "Bol");
        assertEquals(1, in.getCount());
        in.moveToFirst();
        assertEquals("in", in.getString(1));
        in.close();
        // With the full date, false and an empty search, only the "out" row matches; column 1
        // holds the type and column 5 the quantity, here 1.
        Cursor out = dbHelper.readTransactionOut(db, "2026-01-02", false, "");
        assertEquals(1, out.getCount());
        out.moveToFirst();
        assertEquals(1, out.getInt(5));
        out.close();
        // The search "Nut" matches no stored goods name, since G1 is named Bolt, so nothing is
        // returned.
        assertEquals(0, dbHelper.readTransactionIn(db, "2026-01", true, "Nut").getCount());
    }
}
