/*
 * Shows the warehouses stored in SQLite as a grid and the racks of one selected warehouse as a
 * list, and lets the user add, edit, delete, search and export them. onCreate binds the views in
 * Initials, then TerimaData loads the warehouses and picks the first one, then Klik registers the
 * listeners; the later steps rely on the views and the list made by the earlier ones. The fields
 * list, listrack and idwarehouse are shared state: refreshList rebuilds list, while
 * refreshListRack and refreshListRackFilter rebuild listrack for whatever idwarehouse currently
 * holds. Add and edit forms are fragments placed into the fl_warehouse frame, which CloseFrag
 * hides again. The print dialog writes list or listrack to an .xls file, and onActivityResult
 * hands a picked gallery image to the warehouse form fragment.
 */
package com.zalrirel.warehousestock;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.adapter.RackAdapter;
import com.zalrirel.warehousestock.adapter.WarehouseAdapter;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.fragment.AddRackFragment;
import com.zalrirel.warehousestock.fragment.AddWarehouseFragment;
import com.zalrirel.warehousestock.model.RackModel;
import com.zalrirel.warehousestock.model.WarehouseModel;
import com.zalrirel.warehousestock.utils.SaveExcelRack;
import com.zalrirel.warehousestock.utils.SaveExcelWarehouse;
import com.zalrirel.warehousestock.utils.UpgradeToPro;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WarehouseActivity extends AppCompatActivity {
    private FrameLayout flwarehouse;
    private ListView lvwarehouse;
    private GridView gvwarehouse;
    /**
     * Warehouses from the last refreshList call; the list is replaced on each call, and grid
     * positions index straight into it.
     */
    private ArrayList<WarehouseModel> list;
    private DBHelper dbHelper;
    private CardView cvadd;
    /**
     * Racks currently shown in the list view, either all racks of idwarehouse or only those
     * matching the last search; the rack export writes exactly this list.
     */
    private ArrayList<RackModel> listrack;
    private LinearLayout llempty;
    /**
     * Set to the running instance in onCreate, so it points at the most recently created
     * WarehouseActivity.
     */
    public static WarehouseActivity WA;
    private ImageView ivback;
    private TextView tvname;
    /**
     * Id of the selected warehouse that the rack queries filter on; it is 0 when no warehouse
     * exists.
     */
    private int idwarehouse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        WA=this;

        // Starts the ads SDK with the app id held in the string resources, then loads a plain
        // banner into the layout's AdView.
        MobileAds.initialize(this, getResources().getString(R.string.id_admob));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The order matters: TerimaData writes to views that Initials binds, and the listeners set
        // up in Klik read list, which TerimaData fills.
        Initials();
        TerimaData();
        Klik();
    }

    private void Klik(){
        cvadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add form opens only while at most one warehouse exists; with two or more,
                // the upgrade prompt appears. For example, with list.size() of 2 the toast shows
                // and UpgradeToPro runs.
                if(list.size()>1){
                    getToast("Upgrade to PRO for more warehouse");
                    UpgradeToPro utp = new UpgradeToPro(WarehouseActivity.this);
                    utp.upgrade();
                }else {
                    flwarehouse.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    // The form gets the current idwarehouse together with the mode "main", and the
                    // "PROFIL_FRAG" tag is what onActivityResult later looks up.
                    bundle.putInt("idwarehouse",idwarehouse);
                    bundle.putString("jenis","main");
                    AddWarehouseFragment awf = new AddWarehouseFragment();
                    awf.setArguments(bundle);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.fl_warehouse, awf, "PROFIL_FRAG");
                    fragmentTransaction.commit();
                }
            }
        });
        gvwarehouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a warehouse makes it the selected one and reloads its racks in full, so
                // any search filter typed earlier is dropped from the list.
                idwarehouse=list.get(position).getId();
                tvname.setText(list.get(position).getName());
                refreshListRack();
            }
        });
        gvwarehouse.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The dialog cannot be cancelled by touching outside, so it closes only through
                // its back button or after a delete or edit.
                final Dialog dialogparent = new Dialog(WarehouseActivity.this);
                dialogparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogparent.setCancelable(false);
                dialogparent.setContentView(R.layout.layout_longclick);

                Button btnback = (Button) dialogparent.findViewById(R.id.btn_back_longclick);
                LinearLayout lldel = (LinearLayout) dialogparent.findViewById(R.id.ll_delete_longclick);
                LinearLayout lledit = (LinearLayout) dialogparent.findViewById(R.id.ll_edit_longclick);
                LinearLayout llview = (LinearLayout) dialogparent.findViewById(R.id.ll_view_longclick);
                TextView tvname = (TextView) dialogparent.findViewById(R.id.tv_name_longclick);

                btnback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogparent.dismiss();
                    }
                });
                // This tvname is the dialog's own label and hides the field of the same name; the
                // header above the rack list is not touched here.
                tvname.setText(list.get(position).getName());

                lldel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog dialog = new Dialog(WarehouseActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.layout_confirm);

                        final Button btndel = (Button) dialog.findViewById(R.id.btn_hapus_lsusun);
                        Button btnback = (Button) dialog.findViewById(R.id.btn_kembali_lsusun);

                        btnback.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        btndel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The warehouse row, its racks and its goods are deleted by the
                                // same id. position and list are read before refreshList replaces
                                // list, which is why the reloads come after all three deletes.
                                SQLiteDatabase db=dbHelper.getWritableDatabase();
                                db.execSQL("DELETE FROM warehouse WHERE id_warehouse="+list.get(position).getId()+";");
                                db.execSQL("DELETE FROM rack WHERE idwarehouse_rack="+list.get(position).getId()+";");
                                db.execSQL("DELETE FROM goods WHERE idwarehouse_goods="+list.get(position).getId()+";");
                                Toast.makeText(WarehouseActivity.this, "Warehouse was delete", Toast.LENGTH_SHORT).show();
                                refreshList();
                                // idwarehouse is left unchanged, so if the deleted warehouse was
                                // the selected one, the rack query finds no rows and the empty
                                // view shows.
                                refreshListRack();
                                dialog.dismiss();
                                dialogparent.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
                lledit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the warehouse form in "edit" mode for the long-pressed warehouse
                        // and closes the action dialog.
                        editWarehouse(list.get(position).getId());
                        dialogparent.dismiss();
                    }
                });
                llview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen for the long-pressed warehouse by passing its id
                        // in the extras; the action dialog is not dismissed here.
                        Intent i = new Intent(getApplicationContext(), ViewWarehouseActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("idwarehouse", list.get(position).getId());
                        i.putExtras(b);
                        startActivity(i);
                    }
                });
                dialogparent.show();
                return false;
            }
        });
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon does not just finish; it starts MainActivity first and then closes
                // this screen.
                startActivity(new Intent(WarehouseActivity.this, MainActivity.class));
                finish();
            }
        });
    }
    private void TerimaData(){
        // These are only starting states: refreshList then hides cvadd when warehouses exist, and
        // refreshListRack sets llempty from the rack count.
        cvadd.setVisibility(View.VISIBLE);
        llempty.setVisibility(View.VISIBLE);
        dbHelper = new DBHelper(this);
        refreshList();
        // With no warehouses, the id falls back to 0 and the header shows "Rack"; otherwise the
        // first row returned by the warehouse query becomes the selection.
        if(list.size()==0){
            idwarehouse=0;
            tvname.setText("Rack");
        }else {
            idwarehouse=list.get(0).getId();
            tvname.setText(list.get(0).getName());
        }
        refreshListRack();
    }
    private void getToast(String text) {
        Toast.makeText(WarehouseActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Rebuilds listrack from every rack whose idwarehouse_rack equals the selected id, sorted by
     * name, and sets a new RackAdapter on the list view. Columns are read by position (0 id, 1
     * name, 2 description, 3 warehouse id), so it depends on the rack table's column order. With
     * no rows, the empty view shows and the adapter gets an empty list.
     */
    public void refreshListRack(){
        dbHelper=new DBHelper(WarehouseActivity.this);
        listrack=new ArrayList<>();
        String sql = "SELECT * FROM rack WHERE idwarehouse_rack = "+idwarehouse+" ORDER BY name_rack;";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor=db.rawQuery(sql,null);
        String count=Integer.toString(cursor.getCount());
        if (cursor.getCount()==0){
            llempty.setVisibility(View.VISIBLE);
        }
        else {
            llempty.setVisibility(View.GONE);
            while (cursor.moveToNext()){
                int id=cursor.getInt(0);
                String name=cursor.getString(1);
                String desc=cursor.getString(2);
                int idwarehouse=cursor.getInt(3);
                listrack.add(new RackModel(id,name,desc,idwarehouse));
            }
        }
        cursor.close();
        RackAdapter adapter=new RackAdapter(WarehouseActivity.this,R.layout.listview_rack,listrack);
        lvwarehouse.setAdapter(adapter);
    }
    /**
     * Rebuilds list from every row of the warehouse table and sets a new WarehouseAdapter on the
     * grid. Columns are read by position, with column 4 holding the image bytes. The add card is
     * visible only when the table is empty.
     */
    public void refreshList(){
        dbHelper=new DBHelper(WarehouseActivity.this);
        list=new ArrayList<>();
        String sql = "SELECT * FROM warehouse;";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor=db.rawQuery(sql,null);
        String count=Integer.toString(cursor.getCount());
        if (cursor.getCount()==0){
            cvadd.setVisibility(View.VISIBLE);
        }
        else {
            cvadd.setVisibility(View.GONE);
            while (cursor.moveToNext()){
                int id=cursor.getInt(0);
                String name=cursor.getString(1);
                String address=cursor.getString(2);
                String information=cursor.getString(3);
                byte[] image=cursor.getBlob(4);
                list.add(new WarehouseModel(id,name,address,information,image));
            }
        }
        cursor.close();
        WarehouseAdapter adapter=new WarehouseAdapter(WarehouseActivity.this,R.layout.listview_warehouse,list);
        gvwarehouse.setAdapter(adapter);
    }
    /**
     * Works like refreshListRack, but the keyword is bound as a query argument and wrapped in % so
     * it matches anywhere in the name. For example, "ab" becomes "%ab%" and matches "Slab"; an
     * empty keyword becomes "%%" and matches every rack of the warehouse with a non-null name.
     * SQLite's LIKE ignores case for ASCII letters.
     */
    public void refreshListRackFilter(String keyword){
        dbHelper=new DBHelper(WarehouseActivity.this);
        listrack=new ArrayList<>();
        String sql = "SELECT * FROM rack WHERE idwarehouse_rack = "+idwarehouse+" AND name_rack LIKE ? ORDER BY name_rack;";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor=db.rawQuery(sql,new String[]{"%"+keyword+"%"});
        String count=Integer.toString(cursor.getCount());
        if (cursor.getCount()==0){
            llempty.setVisibility(View.VISIBLE);
        }
        else {
            llempty.setVisibility(View.GONE);
            while (cursor.moveToNext()){
                int id=cursor.getInt(0);
                String name=cursor.getString(1);
                String desc=cursor.getString(2);
                int idwarehouse=cursor.getInt(3);
                listrack.add(new RackModel(id,name,desc,idwarehouse));
            }
        }
        cursor.close();
        RackAdapter adapter=new RackAdapter(WarehouseActivity.this,R.layout.listview_rack,listrack);
        lvwarehouse.setAdapter(adapter);
    }

    /**
     * Binds the view fields once; every other method in the class expects these to be set.
     */
    private void Initials(){
        flwarehouse = (FrameLayout) findViewById(R.id.fl_warehouse);
        lvwarehouse = (ListView) findViewById(R.id.lv_warehouse);
        gvwarehouse = (GridView) findViewById(R.id.gv_warehouse);
        cvadd = (CardView) findViewById(R.id.cv_addwarehouse);
        llempty = (LinearLayout) findViewById(R.id.ll_empty);
        ivback= (ImageView) findViewById(R.id.iv_back);
        tvname = (TextView) findViewById(R.id.tv_name_warehouse);
    }

    /**
     * Only hides the frame; the fragment stays in the FragmentManager, so a later lookup by tag
     * can still find it.
     */
    public void CloseFrag(){
        flwarehouse.setVisibility(View.GONE);
    }

    /**
     * The search view reloads the filtered rack list on every keystroke and again on submit.
     * Returning false from the submit handler leaves SearchView's default handling in place.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.warehouse, menu);
        MenuItem searchItem = menu.findItem(R.id.misearch);
        SearchView searchView;
        searchView=(SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                refreshListRackFilter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                refreshListRackFilter(newText);
                return false;
            }
        });

        // The print item opens the export dialog; returning false does not consume the click, so
        // normal menu handling still runs.
        MenuItem item= menu.findItem(R.id.miprint);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                printWarehouse();
                return false;
            }
        });
        return true;
    }
    /**
     * The export dialog offers two radio choices, rack or warehouse. Each choice reveals its own
     * name field, and the save button checks which choice is active.
     */
    private void printWarehouse(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.layout_print_warehouse);

        final LinearLayout llracklpwarehouse = (LinearLayout) dialog.findViewById(R.id.ll_rack_lpwarehouse);
        final EditText etname1lpwarehouse = (EditText) dialog.findViewById(R.id.et_name1_lpwarehouse);
        RadioButton rbrack = (RadioButton) dialog.findViewById(R.id.rb_rack_lpwarehouse);
        final LinearLayout llwarehouselpwarehouse= (LinearLayout) dialog.findViewById(R.id.ll_warehouse_lpwarehouse);
        RadioButton rbwarehouse = (RadioButton) dialog.findViewById(R.id.rb_warehouse_lpwarehouse);
        final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressbar);
        Button btnsave = (Button) dialog.findViewById(R.id.btn_save_lpwarehouse);
        Button btnback = (Button) dialog.findViewById(R.id.btn_kembali_lpwarehouse);
        final EditText etnamelpwarehouse = (EditText) dialog.findViewById(R.id.et_name_lpwarehouse);

        // Both name sections and the progress bar start hidden, so nothing can be typed until a
        // choice is made.
        progressBar.setVisibility(View.GONE);
        llracklpwarehouse.setVisibility(View.GONE);
        llwarehouselpwarehouse.setVisibility(View.GONE);
        // A one-element array so the anonymous listeners can change the choice. "kosong" stands
        // for no choice made. The buttons share a RadioGroup, which unchecks the old button after
        // the new one's listener ran, so an unchecked button resets only its own choice.
        final String[] type = {"kosong"};
        rbrack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    llracklpwarehouse.setVisibility(View.VISIBLE);
                    llwarehouselpwarehouse.setVisibility(View.GONE);
                    type[0] ="rack";
                } else if (type[0].equals("rack")) {
                    type[0] ="kosong";
                    llracklpwarehouse.setVisibility(View.GONE);
                    llwarehouselpwarehouse.setVisibility(View.GONE);
                }
            }
        });
        rbwarehouse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    llwarehouselpwarehouse.setVisibility(View.VISIBLE);
                    llracklpwarehouse.setVisibility(View.GONE);
                    type[0] ="warehouse";
                } else if (type[0].equals("warehouse")) {
                    type[0] = "kosong";
                    llracklpwarehouse.setVisibility(View.GONE);
                    llwarehouselpwarehouse.setVisibility(View.GONE);
                }
            }
        });
        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save needs a choice and a non-empty name in that choice's own field. The name
                // becomes the file name, then the field is cleared, the keyboard hidden and the
                // dialog closed.
                if(type[0].equals("kosong")){
                    Toast.makeText(WarehouseActivity.this, "Select choice first", Toast.LENGTH_SHORT).show();
                }
                else  if(type[0].equals("rack")){
                    String name=etname1lpwarehouse.getText().toString();
                    if(name.isEmpty()){
                        etname1lpwarehouse.setError("Cannot be empty");
                    }else {
                        buatExcelRack(name);
                        etname1lpwarehouse.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etname1lpwarehouse.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        dialog.dismiss();

                    }
                }else if(type[0].equals("warehouse")){
                    String name=etnamelpwarehouse.getText().toString();
                    if(name.isEmpty()){
                        etnamelpwarehouse.setError("Cannot be empty");
                    }else {
                        buatExcel(name);
                        etnamelpwarehouse.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(etnamelpwarehouse.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.show();
    }
    private void buatExcel(String name){
        // The file goes to "<external storage>/Warehouse Stock/Warehouse/<name>.xls", and its
        // folder is passed separately to the writer. The company name and address come from
        // columns 1 and 2 of the first company row, with fixed defaults when the table is empty.
        // Every warehouse in list is exported.
        final String path = Environment.getExternalStorageDirectory() + "/Warehouse Stock/Warehouse/"+name+".xls";
        final String folder=Environment.getExternalStorageDirectory() + "/Warehouse Stock/Warehouse";
        String companyName="";
        String companyAddress="";
        String sql="SELECT * FROM company;";
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        Cursor c=db.rawQuery(sql,null);
        if (c.getCount()==0){
            companyName="Warehouse Stock";
            companyAddress="Address";
        }else {
            c.moveToFirst();
            companyName=c.getString(1);
            companyAddress=c.getString(2);
        }
        c.close();
        SaveExcelWarehouse saveExcelWarehouse=new SaveExcelWarehouse(this,path,folder,waktu(),"",companyName,companyAddress,list);
        saveExcelWarehouse.saveExcelFile();
    }
    /**
     * Same as buatExcel but under the Rack folder and using listrack. Because listrack holds the
     * last search result, an active filter also narrows the exported file.
     */
    private void buatExcelRack(String name){
        final String path = Environment.getExternalStorageDirectory() + "/Warehouse Stock/Rack/"+name+".xls";
        final String folder=Environment.getExternalStorageDirectory() + "/Warehouse Stock/Rack";
        String companyName="";
        String companyAddress="";
        String sql="SELECT * FROM company;";
        SQLiteDatabase db=dbHelper.getReadableDatabase();
        Cursor c=db.rawQuery(sql,null);
        if (c.getCount()==0){
            companyName="Warehouse Stock";
            companyAddress="Address";
        }else {
            c.moveToFirst();
            companyName=c.getString(1);
            companyAddress=c.getString(2);
        }
        c.close();
        SaveExcelRack saveExcelRack=new SaveExcelRack(this,path,folder,waktu(),"",companyName,companyAddress,listrack);
        saveExcelRack.saveExcelFile();
    }
    /**
     * Formats the current date in the device's default locale using the FULL style, which spells
     * out the weekday and the month name.
     */
    private String waktu(){
        Date date   = new Date();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        String formattedDate = dateFormat.format(date.getTime());
        return formattedDate;
    }

    /**
     * Repeats the add-card logic: the warehouse form opens while zero or one warehouse exists, and
     * two or more lead to the upgrade prompt.
     */
    public void clickAddWarehouse(MenuItem item) {
        if(list.size()>1){
            getToast("Upgrade to PRO for more warehouse");
            UpgradeToPro utp = new UpgradeToPro(WarehouseActivity.this);
            utp.upgrade();
        }else {
            flwarehouse.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putInt("idwarehouse", idwarehouse);
            bundle.putString("jenis", "main");
            AddWarehouseFragment awf = new AddWarehouseFragment();
            awf.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_warehouse, awf, "PROFIL_FRAG");
            fragmentTransaction.commit();
        }
    }
    /**
     * The parameter hides the field of the same name, so opening the edit form does not change the
     * selected warehouse.
     */
    public void editWarehouse(int idwarehouse){
        flwarehouse.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putInt("idwarehouse", idwarehouse);
        bundle.putString("jenis", "edit");
        AddWarehouseFragment awf = new AddWarehouseFragment();
        awf.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // This tag, shared with the add form, is what onActivityResult looks up to deliver picked images.
        fragmentTransaction.replace(R.id.fl_warehouse, awf, "PROFIL_FRAG");
        fragmentTransaction.commit();
    }
    /**
     * Opens the rack form in "edit" mode for the given rack id inside the same frame.
     */
    public void editRack(int idrack){
        flwarehouse.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putInt("idrack", idrack);
        bundle.putString("jenis","edit");
        AddRackFragment arf = new AddRackFragment();
        arf.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_warehouse, arf);
        fragmentTransaction.commit();
    }
    /**
     * A rack needs a warehouse, so the form opens only when at least one exists; idrack 0 with
     * mode "main" opens an empty form.
     */
    public void clickAddRack(MenuItem item) {
        if(list.size()==0){
            Toast.makeText(this, "Nothing Warehouse", Toast.LENGTH_SHORT).show();
        }else {
            flwarehouse.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putInt("idrack", 0);
            bundle.putString("jenis", "main");
            AddRackFragment arf = new AddRackFragment();
            arf.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fl_warehouse, arf);
            fragmentTransaction.commit();
        }
    }
    /**
     * No transaction in this class is added to the back stack, so super.onBackPressed finishes the
     * activity; MainActivity is then started in its place.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(WarehouseActivity.this,MainActivity.class));
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Results are forwarded only to a fragment tagged "PROFIL_FRAG", the warehouse form of both
        // the add and the edit flow. Rack fragments have no tag, so their results are not handled here.
        Fragment fragment = fragmentManager.findFragmentByTag("PROFIL_FRAG");
        if(fragment!=null){
            fragment.onActivityResult(requestCode,resultCode,data);
            // After the fragment has had its own look at the result, the activity checks the
            // fragment's static result string and handles only the "galeri" case itself.
            switch (AddWarehouseFragment.addWarehouseFragment.result){
                case "galeri":
                    //gallery
                    if(resultCode==RESULT_OK){
                        //buat ambil gambar dari album, diubah bentuknya dari Uri ke File
                        Uri selectedImageUri = data.getData();
                        // The picked image's content Uri is resolved to a file path through
                        // MediaStore's DATA column, so the bitmap can be decoded straight from the
                        // file.
                        String[] projection = {MediaStore.MediaColumns.DATA};
                        Cursor cursor = managedQuery(selectedImageUri, projection, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                        cursor.moveToFirst();
                        String filePath = cursor.getString(column_index);
                        int inSampleSize=1;
                        //options because we don't actually decode the file when we are reading the dimensions
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds=true;//Decoder akan mengembalikan null (tanpa bitmap) jika di set ke true
                        BitmapFactory.decodeFile(filePath, options);
                        // Doubles the sample size while half the scaled width and half the scaled
                        // height are both still at least 200. For a 1600x1200 image: at size 1 the
                        // halves are 800 and 600, so it becomes 2; at 2 they are 400 and 300, so
                        // it becomes 4; at 4 the height half is 150, so the loop stops and the
                        // image decodes at about 400x300.
                        while((options.outWidth/inSampleSize)/2>=200 &&(options.outHeight/inSampleSize)/2>=200){
                            inSampleSize=inSampleSize*2;
                        }
                        options.inSampleSize=inSampleSize;
// * NOW we are ready to load in the scaled bitmap
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                        // The scaled bitmap is shown through the fragment's static instance, not
                        // through the fragment object found by tag above.
                        AddWarehouseFragment.addWarehouseFragment.ivphotos.setImageBitmap(bitmap);
                    }
                    break;
            }
        }
    }

}
