/*
 * Fills the account screen with the company row whose id_company is 1 from the local SQLite
 * database and with the current Firebase user's name and email, falling back to fixed texts when
 * either is missing. onCreateView inflates the layout and then calls Initials, TerimaData and Klik
 * in that order, because TerimaData writes into the views Initials looks up and Klik attaches
 * listeners to them. onResume calls TerimaData again, so changes made on other screens show on
 * return. The options menu opens company editing or signs out through the FirebaseAuth instance
 * that TerimaData stores.
 */
package com.zalrirel.warehousestock.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zalrirel.warehousestock.ContactActivity;
import com.zalrirel.warehousestock.EditCompanyActivity;
import com.zalrirel.warehousestock.LoginActivity;
import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.SettingsActivity;
import com.zalrirel.warehousestock.database.DBHelper;

public class AccountFragment extends BaseFragment {
    private TextView tvemail, tvaddress,tvname,tvemailprofile,tvnameprofile,tvcontact;
    private ImageView ivexit,imageView1;
    private SQLiteDatabase dbread;
    private DBHelper dbHelper;
    private CardView cvsettingsaccount;
    private FirebaseAuth auth;

    private CardView view2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked, so the edit and
        // exit items would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account, container, false);
        Initials(rootView);
        TerimaData(rootView);
        Klik(rootView);
        return rootView;
    }

    public void Initials(View view){
        cvsettingsaccount = (CardView)view.findViewById(R.id.cv_settings_account);
        tvcontact = (TextView)view.findViewById(R.id.tv_contact);

        tvemail = (TextView) view.findViewById(R.id.tv_email);
        tvaddress = (TextView) view.findViewById(R.id.tv_address);
        tvname = (TextView) view.findViewById(R.id.tv_name);
        ivexit = (ImageView) view.findViewById(R.id.iv_exit);
        tvemailprofile = (TextView)view.findViewById(R.id.tv_emailprofile);
        tvnameprofile = (TextView) view.findViewById(R.id.tv_nameprofile);
        view2 = (CardView)view.findViewById(R.id.view2);
        imageView1 = (ImageView)view.findViewById(R.id.imageView1);
    }
    /**
     * Opens a new DBHelper and readable database on each call and closes the cursor and database
     * before reaching Firebase, so each call reads the current row. Columns are read by position
     * from SELECT *, so indexes 1, 2 and 3 must stay the name, address and email columns of the
     * company table. When no row has id 1 the three placeholder strings are shown.
     */
    public void TerimaData(View view){
        dbHelper = new DBHelper(getActivity());
        dbread = dbHelper.getReadableDatabase();
        Cursor c = dbread.rawQuery("SELECT * FROM company WHERE id_company=1;",null);
        String name="Warehouse Stock";
        String address= "Address your company";
        String email="Email your company";
        if(c.getCount()==0){

        }else{
            c.moveToFirst();
            name = c.getString(1);
            address = c.getString(2);
            email = c.getString(3);
        }
        c.close();
        dbread.close();

        auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.getCurrentUser();

        // With no signed-in user the profile header shows the app name and "Free Version" instead
        // of account data.
        if(user!=null){
            String name1 = user.getDisplayName();
            String email1 = user.getEmail();
            Uri photoUrl = user.getPhotoUrl();
            boolean emailVerified = user.isEmailVerified();
            String uid = user.getUid();
            tvnameprofile.setText(name1);
            tvemailprofile.setText(email1);
        }else{
            tvnameprofile.setText("Warehouse Stock");
            tvemailprofile.setText("Free Version");
        }

        tvname.setText(name);
        tvaddress.setText(address);
        tvemail.setText(email);
    }
    @Override
    public void onResume() {
        // On first display this runs right after onCreateView, so the company query runs twice;
        // getView() is non-null here because onCreateView returned the inflated root.
        super.onResume();
        // Back from EditCompanyActivity the page reads the company row again.
        TerimaData(getView());
    }

    public void Klik(View view){
        cvsettingsaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
            }
        });

        tvcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ContactActivity.class));
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.profile, menu);
        MenuItem miedit = menu.findItem(R.id.miedit);
        MenuItem miexit = menu.findItem(R.id.miexit);

        miedit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i = new Intent(getActivity(),EditCompanyActivity.class);
                startActivity(i);
                // Returning false leaves the click unconsumed, so onOptionsItemSelected of the
                // host activity and this fragment still receive it.
                return false;
            }
        });

        miexit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // auth is assigned in TerimaData, which runs in onCreateView; after signOut the
                // FirebaseAuth instance reports no current user when LoginActivity starts.
                auth.signOut();
                Intent i = new Intent(getActivity(),LoginActivity.class);
                startActivity(i);
                return false;
            }
        });
    }
}
