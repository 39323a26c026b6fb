/*
 * Owns the app's single SQLite database file. It creates seven tables (goods, setting, supplier,
 * trans, warehouse, rack, company) and seeds one row each in company and setting. On any version
 * change it drops every table and rebuilds them empty. Each write method opens the writable
 * database, turns a model object into ContentValues or a delete statement, and runs it. The two
 * read methods take an already open database from the caller and return a cursor of in or out
 * transactions joined to goods. backup and importDB copy the raw database file byte for byte to or
 * from a caller-given path and report the outcome in a toast.
 */
package com.zalrirel.warehousestock.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.zalrirel.warehousestock.LoginActivity;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.RackModel;
import com.zalrirel.warehousestock.model.SupplierModel;
import com.zalrirel.warehousestock.model.TransactionModel;
import com.zalrirel.warehousestock.model.WarehouseModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper. Raising it makes the next open call onUpgrade, which here drops
     * every table and its rows rather than migrating them.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * Public, and also used by backup and importDB to find the file on disk through
     * getDatabasePath.
     */
    public static final String DATABASE_NAME = "warehousestock.db";

    /**
     * Kept from the constructor so backup and importDB can find the database path and show toasts.
     * importDB starts its activity from a separate context argument instead.
     */
    private Context mContext;

    //Configure table detail transaction
    private static final String COLUMN_ID_TRANSACTION = "id_transaction";
    /**
     * The read methods match only the exact texts 'in' and 'out' here. A row with any other type
     * is stored but neither of them returns it.
     */
    private static final String COLUMN_TYPE_TRANSACTION = "type_transaction";
    /**
     * Stored as TEXT, so the read methods filter it with LIKE and sort it by comparing characters,
     * not calendar values.
     */
    private static final String COLUMN_DATE_TRANSACTION = "date_transaction";
    private static final String COLUMN_TIME_TRANSACTION = "time_transaction";
    /**
     * Holds an id_goods value. Both read methods inner join on it, so a transaction whose goods
     * row has been deleted drops out of their results.
     */
    private static final String COLUMN_GOODS_TRANSACTION = "goods_transaction";
    private static final String COLUMN_QTY_TRANSACTION = "qty_transaction";
    private static final String COLUMN_NOTE_TRANSACTION = "note_transaction";
    private static final String COLUMN_PRICE_TRANSACTION = "price_transaction";
    private static final String TABLE_DETAIL_TRANSACTION = "trans";
    /**
     * IF NOT EXISTS lets onCreate run against a file that already has the table. The AUTOINCREMENT
     * id is why the insert and update methods never set id_transaction themselves.
     */
    private static final String CREATE_TABLE_TRANSACTION = "CREATE TABLE IF NOT EXISTS "
            + TABLE_DETAIL_TRANSACTION + "("
            + COLUMN_ID_TRANSACTION + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_TYPE_TRANSACTION + " TEXT,"
            + COLUMN_DATE_TRANSACTION + " TEXT,"
            + COLUMN_TIME_TRANSACTION + " TEXT,"
            + COLUMN_GOODS_TRANSACTION + " TEXT,"
            + COLUMN_QTY_TRANSACTION + " INTEGER,"
            + COLUMN_NOTE_TRANSACTION + " TEXT,"
            + COLUMN_PRICE_TRANSACTION + " INTEGER); ";
    /**
     * Used only by onUpgrade, which removes the table together with all of its rows.
     */
    private static final String DROP_TRANSACTION = "DROP TABLE IF EXISTS " + TABLE_DETAIL_TRANSACTION + ";";

    //Configure table setting
    private static final String COLUMN_ID_SETTING = "id_setting";
    private static final String COLUMN_NOTIFIKASI_SETTING = "notifikasi_setting";
    private static final String COLUMN_SECURITY_SETTING = "security_setting";
    private static final String COLUMN_PASSWORD_SETTING = "password_setting";
    private static final String TABLE_SETTING = "setting";
    /**
     * The integer columns hold the values seeded as 0 by INSERT_DATA_SETTING. The password column
     * starts as empty text.
     */
    private static final String CREATE_TABLE_SETTING = "CREATE TABLE IF NOT EXISTS "
            + TABLE_SETTING + "("
            + COLUMN_ID_SETTING + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_NOTIFIKASI_SETTING + " INTEGER,"
            + COLUMN_SECURITY_SETTING + " INTEGER,"
            + COLUMN_PASSWORD_SETTING + " TEXT); ";
    /**
     * Inserts with the explicit id 1, so it would hit the primary key if run twice on the same
     * table. onCreate runs it only right after creating the table, and onUpgrade drops the table
     * before calling onCreate.
     */
    private static final String INSERT_DATA_SETTING = "INSERT INTO " + TABLE_SETTING + "("
            + COLUMN_ID_SETTING + ","
            + COLUMN_NOTIFIKASI_SETTING + ","
            + COLUMN_SECURITY_SETTING + ","
            + COLUMN_PASSWORD_SETTING + ") "
            + "VALUES (1,0,0,''); ";
    private static final String DROP_SETTING = "DROP TABLE IF EXISTS " + TABLE_SETTING;

    //Configure table supplier
    private static final String COLUMN_ID_SUPPLIER = "id_supplier";
    private static final String COLUMN_NAME_SUPPLIER = "name_supplier";
    private static final String COLUMN_EMAIL_SUPPLIER = "email_supplier";
    private static final String COLUMN_PHONE_SUPPLIER = "phone_supplier";
    private static final String COLUMN_ADDRESS_SUPPLIER = "address_supplier";
    private static final String COLUMN_INFORMATION_SUPPLIER = "information_supplier";
    private static final String COLUMN_PHOTOS_SUPPLIER = "photos_supplier";

    private static final String TABLE_SUPPLIER = "supplier";
    /**
     * Public, unlike the transaction, setting and company statements, so code outside this class
     * can run it too.
     */
    public static final String CREATE_TABLE_SUPPLIER = "CREATE TABLE IF NOT EXISTS "
            + TABLE_SUPPLIER + "("
            + COLUMN_ID_SUPPLIER + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_NAME_SUPPLIER + " TEXT,"
            + COLUMN_EMAIL_SUPPLIER + " TEXT,"
            + COLUMN_PHONE_SUPPLIER + " TEXT,"
            + COLUMN_ADDRESS_SUPPLIER + " TEXT,"
            + COLUMN_INFORMATION_SUPPLIER + " TEXT,"
            + COLUMN_PHOTOS_SUPPLIER + " BLOB);";
    private static final String DROP_SUPPLIER = "DROP TABLE IF EXISTS " + TABLE_SUPPLIER;

    //Configure table warehouse
    private static final String COLUMN_ID_WAREHOUSE = "id_warehouse";
    private static final String COLUMN_NAME_WAREHOUSE = "name_warehouse";
    private static final String COLUMN_ADDRESS_WAREHOUSE = "address_warehouse";
    private static final String COLUMN_INFORMATION_WAREHOUSE = "information_warehouse";
    private static final String COLUMN_PHOTOS_WAREHOUSE = "photos_warehouse";

    private static final String TABLE_WAREHOUSE = "warehouse";
    public static final String CREATE_TABLE_WAREHOUSE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_WAREHOUSE + "("
            + COLUMN_ID_WAREHOUSE + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_NAME_WAREHOUSE + " TEXT,"
            + COLUMN_ADDRESS_WAREHOUSE + " TEXT,"
            + COLUMN_INFORMATION_WAREHOUSE + " TEXT,"
            + COLUMN_PHOTOS_WAREHOUSE + " BLOB); ";
    private static final String DROP_WAREHOUSE = "DROP TABLE IF EXISTS " + TABLE_WAREHOUSE;

    //Configure table rack
    private static final String COLUMN_ID_RACK = "id_rack";
    private static final String COLUMN_NAME_RACK = "name_rack";
    private static final String COLUMN_INFORMATION_RACK = "information_rack";
    /**
     * A plain INTEGER with no foreign key constraint. HapusWarehouse therefore leaves racks that
     * refer to the deleted warehouse id in place.
     */
    private static final String COLUMN_IDWAREHOUSE_RACK = "idwarehouse_rack";
    private static final String TABLE_RACK = "rack";
    public static final String CREATE_TABLE_RACK = "CREATE TABLE IF NOT EXISTS "
            + TABLE_RACK + "("
            + COLUMN_ID_RACK + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_NAME_RACK + " TEXT,"
            + COLUMN_INFORMATION_RACK + " TEXT,"
            + COLUMN_IDWAREHOUSE_RACK + " INTEGER); ";
    private static final String DROP_RACK = "DROP TABLE IF EXISTS " + TABLE_RACK;

    //Configure table goods
    private static final String COLUMN_ID_GOODS = "id_goods";
    private static final String COLUMN_NAME_GOODS = "name_goods";
    private static final String COLUMN_BARCODE_GOODS = "barcode_goods";
    private static final String COLUMN_BRAND_GOODS = "brand_goods";
    private static final String COLUMN_PIECE_GOODS = "piece_goods";
    private static final String COLUMN_DATE_GOODS = "date_goods";
    private static final String COLUMN_EXPIRATION_GOODS = "expiration_goods";
    private static final String COLUMN_PRICE_GOODS = "price_goods";
    private static final String COLUMN_AMOUNT_GOODS = "amount_goods";
    private static final String COLUMN_INFORMATION_GOODS = "information_goods";
    private static final String COLUMN_PHOTOS_GOODS = "photos_goods";
    private static final String COLUMN_SUPPLIER_GOODS = "idsupplier_goods";
    private static final String COLUMN_WAREHOUSE_GOODS = "idwarehouse_goods";
    private static final String COLUMN_RACKWAREHOUSE_GOODS = "idrack_goods";
    private static final String COLUMN_CATEGORY_GOODS = "category_goods";
    private static final String TABLE_GOODS = "goods";
    /**
     * id_goods is a TEXT primary key supplied by the caller, not generated. Two goods with the
     * same id cannot both exist, and TambahGoods relies on that to throw.
     */
    public static final String CREATE_TABLE_GOODS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_GOODS + "("
            + COLUMN_ID_GOODS + " TEXT PRIMARY KEY,"
            + COLUMN_NAME_GOODS + " TEXT,"
            + COLUMN_BARCODE_GOODS + " TEXT,"
            + COLUMN_BRAND_GOODS + " TEXT,"
            + COLUMN_PIECE_GOODS + " TEXT,"
            + COLUMN_DATE_GOODS + " TEXT,"
            + COLUMN_EXPIRATION_GOODS + " TEXT,"
            + COLUMN_PRICE_GOODS + " INTEGER,"
            + COLUMN_AMOUNT_GOODS + " INTEGER,"
            + COLUMN_INFORMATION_GOODS + " TEXT,"
            + COLUMN_PHOTOS_GOODS + " BLOB,"
            + COLUMN_SUPPLIER_GOODS + " TEXT,"
            + COLUMN_WAREHOUSE_GOODS + " INTEGER,"
            + COLUMN_RACKWAREHOUSE_GOODS + " INTEGER,"
            + COLUMN_CATEGORY_GOODS + " TEXT); ";
    private static final String DROP_GOODS = "DROP TABLE IF EXISTS " + TABLE_GOODS;

    //Configure table company
    private static final String COLUMN_ID_COMPANY = "id_company";
    private static final String COLUMN_NAME_COMPANY = "name_company";
    private static final String COLUMN_ADDRESS_COMPANY = "address_company";
    private static final String COLUMN_EMAIL_COMPANY = "email_company";
    private static final String TABLE_COMPANY = "company";
    private static final String CREATE_TABLE_COMPANY = "CREATE TABLE IF NOT EXISTS "
            + TABLE_COMPANY + "("
            + COLUMN_ID_COMPANY + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_NAME_COMPANY + " TEXT,"
            + COLUMN_ADDRESS_COMPANY + " TEXT,"
            + COLUMN_EMAIL_COMPANY + " TEXT); ";
    /**
     * Seeds one company row with the fixed id 1. As with the setting seed, the explicit id means
     * it must run only on a freshly created table.
     */
    private static final String INSERT_DATA_COMPANY = "INSERT INTO " + TABLE_COMPANY + "("
            + COLUMN_ID_COMPANY + ","
            + COLUMN_NAME_COMPANY + ","
            + COLUMN_ADDRESS_COMPANY + ","
            + COLUMN_EMAIL_COMPANY + ") "
            + "VALUES (1,'Warehouse stock','Street','email'); ";
    private static final String DROP_COMPANY = "DROP TABLE IF EXISTS " + TABLE_COMPANY;

    /**
     * Opens nothing yet. SQLiteOpenHelper creates or upgrades the file only at the first
     * getWritableDatabase or getReadableDatabase call.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Called by SQLiteOpenHelper when the file has no schema yet, and by onUpgrade after its
     * drops. Each seed INSERT comes after its own CREATE, because inserting into a missing table
     * would throw.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_GOODS);
        db.execSQL(CREATE_TABLE_SETTING);
        db.execSQL(CREATE_TABLE_SUPPLIER);
        db.execSQL(CREATE_TABLE_TRANSACTION);
        db.execSQL(CREATE_TABLE_WAREHOUSE);
        db.execSQL(CREATE_TABLE_RACK);
        db.execSQL(CREATE_TABLE_COMPANY);
        db.execSQL(INSERT_DATA_COMPANY);
        db.execSQL(INSERT_DATA_SETTING);
    }

    /**
     * Ignores both version numbers, so any version change, up or down to this helper's check,
     * wipes all stored data. Every table is dropped before onCreate recreates and reseeds them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_GOODS);
        db.execSQL(DROP_SETTING);
        db.execSQL(DROP_SUPPLIER);
        db.execSQL(DROP_TRANSACTION);
        db.execSQL(DROP_WAREHOUSE);
        db.execSQL(DROP_RACK);
        db.execSQL(DROP_COMPANY);
        // Rebuilds the empty schema plus the company and setting seed rows, the same state a fresh
        // install has.
        onCreate(db);
    }

    /**
     * Writes one goods row with every column taken from the model, including the caller-chosen id,
     * then closes the connection.
     */
    public void TambahGoods(GoodsModel goods) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_ID_GOODS, goods.getId());
        values.put(COLUMN_NAME_GOODS, goods.getName());
        values.put(COLUMN_BARCODE_GOODS, goods.getBarcode());
        values.put(COLUMN_BRAND_GOODS, goods.getBrand());
        values.put(COLUMN_PIECE_GOODS, goods.getPiece());
        values.put(COLUMN_DATE_GOODS, goods.getDateentry());
        values.put(COLUMN_EXPIRATION_GOODS, goods.getExpiration());
        values.put(COLUMN_PRICE_GOODS, goods.getPrice());
        values.put(COLUMN_AMOUNT_GOODS, goods.getAmount());
        values.put(COLUMN_INFORMATION_GOODS, goods.getInformation());
        values.put(COLUMN_PHOTOS_GOODS, goods.getPhotos());
        values.put(COLUMN_SUPPLIER_GOODS, goods.getIdsupplier());
        values.put(COLUMN_WAREHOUSE_GOODS, goods.getIdwarehouse());
        values.put(COLUMN_RACKWAREHOUSE_GOODS, goods.getIdrack());
        values.put(COLUMN_CATEGORY_GOODS, goods.getCategory());

        // A duplicate id_goods makes insertOrThrow throw, so the caller can report it.
        db.insertOrThrow(TABLE_GOODS, null, values);
        db.close();
    }

    /**
     * The goods id is text, so it is bound as a parameter rather than joined into the SQL. An id
     * that matches no row leaves the table unchanged and raises no error.
     */
    public void HapusGoods(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_GOODS + " WHERE " + COLUMN_ID_GOODS + " = ?;", new Object[]{id});
        db.close();
    }

    /**
     * Overwrites every column of the row whose id_goods equals the model's id. The id is written
     * back with the same value, so the key does not change. If no row matches, update touches
     * nothing and its row count is discarded.
     */
    public void UpdateGoods(GoodsModel goodsModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_ID_GOODS, goodsModel.getId());
        values.put(COLUMN_NAME_GOODS, goodsModel.getName());
        values.put(COLUMN_BARCODE_GOODS, goodsModel.getBarcode());
        values.put(COLUMN_BRAND_GOODS, goodsModel.getBrand());
        values.put(COLUMN_PIECE_GOODS, goodsModel.getPiece());
        values.put(COLUMN_DATE_GOODS, goodsModel.getDateentry());
        values.put(COLUMN_EXPIRATION_GOODS, goodsModel.getExpiration());
        values.put(COLUMN_PRICE_GOODS, goodsModel.getPrice());
        values.put(COLUMN_AMOUNT_GOODS, goodsModel.getAmount());
        values.put(COLUMN_INFORMATION_GOODS, goodsModel.getInformation());
        values.put(COLUMN_PHOTOS_GOODS, goodsModel.getPhotos());
        values.put(COLUMN_SUPPLIER_GOODS, goodsModel.getIdsupplier());
        values.put(COLUMN_WAREHOUSE_GOODS, goodsModel.getIdwarehouse());
        values.put(COLUMN_RACKWAREHOUSE_GOODS, goodsModel.getIdrack());
        values.put(COLUMN_CATEGORY_GOODS, goodsModel.getCategory());

        db.update(TABLE_GOODS, values, COLUMN_ID_GOODS + "=?;", new String[]{goodsModel.getId()});
    }

    /**
     * The id column is left out so AUTOINCREMENT assigns it. Unlike TambahGoods, this uses insert,
     * which reports failure by returning -1 instead of throwing to the caller.
     */
    public void TambahTransaction(TransactionModel transaction) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE_TRANSACTION, transaction.getType());
        values.put(COLUMN_DATE_TRANSACTION, transaction.getDate());
        values.put(COLUMN_TIME_TRANSACTION, transaction.getTime());
        values.put(COLUMN_GOODS_TRANSACTION, transaction.getIdgoods());
        values.put(COLUMN_QTY_TRANSACTION, transaction.getQty());
        values.put(COLUMN_NOTE_TRANSACTION, transaction.getNote());
        values.put(COLUMN_PRICE_TRANSACTION, transaction.getPrice());

        db.insert(TABLE_DETAIL_TRANSACTION, null, values);
        db.close();
    }

    /**
     * The int id is joined straight into the SQL text, e.g. id 7 gives DELETE FROM trans WHERE
     * id_transaction = 7;. A missing id deletes nothing.
     */
    public void HapusTransaction(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_DETAIL_TRANSACTION + " WHERE " + COLUMN_ID_TRANSACTION + " = " + id + ";");
        db.close();
    }

    /**
     * Replaces all columns except the id of the transaction with the model's id.
     */
    public void UpdateTransaction(TransactionModel transactionModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_TYPE_TRANSACTION, transactionModel.getType());
        values.put(COLUMN_DATE_TRANSACTION, transactionModel.getDate());
        values.put(COLUMN_TIME_TRANSACTION, transactionModel.getTime());
        values.put(COLUMN_GOODS_TRANSACTION, transactionModel.getIdgoods());
        values.put(COLUMN_QTY_TRANSACTION, transactionModel.getQty());
        values.put(COLUMN_NOTE_TRANSACTION, transactionModel.getNote());
        values.put(COLUMN_PRICE_TRANSACTION, transactionModel.getPrice());

        // whereArgs must be strings, so the int id is turned into text, e.g. 12 becomes "12".
        // SQLite compares it against the INTEGER column as a number.
        db.update(TABLE_DETAIL_TRANSACTION, values, COLUMN_ID_TRANSACTION + "=?;", new String[]{Integer.toString(transactionModel.getId())});
    }

    /**
     * The rack id comes from AUTOINCREMENT. The warehouse id is stored as given, with no check
     * that such a warehouse exists.
     */
    public void TambahRack(RackModel rack) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_RACK, rack.getNama());
        values.put(COLUMN_INFORMATION_RACK, rack.getInformation());
        values.put(COLUMN_IDWAREHOUSE_RACK, rack.getIdwarehouse());

        db.insert(TABLE_RACK, null, values);
        db.close();
    }

    /**
     * Same int-into-SQL pattern as HapusTransaction. Goods rows whose idrack_goods holds this id
     * are left untouched.
     */
    public void HapusRack(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_RACK + " WHERE " + COLUMN_ID_RACK + " = " + id + ";");
        db.close();
    }

    /**
     * Updates name, information and warehouse id of the rack matching the model's id. The id
     * itself is never written.
     */
    public void UpdateRack(RackModel rackModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_RACK, rackModel.getNama());
        values.put(COLUMN_INFORMATION_RACK, rackModel.getInformation());
        values.put(COLUMN_IDWAREHOUSE_RACK, rackModel.getIdwarehouse());

        db.update(TABLE_RACK, values, COLUMN_ID_RACK + "=?;", new String[]{Integer.toString(rackModel.getId())});
    }

    /**
     * Inserts a warehouse with a generated id. The photos value goes into the BLOB column as the
     * model provides it.
     */
    public void TambahWarehouse(WarehouseModel warehouse) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_WAREHOUSE, warehouse.getName());
        values.put(COLUMN_ADDRESS_WAREHOUSE, warehouse.getAddress());
        values.put(COLUMN_INFORMATION_WAREHOUSE, warehouse.getInformation());
        values.put(COLUMN_PHOTOS_WAREHOUSE, warehouse.getPhotos());

        db.insert(TABLE_WAREHOUSE, null, values);
        db.close();
    }

    /**
     * Deletes only the warehouse row. Racks and goods pointing at this id stay as they are.
     */
    public void HapusWarehouse(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_WAREHOUSE + " WHERE " + COLUMN_ID_WAREHOUSE + " = " + id + ";");
        db.close();
    }

    /**
     * Rewrites all four data columns of the warehouse whose id matches the model's id.
     */
    public void UpdateWarehouse(WarehouseModel warehouseModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_WAREHOUSE, warehouseModel.getName());
        values.put(COLUMN_ADDRESS_WAREHOUSE, warehouseModel.getAddress());
        values.put(COLUMN_INFORMATION_WAREHOUSE, warehouseModel.getInformation());
        values.put(COLUMN_PHOTOS_WAREHOUSE, warehouseModel.getPhotos());

        db.update(TABLE_WAREHOUSE, values, COLUMN_ID_WAREHOUSE + "=?;", new String[]{Integer.toString(warehouseModel.getId())});
    }

    /**
     * Inserts a supplier with a generated id and all six data columns from the model.
     */
    public void TambahSupplier(SupplierModel supplier) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_SUPPLIER, supplier.getNama());
        values.put(COLUMN_EMAIL_SUPPLIER, supplier.getEmail());
        values.put(COLUMN_PHONE_SUPPLIER, supplier.getPhone());
        values.put(COLUMN_ADDRESS_SUPPLIER, supplier.getAddress());
        values.put(COLUMN_INFORMATION_SUPPLIER, supplier.getInformation());
        values.put(COLUMN_PHOTOS_SUPPLIER, supplier.getPhotos());

        db.insert(TABLE_SUPPLIER, null, values);
        db.close();
    }

    /**
     * Deletes by int id joined into the SQL. Goods rows naming this supplier are not changed.
     */
    public void HapusSupplier(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_SUPPLIER + " WHERE " + COLUMN_ID_SUPPLIER + " = " + id + ";");
        db.close();
    }

    /**
     * Rewrites all six data columns of the supplier whose id matches the model's id.
     */
    public void UpdateSupplier(SupplierModel supplierModel) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_SUPPLIER, supplierModel.getNama());
        values.put(COLUMN_EMAIL_SUPPLIER, supplierModel.getEmail());
        values.put(COLUMN_PHONE_SUPPLIER, supplierModel.getPhone());
        values.put(COLUMN_ADDRESS_SUPPLIER, supplierModel.getAddress());
        values.put(COLUMN_INFORMATION_SUPPLIER, supplierModel.getInformation());
        values.put(COLUMN_PHOTOS_SUPPLIER, supplierModel.getPhotos());

        db.update(TABLE_SUPPLIER, values, COLUMN_ID_SUPPLIER + "=?;", new String[]{Integer.toString(supplierModel.getId())});
    }

    /**
     * Runs on a database the caller opened, and the caller must close the returned cursor. pick is
     * wrapped in % on both sides, so pick "05" matches any date text containing 05, and an empty
     * pick matches every non-null date. search is a Boolean object, so passing null throws when it
     * is unboxed.
     */
    public Cursor readTransactionIn(SQLiteDatabase db, String pick, Boolean search, String query) {
        String[] selectTransactionIn = new String[]{
                COLUMN_ID_TRANSACTION,
                COLUMN_TYPE_TRANSACTION,
                COLUMN_DATE_TRANSACTION,
                COLUMN_TIME_TRANSACTION,
                COLUMN_GOODS_TRANSACTION,
                COLUMN_QTY_TRANSACTION,
                COLUMN_NOTE_TRANSACTION,
                COLUMN_PRICE_TRANSACTION};

        Cursor datatransaction;
        if (search) {
            // The joined table string needs no table prefixes because id_goods, goods_transaction
            // and name_goods each exist in only one of the two tables. The selected columns all
            // come from trans.
            datatransaction = db.query(TABLE_DETAIL_TRANSACTION + " INNER JOIN goods ON id_goods=goods_transaction",
                    selectTransactionIn,
                    COLUMN_DATE_TRANSACTION + " LIKE ? AND " + COLUMN_TYPE_TRANSACTION + "='in' AND name_goods LIKE ?",
                    new String[]{"%" + pick + "%", "%" + query + "%"}, null, null, COLUMN_DATE_TRANSACTION + " DESC");
        } else {
            // Without search, query is ignored entirely, and only the date pattern and type filter
            // rows.
            datatransaction = db.query(TABLE_DETAIL_TRANSACTION + " INNER JOIN goods ON id_goods=goods_transaction",
                    selectTransactionIn,
                    COLUMN_DATE_TRANSACTION + " LIKE ? AND " + COLUMN_TYPE_TRANSACTION + "='in'",
                    new String[]{"%" + pick + "%"}, null, null, COLUMN_DATE_TRANSACTION + " DESC");
        }

        return datatransaction;
    }

    /**
     * Same as readTransactionIn in every respect except that it keeps only rows whose type is
     * 'out'.
     */
    public Cursor readTransactionOut(SQLiteDatabase db, String pick, Boolean search, String query) {
        String[] selectTransactionOut = new String[]{
                COLUMN_ID_TRANSACTION,
                COLUMN_TYPE_TRANSACTION,
                COLUMN_DATE_TRANSACTION,
                COLUMN_TIME_TRANSACTION,
                COLUMN_GOODS_TRANSACTION,
                COLUMN_QTY_TRANSACTION,
                COLUMN_NOTE_TRANSACTION,
                COLUMN_PRICE_TRANSACTION};

        Cursor datatransaction;
        if (search) {
            // With search, the goods name must also contain query. An empty query gives %% and
            // filters nothing further.
            datatransaction = db.query(TABLE_DETAIL_TRANSACTION + " INNER JOIN goods ON id_goods=goods_transaction",
                    selectTransactionOut,
                    COLUMN_DATE_TRANSACTION + " LIKE ? AND " + COLUMN_TYPE_TRANSACTION + "='out' AND name_goods LIKE ?",
                    new String[]{"%" + pick + "%", "%" + query + "%"}, null, null, COLUMN_DATE_TRANSACTION + " DESC");
        } else {
            datatransaction = db.query(TABLE_DETAIL_TRANSACTION + " INNER JOIN goods ON id_goods=goods_transaction",
                    selectTransactionOut,
                    COLUMN_DATE_TRANSACTION + " LIKE ? AND " + COLUMN_TYPE_TRANSACTION + "='out'",
                    new String[]{"%" + pick + "%"}, null, null, COLUMN_DATE_TRANSACTION + " DESC");
        }

        return datatransaction;
    }

    /**
     * Reuses onUpgrade with equal versions, so every table is dropped and recreated holding only
     * the two seed rows. The caller supplies the open writable database.
     */
    public void deleteAll(SQLiteDatabase db) {
        onUpgrade(db, DATABASE_VERSION, DATABASE_VERSION);
    }

    /**
     * Copies the database file as it is on disk to outFileName, replacing any file already there.
     * A toast shows success or failure, and nothing is returned.
     */
    public void backup(String outFileName) {
        //database path
        final String inFileName = mContext.getDatabasePath(DATABASE_NAME).toString();

        // Resources open in order. If the database file cannot be opened, the exception comes
        // before outFileName is created or truncated.
        try (FileInputStream fis = new FileInputStream(new File(inFileName));
             // Open the backup file as the output stream
             OutputStream output = new FileOutputStream(outFileName)) {

            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns the count it filled and -1 at the end, e.g. a 2500-byte file is written
            // as 1024, 1024 and 452 bytes before the loop stops.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            // Close the streams (the try closes them on a failure too)
            output.flush();
            output.close();
            fis.close();
            // Runs only when every byte was copied, because any exception jumps to the catch
            // first.
            Toast.makeText(mContext, "Data was backup", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // Catches any exception, such as a missing file or a denied path, and puts its text
            // into the toast.
            Toast.makeText(mContext, "Error " + e + ". Try again", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the database file on disk with the bytes of inFileName, then starts LoginActivity
     * from the passed context. It checks neither the source's format nor its schema version, so
     * the next open treats whatever was copied as the database.
     */
    public void importDB(String inFileName, Context context) {
        final String outFileName = mContext.getDatabasePath(DATABASE_NAME).toString();

        // The source opens first, so a missing source throws before the database file is touched.
        // Opening FileOutputStream truncates the database file, so a failure after that can leave
        // it partly written.
        try (FileInputStream fis = new FileInputStream(new File(inFileName));
             // Open the database file as the output stream
             OutputStream output = new FileOutputStream(outFileName)) {

            // Transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            // Close the streams (the try closes them on a failure too)
            output.flush();
            output.close();
            fis.close();

            // Reached only after a complete copy. The new activity then starts from the passed
            // context rather than from mContext.
            Toast.makeText(mContext, "Restore selesai", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);

        } catch (Exception e) {
            // Shown for any exception, whether the source could not be read or the copy stopped
            // partway, and no activity is started.
            Toast.makeText(mContext, "Terjadi suatu kesalahan. Silahkan ulangi", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
