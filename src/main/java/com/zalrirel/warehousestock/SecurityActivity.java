/*
 * Lets the user choose a PIN and turn PIN protection on or off. Both are stored in the setting row
 * with id_setting 1, and when a Firebase user is signed in, the PIN is also written under
 * warehouse-stock, the user's uid, then pin. TerimaData fills the switch and the hidden PIN field
 * from the first setting row, and Klik then wires the handlers that write changes back. The
 * database handle opened in TerimaData is kept in a field and reused by every later update, so
 * TerimaData must run before any handler fires.
 */
package com.zalrirel.warehousestock;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.zalrirel.warehousestock.database.DBHelper;

public class SecurityActivity extends BaseActivity {
    private LinearLayout llpass;
    private ImageView ivsavesecurity, iveditpasssecurity, ivback;
    private TextView tvpasssecurity;
    private EditText etpasssecurity;
    private Switch swenablesecurity;
    /**
     * Kept open for the life of the screen; the listeners run their UPDATE statements through it
     * as well as the initial query.
     */
    private SQLiteDatabase dbread;
    private DBHelper dbHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        MobileAds.initialize(SecurityActivity.this,getResources().getString(R.string.id_admob));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Initials();
        TerimaData();
        Klik();
    }

    @Override
    public void Initials() {
        llpass = findViewById(R.id.ll_pass);
        ivsavesecurity = findViewById(R.id.iv_save_security);
        etpasssecurity = findViewById(R.id.et_pass_security);
        iveditpasssecurity = findViewById(R.id.iv_editpass_security);
        tvpasssecurity = findViewById(R.id.tv_pass_security);
        swenablesecurity = findViewById(R.id.sw_enable_security);
        ivback = findViewById(R.id.iv_back);
    }

    @Override
    public void TerimaData() {
        dbHelper = new DBHelper(this);
        dbread = dbHelper.getReadableDatabase();

        // The PIN entry row starts hidden and is toggled only by the edit icon.
        llpass.setVisibility(View.GONE);

        // These defaults keep the switch off and the field empty when the setting table has no
        // rows.
        int security_setting = 0;
        String password_setting = "";

        Cursor cursor = dbread.rawQuery("SELECT * FROM setting;", null);
        if(cursor.getCount() != 0){
            cursor.moveToFirst();
            // Columns are read by position, 2 for the on/off flag and 3 for the stored PIN; any
            // flag value other than 1 counts as off.
            security_setting = cursor.getInt(2);
            password_setting = cursor.getString(3);
        }
        etpasssecurity.setText(password_setting);

        if(security_setting == 1){
            // The switch is set here, before Klik attaches its listener, so loading the stored
            // state does not write it back to the table.
            swenablesecurity.setChecked(true);
        }
        else{
            swenablesecurity.setChecked(false);
        }

    }

    @Override
    public void Klik() {
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iveditpasssecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the PIN row between GONE and VISIBLE.
                if(llpass.getVisibility() == View.GONE){
                    llpass.setVisibility(View.VISIBLE);
                }
                else{
                    llpass.setVisibility(View.GONE);
                }
            }
        });

        ivsavesecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = etpasssecurity.getText().toString();

                // An empty entry is flagged on the field itself, and nothing is stored locally or
                // remotely.
                if(pass.isEmpty()){
                    etpasssecurity.setError("Cannot be empty");
                }
                else{

                    // Nobody is signed in in the Free Version: then the PIN goes only to the setting table.
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    DatabaseReference reference = user == null ? null : FirebaseDatabase.getInstance().getReference().child("warehouse-stock").child(user.getUid()).child("pin");

                    // The length is checked after the reference is built: "123" is rejected with a
                    // toast, while "1234" or anything longer goes on to be saved.
                    if(pass.length() < 4){
                        Toast.makeText(SecurityActivity.this, "Your pin have to 4 length", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // The Firebase write completes asynchronously and its toast appears only
                        // on success; the listener is scoped to this activity, so it is dropped
                        // once the activity stops. The local update below runs at once either way.
                        if (reference != null) reference.setValue(pass).addOnSuccessListener(SecurityActivity.this, new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(SecurityActivity.this, "Password was save", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // The PIN is bound as an argument rather than built into the SQL text, and
                        // only the row with id_setting 1 changes.
                        dbread.execSQL("UPDATE setting SET password_setting=? WHERE id_setting=1;", new Object[]{pass});
                        // After saving, the field is emptied and the row hidden, so the stored PIN
                        // is no longer shown.
                        etpasssecurity.setText("");
                        llpass.setVisibility(View.GONE);
                    }
                }
            }
        });

        swenablesecurity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is written as 1 or 0 on every change, matching the value TerimaData and
                // the splash screen compare against 1.
                if(buttonView.isChecked()){
                    dbread.execSQL("UPDATE setting SET security_setting=1 WHERE id_setting=1;");
                }
                else{
                    dbread.execSQL("UPDATE setting SET security_setting=0 WHERE id_setting=1;");
                }
            }
        });

    }
}
