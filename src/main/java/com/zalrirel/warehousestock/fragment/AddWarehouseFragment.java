/*
 * Shows a warehouse form that inserts a new warehouse row or updates the row named by
 * "idwarehouse", chosen by the "jenis" argument. onCreateView starts loading an interstitial ad,
 * then Initials binds the views, TerimaData prefills the form from the warehouse table, and Klik
 * wires the submit, close and photo listeners. A valid submit encodes the photo as PNG, saves
 * through DBHelper, clears the form, and calls WarehouseActivity through its static WA reference
 * to refresh its list and close this fragment. uploadImage is a separate path that sends the file
 * at filePath to Firebase Storage while a progress dialog shows the percentage.
 */
package com.zalrirel.warehousestock.fragment;

import android.app.ProgressDialog;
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
import android.support.annotation.NonNull;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.WarehouseActivity;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.WarehouseModel;

import java.io.ByteArrayOutputStream;

public class AddWarehouseFragment extends Fragment {

    private Button btnadd;
    private TextView tvaddwarehouse;
    private EditText etaddress,etname,etinformation;
    private InterstitialAd mInterstitialAd;
    /**
     * Set to the instance whose view was created most recently, in onCreateView.
     */
    public static AddWarehouseFragment addWarehouseFragment;
    private FirebaseStorage storage;
    /**
     * uploadImage writes the file to this reference, so it must point at a storage location before
     * that method runs.
     */
    private StorageReference storageReference;
    /**
     * uploadImage does nothing while this is null.
     */
    private Uri filePath;
    private DBHelper dbHelper;
    /**
     * Only the exact value "edit" selects update mode. The value is dereferenced with equals, so
     * the "jenis" argument must be present.
     */
    private String jenisbundle;
    private ProgressBar pbsignup;
    private int idwarehouse;
    public final int PICK_IMAGE_REQUEST = 71;
    public static final int GALERY_REQUEST_CODE=102;
    public ImageView ivphotos,ivclose;
    public String result ="";

    public AddWarehouseFragment() {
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
        View view=inflater.inflate(R.layout.fragment_add_warehouse, container, false);
        addWarehouseFragment=this;

        // MobileAds is initialised with the app id from resources before the interstitial starts
        // its asynchronous load. Because of that, the submit handler checks isLoaded before
        // showing the ad.
        MobileAds.initialize(getActivity(),
                getResources().getString(R.string.id_admob));
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Views must be bound before TerimaData and Klik dereference them.
        Initials(view);

        TerimaData();
        Klik();
        return view;
    }
    private void TerimaData() {
        pbsignup.setVisibility(View.GONE);
        dbHelper=new DBHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Requires fragment arguments; "idwarehouse" is the key for the edit lookup and for the
        // later update.
        Bundle mBundle = getArguments();
         idwarehouse = mBundle.getInt("idwarehouse");
         jenisbundle = mBundle.getString("jenis");

        String name="";
        String address="";
        String information="";

        // The query runs in both modes, but the cursor is only read in the edit branch.
        // Column indexes 1–4 are read as name, address, information and image.
        Cursor cursor = db.rawQuery("SELECT * FROM warehouse WHERE id_warehouse="+idwarehouse +";", null);
        // In edit mode the first matching row fills the form. With no row, the placeholder image
        // and empty strings are used, but the title still reads Edit.
        if (jenisbundle.equals("edit")){
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                name = cursor.getString(1);
                address = cursor.getString(2);
                information = cursor.getString(3);
                byte[] image = cursor.getBlob(4);
                // Decodes the stored blob back into a bitmap, the reverse of the PNG encoding done
                // on submit.
                Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                ivphotos.setImageBitmap(bmp);
            }else {
                ivphotos.setImageResource(R.drawable.empty_image);
            }
            // The cursor is closed in both branches before the form is filled.
            cursor.close();
            etname.setText(name);
            etaddress.setText(address);
            etinformation.setText(information);
            tvaddwarehouse.setText("Edit Warehouse");
            btnadd.setText("Save");

        }else {
            // Add mode closes the cursor unread and resets every field and the image, so no
            // previous entry carries over.
            cursor.close();
            ivphotos.setImageResource(R.drawable.empty_image);
            etname.setText("");
            etaddress.setText("");
            etinformation.setText("");
            tvaddwarehouse.setText("Add Warehouse");
            btnadd.setText("Add");
        }
    }
    private void Klik() {
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name=etname.getText().toString();
                String address=etaddress.getText().toString();
                String information=etinformation.getText().toString();

                // The photo is encoded before validation and outside the try block, so this runs
                // on every click. It needs the current drawable to be a BitmapDrawable for the
                // cast to succeed.
                Bitmap bitmap = ((BitmapDrawable) ivphotos.getDrawable())
                        .getBitmap();
                ByteArrayOutputStream blob = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value of 100 does not affect the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, blob);
                final byte[] image = blob.toByteArray();

                // Name is checked before address, and only the first empty one is flagged.
                // Information may be empty.
                if (name.isEmpty()){
                    etname.setError("Name is empty");
                    etname.setFocusable(true);
                }else if (address.isEmpty()){
                    etaddress.setError("Address is empty");
                    etaddress.setFocusable(true);
                }else {
                    try {

                        dbHelper=new DBHelper(getActivity());

                        if (jenisbundle.equals("edit")){
                            // The id from the arguments tells UpdateWarehouse which row to
                            // overwrite.
                            WarehouseModel oldwarehouse = new WarehouseModel(idwarehouse,name,address,information,image);
                            dbHelper.UpdateWarehouse(oldwarehouse);
                            Snackbar.make(getView(), name + " was updated", Snackbar.LENGTH_LONG).show();

                        }else {
                            // Every new warehouse is built with the constant 3 in the id position.
                            WarehouseModel newwarehouse = new WarehouseModel(3,name,address,information,image);
                            dbHelper.TambahWarehouse(newwarehouse);
                            Snackbar.make(getView(), name + " was added", Snackbar.LENGTH_LONG).show();

                        }
                        // Clearing, the ad, and hiding the keyboard follow either save, because
                        // both branches fall through to here.
                        etname.setText("");
                        etaddress.setText("");
                        etinformation.setText("");
                        ivphotos.setImageResource(R.drawable.empty_image);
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

                        // The host's list refresh is requested before the fragment is closed.
                        WarehouseActivity.WA.refreshList();
                        WarehouseActivity.WA.CloseFrag();

                    }catch (Exception e){
                        // Any exception from the save or the host calls is only printed. If it
                        // happens before CloseFrag, the fragment stays open with no message to the
                        // user.
                        e.printStackTrace();
                    }
                }
            }
        });

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without saving and without clearing the fields.
                WarehouseActivity.WA.CloseFrag();
            }
        });
        ivphotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a gallery chooser over external images. The pick returns to this
                // fragment's result callback under GALERY_REQUEST_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                result = "galeri";
                startActivityForResult(intent, GALERY_REQUEST_CODE);
            }
        });
    }

    /**
     * A non-null filePath is uploaded asynchronously behind a ProgressDialog. On success the
     * dialog is dismissed, the fragment is closed and "Added" is shown; on failure the dialog is
     * dismissed and the error message is shown.
     */
    private void uploadImage() {

        if(filePath != null)
        {

            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Uploading...");
            progressDialog.show();


            storageReference.putFile(filePath)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {

                            progressDialog.dismiss();
                            WarehouseActivity.WA.CloseFrag();
                            Toast.makeText(getActivity(), "Added", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), "Failed " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            // For example, 512 of 2048 bytes gives 25.0 and the message "Add
                            // Warehouse 25%". The int cast truncates, so 99.9 shows as 99, and a
                            // total of 0 gives NaN, which casts to 0.
                            double progress = (100.0*taskSnapshot.getBytesTransferred()/taskSnapshot.getTotalByteCount());
                            progressDialog.setMessage("Add Warehouse "+(int)progress+"%");
                        }
                    });
        }
    }
    /**
     * The name field is an AutoCompleteTextView in the layout, stored in an EditText field, which
     * is its superclass.
     */
    private void Initials(View view) {
        pbsignup = (ProgressBar)view.findViewById(R.id.pb_signup);
        btnadd = (Button) view.findViewById(R.id.btn_add);
        ivphotos=(ImageView)view.findViewById(R.id.iv_photos);
        etinformation=(EditText)view.findViewById(R.id.et_information);
        etaddress=(EditText)view.findViewById(R.id.et_address);
        etname=(AutoCompleteTextView)view.findViewById(R.id.et_name);
        ivclose=(ImageView)view.findViewById(R.id.iv_close);
        tvaddwarehouse=(TextView)view.findViewById(R.id.tv_addwarehouse);

    }
}
