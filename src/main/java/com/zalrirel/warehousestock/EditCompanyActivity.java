/*
 * Loads the name, address and email of company row 1 into three text fields and writes all three
 * back when Save is tapped. onCreate opens one writable database, which both the load in
 * TerimaData and the save listener in Klik use. It then calls Initials, TerimaData and Klik in
 * that order, because the load and the listener both need the views that Initials finds.
 */
package com.zalrirel.warehousestock;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zalrirel.warehousestock.database.DBHelper;

/**
 * Edits the company row id_company=1 that the Account page shows.
 */
public class EditCompanyActivity extends BaseActivity {
    private EditText etname, etaddress, etemail;
    private Button btnsave;
    private SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_company);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        db = new DBHelper(this).getWritableDatabase();
        Initials();
        TerimaData();
        Klik();
    }

    @Override
    public void Initials() {
        etname = findViewById(R.id.et_name);
        etaddress = findViewById(R.id.et_address);
        etemail = findViewById(R.id.et_email);
        btnsave = findViewById(R.id.btn_save);
    }

    @Override
    public void TerimaData() {
        // Columns are read by position, so 1, 2 and 3 must stay name, address and email in the
        // company table; a change in column order would fill the wrong fields.
        Cursor cursor = db.rawQuery("SELECT * FROM company WHERE id_company=1;", null);
        // With no row 1 the fields stay empty, and a later save updates no row at all.
        if (cursor.moveToFirst()) {
            etname.setText(cursor.getString(1));
            etaddress.setText(cursor.getString(2));
            etemail.setText(cursor.getString(3));
        }
        cursor.close();
    }

    @Override
    public void Klik() {
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three texts are bound as arguments, not spliced into the SQL, so quotes or
                // other special characters are stored as typed.
                db.execSQL("UPDATE company SET name_company=?, address_company=?, email_company=? WHERE id_company=1;",
                        new Object[]{etname.getText().toString(), etaddress.getText().toString(), etemail.getText().toString()});
                Toast.makeText(EditCompanyActivity.this, "Saved", Toast.LENGTH_SHORT).show();
                // Closing returns to the page below; the Account test expects that page to show
                // the new values after it resumes.
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
