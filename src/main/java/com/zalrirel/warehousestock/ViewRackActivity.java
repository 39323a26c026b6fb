/*
 * Shows one rack and a preview of the goods stored on it, and lets the user edit or delete that
 * rack. onCreate sets up the toolbar and the banner ad, then calls Initials, TerimaData and Klik
 * in that order. The order matters because TerimaData fills the views that Initials binds, and
 * Klik's listeners read idrack and idgoods, which TerimaData sets. The options menu either shows
 * AddRackFragment in a frame layout for editing, or asks for confirmation and then deletes the
 * rack and its goods. After a delete it refreshes the lists of WarehouseActivity.
 */
package com.zalrirel.warehousestock;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.fragment.AddRackFragment;

/**
 * Overrides the three hooks of BaseActivity (Initials, TerimaData, Klik), which onCreate runs in a
 * fixed order.
 */
public class ViewRackActivity extends BaseActivity{
    private ImageView ivback,ivgoods1viewgoods,ivgoods2viewgoods,ivgoods3viewgoods,ivgoods4viewgoods,ivgoods5viewgoods;
    private TextView tvnameviewrack,tvinformationviewrack,tvseeallviewrack,tvamountviewrack,tvgoods1viewgoods,tvgoods2viewgoods,tvgoods3viewgoods,tvgoods4viewgoods,tvgoods5viewgoods,tvracklvrack;
    private FrameLayout flviewrack;
    private CardView cvgoods1,cvgoods2,cvgoods3,cvgoods4,cvgoods5;
    private SQLiteDatabase dbread;
    private DBHelper dbHelper;
    private ImageView ivstar;
    /**
     * Rack id taken from the launching intent. It drives both queries, the see-all filter, the
     * edit fragment's arguments and the delete statements.
     */
    private int idrack;
    /**
     * Set to the current instance in onCreate so other classes can reach it, for example to call
     * CloseFrag. Nothing in this class clears it.
     */
    public static ViewRackActivity viewRackActivity;
    /**
     * Id column of every goods row on this rack, in query order, so index i belongs to card i+1;
     * the card listeners read indexes 0 to 4.
     */
    private String[] idgoods;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_rack);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        viewRackActivity = this;
        // The ad SDK is initialised with the app id from a string resource before the banner
        // request is loaded.
        MobileAds.initialize(this,getResources().getString(R.string.id_admob));
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Views must be bound before TerimaData writes to them, and TerimaData must set idrack and
        // idgoods before any listener from Klik can fire.
        Initials();
        TerimaData();
        Klik();
    }
    @Override
    public void Initials() {
        tvgoods5viewgoods = findViewById(R.id.tv_goods5_viewgoods);
        ivgoods5viewgoods = findViewById(R.id.iv_goods5_viewgoods);
        tvgoods4viewgoods = findViewById(R.id.tv_goods4_viewgoods);
        ivgoods4viewgoods = findViewById(R.id.iv_goods4_viewgoods);
        tvgoods3viewgoods = findViewById(R.id.tv_goods3_viewgoods);
        ivgoods3viewgoods = findViewById(R.id.iv_goods3_viewgoods);
        tvgoods2viewgoods = findViewById(R.id.tv_goods2_viewgoods);
        ivgoods2viewgoods = findViewById(R.id.iv_goods2_viewgoods);
        tvgoods1viewgoods = findViewById(R.id.tv_goods1_viewgoods);
        ivgoods1viewgoods = findViewById(R.id.iv_goods1_viewgoods);
        tvseeallviewrack = (TextView)findViewById(R.id.tv_seeall_viewrack);
        tvinformationviewrack = (TextView)findViewById(R.id.tv_information_viewrack);
        tvamountviewrack = (TextView)findViewById(R.id.tv_amount_viewrack);
        tvnameviewrack = (TextView)findViewById(R.id.tv_name_viewrack);
        tvracklvrack = (TextView)findViewById(R.id.tv_rack_lvrack);
        ivstar = (ImageView)findViewById(R.id.iv_star);
        ivback = (ImageView)findViewById(R.id.iv_back);
        cvgoods1 = (CardView)findViewById(R.id.cv_goods1_vrack);
        cvgoods2 = (CardView)findViewById(R.id.cv_goods2_vrack);
        cvgoods3 = (CardView)findViewById(R.id.cv_goods3_vrack);
        cvgoods4 = (CardView)findViewById(R.id.cv_goods4_vrack);
        cvgoods5 = (CardView)findViewById(R.id.cv_goods5_vrack);
        flviewrack = (FrameLayout)findViewById(R.id.fl_viewrack);
    }

    @Override
    public void TerimaData() {
        // The readable database serves both queries here; dbHelper is kept so the delete handler
        // can open a writable one later.
        dbHelper = new DBHelper(this);
        dbread = dbHelper.getReadableDatabase();
        Bundle dapet = getIntent().getExtras();
        // Bundle.getInt returns 0 when the "idrack" key is absent, so the queries would then look
        // for rack id 0.
        idrack = dapet.getInt("idrack");

        // Columns are read by position: 1 is the name and 2 is the information. If no row matches,
        // both labels are set to blank text.
        Cursor cursor = dbread.rawQuery("SELECT * FROM rack WHERE id_rack='"+idrack+"';",null);
        String nama = "",information = "";
        if (cursor.getCount()!= 0){
            cursor.moveToFirst();
            nama = cursor.getString(1);
            information = cursor.getString(2);
        }
        cursor.close();
        tvnameviewrack.setText(nama);
        tvracklvrack.setText(nama);
        tvinformationviewrack.setText(information);
        // Every card and the fragment frame start hidden; the loop below shows only the cards that
        // have a matching row. For example, a rack with two goods shows cards 1 and 2 only.
        ivstar.setVisibility(View.GONE);
        flviewrack.setVisibility(View.GONE);
        cvgoods1.setVisibility(View.GONE);
        cvgoods2.setVisibility(View.GONE);
        cvgoods3.setVisibility(View.GONE);
        cvgoods4.setVisibility(View.GONE);
        cvgoods5.setVisibility(View.GONE);

        // Columns are read by position: 0 is the goods id, 1 the name and 10 the image blob.
        Cursor cursor1 = dbread.rawQuery("SELECT * FROM goods WHERE idrack_goods="+idrack+";",null);
        // total counts every goods row, not just the previewed ones. With 8 goods the amount label
        // shows 8, cards 1 to 5 are filled and idgoods has length 8.
        int total = cursor1.getCount();
        idgoods = new String[cursor1.getCount()];
        if (cursor1.getCount() != 0){
            // only the first five goods of the rack get a card
            for (int i = 0 ; i< cursor1.getCount(); i++){
                cursor1.moveToPosition(i);
                idgoods[i] = cursor1.getString(0);
                String nma = cursor1.getString(1);
                byte[] gambar = cursor1.getBlob(10);
                // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable
                // image, which leaves that card's image empty.
                Bitmap decodedBitmap = BitmapFactory.decodeByteArray(gambar, 0, gambar.length);
                switch (i){
                    case 0:
                        cvgoods1.setVisibility(View.VISIBLE);
                        tvgoods1viewgoods.setText(nma);
                        ivgoods1viewgoods.setImageBitmap(decodedBitmap);
                        break;
                    case 1:
                        cvgoods2.setVisibility(View.VISIBLE);
                        tvgoods2viewgoods.setText(nma);
                        ivgoods2viewgoods.setImageBitmap(decodedBitmap);
                        break;
                    case 2:
                        cvgoods3.setVisibility(View.VISIBLE);
                        tvgoods3viewgoods.setText(nma);
                        ivgoods3viewgoods.setImageBitmap(decodedBitmap);
                        break;
                    case 3:
                        cvgoods4.setVisibility(View.VISIBLE);
                        tvgoods4viewgoods.setText(nma);
                        ivgoods4viewgoods.setImageBitmap(decodedBitmap);
                        break;
                    case 4:
                        cvgoods5.setVisibility(View.VISIBLE);
                        tvgoods5viewgoods.setText(nma);
                        ivgoods5viewgoods.setImageBitmap(decodedBitmap);
                        break;
                }
            }
        }
        else {
            cvgoods1.setVisibility(View.GONE);
            cvgoods2.setVisibility(View.GONE);
            cvgoods3.setVisibility(View.GONE);
            cvgoods4.setVisibility(View.GONE);
            cvgoods5.setVisibility(View.GONE);
        }
        // The amount label always shows the full count, even when only five cards can show it.
        tvamountviewrack.setText(Integer.toString(total));
        cursor1.close();
    }
    /**
     * Hides only the container; the AddRackFragment placed in it stays attached. It is public so
     * code outside this class can call it through viewRackActivity.
     */
    public void CloseFrag() {
        flviewrack.setVisibility(View.GONE);
    }
    @Override
    public void Klik() {
        // Opens GoodsActivity filtered to this rack. The rack id travels under the key
        // "idsupplier", together with jenisbundle "filterbundle" and jenis "rack", so any change
        // to these keys must match what GoodsActivity reads.
        tvseeallviewrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewRackActivity.this,GoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("idsupplier",idrack);
                bundle.putString("jenisbundle","filterbundle");
                bundle.putString("jenis","rack");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Each card opens ViewGoodsActivity with the id at its own index. A card is only visible,
        // and so only clickable, when that row exists, which keeps the index within idgoods.
        cvgoods1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewRackActivity.this,ViewGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("idgoods",idgoods[0]);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        cvgoods2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewRackActivity.this,ViewGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("idgoods",idgoods[1]);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        cvgoods3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewRackActivity.this,ViewGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("idgoods",idgoods[2]);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        cvgoods4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewRackActivity.this,ViewGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("idgoods",idgoods[3]);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        cvgoods5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ViewRackActivity.this,ViewGoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("idgoods",idgoods[4]);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Finishing returns to whichever screen started this one.
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the viewgoods menu resource and attaches listeners straight to its items. Returning
        // false from them means the click is not consumed, so onOptionsItemSelected still receives
        // it.
        getMenuInflater().inflate(R.menu.viewgoods,menu);
        MenuItem miedit = menu.findItem(R.id.miedit);
        MenuItem midelete = menu.findItem(R.id.midelete);

        miedit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The frame is made visible first, then its content is replaced by an
                // AddRackFragment in "edit" mode for this rack. Because of replace, repeated taps
                // swap in a fresh fragment instead of stacking fragments. The transaction is not
                // added to the back stack, so the back key does not remove the fragment.
                flviewrack.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putInt("idrack",idrack);
                bundle.putString("jenis","edit");
                AddRackFragment addRackFragment = new AddRackFragment();
                addRackFragment.setArguments(bundle);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fl_viewrack,addRackFragment,"RACK_FRAG");
                ft.commit();
                return false;
            }
        });
        midelete.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Builds a titleless confirmation dialog from layout_confirm; btn_kembali only
                // dismisses it, and btn_hapus performs the delete.
                final Dialog dialog = new Dialog(ViewRackActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_confirm);
                Button btnhapus = (Button) dialog.findViewById(R.id.btn_hapus_lsusun);
                Button btnkembali = (Button) dialog.findViewById(R.id.btn_kembali_lsusun);
                btnkembali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btnhapus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The rack row is deleted first, then every goods row whose idrack_goods
                        // matches, so the rack's goods disappear along with it.
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        db.execSQL("DELETE FROM rack WHERE id_rack="+idrack+";");
                        db.execSQL("DELETE FROM goods WHERE idrack_goods="+idrack+";");
                        Toast.makeText(ViewRackActivity.this,"Rack was delete",Toast.LENGTH_SHORT).show();
                        // WarehouseActivity.WA must refer to a live WarehouseActivity at this
                        // point; both of its lists are refreshed so the removed rack and goods no
                        // longer appear there.
                        WarehouseActivity.WA.refreshList();
                        WarehouseActivity.WA.refreshListRack();
                        dialog.dismiss();
                        // The dialog is dismissed before finish, and the screen closes because the
                        // rack it shows no longer exists.
                        finish();
                    }
                });
                dialog.show();
                return false;
            }
        });
        // Returning true makes the inflated menu visible.
        return true;
    }

}
