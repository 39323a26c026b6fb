/*
 * Shows a supplier form that either inserts a new supplier or updates an existing one, chosen by
 * the "jenis" argument. onCreateView starts loading an interstitial ad, then calls Initials to
 * bind the views, TerimaData to read the arguments and prefill the form, and Klik to attach the
 * listeners. That order matters: TerimaData and Klik use the view fields set by Initials, and the
 * click handlers read jenisbundle and idsupplier, which TerimaData sets. A valid submit saves
 * through DBHelper, clears the form, and then asks the host activities, through their static
 * instances, to refresh and close the fragment.
 */
package com.zalrirel.warehousestock.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.SupplierActivity;
import com.zalrirel.warehousestock.ViewSupplierActivity;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.SupplierModel;

import java.io.ByteArrayOutputStream;

public class AddSupplierFragment extends Fragment {

    private Button btnadd;
    private TextView tvaddsupplier;
    private EditText etaddress,etemail,etphone,etinformation;
    private AutoCompleteTextView etname;
    private InterstitialAd mInterstitialAd;
    /**
     * Set to the instance whose view was created most recently, in onCreateView, and kept until
     * another instance replaces it.
     */
    public static AddSupplierFragment addSupplierFragment;
    private Uri filePath;
    private DBHelper dbHelper;
    /**
     * Only the exact value "edit" selects update mode, and any other value means add. It is
     * dereferenced with equals, so the "jenis" argument must be present.
     */
    private String jenisbundle;
    private ProgressBar pbsupplier;
    /**
     * Primary key from the "idsupplier" argument. In edit mode it is used both to load the row and
     * to address the update.
     */
    private int idsupplier;
    public final int PICK_IMAGE_REQUEST = 71;
    /**
     * Request code passed with the gallery pick intent, so the returned result can be matched to
     * this request.
     */
    public static final int GALERY_REQUEST_CODE=102;
    public ImageView ivphotos,ivclose;
    /**
     * Set to "galeri" each time the gallery picker is launched.
     */
    public String result ="";

    public AddSupplierFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_add_supplier, container, false);
        addSupplierFragment=this;
        // MobileAds is initialised with the app id from resources before the interstitial is
        // created. loadAd only starts an asynchronous load, so the ad may not be ready when the
        // form is first submitted.
        MobileAds.initialize(getActivity(),
                getResources().getString(R.string.id_admob));
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Views must be bound before TerimaData and Klik run, because both dereference the view
        // fields.
        Initials(view);
        dbHelper=new DBHelper(getActivity());

        TerimaData();
        Klik();
        return view;
    }

    private void Klik() {
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String siname=etname.getText().toString();
                String siaddress=etaddress.getText().toString();
                String siemail=etemail.getText().toString();
                String siphone=etphone.getText().toString();
                String siinformation=etinformation.getText().toString();

                // The photo is encoded before validation and outside the try block, so this runs
                // on every click, including clicks that then fail validation. It needs the current
                // drawable to be a BitmapDrawable for the cast to succeed.
                Bitmap bitmap = ((BitmapDrawable) ivphotos.getDrawable())
                        .getBitmap();
                ByteArrayOutputStream blob = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 does not affect the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
                final byte[] image = blob.toByteArray();

                // Fields are checked in the order name, address, phone, and only the first empty
                // one gets an error. Email and information may be left empty.
                if (siname.isEmpty()){
                    etname.setError("cannot be empty");
                    // setFocusable only makes the field able to take focus; it does not move focus
                    // to it.
                    etname.setFocusable(true);
                }else if (siaddress.isEmpty()){
                    etaddress.setError("cannot be empty");
                    etaddress.setFocusable(true);
                }else if (siphone.isEmpty()){
                    etphone.setError("cannot be empty");
                    etphone.setFocusable(true);
                }else {
                    try {
                        if (jenisbundle.equals("edit")){
                            // The constructor takes its values in the order id, name, email,
                            // phone, address, information, image, which differs from the order the
                            // locals are read in.
                            SupplierModel oldsupplier = new SupplierModel(idsupplier,siname,siemail,siphone,siaddress,siinformation,image);
                            dbHelper.UpdateSupplier(oldsupplier);
                            Snackbar.make(getView(), siname+" was updated", Snackbar.LENGTH_SHORT).show();
                            // The ad is shown only if its asynchronous load has finished;
                            // otherwise the attempt is just logged.
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                            InputMethodManager inputManager = (InputMethodManager)getActivity().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The form's own view has a window token even when no field has
                            // focus (getCurrentFocus() would then be null).
                            inputManager.hideSoftInputFromWindow(getView().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                            // The form is reset to blank text and the placeholder image after a
                            // successful save.
                            etname.setText("");
                            etaddress.setText("");
                            etemail.setText("");
                            etphone.setText("");
                            etinformation.setText("");
                            ivphotos.setImageResource(R.drawable.empty_image);

                        }else {
                            // Every new supplier is built with the constant 3 in the id position.
                            SupplierModel newsupplier = new SupplierModel(3,siname,siemail,siphone,siaddress,siinformation,image);
                            dbHelper.TambahSupplier(newsupplier);
                            Snackbar.make(getView(), siname+" was added", Snackbar.LENGTH_SHORT).show();
                            if (mInterstitialAd.isLoaded()) {
                                mInterstitialAd.show();
                            } else {
                                Log.d("TAG", "The interstitial wasn't loaded yet.");
                            }
                            InputMethodManager inputManager = (InputMethodManager)getActivity().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(getView().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);

                            etname.setText("");
                            etaddress.setText("");
                            etemail.setText("");
                            etphone.setText("");
                            etinformation.setText("");
                            ivphotos.setImageResource(R.drawable.empty_image);

                        }
                        // These calls run after either path (the supplier view, which opens the edit,
                        // is reloaded only after an edit), inside the same try. Any exception in
                        // them stops the steps that follow it in this block.
                        SupplierActivity.sa.refreshList("main","");
                        SupplierActivity.sa.CloseFrag();
                        if (jenisbundle.equals("edit")) ViewSupplierActivity.viewSupplierActivity.TerimaData();
                    }catch (Exception e){
                        // Failures from the save or from the host calls are only printed. No
                        // message reaches the user, and the fragment stays open if the failure
                        // happens before CloseFrag.
                        e.printStackTrace();
                    }
                }
            }
        });

        // Closes through the host that matches the current mode: ViewSupplierActivity when
        // editing, SupplierActivity when adding.
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jenisbundle.equals("edit")){
                    ViewSupplierActivity.viewSupplierActivity.CloseFrag();
                }else {
                    SupplierActivity.sa.CloseFrag();
                }

            }
        });
        ivphotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK on the external images content URI opens a gallery chooser. The pick
                // comes back to this fragment's result callback with GALERY_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                result = "galeri";
                startActivityForResult(intent, GALERY_REQUEST_CODE);
            }
        });
    }
    /**
     * Requires fragment arguments; getArguments is dereferenced directly.
     */
    private void TerimaData() {
        pbsupplier.setVisibility(View.GONE);
        dbHelper=new DBHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Bundle mBundle = getArguments();
        idsupplier = mBundle.getInt("idsupplier");
        jenisbundle = mBundle.getString("jenis");
        String address="";
        String name="";
        String email="";
        String phone="";
        String information="";

        if (jenisbundle.equals("edit")){

            // The int id is concatenated into the SQL, so it needs no quoting. Columns are then
            // read by position: 1 to 6 give name, email, phone, address, information and the image
            // blob, so this depends on the table's column order.
            Cursor cursor = db.rawQuery("SELECT * FROM supplier WHERE id_supplier="+idsupplier +";", null);

            // If no row matches, the placeholder image and blank fields are shown, but the title
            // and button still switch to edit mode.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                name = cursor.getString(1);
                email = cursor.getString(2);
                phone = cursor.getString(3);
                address = cursor.getString(4);
                information = cursor.getString(5);
                byte[] image = cursor.getBlob(6);
                // The stored blob is decoded back into a bitmap, the reverse of the PNG encoding
                // done on submit.
                Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                ivphotos.setImageBitmap(bmp);
            }else {
                ivphotos.setImageResource(R.drawable.empty_image);
            }
            tvaddsupplier.setText("Edit Supplier");
            btnadd.setText("Save");

        }else {
            ivphotos.setImageResource(R.drawable.empty_image);
            tvaddsupplier.setText("Add Supplier");
            btnadd.setText("Add");
        }
        // Runs in both modes. In add mode the values are all empty strings, which clears any text
        // left in the fields.
        etname.setText(name);
        etaddress.setText(address);
        etemail.setText(email);
        etphone.setText(phone);
        etinformation.setText(information);
    }
    /**
     * Binds every widget field. The name field is an AutoCompleteTextView in the layout, which is
     * why it has its own type.
     */
    private void Initials(View view) {
        pbsupplier = (ProgressBar)view.findViewById(R.id.pb_supplier);
        btnadd = (Button) view.findViewById(R.id.btn_add);
        ivphotos=(ImageView)view.findViewById(R.id.iv_photos);
        etinformation=(EditText)view.findViewById(R.id.et_information);
        etphone=(EditText)view.findViewById(R.id.et_phone);
        etemail=(EditText)view.findViewById(R.id.et_email);
        etaddress=(EditText)view.findViewById(R.id.et_address);
        etname=(AutoCompleteTextView)view.findViewById(R.id.et_name);
        ivclose=(ImageView)view.findViewById(R.id.iv_close);
        tvaddsupplier=(TextView)view.findViewById(R.id.tv_addsupplier);
    }
}
