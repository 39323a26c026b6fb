/*
 * Shows the supplier table as a sortable, searchable list and lets the user add a supplier or
 * export the list to a spreadsheet file. onCreate fills the view fields in Initials, sets the
 * default order in TerimaData and attaches handlers in Klik. Every list change goes through
 * refreshList, which builds SQL from the shared orderby field and an optional keyword, counts the
 * rows itself and hands the query to RefreshListSupplierAsync to fill lvreport. The add menu item
 * shows an AddSupplierFragment in flsupplier, and onActivityResult routes gallery picks back into
 * that fragment's image view.
 */
package com.zalrirel.warehousestock;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.fragment.AddSupplierFragment;
import com.zalrirel.warehousestock.model.SupplierModel;
import com.zalrirel.warehousestock.service.RefreshListSupplierAsync;
import com.zalrirel.warehousestock.utils.SaveExcelSupplier;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SupplierActivity extends AppCompatActivity {

    /**
     * tvfiltersupplier and tvsortirsupplier show the current filter and sort labels; tvcount shows
     * the row count that refreshList computes.
     */
    private TextView tvfilter, tvsortir, tvdate, tvfiltersupplier, tvsortirsupplier, tvcount;
    private ImageView ivback;
    private ListView lvreport;
    private ProgressBar progressbar;
    private LinearLayout llempty;
    private FrameLayout flsupplier;
    private CardView cv;

    private DBHelper dbHelper;
    /**
     * Replaced by a new empty list on each refreshList call; buatExcel passes this same object to
     * SaveExcelSupplier, so an export uses the list created by the most recent refresh.
     */
    private ArrayList<SupplierModel> list;
    /**
     * Body of the ORDER BY clause, e.g. "name_supplier ASC", spliced into every query refreshList
     * builds; set to the default in TerimaData and changed only by the sort dialog.
     */
    private String orderby;

    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static SupplierActivity sa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        sa = this;

        // This helper is closed and replaced on every refreshList call, so it does not live for
        // the whole activity.
        dbHelper = new DBHelper(this);
        // Initialises the Mobile Ads SDK with the app id from resources and loads a banner into
        // adView.
        MobileAds.initialize(this, getResources().getString(R.string.id_admob));
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Initials must run first, because TerimaData and Klik dereference the view fields it
        // fills.
        Initials();
        TerimaData();
        Klik();
    }

    private void Klik(){
        tvfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The filter label has no behaviour beyond this message; the menu SearchView is
                // the path that actually filters.
                Toast.makeText(SupplierActivity.this, "Filter not exists", Toast.LENGTH_SHORT).show();
            }
        });

        tvsortir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SusunKlik();
            }
        });

        cv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SusunKlik();
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void SusunKlik(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_sortir_supplier);

        Button btn_kembali = dialog.findViewById(R.id.btn_kembali_lsusun);
        final RadioGroup rggroup = dialog.findViewById(R.id.rg_lsusun);
        final RadioButton rbemaildesc = dialog.findViewById(R.id.rb_emaildesc_lsusun);
        final RadioButton rbemailasc = dialog.findViewById(R.id.rb_emailasc_lsusun);
        final RadioButton rbnamedesc = dialog.findViewById(R.id.rb_namedesc_lsusun);
        final RadioButton rbnameasc = dialog.findViewById(R.id.rb_nameasc_lsusun);
        final TextView tvheader = dialog.findViewById(R.id.tv_header_lsusun);

        btn_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvheader.setText("Order Supplier by?");

        rbnameasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only a check, not an uncheck, changes orderby; e.g. picking Name (A-Z) gives
                // SELECT * FROM supplier ORDER BY name_supplier ASC;.
                if (compoundButton.isChecked()){
                    orderby = "name_supplier ASC";
                }
                tvsortirsupplier.setText("Name (A-Z)");
                refreshList("main","");
                dialog.dismiss();
            }
        });

        rbnamedesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()){
                    orderby = "name_supplier DESC";
                }
                tvsortirsupplier.setText("Name (Z-A)");
                refreshList("main","");
                dialog.dismiss();
            }
        });

        rbemailasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()){
                    orderby = "email_supplier ASC";
                }
                tvsortirsupplier.setText("Email (A-Z)");
                refreshList("main","");
                dialog.dismiss();
            }
        });

        rbemaildesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()){
                    orderby = "email_supplier DESC";
                }
                tvsortirsupplier.setText("Email (Z-A)");
                refreshList("main","");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Public so it can be called from outside this class; it only hides flsupplier and does not
     * remove the fragment inside it.
     */
    public void CloseFrag(){
        flsupplier.setVisibility(View.GONE);
    }

    /**
     * Initial state: form container and spinner hidden, empty placeholder shown until refreshList
     * decides otherwise, and ordering by name ascending before the first load.
     */
    private void TerimaData(){
        flsupplier.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        llempty.setVisibility(View.VISIBLE);

        orderby = "name_supplier ASC";
        tvfiltersupplier.setText("Filter : Default");
        tvsortirsupplier.setText("Name (A-Z)");
        // A null keyword is harmless here because only the "search" branch reads safeKeyword.
        refreshList("main",null);
    }

    /**
     * "search" matches the keyword as a substring of name, email, phone or address; "main" and any
     * other value list all rows, both in the current orderby.
     */
    public void refreshList(String jenis, String keyword){
        String sql = "";
        list = new ArrayList<>();
        // Closing the old helper before rebuilding it means a database obtained from the previous
        // dbHelper must not be used after this call.
        dbHelper.close();
        dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // the query text is handed on to the async loader, so quotes are escaped instead of bound
        String safeKeyword = keyword == null ? null : keyword.replace("'", "''");

        switch (jenis){
            case "main":
                sql = "SELECT * FROM supplier ORDER BY " + orderby + ";";
                break;
            case "search":
                // An empty keyword, as when the SearchView is cleared, gives LIKE '%%', which
                // matches every row with a non-null value in any of the four columns.
                sql = "SELECT * FROM supplier WHERE " +
                        "name_supplier LIKE '%"+safeKeyword+"%' OR " +
                        "email_supplier LIKE '%"+safeKeyword+"%' OR " +
                        "phone_supplier LIKE '%"+safeKeyword+"%' OR " +
                        "address_supplier LIKE '%"+safeKeyword+"%' ORDER BY " + orderby + ";";
                break;
            default:
                sql = "SELECT * FROM supplier ORDER BY " + orderby + ";";
                break;
        }

        Cursor cursor = db.rawQuery(sql, null);
        // The count is taken synchronously here, so tvcount updates before the async loader has
        // filled the list.
        String count = Integer.toString(cursor.getCount());
        tvcount.setText(count);
        // With zero rows the async loader is not started; lvreport is emptied and the
        // placeholder is shown.
        if (cursor.getCount() == 0){
            llempty.setVisibility(View.VISIBLE);
            lvreport.setAdapter(null);
        }else {
            llempty.setVisibility(View.GONE);
            RefreshListSupplierAsync refreshListSupplierAsync = new RefreshListSupplierAsync(SupplierActivity.this, progressbar, list, sql, lvreport);
            refreshListSupplierAsync.execute();
        }
        // This cursor is used only for the count; the async task receives the SQL string, not the
        // cursor.
        cursor.close();
    }

    private void Initials(){
        tvfilter = findViewById(R.id.tv_filter);
        tvsortir = findViewById(R.id.tv_sortir);
        lvreport = findViewById(R.id.lv_report);
        progressbar = findViewById(R.id.progressbar);
        llempty = findViewById(R.id.ll_empty);
        tvdate = findViewById(R.id.tv_date);
        tvfiltersupplier = findViewById(R.id.tv_filter_supplier);
        flsupplier = findViewById(R.id.fl_supplier);
        tvsortirsupplier = findViewById(R.id.tv_sortir_supplier);
        tvcount = findViewById(R.id.tv_count_supplier);
        ivback = findViewById(R.id.iv_back);
        cv = findViewById(R.id.cv);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.supplier, menu);

        MenuItem menu_search = menu.findItem(R.id.misearch);
        SearchView sv = (SearchView) menu_search.getActionView();
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                refreshList("search", s);
                // The label shows the raw keyword, not the quote-escaped form used in the SQL.
                tvfiltersupplier.setText("Filter : " + s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                refreshList("search", s);
                tvfiltersupplier.setText("Filter : " + s);
                return false;
            }
        });

        MenuItem menu_add = menu.findItem(R.id.miadd);
        MenuItem menu_print = menu.findItem(R.id.miprint);

        menu_add.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The container is made visible before the commit so the fragment appears; the tag
                // SUPPLIER_FRAG is how onActivityResult finds it later.
                flsupplier.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putInt("idsupplier", 0);
                bundle.putString("jenis", "main");
                AddSupplierFragment fragobj= new AddSupplierFragment();
                fragobj.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.fl_supplier, fragobj, "SUPPLIER_FRAG");
                fragmentTransaction.commit();
                return false;
            }
        });

        menu_print.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                printSupplier();
                return false;
            }
        });
        return true;
    }

    /**
     * An empty file name sets an error and keeps the dialog open; otherwise the export runs, the
     * field is cleared, the keyboard is hidden and the dialog closes.
     */
    private void printSupplier(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.layout_print_supplier);
        Button btn_save = dialog.findViewById(R.id.btn_save_lpsupplier);
        Button btn_kembali = dialog.findViewById(R.id.btn_kembali_lfkeluar);
        TextView tvinfo = dialog.findViewById(R.id.tv_info);
        final EditText etnamelpos = dialog.findViewById(R.id.et_name_lpsupplier);
        TextView tvheader = dialog.findViewById(R.id.tv_header);
        ProgressBar progblp = dialog.findViewById(R.id.progressbar);

        progblp.setVisibility(View.GONE);

        btn_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = etnamelpos.getText().toString();

                if (name.isEmpty()){
                    etnamelpos.setError("Cannot be empty");
                }else{
                    buatExcel(name);
                    etnamelpos.setText("");
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(etnamelpos.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void buatExcel(String name){
        // The file goes to <external storage>/Warehouse Stock/Supplier/<name>.xls, with parent
        // being that folder.
        String path =  Environment.getExternalStorageDirectory()+"/Warehouse Stock/Supplier/"+name+".xls";
        String parent = Environment.getExternalStorageDirectory()+"/Warehouse Stock/Supplier";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "SELECT * FROM company;";
        Cursor cursor = db.rawQuery(sql, null);
        String namacomp = "Warehouse Stock";
        String address = "Address";
        // Company name and address come from columns 1 and 2 of the first company row, falling
        // back to "Warehouse Stock" and "Address" when the table is empty.
        if (cursor.getCount() != 0){
            cursor.moveToFirst();
            namacomp = cursor.getString(1);
            address = cursor.getString(2);

        }
        cursor.close();

        SaveExcelSupplier excel = new SaveExcelSupplier(SupplierActivity.this, path, parent, waktu(), "", namacomp, address, list);
        excel.saveExcelFile();
    }

    private String waktu() {
        Date date = new Date();
        // Today's date in the default locale's FULL style, which includes the weekday but no time
        // of day.
        return DateFormat.getDateInstance (DateFormat.FULL).format (date.getTime ());
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded only when the fragment tagged SUPPLIER_FRAG exists; otherwise
        // nothing is done.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("SUPPLIER_FRAG");
        if(fragment!=null)
        {
            fragment.onActivityResult(requestCode, resultCode, data);

            // Reads the static result field of AddSupplierFragment; only the "galeri" case with
            // RESULT_OK loads an image.
            switch (AddSupplierFragment.addSupplierFragment.result){
                case "galeri":
                    if (resultCode == AppCompatActivity.RESULT_OK){
                        Uri photoUri = data.getData();
                        // Resolves the picked content Uri to a file path through the MediaStore
                        // DATA column.
                        Cursor cursor = this.managedQuery(photoUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String picturepath = cursor.getString(column_index_data);
                        BitmapFactory.Options bo = new BitmapFactory.Options();
                        // The first decode only reads the image dimensions into bo, so no pixels
                        // are loaded yet.
                        bo.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(picturepath, bo);
                        int wanted_width = 200;
                        int wanted_height = 200;
                        int width = bo.outWidth;
                        int height = bo.outHeight;
                        int samplesize = 1;
                        // samplesize doubles while a further halving keeps both sides at least
                        // 200; e.g. 1600x1200 goes 1 to 2 (400,300 left after halving) to 4, then
                        // stops since 300/2 is 150, decoding at 400x300.
                        while ((width / samplesize) / 2 >= wanted_width && (height / samplesize) / 2 >= wanted_height) {
                            samplesize *= 2;
                        }
                        bo.inSampleSize = samplesize;
                        bo.inJustDecodeBounds = false;
                        // Second decode uses the chosen sample size to load the down-sampled
                        // bitmap into the fragment's ivphotos.
                        Bitmap bitmapku = BitmapFactory.decodeFile(picturepath, bo);
                        AddSupplierFragment.addSupplierFragment.ivphotos.setImageBitmap(bitmapku);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
