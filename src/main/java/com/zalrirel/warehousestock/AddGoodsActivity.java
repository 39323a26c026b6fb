/*
 * Collects the fields of one goods record on a form and hands them, as a Bundle, to an
 * AddGoodsFragment shown in a frame on top of the form. When the intent extra "jenis" is "edit",
 * the form is prefilled from the goods table. Otherwise it starts blank with today's date.
 * onCreate binds the views, loads the data and then attaches listeners, in that order, because the
 * later steps use the view fields. Helper dialogs fill brand or piece from values already in the
 * database, pick dates, scan a barcode, or take a photo from the camera or gallery. Those results
 * return through onActivityResult, which the result field routes.
 */
package com.zalrirel.warehousestock;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.fragment.AddGoodsFragment;
import com.zalrirel.warehousestock.utils.GetPermission;

import info.quararel.android.zxing.CaptureActivity;
import info.quararel.android.zxing.CaptureActivityIntents;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AddGoodsActivity extends AppCompatActivity {

    private Button btnnext;
    private ImageView ivphotos, ivexpiration,ivunlimitedexpiration, ivdate, ivbrand,ivpiece, ivbarcode, ivback;
    private EditText etdate,etexpiration, etpiece,etbrand, etbarcode;
    private AutoCompleteTextView actvname, actvprice, actvamount, actvinformation,etid;
    private FrameLayout fladdgoods;
    /**
     * Assigned in onCreate, so it holds the most recently created instance of this screen; other
     * code can reach public methods such as bitmapklik and CloseFrag through it.
     */
    public static AddGoodsActivity aga;
    private DBHelper dbHelper;
    /**
     * Read from the intent in TerimaData; "edit" loads an existing row, and any other value is
     * treated as a new record. It is passed unchanged to the fragment.
     */
    private String jenis;
    /**
     * In edit mode, the goods' warehouse, supplier, rack and category, handed on to the fragment.
     */
    private Bundle stored = new Bundle();

    private InputStream inputStreamImg;
    private Bitmap bitmap,decoded;
    /**
     * JPEG quality (0 to 100) that setToImageView uses when it recompresses a camera picture for
     * the preview.
     */
    public int bitmap_size = 40;
    /**
     * Target length in pixels of the longer side when getResizedBitmap scales a camera picture.
     */
    public int max_resolution_image = 400;
    /**
     * Last PNG bytes produced by bitmapklik; overwritten on each call.
     */
    public byte[] image;
    /**
     * Set after a camera capture to a timestamped JPEG file under the external storage directory,
     * in a folder named after the app_name string; imgPath then holds its absolute path.
     */
    public File destination = null;
    public String imgPath = null;

    public Uri fileuri;
    private SimpleDateFormat dateFormat;
    /**
     * Holds "barcode" or "photos" to tell apart the activities started for a result, since the
     * request code alone is shared. Empty until one is started, also on a recreated screen, whose
     * result is then dropped.
     */
    private String result = "";


    /**
     * Initials must run before TerimaData and Klik, because both of them dereference the view
     * fields it assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        aga = this;
        dbHelper = new DBHelper(this);
        // Initialises the ads SDK with the id from resources, then loads a banner into the adView
        // of the layout.
        MobileAds.initialize(this,getResources().getString(R.string.id_admob));
        AdView adView=(AdView)findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Initials();
        TerimaData();
        Klik();
    }

    /**
     * Hides the fragment frame and fills the form. In edit mode it looks up the row whose id_goods
     * equals the "idgoods" extra; if no row matches, it falls back to bersih, and jenis stays
     * "edit" with stored still empty.
     */
    private void TerimaData() {
        fladdgoods.setVisibility(View.GONE);
        SQLiteDatabase db=dbHelper.getReadableDatabase() ;
        Bundle bundle = getIntent().getExtras();
        jenis=bundle.getString("jenis");
        // Must be assigned before bersih or the new-record branch formats a date with it; calling
        // bersih earlier would hit a null format.
        dateFormat= new SimpleDateFormat("yyyy-MM-dd");

        if (jenis.equals("edit")){
            // Columns are read by position: 0 id, 1 name, 2 barcode, 3 brand, 4 piece, 5 date, 6
            // expiration, 7 price, 8 amount, 9 information, 10 image blob, 11 supplier, 12
            // warehouse, 13 rack, 14 category. Reordering the goods columns breaks this mapping.
            Cursor c=db.rawQuery("SELECT * FROM goods WHERE id_goods=?;",
                    new String[]{String.valueOf(bundle.getString("idgoods"))});
            if (c.getCount() != 0) {
                c.moveToFirst();
                // The id of an existing record is shown but locked, so the key sent to the
                // fragment is the one that was loaded.
                etid.setText(c.getString(0));
                etid.setEnabled(false);
                actvname.setText(c.getString(1));
                etbarcode.setText(c.getString(2));
                etbrand.setText(c.getString(3));
                etdate.setText(c.getString(5));
                etpiece.setText(c.getString(4));
                etexpiration.setText(c.getString(6));
                // Price and amount are read as integers and turned back into text, so a stored
                // value of 12 shows as "12".
                actvprice.setText(Integer.toString(c.getInt(7)));
                actvamount.setText(Integer.toString(c.getInt(8)));
                actvinformation.setText(c.getString(9));
                // The image column must hold encoded image bytes; they are decoded straight into
                // the photo view, so the photo stays as stored unless the user picks a new one.
                byte[] byteArray=c.getBlob(10);
                Bitmap bmp=BitmapFactory.decodeByteArray(byteArray,0,byteArray.length);
                ivphotos.setImageBitmap(bmp);
                // These four values have no fields on this form; they are kept here only so that
                // Klik can copy them into the fragment's arguments.
                stored.putInt("idsupplier", c.getInt(11));
                stored.putInt("idwarehouse", c.getInt(12));
                stored.putInt("idrack", c.getInt(13));
                stored.putString("category", c.getString(14));
            } else {
                bersih();
            }
        } else {
            // A new record starts with today's date in yyyy-MM-dd form and the "Unlimited"
            // expiration marker, with the id field editable.
            Date today=new Date();
            etdate.setText(dateFormat.format(today.getTime()));
            etexpiration.setText("Unlimited");
            etid.setEnabled(true);
            etid.setText("");
            actvname.setText("");
            etbarcode.setText("");
            etbrand.setText("");
            etpiece.setText("");
            etexpiration.setText("Unlimited");
            actvprice.setText("");
            actvamount.setText("");
            actvinformation.setText("");
            ivphotos.setImageResource(R.drawable.empty_image);
        }
    }

    /**
     * Resets every field to the new-record defaults, including today's date and an empty image. It
     * relies on dateFormat already being set, and it changes neither etid's enabled state nor
     * jenis.
     */
    public void bersih(){
        etid.setText("");
        actvname.setText("");
        etbarcode.setText("");
        etbrand.setText("");
        Date today=new Date();
        etdate.setText(dateFormat.format(today.getTime()));
        etpiece.setText("");
        etexpiration.setText("Unlimited");
        actvprice.setText("");
        actvamount.setText("");
        actvinformation.setText("");
        ivphotos.setImageResource(R.drawable.empty_image);
    }
    /**
     * Only hides the frame; the fragment placed in it is not removed here.
     */
    public void CloseFrag(){
        fladdgoods.setVisibility(View.GONE);
    }

    /**
     * Attaches all click handlers. Each handler reads the fields at the time of the click, not
     * when it is attached.
     */
    private void Klik() {
        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id=etid.getText().toString();
                String name=actvname.getText().toString();
                String barcode=etbarcode.getText().toString();
                String brand=etbrand.getText().toString();
                String date=etdate.getText().toString();
                String piece=etpiece.getText().toString();
                // Starts as the "Unlimited" marker and is replaced only when the expiration field
                // holds some other text, such as a picked date.
                String expiration="Unlimited";
                String information=actvinformation.getText().toString();

                // Checks the required fields in order: id, name, barcode, brand, date, piece. Only
                // the first empty one gets an error per press, and nothing is sent to the
                // fragment. Price, amount, information and expiration are optional.
                if (id.isEmpty()){
                    etid.setError("Cannot be empty");
                    etid.setFocusable(true);
                } else if (name.isEmpty()){
                    actvname.setError("Cannot be empty");
                    actvname.setFocusable(true);
                } else if (barcode.isEmpty()){
                    etbarcode.setError("Cannot be empty");
                    etbarcode.setFocusable(true);
                }else if (brand.isEmpty()){
                    etbrand.setError("Cannot be empty");
                    etbrand.setFocusable(true);
                }else if (date.isEmpty()){
                    etdate.setError("Cannot be empty");
                    etdate.setFocusable(true);
                }else if (piece.isEmpty()){
                    etpiece.setError("Cannot be empty");
                    etpiece.setFocusable(true);
                } else {
                    if (!etexpiration.getText().toString().equals("Unlimited")){
                        expiration=etexpiration.getText().toString();
                    }
                    // An empty price becomes 0; otherwise the text must parse as an int, for
                    // example "1500" gives 1500. The same rule applies to amount below.
                    int price=0;
                    if (actvprice.getText().length()>0) {
                        price=Integer.parseInt(actvprice.getText().toString());
                    }

                    int amount=0;
                    if (actvamount.getText().length()>0){
                        amount=Integer.parseInt(actvamount.getText().toString());
                    }

                    // The frame becomes visible before the fragment is placed in it; the fragment
                    // receives every value as an argument rather than reading the form itself.
                    fladdgoods.setVisibility(View.VISIBLE);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",id);
                    bundle.putString("name",name);
                    bundle.putString("barcode",barcode);
                    bundle.putString("brand",brand);
                    bundle.putString("piece",piece);
                    bundle.putString("date",date);
                    bundle.putString("expiration",expiration);
                    bundle.putInt("price",price);
                    bundle.putInt("amount",amount);
                    bundle.putString("information",information);
                    bundle.putString("jenis",jenis);
                    // Adds supplier, warehouse, rack and category only when TerimaData loaded an
                    // existing row; for a new record stored is empty, and the fragment gets none
                    // of these keys.
                    bundle.putAll(stored);

                    AddGoodsFragment fragment = new AddGoodsFragment();
                    fragment.setArguments(bundle);

                    // replace swaps out any fragment already in the frame, so pressing Next again
                    // shows a fresh fragment built from the current field values. The transaction
                    // is not put on the back stack.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.fl_addgoods,fragment);
                    ft.commit();
                }
            }

        });

        // Puts back the marker text that makes the Next handler send "Unlimited" as the
        // expiration.
        ivunlimitedexpiration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etexpiration.setText("Unlimited");
            }
        });

        ivdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pilihTanggal(etdate);
            }
        });

        ivexpiration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pilihTanggal(etexpiration);
            }
        });

        // Brand and piece can be typed in, or chosen from the values that earlier goods rows
        // already use.
        ivbrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pilihDaftar("brand");
            }
        });

        ivpiece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pilihDaftar("piece");
            }
        });

        // Without camera permission it only asks for it and shows a toast, so the user has to tap
        // again after granting. With permission it marks result as "barcode" before starting the
        // scanner, so that onActivityResult routes the reply.
        ivbarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ContextCompat.checkSelfPermission(AddGoodsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    new GetPermission(AddGoodsActivity.this).getPermissions();
                    Toast.makeText(AddGoodsActivity.this, "Get Permission", Toast.LENGTH_SHORT).show();
                } else {
                    result="barcode";
                    final Intent intent = new Intent(AddGoodsActivity.this, CaptureActivity.class);
                    CaptureActivityIntents.setPromptMessage(intent, "Barcode scanning...(Press Volume Up On Torch and Volume down Off Torch)");
                    // Request code 0 is shared with the camera capture in setRequestImage; the
                    // result field is what separates the two.
                    startActivityForResult(intent, 0);
                }
            }
        });

        ivphotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the choice dialog appears, so even a dismissed dialog leaves result
                // as "photos".
                result="photos";
                setRequestImage();
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Shows a dialog listing the distinct piece_goods or brand_goods values. Search text filters
     * it with LIKE, and tapping an entry writes it into the matching field. kind must be "piece"
     * or "brand", because a cursor is created only for those two.
     */
    private void pilihDaftar(final String kind) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_addgoods);

        final LinearLayout llempty = (LinearLayout) dialog.findViewById(R.id.ll_empty);
        final Button button = (Button) dialog.findViewById(R.id.btn_kembali_lukeluar);
        final ListView lvuraianlukeluar = (ListView) dialog.findViewById(R.id.lv_uraian_lukeluar);
        final SearchView searchView = (SearchView) dialog.findViewById(R.id.sv_lukeluar);

        TextView title = (TextView) dialog.findViewById(R.id.tv_nama_lukeluar);
        dialog.setCancelable(true);

        SQLiteDatabase db=dbHelper.getReadableDatabase();
        String tips="";
        Cursor c = null;
        if (kind.equals("piece")){
            tips="List Piece";
            c=db.rawQuery("SELECT DISTINCT piece_goods FROM goods;",null);
        } else if (kind.equals("brand")){
            tips="List Brand";
            c=db.rawQuery("SELECT DISTINCT brand_goods FROM goods;",null);
        }
        title.setText(tips);

        // The empty-state view starts hidden and is shown only when the query returns no rows.
        llempty.setVisibility(View.GONE);
        // Copies column 0 of each row, by position, into an array sized to the row count; for
        // example, three distinct brands give a three-item list.
        final String[] uraian = new String[c.getCount()];
        if (c.getCount() != 0) {
            for (int a = 0; a < c.getCount(); a++) {
                c.moveToPosition(a);
                uraian[a] = c.getString(0);
            }
            ArrayAdapter arrayAdapter=new ArrayAdapter(this, android.R.layout.simple_list_item_1, uraian);
            lvuraianlukeluar.setAdapter(arrayAdapter);

        }else {
            llempty.setVisibility(View.VISIBLE);
        }

        // Submitting and typing run the same filtered query and rebuild the list. Returning false
        // leaves SearchView's own default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                SQLiteDatabase db=dbHelper.getReadableDatabase();
                Cursor c = null;
                if (kind.equals("piece")){
                    // The search text is a bound parameter wrapped in % wildcards, so "bo" matches
                    // "Box" and "Bottle", because SQLite's LIKE ignores ASCII case. A % or _ typed
                    // by the user also acts as a wildcard.
                    c=db.rawQuery("SELECT DISTINCT piece_goods FROM goods WHERE piece_goods LIKE ?;",new String[]{"%"+s+"%"});
                } else if (kind.equals("brand")){
                    c=db.rawQuery("SELECT DISTINCT brand_goods FROM goods WHERE brand_goods LIKE ?;",new String[]{"%"+s+"%"});
                }

                String[] uraian=new String[c.getCount()];
                if (c.getCount() != 0) {
                    llempty.setVisibility(View.GONE);
                    for (int a = 0; a < c.getCount(); a++) {
                        c.moveToPosition(a);
                        uraian[a] = c.getString(0);
                    }
                    ArrayAdapter arrayAdapter=new ArrayAdapter<String>(AddGoodsActivity.this, android.R.layout.simple_list_item_1, uraian);
                    lvuraianlukeluar.setAdapter(arrayAdapter);
                }else{
                    llempty.setVisibility(View.VISIBLE);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                SQLiteDatabase db=dbHelper.getReadableDatabase();
                Cursor c = null;
                if (kind.equals("piece")){
                    c=db.rawQuery("SELECT DISTINCT piece_goods FROM goods WHERE piece_goods LIKE ?;",new String[]{"%"+s+"%"});
                } else if (kind.equals("brand")){
                    c=db.rawQuery("SELECT DISTINCT brand_goods FROM goods WHERE brand_goods LIKE ?;",new String[]{"%"+s+"%"});
                }

                String[] uraian=new String[c.getCount()];
                if (c.getCount() != 0) {
                    llempty.setVisibility(View.GONE);
                    for (int a = 0; a < c.getCount(); a++) {
                        c.moveToPosition(a);
                        uraian[a] = c.getString(0);
                    }
                    ArrayAdapter arrayAdapter=new ArrayAdapter<String>(AddGoodsActivity.this, android.R.layout.simple_list_item_1, uraian);
                    lvuraianlukeluar.setAdapter(arrayAdapter);
                }else{
                    llempty.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        lvuraianlukeluar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                dialog.dismiss();

                // take the value from the list currently shown, which may be a search result
                String item = (String) adapterView.getItemAtPosition(i);
                if (kind.equals("piece")){
                    etpiece.setText(item);
                } else if (kind.equals("brand")){
                    etbrand.setText(item);
                }
            }
        });

        // Closes the dialog without changing the field.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers camera or gallery. The camera is started with request code 0 and the gallery with
     * code 1; onActivityResult tells them apart by that code under result "photos".
     */
    private void setRequestImage() {
        final CharSequence[] items = {"Camera", "Galery"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                this)
                .setTitle("Select Image")
                .setItems(items,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                switch (item) {
                                    case 0:
                                        // As with the barcode scan, a missing camera permission
                                        // only triggers the request, and the user must choose the
                                        // option again.
                                        if (ContextCompat.checkSelfPermission(AddGoodsActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                            new GetPermission(AddGoodsActivity.this).getPermissions();
                                            Toast.makeText(AddGoodsActivity.this, "Get Permission", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent cameraIntent = new Intent(
                                                    MediaStore.ACTION_IMAGE_CAPTURE);
                                            // No output file is passed, so the camera app returns
                                            // only a small bitmap in the "data" extra, which
                                            // onActivityResult reads.
                                            startActivityForResult(cameraIntent, 0);
                                        }
                                        break;
                                    case 1:
                                        Intent i = new Intent(
                                                Intent.ACTION_PICK,
                                                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(i, 1);
                                        break;
                                }
                            }
                        });
        builder.create();
        builder.show();
    }

    /**
     * Opens a date picker at today's date and writes the chosen day into the given field as
     * yyyy-MM-dd. The picker's month is zero-based, as Calendar.set expects, so it is passed
     * through unchanged.
     */
    private void pilihTanggal(final EditText et) {
        Calendar mcurrentDate = Calendar.getInstance();
        DatePickerDialog mDatePicker;
        mDatePicker=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                Calendar mcalendar = Calendar.getInstance();
                mcalendar.set(selectedyear, selectedmonth, selectedday);
                SimpleDateFormat date= new SimpleDateFormat("yyyy-MM-dd");
                et.setText(date.format(mcalendar.getTime()));
            }
        },mcurrentDate.get(Calendar.YEAR),mcurrentDate.get(Calendar.MONTH),mcurrentDate.get(Calendar.DAY_OF_MONTH));
        mDatePicker.show();
    }

    /**
     * Encodes whatever the photo view currently shows as PNG, for which the quality argument has
     * no effect, and stores the bytes in image. The view's drawable must be a BitmapDrawable, or
     * the cast fails.
     */
    public byte[] bitmapklik() {
        Bitmap bitmap = ((BitmapDrawable) ivphotos.getDrawable()).getBitmap();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        image = baos.toByteArray();

        return image;
    }

    /**
     * Binds every view field from the activity layout; until it runs, all of them are null.
     */
    private void Initials() {
        btnnext=(Button)findViewById(R.id.btn_next_addgoods);
        fladdgoods=(FrameLayout)findViewById(R.id.fl_addgoods);
        ivphotos=(ImageView)findViewById(R.id.iv_photos);

        actvinformation=(AutoCompleteTextView)findViewById(R.id.actv_information);
        actvamount=(AutoCompleteTextView)findViewById(R.id.actv_amount);
        actvprice=(AutoCompleteTextView)findViewById(R.id.actv_price);

        ivexpiration=(ImageView)findViewById(R.id.iv_expiration);
        ivunlimitedexpiration=(ImageView)findViewById(R.id.iv_unlimitedexpiration);
        etexpiration=(EditText)findViewById(R.id.et_expiration);
        ivdate=(ImageView)findViewById(R.id.iv_date);
        etdate=(EditText)findViewById(R.id.et_date);
        ivbrand=(ImageView)findViewById(R.id.iv_brand);
        etbrand=(EditText)findViewById(R.id.et_brand);
        ivbarcode=(ImageView)findViewById(R.id.iv_barcode);
        etbarcode=(EditText)findViewById(R.id.et_barcode);
        actvname=(AutoCompleteTextView)findViewById(R.id.actv_name);
        etid=(AutoCompleteTextView)findViewById(R.id.et_id);
        etpiece=(EditText)findViewById(R.id.et_piece);
        ivpiece=(ImageView)findViewById(R.id.iv_piece);

        ivback=(ImageView)findViewById(R.id.iv_back);
    }

    /**
     * Chooses the branch by the result marker first and the request code second, because code 0
     * can mean either a scan or a camera capture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (result){
            case "barcode" :
                if (requestCode == 0) {
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            // The scanned text replaces whatever barcode was in the field; a
                            // cancelled scan leaves the field unchanged and shows a toast.
                            final String barcode = data.getStringExtra("SCAN_RESULT");
                            final String format = data.getStringExtra("SCAN_RESULT_FORMAT");

                            etbarcode.setText(barcode);
                        }
                    } else if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(this, "Scan Canceled", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case  "photos" :
                if (requestCode == 1) {
                    if (resultCode == RESULT_OK && null != data) {
                        // Gallery pick: the file path is read from the DATA column of the returned
                        // content URI. Only the bounds are decoded first, so the sample size can
                        // be chosen before the whole image is loaded.
                        Uri selectedImage = data.getData();
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(selectedImage,filePathColumn,null,null,null);
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String picturePath = cursor.getString(columnIndex);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(picturePath, options);
                        final int REQUIRED_SIZE = 200;
                        // halve the sample size while both sides stay at least REQUIRED_SIZE
                        int scale = 1;
                        while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                                && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                            scale *= 2;
                        // For a 1600x1200 picture: at scale 2 the halved sides are 400 and 300, so
                        // the scale doubles to 4; at scale 4 they are 200 and 150, and since 150
                        // is below 200 the loop stops, so the image is decoded at about 400x300.
                        options.inSampleSize = scale;
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);

                        ivphotos.setImageBitmap(bitmap);

                    } else if (resultCode == RESULT_CANCELED) {
                        Toast.makeText(this, "Canceled", Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == 0) {
                    // Camera capture: the returned thumbnail is first compressed at full quality
                    // into bytes for the file. Then a resized copy, recompressed at bitmap_size
                    // quality, becomes the bitmap that is finally displayed.
                    if (resultCode == RESULT_OK) {
                        try {
                            final Uri imageUri = data.getData();
                            ivphotos.setImageURI(imageUri);
                            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            try {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                                setToImageView(getResizedBitmap(bitmap, max_resolution_image));
                                // After this line, bitmap refers to the recompressed copy made by
                                // setToImageView, not the camera's original thumbnail.
                                bitmap = decoded;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e("Activity", "Pick from Camera::>>> ");

                            // The file gets the full-quality bytes of the original thumbnail, not
                            // the resized preview. Errors during writing are only printed, and
                            // imgPath is set either way.
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                            destination = new File(Environment.getExternalStorageDirectory() + "/" +
                                    getString(R.string.app_name), "IMG_" + timeStamp + ".jpg");
                            FileOutputStream fo;
                            try {
                                destination.createNewFile();
                                fo = new FileOutputStream(destination);
                                fo.write(bytes.toByteArray());
                                fo.close();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            imgPath = destination.getAbsolutePath();
                            ivphotos.setImageBitmap(bitmap);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            default: break;
        }
    }

    /**
     * Round-trips the picture through JPEG at bitmap_size quality, so the preview shows the
     * compressed result. The decoded bitmap is kept in decoded for the caller to use.
     */
    public void setToImageView(Bitmap bmp) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, bitmap_size, bytes);
        byte[] byteArray = bytes.toByteArray();
        decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(byteArray));
        ivphotos.setImageBitmap(decoded);
    }

    /**
     * Scales so that the longer side equals newHeight and the other side keeps the aspect ratio,
     * enlarging small images as well. For example, 160x120 gives a ratio of 1.33 and a result of
     * 400x300; 120x160 gives 300x400; and a square, with a ratio of exactly 1, takes the else
     * branch and becomes 400x400.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = newHeight;
            height = (int) (width / ratio);
        } else {
            height = newHeight;
            width = (int) (height * ratio);
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, width, height, true);
        return resizedBitmap;
    }

    /**
     * Since the fragment transaction was never added to the back stack, Back leaves this screen
     * rather than only closing the fragment frame.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
