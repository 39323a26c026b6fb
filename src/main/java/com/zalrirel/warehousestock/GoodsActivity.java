/*
 * Shows the goods table as a grid, with a count and an empty-state view, and lets the user narrow
 * it by filter, search, sort or a preset filter passed in the launch extras. onCreate binds the
 * views, reads the extras and row counts, and wires the clicks. Every change of filter, sort or
 * search goes through refreshList. refreshList builds one SQL query from the shared fields
 * orderby, brand, supplier, category, piece and idsupplier, counts its rows directly, and hands
 * the same query to RefreshListGoodsAsync to fill the grid. The options menu adds live search and
 * an add-goods entry that first checks the warehouse and rack counts read at start-up.
 */
package com.zalrirel.warehousestock;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.service.RefreshListGoodsAsync;
import com.zalrirel.warehousestock.utils.SaveExcelGoods;
import com.zalrirel.warehousestock.utils.SaveExcelGoodsBarcode;
import com.zalrirel.warehousestock.utils.SaveExcelGoodsPhotos;
import com.zalrirel.warehousestock.utils.SaveExcelGoodsPriceandAmount;
import com.zalrirel.warehousestock.utils.UpgradeToPro;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The lifecycle order matters here: views are bound, then data and the first list load, then click
 * handlers, so every handler finds its fields already set.
 */
public class GoodsActivity extends AppCompatActivity {

    private TextView tvfilter, tvsortir;
    private GridView gvgoods;
    /**
     * Replaced by a fresh ArrayList on every refreshList call; buatExcel passes whichever list
     * object the latest refresh created to the exporters.
     */
    private ArrayList<GoodsModel> list;
    private DBHelper dbHelper;
    /**
     * Opened in TerimaData and used only there for the start-up row counts; the dialogs and
     * refreshList open their own database handles.
     */
    private SQLiteDatabase dbread;
    private TextView tvcount;
    private TextView tvfiltergoods,tvsortirgoods;
    /**
     * An SQL ORDER BY fragment (column plus ASC or DESC) spliced directly into every query
     * refreshList builds; it starts as name_goods ASC and changes only through the sort dialog.
     */
    private String orderby;
    private ProgressBar progressBar;
    private LinearLayout llempty;
    private ImageView ivback;
    /**
     * Filter values chosen in the filter dialog, with single quotes already doubled for SQL
     * literals; an empty string means that criterion is off. They are set by the apply button
     * before refreshList("filter") ever reads them.
     */
    private String brand,supplier,category,piece;
    /**
     * jenisbundle picks the first load mode ("filterbundle" or anything else for the full list);
     * jenisfilterbundle picks which goods column the preset filter compares idsupplier against.
     */
    private String jenisbundle,jenisfilterbundle;
    /**
     * The numeric key from the launch extras; despite its name it is matched against the supplier,
     * rack, warehouse or category column depending on jenisfilterbundle.
     */
    private int idsupplier;
    /**
     * Row counts of the warehouse, rack and supplier tables, taken once in TerimaData and not
     * recomputed while the activity lives; the add menu item reads the first two.
     */
    private int countwarehouse,countrack,countsupplier;
    /**
     * Exposes the most recently created instance through a static field, assigned in onCreate.
     */
    public static GoodsActivity ga;

    /**
     * Request code passed with the camera permission request in getPermissions.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        ga = this;

        // Initialises the Mobile Ads SDK with the app id from resources before the banner below
        // requests its first ad.
        MobileAds.initialize(this, getResources().getString(R.string.id_admob));

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Initials must run first because TerimaData and Klik dereference the view fields it
        // assigns.
        Initials();
        TerimaData();
        Klik();

    }

    /**
     * Opens the database, sets the default filter and sort labels, reads the launch extras,
     * performs the first list load, and counts the warehouse, rack and supplier rows.
     */
    private void TerimaData() {
        dbHelper = new DBHelper(this);
        dbread = dbHelper.getReadableDatabase();
        // The empty view starts visible; refreshList hides it as soon as the query returns at
        // least one row.
        llempty.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvfiltergoods.setText("Filter : Default");
        tvsortirgoods.setText("Name (A-Z)");
        // orderby has to be set before the refreshList call below, because every query string
        // appends it.
        orderby = "name_goods ASC";

        // The launching intent must carry extras containing jenisbundle; a missing bundle or a
        // missing jenisbundle string throws at the lines below.
        Bundle bundle = getIntent().getExtras();
        idsupplier = bundle.getInt("idsupplier");
        jenisbundle = bundle.getString("jenisbundle");
        jenisfilterbundle = bundle.getString("jenis");

        // "filterbundle" loads only the goods matching idsupplier in the column chosen by
        // jenisfilterbundle; any other value loads every goods row.
        if (jenisbundle.equals("filterbundle")){
            refreshList("filterbundle",null);
        }else {
            refreshList("main",null);
        }

        // Only getCount is used from these queries, so each count equals the number of rows in its
        // table.
        String string = "SELECT * FROM warehouse;";
        Cursor cwarehouse = dbread.rawQuery(string,null);
        countwarehouse = cwarehouse.getCount();

        string = "SELECT * FROM rack;";
        Cursor crack = dbread.rawQuery(string,null);
        countrack = crack.getCount();

        string = "SELECT * FROM supplier;";
        Cursor csupplier = dbread.rawQuery(string,null);
        countsupplier = csupplier.getCount();
        csupplier.close();

    }

    /**
     * Wires the filter and sort labels to their dialogs and the back image to closing the
     * activity.
     */
    private void Klik() {
        tvfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterKlik();
            }
        });
        tvsortir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SusunKlik();
            }
        });
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Builds the filter dialog, which has four optional criteria (brand, supplier, category,
     * piece). Each has a checkbox that reveals its spinner and a spinner filled from the database.
     * Apply stores the chosen values in the shared fields and reloads the list.
     */
    @SuppressLint("SetTextI18n")
    private void FilterKlik() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_filter_goods);

        Button btnapply = (Button)dialog.findViewById(R.id.btn_terapkan_lfkeluar);
        Button btnback = (Button)dialog.findViewById(R.id.btn_kembali_lfkeluar);

        final LinearLayout ll4 = (LinearLayout)dialog.findViewById(R.id.ll_4);
        final Spinner spn4 = (Spinner)dialog.findViewById(R.id.spn_4);
        final CheckBox cb4 = (CheckBox)dialog.findViewById(R.id.cb_4);

        final LinearLayout ll3 = (LinearLayout)dialog.findViewById(R.id.ll_3);
        final Spinner spn3 = (Spinner)dialog.findViewById(R.id.spn_3);
        final CheckBox cb3 = (CheckBox)dialog.findViewById(R.id.cb_3);

        final LinearLayout ll2 = (LinearLayout)dialog.findViewById(R.id.ll_2);
        final Spinner spn2 = (Spinner)dialog.findViewById(R.id.spn_2);
        final CheckBox cb2 = (CheckBox)dialog.findViewById(R.id.cb_2);

        final LinearLayout ll1 = (LinearLayout)dialog.findViewById(R.id.ll_1);
        final Spinner spn1 = (Spinner)dialog.findViewById(R.id.spn_1);
        final CheckBox cb1 = (CheckBox)dialog.findViewById(R.id.cb_1);

        TextView tvheader = (TextView)dialog.findViewById(R.id.tv_header_lfkeluar);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Each criterion's spinner row starts hidden and is shown only while its checkbox is
        // checked; apply reads the spinner only when the checkbox is checked.
        ll1.setVisibility(View.GONE);
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb1.isChecked()){
                    ll1.setVisibility(View.VISIBLE);

                }else {
                    ll1.setVisibility(View.GONE);

                }
            }
        });
        // Spinner choices come from the current data: distinct brands, categories and pieces in
        // goods, and every supplier name in supplier.
        SQLiteDatabase dbread2 = dbHelper.getReadableDatabase();
        String string = "SELECT DISTINCT brand_goods FROM goods;";
        Cursor cbrand = dbread2.rawQuery(string,null);
        // With zero rows the array is regrown to one slot holding a placeholder, so the spinner is
        // never empty; if that box is checked, the filter compares against the placeholder text
        // itself.
        String[] stringbrand = new String[cbrand.getCount()];
        if (cbrand.getCount()==0){
            stringbrand = new String[cbrand.getCount()+1];
            stringbrand[0] = "Nothing brand";

        }else {
            for (int i=0;i<cbrand.getCount();i++){
                cbrand.moveToPosition(i);
                stringbrand[i] = cbrand.getString(0);
            }
        }
        ArrayAdapter<String> adapterbrand = new ArrayAdapter<String>(GoodsActivity.this
                , android.R.layout.simple_spinner_item, stringbrand);
        adapterbrand.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn1.setAdapter(adapterbrand);


        ll2.setVisibility(View.GONE);
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb2.isChecked()){
                    ll2.setVisibility(View.VISIBLE);
                }else {
                    ll2.setVisibility(View.GONE);
                }
            }
        });
        string = "SELECT name_supplier FROM supplier;";
        Cursor csupplier = dbread2.rawQuery(string,null);
        String[] stringsupplier = new String[csupplier.getCount()];
        if (csupplier.getCount()==0){
            stringsupplier = new String[csupplier.getCount()+1];
            stringsupplier[0] = "Nothing supplier";

        }else {
            for (int i=0;i<csupplier.getCount();i++){
                csupplier.moveToPosition(i);
                stringsupplier[i] = csupplier.getString(0);
            }
        }
        ArrayAdapter<String> adaptersupplier = new ArrayAdapter<String>(GoodsActivity.this
                , android.R.layout.simple_spinner_item, stringsupplier);
        adaptersupplier.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn2.setAdapter(adaptersupplier);

        ll3.setVisibility(View.GONE);
        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb3.isChecked()){
                    ll3.setVisibility(View.VISIBLE);
                }else {
                    ll3.setVisibility(View.GONE);
                }
            }
        });
        string = "SELECT DISTINCT category_goods FROM goods;";
        Cursor ccategory = dbread2.rawQuery(string,null);
        String[] stringcategory = new String[ccategory.getCount()];
        if (ccategory.getCount()==0){
            stringcategory = new String[ccategory.getCount()+1];
            stringcategory[0] = "Nothing category";

        }else {
            for (int i=0;i<ccategory.getCount();i++){
                ccategory.moveToPosition(i);
                stringcategory[i] = ccategory.getString(0);
            }
        }
        ArrayAdapter<String> adaptercategory = new ArrayAdapter<String>(GoodsActivity.this
                , android.R.layout.simple_spinner_item, stringcategory);
        adaptercategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn3.setAdapter(adaptercategory);


        ll4.setVisibility(View.GONE);
        cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (cb4.isChecked()){
                    ll4.setVisibility(View.VISIBLE);
                }else {
                    ll4.setVisibility(View.GONE);
                }
            }
        });
        string = "SELECT DISTINCT piece_goods FROM goods;";
        Cursor cpiece = dbread2.rawQuery(string,null);
        String[] stringpiece = new String[cpiece.getCount()];
        if (cpiece.getCount()==0){
            stringpiece = new String[cpiece.getCount()+1];
            stringpiece[0] = "Nothing piece";

        }else {
            for (int i=0;i<cpiece.getCount();i++){
                cpiece.moveToPosition(i);
                stringpiece[i] = cpiece.getString(0);
            }
        }
        ArrayAdapter<String> adapterpiece = new ArrayAdapter<String>(GoodsActivity.this
                , android.R.layout.simple_spinner_item, stringpiece);
        adapterpiece.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn4.setAdapter(adapterpiece);

        // Applies the dialog: rebuilds the four filter fields from the checked boxes, picks the
        // refresh mode, updates the filter label and closes the dialog.
        btnapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first so an unchecked criterion from a previous apply does not carry over
                // into this one.
                brand = "";
                supplier = "";
                category = "";
                piece = "";

                // values are placed inside SQL string literals, so quotes are escaped
                if (cb1.isChecked()){
                    brand = spn1.getSelectedItem().toString().replace("'", "''");
                }
                if (cb2.isChecked()){
                    supplier = spn2.getSelectedItem().toString().replace("'", "''");
                }
                if (cb3.isChecked()){
                    category = spn3.getSelectedItem().toString().replace("'", "''");
                }
                if (cb4.isChecked()){
                    piece = spn4.getSelectedItem().toString().replace("'", "''");
                }
                String tvfil;
                // With nothing checked the list falls back to the unfiltered "main" query instead
                // of a filter with every field empty.
                if (!cb1.isChecked() && !cb2.isChecked() && !cb3.isChecked() && !cb4.isChecked()){
                    tvfil = "Filter : Default";
                    refreshList("main","");
                }else {
                    // Builds the label from the non-empty values and collapses the gaps left by
                    // empty ones, then un-doubles quotes for display. For example, brand Acme and
                    // category Tools give "Filter : Acme  Tools " before cleanup and "Filter :
                    // Acme Tools" after.
                    tvfil = ("Filter : "+brand+" "+supplier+" "+category+" "+piece).replaceAll(" +", " ").trim().replace("''", "'");
                    refreshList("filter","");
                }
                tvfiltergoods.setText(tvfil);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the sort dialog; picking any radio button sets orderby, updates the sort label,
     * reloads and closes the dialog.
     */
    @SuppressLint("SetTextI18n")
    private void SusunKlik() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_sortir_goods);

        Button btnback = (Button)dialog.findViewById(R.id.btn_kembali_lsusun);
        RadioGroup rg = (RadioGroup)dialog.findViewById(R.id.rg_lsusun);
        final RadioButton rbstokawaldesc = (RadioButton)dialog.findViewById(R.id.rb_stokawaldesc_lsusun);
        final RadioButton rbstokawalasc = (RadioButton)dialog.findViewById(R.id.rb_stokawalasc_lsusun);
        final RadioButton rbsatuandesc = (RadioButton)dialog.findViewById(R.id.rb_satuandesc_lsusun);
        final RadioButton rbsatuanasc = (RadioButton)dialog.findViewById(R.id.rb_satuanasc_lsusun);
        final RadioButton rbnamadesc = (RadioButton)dialog.findViewById(R.id.rb_namadesc_lsusun);
        final RadioButton rbnamaasc = (RadioButton)dialog.findViewById(R.id.rb_namaasc_lsusun);
        final RadioButton rbkodedesc = (RadioButton)dialog.findViewById(R.id.rb_kodedesc_lsusun);
        final RadioButton rbkodeasc = (RadioButton)dialog.findViewById(R.id.rb_kodeasc_lsusun);

        TextView tvheader = (TextView)dialog.findViewById(R.id.tv_header_lsusun);

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvheader.setText("Order goods by?");

        // The isChecked test leaves orderby unchanged if the event is an uncheck. Every option
        // reloads with "main", so after sorting the grid shows all goods in the new order even
        // when a filter or search was active; the filter label keeps its text.
        rbkodeasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (rbkodeasc.isChecked()){
                    orderby = "name_goods ASC";
                }
                tvsortirgoods.setText("Name (A-Z)");
                refreshList("main","");
                dialog.dismiss();
            }
        });
        rbkodedesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (rbkodedesc.isChecked()){
                    orderby = "name_goods DESC";
                }
                tvsortirgoods.setText("Name (Z-A)");
                refreshList("main","");
                dialog.dismiss();
            }
        });
        rbnamaasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (rbnamaasc.isChecked()){
                    orderby = "id_goods ASC";
                }
                tvsortirgoods.setText("ID (A-Z)");
                refreshList("main","");
                dialog.dismiss();
            }
        });
        rbnamadesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (rbnamadesc.isChecked()){
                    orderby = "id_goods DESC";
                }
                tvsortirgoods.setText("ID (Z-A)");
                refreshList("main","");
                dialog.dismiss();
            }
        });
        rbsatuanasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (rbsatuanasc.isChecked()){
                    orderby = "brand_goods ASC";
                }
                tvsortirgoods.setText("Brand (A-Z)");
                refreshList("main","");
                dialog.dismiss();
            }
        });
        rbsatuandesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (rbsatuandesc.isChecked()){
                    orderby = "brand_goods DESC";
                }
                tvsortirgoods.setText("Brand (Z-A)");
                refreshList("main","");
                dialog.dismiss();
            }
        });
        rbstokawalasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (rbstokawalasc.isChecked()){
                    orderby = "amount_goods ASC";
                }
                tvsortirgoods.setText("Amount (1-9)");
                refreshList("main","");
                dialog.dismiss();
            }
        });
        rbstokawaldesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (rbstokawaldesc.isChecked()){
                    orderby = "amount_goods DESC";
                }
                tvsortirgoods.setText("Amount (9-1)");
                refreshList("main","");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds the query for the given mode, counts its rows synchronously to update the count label
     * and the empty view, then hands the same query and arguments to RefreshListGoodsAsync. jenis
     * is "main", "search", "filter" or "filterbundle"; code is used only by "search".
     */
    public void refreshList(String jenis,String code) {
        // A new list object each time, so the async task and later exports work on the result of
        // this call rather than an older one.
        list = new ArrayList<>();
        // A fresh DBHelper replaces the field on every call; buatExcel later reads the company
        // table through whichever helper was created last.
        dbHelper = new DBHelper(this);
        SQLiteDatabase dbwrite = dbHelper.getWritableDatabase();
        String string = null;
        String[] args = null;
        switch (jenis){
            case "main":
                // Every goods row, ordered by the current sort.
                string = "SELECT * FROM goods ORDER BY " + orderby + ";";
                break;
            case "search":
                // the search text is placed inside SQL string literals, so quotes are escaped
                code = code == null ? null : code.replace("'", "''");
                // Each search term is matched as a substring of the name, id, barcode, brand and
                // price columns, joined by OR. For example, typing O'Neil becomes O''Neil inside
                // '%O''Neil%', which SQLite reads back as O'Neil.
                string = "SELECT * FROM goods WHERE name_goods LIKE '%" + code + "%' OR id_goods LIKE '%" + code +
                        "%' OR barcode_goods LIKE '%" + code +"%' OR brand_goods LIKE '%" + code +
                        "%' OR price_goods LIKE '%" + code +"%' " +
                        "ORDER BY " + orderby + ";";
                break;
            case "filter":
                // The nested tests pick the one query whose WHERE clause contains exactly the
                // non-empty criteria, in the fixed order brand, supplier, category, piece. Each
                // inner branch overwrites the broader query set just above it. For example, brand
                // and piece set with supplier and category empty ends in the brand_goods AND
                // piece_goods branch.
                if (!brand.equals("")){
                    // The filter queries return the goods columns, as RefreshListGoodsAsync reads
                    // them. The LEFT JOIN keeps goods without a matching supplier, with
                    // name_supplier NULL. Such rows drop out whenever a supplier is filtered,
                    // because NULL never equals a name.
                    string = "SELECT goods.* FROM goods " +
                            "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                            "WHERE brand_goods = '"+brand+"' ORDER BY " + orderby + ";";
                    if (!supplier.equals("")){
                        string = "SELECT goods.* FROM goods " +
                                "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                "WHERE brand_goods = '"+brand+"' AND name_supplier = '"+supplier+"' " +
                                "ORDER BY " + orderby + ";";
                        if (!category.equals("")){
                            string = "SELECT goods.* FROM goods " +
                                    "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                    "WHERE brand_goods = '"+brand+"' AND name_supplier = '"+supplier+"' " +
                                    "AND category_goods = '"+category+"' ORDER BY " + orderby + ";";
                            if (!piece.equals("")){
                                string = "SELECT goods.* FROM goods " +
                                        "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                        "WHERE brand_goods = '"+brand+"' AND name_supplier = '"+supplier+"' " +
                                        "AND category_goods = '"+category+"' AND piece_goods = '"+piece+"' " +
                                        "ORDER BY " + orderby + ";";
                            }
                        }else if (!piece.equals("")){
                            // the values go in as parameters, so their doubled quotes are undone
                            string = "SELECT goods.* FROM goods " +
                                    "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                    "WHERE brand_goods = ? AND name_supplier = ? AND piece_goods = ? " +
                                    "ORDER BY " + orderby + ";";
                            // The array order must match the three placeholders: brand, supplier,
                            // piece. args stays null in every other branch, so rawQuery and the
                            // async task then get no bind values.
                            args = new String[]{brand.replace("''", "'"), supplier.replace("''", "'"), piece.replace("''", "'")};
                        }
                    }else {
                        if (!category.equals("")){
                            string = "SELECT goods.* FROM goods " +
                                    "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                    "WHERE brand_goods = '"+brand+"' AND category_goods = '"+category+"' " +
                                    "ORDER BY " + orderby + ";";
                            if (!piece.equals("")){
                                string = "SELECT goods.* FROM goods " +
                                        "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                        "WHERE brand_goods = '"+brand+"' AND category_goods = '"+category+"' " +
                                        "AND piece_goods = '"+piece+"' ORDER BY " + orderby + ";";
                            }
                        }else {
                            if (!piece.equals("")){
                                string = "SELECT goods.* FROM goods " +
                                        "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                        "WHERE brand_goods = '"+brand+"' AND piece_goods = '"+piece+"' " +
                                        "ORDER BY " + orderby + ";";
                            }
                        }
                    }
                }else {
                    // Without a brand, the same nesting continues from supplier, then category,
                    // then piece.
                    if (!supplier.equals("")){
                        string = "SELECT goods.* FROM goods " +
                                "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                "WHERE name_supplier = '"+supplier+"' ORDER BY " + orderby + ";";
                        if (!category.equals("")){
                            string = "SELECT goods.* FROM goods " +
                                    "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                    "WHERE name_supplier = '"+supplier+"' AND category_goods = '"+category+"' " +
                                    "ORDER BY " + orderby + ";";
                            if (!piece.equals("")){
                                string = "SELECT goods.* FROM goods " +
                                        "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                        "WHERE name_supplier = '"+supplier+"' AND category_goods = '"+category+"' " +
                                        "AND piece_goods = '"+piece+"' ORDER BY " + orderby + ";";
                            }
                        }else if (!piece.equals("")){
                            string = "SELECT goods.* FROM goods " +
                                    "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                    "WHERE name_supplier = '"+supplier+"' AND piece_goods = '"+piece+"' " +
                                    "ORDER BY " + orderby + ";";
                        }
                    }else {
                        if (!category.equals("")){
                            string = "SELECT goods.* FROM goods " +
                                    "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                    "WHERE category_goods = '"+category+"' " +
                                    "ORDER BY " + orderby + ";";
                            if (!piece.equals("")){
                                string = "SELECT goods.* FROM goods " +
                                        "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                        "WHERE category_goods = '"+category+"' AND piece_goods = '"+piece+"' " +
                                        "ORDER BY " + orderby + ";";
                            }
                        }else {
                            if (!piece.equals("")){
                                string = "SELECT goods.* FROM goods " +
                                        "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                        "WHERE piece_goods = '"+piece+"' ORDER BY " + orderby + ";";
                            }else {
                                // Reached only when all four values are empty: it lists every
                                // goods row, still through the supplier join, in the current
                                // order.
                                string = "SELECT goods.* FROM goods " +
                                        "LEFT JOIN supplier ON idsupplier_goods = id_supplier " +
                                        "ORDER BY " + orderby + ";";
                            }
                        }
                    }
                }
                break;
            case "filterbundle":
                // The same idsupplier number is compared against a different goods column for each
                // preset kind; for example, rack with idsupplier 3 selects goods whose
                // idrack_goods is 3.
                if (jenisfilterbundle.equals("supplier")){
                    string = "SELECT * FROM goods WHERE idsupplier_goods = "+idsupplier+" " +
                            "ORDER BY " + orderby + ";";
                }else if (jenisfilterbundle.equals("rack")){
                    string = "SELECT * FROM goods WHERE idrack_goods = "+idsupplier+" " +
                            "ORDER BY " + orderby + ";";
                }else if (jenisfilterbundle.equals("category")){
                    // Here the number is compared as quoted text, so it matches only goods whose
                    // category_goods is exactly that number written as text.
                    string = "SELECT * FROM goods WHERE category_goods = '"+idsupplier+"' " +
                            "ORDER BY " + orderby + ";";
                }else if (jenisfilterbundle.equals("warehouse")){
                    string = "SELECT * FROM goods WHERE idwarehouse_goods = "+idsupplier+" " +
                            "ORDER BY " + orderby + ";";
                }
                break;
        }
        // This synchronous query is used only for its row count; the async task runs the same
        // string and args again to load the grid.
        Cursor cgoods = dbwrite.rawQuery(string,args);
        String isi = Integer.toString(cgoods.getCount());
        tvcount.setText(isi);
        // Zero rows shows the empty view and detaches the grid's adapter, so rows from an earlier
        // query do not stay on screen.
        if (cgoods.getCount()==0){
            llempty.setVisibility(View.VISIBLE);
            gvgoods.setAdapter(null);
        }else {
            llempty.setVisibility(View.GONE);
            // The grid is loaded only when there is at least one row. On zero rows the grid is
            // emptied under the empty view.
            new RefreshListGoodsAsync(this,progressBar,list,string,args,gvgoods).execute();
        }
        // The cursor is closed here; RefreshListGoodsAsync receives the query text, not this
        // cursor.
        cgoods.close();
    }


    /**
     * Binds the activity's views to fields; every other method relies on these being non-null.
     */
    private void Initials() {
        tvfilter = (TextView)findViewById(R.id.tv_filter);
        tvsortir = (TextView)findViewById(R.id.tv_sortir);
        gvgoods = (GridView) findViewById(R.id.gv_goods);
        tvcount = (TextView)findViewById(R.id.tv_count);
        tvfiltergoods =(TextView) findViewById(R.id.tv_filter_goods);
        llempty = (LinearLayout)findViewById(R.id.ll_empty);
        progressBar = (ProgressBar)findViewById(R.id.progressbar);
        tvsortirgoods = (TextView)findViewById(R.id.tv_sortir_goods);
        ivback = (ImageView)findViewById(R.id.iv_back);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.goods, menu);

        // Every keystroke and every submit re-runs the search query. Returning false leaves the
        // default handling to the SearchView.
        MenuItem search = menu.findItem(R.id.misearch);
        SearchView sv = (SearchView) search.getActionView();
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                refreshList("search",query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                refreshList("search",newText);
                return false;
            }
        });

        MenuItem code = menu.findItem(R.id.micode);
        MenuItem tambah = menu.findItem(R.id.miadd);
        MenuItem print = menu.findItem(R.id.miprint);

        // This item and the print item only show an upgrade prompt through UpgradeToPro; neither
        // opens a code scanner or the print dialog.
        code.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Toast.makeText(GoodsActivity.this, "Upgrade to PRO for this feature"
                        , Toast.LENGTH_SHORT).show();
                UpgradeToPro up = new UpgradeToPro(GoodsActivity.this);
                up.upgrade();
                return false;
            }
        });

        // Adding goods needs at least one warehouse and one rack. The counts come from TerimaData,
        // so rows added after this activity started are not seen.
        tambah.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // With both tables empty, both toasts are shown one after the other; with only one
                // empty, its toast alone is shown.
                if (countwarehouse == 0){
                    Toast.makeText(GoodsActivity.this, "Nothing Warehouse", Toast.LENGTH_SHORT).show();
                    if (countrack == 0){
                        Toast.makeText(GoodsActivity.this, "Nothing Rack", Toast.LENGTH_SHORT).show();
                    }
                }else if (countrack == 0){
                    Toast.makeText(GoodsActivity.this, "Nothing Rack", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(GoodsActivity.this, AddGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jenis","add");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                // Returning false leaves the click unconsumed, so the normal options-item handling
                // still receives it.
                return false;
            }
        });

        print.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Toast.makeText(GoodsActivity.this, "Upgrade to PRO for this feature"
                        , Toast.LENGTH_SHORT).show();
                UpgradeToPro up = new UpgradeToPro(GoodsActivity.this);
                up.upgrade();
                return false;
            }
        });

        return true;
    }

    /**
     * Builds the export dialog: tapping one of the four rows exports that type straight away,
     * while apply exports the type chosen in the spinner. The dialog is not dismissed after an
     * export.
     */
    private void printGoods() {
        final Dialog dialog = new Dialog(GoodsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.layout_print_goods);

        RelativeLayout rlprice = (RelativeLayout)dialog.findViewById(R.id.rl_price);
        RelativeLayout rlphotos = (RelativeLayout)dialog.findViewById(R.id.rl_photos);
        RelativeLayout rlbarcode = (RelativeLayout)dialog.findViewById(R.id.rl_barcode);
        RelativeLayout rlall = (RelativeLayout)dialog.findViewById(R.id.rl_all);
        final ProgressBar dialogprog = (ProgressBar) dialog.findViewById(R.id.progressbar);
        Button btnapply = (Button)dialog.findViewById(R.id.btn_terapkan_lfkeluar);
        Button btnback = (Button)dialog.findViewById(R.id.btn_kembali_lfkeluar);
        final Spinner spnselect = (Spinner)dialog.findViewById(R.id.spn_select);
        TextView tvheader = (TextView)dialog.findViewById(R.id.tv_header);
        final TextView tvinfo = (TextView)dialog.findViewById(R.id.tv_info);

        dialogprog.setVisibility(View.GONE);
        tvinfo.setText("Select type");

        // The label changes to Process after buatExcel returns, so it shows only once that call
        // has come back.
        rlall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buatExcel("All");
                tvinfo.setText("Process");
            }
        });

        rlbarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buatExcel("Barcode");
                tvinfo.setText("Process");
            }
        });

        rlphotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buatExcel("Photos");
                tvinfo.setText("Process");
            }
        });

        rlprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buatExcel("Price and amount");
                tvinfo.setText("Process");
            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The spinner text is passed unchanged; buatExcel does nothing unless it equals one of its
        // four case labels exactly.
        btnapply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String select = spnselect.getSelectedItem().toString();
                buatExcel(select);
            }
        });

        dialog.show();

    }

    /**
     * Returns the current date as year-month-day; buatExcel appends it directly to the export file
     * name with no separator, as in "All Goods" followed by the date and ".xls".
     */
    private String waktu() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date.getTime());
    }

    /**
     * Writes the current list to an .xls file under Warehouse Stock/Goods on external storage. The
     * exporter class is chosen by select, and the file is stamped with today's date and the
     * company name and address.
     */
    private void buatExcel(String select) {
        String dir = Environment.getExternalStorageDirectory()+"/Warehouse Stock/Goods";
        String string = "SELECT * FROM company;";
        // Takes the first company row, reading column 1 as the name and column 2 as the address;
        // with no rows, the defaults "Warehouse Stock" and "Address" stay in place.
        Cursor ccompany = dbHelper.getReadableDatabase().rawQuery(string,null);
        String company = "Warehouse Stock", address = "Address";
        if (ccompany.getCount()!=0){
            ccompany.moveToFirst();
            company = ccompany.getString(1);
            address = ccompany.getString(2);
        }
        ccompany.close();

        // The case labels must match the strings sent from printGoods and the spinner entries; any
        // other value writes nothing.
        switch (select){
            case "All":
                String namagoodsal = "All Goods"+waktu()+".xls";
                String pathgoodsal = Environment.getExternalStorageDirectory()+"/Warehouse Stock/Goods/"+namagoodsal;
                new SaveExcelGoods(GoodsActivity.this,pathgoodsal,select,dir,waktu()
                        ,"",company,address,list).saveExcelFile();
                break;
            case "Barcode":
                String namagoodsbar = "Barcode Goods"+waktu()+".xls";
                String pathgoodsbar = Environment.getExternalStorageDirectory()+"/Warehouse Stock/Goods/"+namagoodsbar;
                new SaveExcelGoodsBarcode(GoodsActivity.this,pathgoodsbar,dir,waktu()
                        ,"",company,address,select,list).saveExcel();
                break;
            case "Photos":
                String namagoodspho = "Photos Goods"+waktu()+".xls";
                String pathgoodspho = Environment.getExternalStorageDirectory()+"/Warehouse Stock/Goods/"+namagoodspho;
                new SaveExcelGoodsPhotos(GoodsActivity.this,pathgoodspho,dir,waktu()
                        ,"",company,address,select,list).saveExcel();
                break;
            case "Price and amount":
                String namagoodspri = "Prices and Amount Goods"+waktu()+".xls";
                String pathgoodspri = Environment.getExternalStorageDirectory()+"/Warehouse Stock/Goods/"+namagoodspri;
                new SaveExcelGoodsPriceandAmount(GoodsActivity.this,pathgoodspri,dir,waktu()
                        ,"",company,address,select,list).saveExcel();
                break;
        }
    }

    /**
     * Asks for the camera permission with request code 1; this class does not override the
     * permission result callback.
     */
    public void getPermissions() {
        ActivityCompat.requestPermissions(GoodsActivity.this,
                new String[]{Manifest.permission.CAMERA},
                MY_PERMISSIONS_REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 carries a barcode scan result. A successful scan puts the scanned text on
        // the filter label and runs it as a search; a cancel shows a toast. Other request codes go
        // straight to the superclass.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && intent != null) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                intent.getStringExtra("SCAN_RESULT_FORMAT");
                tvfilter.setText("Scan Barcode : "+contents);
                refreshList("search",contents);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "Scan Canceled", Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Lets the default back handling run, then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }
}
