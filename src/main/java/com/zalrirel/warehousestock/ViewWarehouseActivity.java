/*
 * Shows one warehouse's name, address, information, image and goods count, plus preview cards for
 * up to five of its goods, read from the local SQLite database through DBHelper, and loads a
 * banner ad. onCreate sets up the toolbar and the ad, then calls Initials to bind views,
 * TerimaData to query and fill them, and Klik to attach click handlers. That order is required
 * because each step uses fields set by the one before it. The warehouse id arrives as an Intent
 * extra and is kept in a field. The click handlers pass it, or a goods id, on to GoodsActivity or
 * ViewGoodsActivity.
 */
package com.zalrirel.warehousestock;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.database.DBHelper;

public class ViewWarehouseActivity extends BaseActivity {

    private AppBarLayout appbar;
    private CollapsingToolbarLayout collapsingtoolbar;
    private ImageView ivstar, ivback;
    private ImageView ivviewwarehouse;
    private TextView tvnameviewwarehouse, tvaddressviewwarehouse, tvinformationviewwarehouse, tvamountviewwarehouse;
    /**
     * Five preview cards, each a CardView with a name TextView and an ImageView; card N shows the
     * goods row at cursor position N-1.
     */
    private CardView cvgoods5vwarehouse;
    private TextView tvgoods5viewgoods;
    private ImageView ivgoods5viewgoods;
    private CardView cvgoods4vwarehouse;
    private TextView tvgoods4viewgoods;
    private ImageView ivgoods4viewgoods;
    private CardView cvgoods3vwarehouse;
    private TextView tvgoods3viewgoods;
    private ImageView ivgoods3viewgoods;
    private CardView cvgoods2vwarehouse;
    private TextView tvgoods2viewgoods;
    private ImageView ivgoods2viewgoods;
    private CardView cvgoods1vwarehouse;
    private TextView tvgoods1viewgoods;
    private ImageView ivgoods1viewgoods;
    /**
     * Link that opens the goods list filtered to this warehouse.
     */
    private TextView tvseeallviewwarehouse;

    /**
     * Both handles are opened from dbHelper in TerimaData and released when the helper is closed
     * in onDestroy.
     */
    private SQLiteDatabase dbread;
    private SQLiteDatabase dbwrite;
    private DBHelper dbHelper;

    /**
     * Set from the launching Intent in TerimaData and read later by the see-all click handler.
     */
    private int idwarehouse;
    /**
     * Holds the ids of every goods row in this warehouse in cursor order, sized to the row count.
     * Index i backs preview card i+1, so entries past index 4 are stored but no card shows them.
     */
    private String[] idgoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_warehouse);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // An empty title so the toolbar shows no text of its own over the collapsing header.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        // Initialises the Mobile Ads SDK with the app id from resources before the banner view
        // requests an ad.
        MobileAds.initialize(this, getResources().getString(R.string.id_admob));
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // TerimaData and Klik use the view fields that Initials assigns. Klik's handlers also read
        // idwarehouse and idgoods, which TerimaData fills.
        Initials();
        TerimaData();
        Klik();
    }

    @Override
    public void Initials() {
        // Must run after setContentView, since findViewById only finds views in the inflated
        // layout.
        cvgoods5vwarehouse = findViewById(R.id.cv_goods5_vwarehouse);
        tvgoods5viewgoods = findViewById(R.id.tv_goods5_viewgoods);
        ivgoods5viewgoods = findViewById(R.id.iv_goods5_viewgoods);
        cvgoods4vwarehouse = findViewById(R.id.cv_goods4_vwarehouse);
        tvgoods4viewgoods = findViewById(R.id.tv_goods4_viewgoods);
        ivgoods4viewgoods = findViewById(R.id.iv_goods4_viewgoods);
        cvgoods3vwarehouse = findViewById(R.id.cv_goods3_vwarehouse);
        tvgoods3viewgoods = findViewById(R.id.tv_goods3_viewgoods);
        ivgoods3viewgoods = findViewById(R.id.iv_goods3_viewgoods);
        cvgoods2vwarehouse = findViewById(R.id.cv_goods2_vwarehouse);
        tvgoods2viewgoods = findViewById(R.id.tv_goods2_viewgoods);
        ivgoods2viewgoods = findViewById(R.id.iv_goods2_viewgoods);
        cvgoods1vwarehouse = findViewById(R.id.cv_goods1_vwarehouse);
        tvgoods1viewgoods = findViewById(R.id.tv_goods1_viewgoods);
        ivgoods1viewgoods = findViewById(R.id.iv_goods1_viewgoods);
        tvseeallviewwarehouse = findViewById(R.id.tv_seeall_viewwarehouse);
        tvinformationviewwarehouse = findViewById(R.id.tv_information_viewwarehouse);
        tvaddressviewwarehouse = findViewById(R.id.tv_address_viewwarehouse);
        tvamountviewwarehouse = findViewById(R.id.tv_amount_viewwarehouse);
        tvnameviewwarehouse = findViewById(R.id.tv_name_viewwarehouse);
        appbar = findViewById(R.id.appbar);
        collapsingtoolbar = findViewById(R.id.collapsing_toolbar);
        ivstar = findViewById(R.id.iv_star);
        ivback = findViewById(R.id.iv_back);
        ivviewwarehouse = findViewById(R.id.iv_viewwarehouse);
    }

    @Override
    public void TerimaData() {
        // Created on the application context and closed again in onDestroy.
        dbHelper = new DBHelper(getApplicationContext());
        dbread = dbHelper.getReadableDatabase();
        dbwrite = dbHelper.getWritableDatabase();

        collapsingtoolbar.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.icons));
        collapsingtoolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.secondary_text));
        // All five cards start hidden, and the loop below reveals one per goods row found, so a
        // warehouse with 2 goods shows only cards 1 and 2.
        cvgoods1vwarehouse.setVisibility(View.GONE);
        cvgoods2vwarehouse.setVisibility(View.GONE);
        cvgoods3vwarehouse.setVisibility(View.GONE);
        cvgoods4vwarehouse.setVisibility(View.GONE);
        cvgoods5vwarehouse.setVisibility(View.GONE);
        // The star icon is hidden, and nothing in this activity shows it again.
        ivstar.setVisibility(View.GONE);

        // The caller must put an int under "idwarehouse"; Bundle.getInt returns 0 when that key is
        // absent.
        idwarehouse = getIntent().getExtras().getInt("idwarehouse");

        // Values are read back by column position, so they depend on the table's column order: 1
        // name, 2 address, 3 information, 4 image blob.
        Cursor c_warehouse = dbread.rawQuery("SELECT * FROM warehouse WHERE " +
                "id_warehouse=" + idwarehouse + ";", null);
        String nama_warehouse = "";
        String alamat_warehouse = "";
        String informasi_warehouse = "";
        byte[] ivwarehouse = null;

        if (c_warehouse.getCount() != 0) {
            c_warehouse.moveToFirst();

            nama_warehouse = c_warehouse.getString(1);
            alamat_warehouse = c_warehouse.getString(2);
            informasi_warehouse = c_warehouse.getString(3);
            ivwarehouse = c_warehouse.getBlob(4);
        }
        c_warehouse.close();

        // The stored blob is decoded as encoded image data into a Bitmap for the header image.
        Bitmap bitmapwarehouse = BitmapFactory.decodeByteArray(ivwarehouse, 0, ivwarehouse.length);
        ivviewwarehouse.setImageBitmap(bitmapwarehouse);
        tvnameviewwarehouse.setText(nama_warehouse);
        tvaddressviewwarehouse.setText(alamat_warehouse);
        tvinformationviewwarehouse.setText(informasi_warehouse);

        // Loads every goods row of this warehouse. With no ORDER BY, the first five rows in the
        // order SQLite returns them fill the cards.
        Cursor c_goods = dbread.rawQuery("SELECT * FROM goods WHERE " +
                "idwarehouse_goods=" + idwarehouse + ";", null);
        idgoods = new String[c_goods.getCount()];

        // The amount label shows this total, not the number of cards shown: 8 goods fill cards 1–5
        // and the label reads "8".
        int cvjumlahgoods = c_goods.getCount();

        // Only the first five goods get a preview card
        if (c_goods.getCount() != 0) {
            for (int i = 0; i < c_goods.getCount(); i++) {
                c_goods.moveToPosition(i);

                // Again read by position: column 0 is the goods id, 1 its name and 10 its image
                // blob.
                idgoods[i] = c_goods.getString(0);
                byte[] ivgoods = c_goods.getBlob(10);
                String nama_goods = c_goods.getString(1);
                // Decoded for every row, including rows past the fifth that no card displays.
                Bitmap bitmapgoods = BitmapFactory.decodeByteArray(ivgoods, 0, ivgoods.length);

                // Position i maps to card i+1. Positions 5 and above match no case and only add
                // their id to idgoods.
                switch (i) {
                    case 0:
                        cvgoods1vwarehouse.setVisibility(View.VISIBLE);
                        tvgoods1viewgoods.setText(nama_goods);
                        ivgoods1viewgoods.setImageBitmap(bitmapgoods);
                        break;
                    case 1:
                        cvgoods2vwarehouse.setVisibility(View.VISIBLE);
                        tvgoods2viewgoods.setText(nama_goods);
                        ivgoods2viewgoods.setImageBitmap(bitmapgoods);
                        break;
                    case 2:
                        cvgoods3vwarehouse.setVisibility(View.VISIBLE);
                        tvgoods3viewgoods.setText(nama_goods);
                        ivgoods3viewgoods.setImageBitmap(bitmapgoods);
                        break;
                    case 3:
                        cvgoods4vwarehouse.setVisibility(View.VISIBLE);
                        tvgoods4viewgoods.setText(nama_goods);
                        ivgoods4viewgoods.setImageBitmap(bitmapgoods);
                        break;
                    case 4:
                        cvgoods5vwarehouse.setVisibility(View.VISIBLE);
                        tvgoods5viewgoods.setText(nama_goods);
                        ivgoods5viewgoods.setImageBitmap(bitmapgoods);
                        break;
                }
            }
        } else {
            // With no goods every card stays hidden and the amount label reads "0".
            cvgoods1vwarehouse.setVisibility(View.GONE);
            cvgoods2vwarehouse.setVisibility(View.GONE);
            cvgoods3vwarehouse.setVisibility(View.GONE);
            cvgoods4vwarehouse.setVisibility(View.GONE);
            cvgoods5vwarehouse.setVisibility(View.GONE);
        }

        tvamountviewwarehouse.setText(Integer.toString(cvjumlahgoods));

        // The cursor is only closed after the count and ids have been copied out of it.
        c_goods.close();
    }

    @Override
    public void Klik() {
        // Passes the warehouse id under the key "idsupplier", with "jenisbundle" set to
        // "filterbundle" and "jenis" set to "warehouse". Changing any key or string here changes
        // the extras GoodsActivity receives.
        tvseeallviewwarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goto_goods = new Intent(getApplicationContext(), GoodsActivity.class);
                Bundle kirimdatawarehouse = new Bundle();

                kirimdatawarehouse.putInt("idsupplier", idwarehouse);
                kirimdatawarehouse.putString("jenisbundle", "filterbundle");
                kirimdatawarehouse.putString("jenis", "warehouse");
                goto_goods.putExtras(kirimdatawarehouse);

                startActivity(goto_goods);
            }
        });

        // Each card opens ViewGoodsActivity with the id at its own index, passed as a String under
        // "idgoods". Cards left GONE cannot be tapped, so card 4's handler only runs when at least
        // four goods loaded and idgoods[3] exists.
        cvgoods1vwarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goto_viewgoods = new Intent(getApplicationContext(), ViewGoodsActivity.class);
                Bundle kirimdatagoods = new Bundle();

                kirimdatagoods.putString("idgoods", idgoods[0]);
                goto_viewgoods.putExtras(kirimdatagoods);

                startActivity(goto_viewgoods);
            }
        });

        // Same as card 1 but for index 1, reachable only when at least two goods are shown.
        cvgoods2vwarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goto_viewgoods = new Intent(getApplicationContext(), ViewGoodsActivity.class);
                Bundle kirimdatagoods = new Bundle();

                kirimdatagoods.putString("idgoods", idgoods[1]);
                goto_viewgoods.putExtras(kirimdatagoods);

                startActivity(goto_viewgoods);
            }
        });

        // Index 2, used only when the third card was made visible.
        cvgoods3vwarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goto_viewgoods = new Intent(getApplicationContext(), ViewGoodsActivity.class);
                Bundle kirimdatagoods = new Bundle();

                kirimdatagoods.putString("idgoods", idgoods[2]);
                goto_viewgoods.putExtras(kirimdatagoods);

                startActivity(goto_viewgoods);
            }
        });

        // Index 3, the fourth cursor row.
        cvgoods4vwarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goto_viewgoods = new Intent(getApplicationContext(), ViewGoodsActivity.class);
                Bundle kirimdatagoods = new Bundle();

                kirimdatagoods.putString("idgoods", idgoods[3]);
                goto_viewgoods.putExtras(kirimdatagoods);

                startActivity(goto_viewgoods);
            }
        });

        // Index 4, the last previewed row; goods beyond it are reached only through the see-all
        // link.
        cvgoods5vwarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goto_viewgoods = new Intent(getApplicationContext(), ViewGoodsActivity.class);
                Bundle kirimdatagoods = new Bundle();

                kirimdatagoods.putString("idgoods", idgoods[4]);
                goto_viewgoods.putExtras(kirimdatagoods);

                startActivity(goto_viewgoods);
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the activity that started it.
                ViewWarehouseActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper created in TerimaData when the screen is destroyed.
        dbHelper.close();
    }
}
