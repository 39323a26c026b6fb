/*
 * Shows one stored goods item in detail, looked up by the "idgoods" string extra of the launching
 * intent. onCreate binds the views and the back button, and onResume then calls TerimaData.
 * TerimaData reads the goods row, sums its incoming and outgoing transactions, and looks up the
 * rack, warehouse and supplier rows that the goods row points to by id. The options menu either
 * opens the goods in AddGoodsActivity in edit mode or deletes it after a confirm dialog and
 * refreshes the goods and home lists. The DBHelper created in TerimaData is the one the delete
 * handler later writes through.
 */
package com.zalrirel.warehousestock;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.fragment.HomeFragment;
import com.zalrirel.warehousestock.utils.GenerateBarcode;

public class ViewGoodsActivity extends BaseActivity {

    private TextView tvcategoryviewgoods, tvcategorylvgoods, tvwarehouseviewgoods, tvsupplierviewgoods,
    tvbrandviewgoods, tvdateviewgoods, tvexpirationviewgoods, tvsatuanviewgoods, tvinformationviewgoods,
    tvamountviewgoods, tvpriceviewgoods, tvrackviewgoods, tvlogolvgoods, tvnameviewgoods, tvidgoods;

    private ImageView ivviewgoods, ivbarcodeviewgoods,
            ivwarehouseviewgoods, ivsupplierviewgoods,
            ivback, ivstar;

    /**
     * Id of the goods on screen, re-read from the intent on every TerimaData and reused by the
     * edit and delete handlers.
     */
    private String idgoods;
    /**
     * Replaced by a new DBHelper on every TerimaData; the delete handler takes its writable
     * database from this field, which works because onResume has already run before any menu item
     * can be chosen.
     */
    private DBHelper dbHelper;
    private SQLiteDatabase dbread;
    private AppBarLayout appbar;
    private CollapsingToolbarLayout collapsingtoolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_goods);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The ads SDK is initialized with the app id from the string resources before the banner
        // below requests an ad.
        MobileAds.initialize(this, getResources().getString(R.string.id_admob));

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Initials must run before Klik, because Klik attaches its listener to the ivback view
        // that Initials finds; TerimaData is not called here because onResume always follows
        // onCreate.
        Initials();
        Klik();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen reads the goods row here, so it shows an edit on the return.
        TerimaData();
    }

    @Override
    public void Initials() {
        tvinformationviewgoods = (TextView) findViewById(R.id.tv_information_viewgoods);
        ivbarcodeviewgoods = (ImageView) findViewById(R.id.iv_barcode_viewgoods);
        tvwarehouseviewgoods = (TextView) findViewById(R.id.tv_warehouse_viewgoods);
        ivwarehouseviewgoods = (ImageView) findViewById(R.id.iv_warehouse_viewgoods);
        tvsupplierviewgoods = (TextView) findViewById(R.id.tv_supplier_viewgoods);
        ivsupplierviewgoods = (ImageView) findViewById(R.id.iv_supplier_viewgoods);
        tvcategoryviewgoods = (TextView) findViewById(R.id.tv_category_viewgoods);
        tvcategorylvgoods = (TextView) findViewById(R.id.tv_category_lvgoods);
        tvrackviewgoods = (TextView) findViewById(R.id.tv_rack_viewgoods);
        tvlogolvgoods = (TextView) findViewById(R.id.tv_logo_lvgoods);
        tvbrandviewgoods = (TextView) findViewById(R.id.tv_brand_viewgoods);
        tvpriceviewgoods = (TextView) findViewById(R.id.tv_price_viewgoods);
        tvexpirationviewgoods = (TextView) findViewById(R.id.tv_expiration_viewgoods);
        tvdateviewgoods = (TextView) findViewById(R.id.tv_date_viewgoods);
        tvsatuanviewgoods = (TextView) findViewById(R.id.tv_satuan_viewgoods);
        tvamountviewgoods = (TextView) findViewById(R.id.tv_amount_viewgoods);
        tvnameviewgoods = (TextView) findViewById(R.id.tv_name_viewgoods);

        appbar = (AppBarLayout) findViewById(R.id.appbar);
        collapsingtoolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        ivstar = (ImageView) findViewById(R.id.iv_star);
        ivback = (ImageView) findViewById(R.id.iv_back);
        ivviewgoods = (ImageView) findViewById(R.id.iv_viewgoods);
        tvidgoods = (TextView) findViewById(R.id.tv_id_viewgoods);
    }

    @Override
    public void Klik() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Any lookup that finds no row leaves its values at the defaults declared below (empty
     * strings, zeros and null images), so the screen shows blanks instead of stopping.
     */
    @Override
    public void TerimaData() {
        collapsingtoolbar.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.icons));
        collapsingtoolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.secondary_text));

        dbHelper = new DBHelper(this);
        dbread = dbHelper.getReadableDatabase();

        ivstar.setVisibility(View.GONE);

        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry an "idgoods" string extra, since every goods and
        // transaction query below is keyed by it.
        idgoods = bundle.getString("idgoods");

        // Columns are read by position, so this depends on the goods table's column order: 1 name,
        // 2 barcode, 3 brand, 4 unit, 5 date in, 6 expiration, 7 price, 8 stored qty, 9
        // information, 10 image, 11 to 13 the supplier, warehouse and rack ids, 14 category.
        Cursor cg = dbread.rawQuery("SELECT * FROM goods WHERE id_goods=?;", new String[]{idgoods});
        String name = "", barcode = "", brand = "", satuan = "", datein = "", expiration = "",information = "", category = "";
        int qty = 0, price = 0, supplier = 0, warehouse = 0, rack = 0;
        byte[] img = null;

        if (cg.getCount()!=0){
            cg.moveToFirst();
            name = cg.getString(1);
            barcode = cg.getString(2);
            brand = cg.getString(3);
            satuan = cg.getString(4);
            datein = cg.getString(5);
            expiration = cg.getString(6);
            price = cg.getInt(7);
            qty = cg.getInt(8);
            information = cg.getString(9);
            img = cg.getBlob(10);
            supplier = cg.getInt(11);
            warehouse = cg.getInt(12);
            rack = cg.getInt(13);
            category = cg.getString(14);
        }

        int qtyin = 0, qtyout = 0, amount = 0;

        // SUM is an aggregate, so it returns one row even when no transaction matches, and
        // getCount is then 1; IFNULL counts a transaction with no quantity as 0.
        Cursor cin = dbread.rawQuery("SELECT SUM(IFNULL(qty_transaction,0)) FROM trans WHERE type_transaction='in' AND goods_transaction=?;", new String[]{idgoods});

        if (cin.getCount()!=0){
            cin.moveToFirst();
            qtyin = cin.getInt(0);
        }
        Cursor cout = dbread.rawQuery("SELECT SUM(IFNULL(qty_transaction,0)) FROM trans WHERE type_transaction='out' AND goods_transaction=?;", new String[]{idgoods});

        if (cout.getCount()!=0){
            cout.moveToFirst();
            qtyout = cout.getInt(0);
        }

        // Stock shown is the stored quantity plus the net of incoming and outgoing transactions
        amount = qtyin - qtyout;

        // With no such goods row (or no image) the picture stays empty.
        Bitmap bitmap = img == null ? null : BitmapFactory.decodeByteArray(img, 0, img.length);
        // Bitmap is null when there is no image, which clears the view.
        ivviewgoods.setImageBitmap(bitmap);
        tvnameviewgoods.setText(name);
        tvidgoods.setText(idgoods);
        // Worked example: stored qty 10, incoming transactions summing to 5 and outgoing ones to 3
        // give amount 2, so the screen shows 12.
        tvamountviewgoods.setText(Integer.toString(qty + amount));
        tvsatuanviewgoods.setText(satuan);
        tvdateviewgoods.setText(datein);
        // The expiration gets a " - " prefix so that it reads as the end of a range after the
        // date-in text.
        tvexpirationviewgoods.setText(" - " + expiration);
        tvpriceviewgoods.setText(Integer.toString(price));
        tvbrandviewgoods.setText(brand);
        tvinformationviewgoods.setText(information);
        tvcategoryviewgoods.setText(category);
        // The category fills two views, the detail field and the tvcategorylvgoods label.
        tvcategorylvgoods.setText(category);

        // With no such goods row the barcode is empty, which makes no QR code.
        if (!barcode.isEmpty()) new GenerateBarcode(barcode,ivbarcodeviewgoods).buat();

        // The rack id is an int taken from the goods row, so it is joined into the SQL directly;
        // with no goods row it stays 0 and the lookup is for id 0. The rack name is read from
        // column 1.
        Cursor crack = dbread.rawQuery("SELECT * FROM rack WHERE id_rack=" + rack + ";",null);
        String namerack = "";
        if (crack.getCount()!=0){
            crack.moveToFirst();
            namerack = crack.getString(1);
        }

        tvrackviewgoods.setText(namerack);
        // The rack name also fills tvlogolvgoods.
        tvlogolvgoods.setText(namerack);

        // Same lookup pattern as the rack: the warehouse id from column 12 of the goods row, the
        // name from column 1.
        Cursor cw = dbread.rawQuery("SELECT * FROM warehouse WHERE id_warehouse=" + warehouse + ";",null);
        String namewarehouse = "";
        byte[] imgwarehouse = null;
        if (cw.getCount()!=0){
            cw.moveToFirst();
            namewarehouse = cw.getString(1);
            // The warehouse image is read from column 4, so the table's column order matters.
            imgwarehouse = cw.getBlob(4);
        }

        // With no such warehouse row (or no image) the picture stays empty.
        Bitmap bitmapwarehouse = imgwarehouse == null ? null : BitmapFactory.decodeByteArray(imgwarehouse, 0, imgwarehouse.length);
        ivwarehouseviewgoods.setImageBitmap(bitmapwarehouse);

        tvwarehouseviewgoods.setText(namewarehouse);

        // The supplier id from column 11 of the goods row; the name comes from column 1 and the
        // image from column 6 of the supplier table.
        Cursor csupplier = dbread.rawQuery("SELECT * FROM supplier WHERE id_supplier=" + supplier + ";",null);
        String namesupplier = "";
        byte[] imgsupplier = null;
        if (csupplier.getCount()!=0){
            csupplier.moveToFirst();
            namesupplier = csupplier.getString(1);
            imgsupplier = csupplier.getBlob(6);
        }

        Bitmap bitmapsupplier = imgsupplier == null ? null : BitmapFactory.decodeByteArray(imgsupplier, 0, imgsupplier.length);
        ivsupplierviewgoods.setImageBitmap(bitmapsupplier);
        tvsupplierviewgoods.setText(namesupplier);
        csupplier.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The edit and delete listeners are set on the inflated items themselves, and returning
        // true below makes the menu display.
        getMenuInflater().inflate(R.menu.viewgoods, menu);

        MenuItem miedit = menu.findItem(R.id.miedit);
        MenuItem midelete = menu.findItem(R.id.midelete);

        miedit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The "jenis" value "edit" together with idgoods tells AddGoodsActivity to edit
                // this row; this activity stays underneath and reloads the row in onResume when
                // the user returns.
                Intent intent = new Intent(ViewGoodsActivity.this, AddGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("jenis", "edit");
                bundle.putString("idgoods", idgoods);
                intent.putExtras(bundle);
                startActivity(intent);
                // Returning false leaves the click to the normal menu handling after the edit
                // screen has already been started.
                return false;
            }
        });

        midelete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A title-less dialog built from layout_confirm; btnhapus confirms the delete and
                // btnkembali only dismisses.
                final Dialog dialog = new Dialog(ViewGoodsActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_confirm);
                Button btnhapus = (Button) dialog.findViewById(R.id.btn_hapus_lsusun);
                Button btnkembali = (Button) dialog.findViewById(R.id.btn_kembali_lsusun);

                btnkembali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                btnhapus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        SQLiteDatabase dbwrite = dbHelper.getWritableDatabase();
                        // Only the goods row with this id is deleted, and the id is passed as a
                        // bound argument rather than joined into the SQL.
                        dbwrite.execSQL("DELETE FROM goods WHERE id_goods=?;", new Object[]{idgoods});

                        Toast.makeText(ViewGoodsActivity.this, "Goods was delete", Toast.LENGTH_SHORT).show();
                        // The list screens are refreshed through their static instances so the
                        // deleted item disappears from them. ga is null while the goods list was
                        // never opened (goods reached from the home page).
                        if (GoodsActivity.ga != null) GoodsActivity.ga.refreshList("main", "");
                        HomeFragment.homeFragment.refreshList("main", "");
                        dialog.dismiss();
                        // The row no longer exists, so the screen closes after the lists are
                        // refreshed and the dialog is dismissed; the screen returned to already
                        // shows the updated list.
                        finish();
                    }
                });
                dialog.show();
                return false;
            }
        });

        return true;

    }
}
