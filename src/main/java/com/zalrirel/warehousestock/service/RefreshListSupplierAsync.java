/*
 * Reads supplier rows from a caller-supplied SQL query on a background thread and binds them to a
 * ListView through a SupplierAdapter once all are loaded. onPreExecute shows the progress bar,
 * doInBackground appends one SupplierModel per row to the caller's list, and onPostExecute hides
 * the bar and sets the adapter. The query runs without selection arguments, so scursor must not
 * contain ? placeholders.
 */
package com.zalrirel.warehousestock.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.adapter.SupplierAdapter;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.SupplierModel;

import java.util.ArrayList;

public class RefreshListSupplierAsync extends AsyncTask<Void,GoodsModel,Void> {

    private DBHelper dbHelper;
    private Context context;
    private ProgressBar progressBar;
    /**
     * Replaced by the caller's list in the constructor; rows are appended without clearing it.
     */
    private ArrayList<SupplierModel> list = new ArrayList<>();
    private String scursor;
    private ListView lvsupplier;

    public RefreshListSupplierAsync(Context context, ProgressBar progressBar, ArrayList<SupplierModel> list, String scursor, ListView lvsupplier) {
        this.context = context;
        this.progressBar = progressBar;
        this.list = list;
        this.scursor = scursor;
        this.lvsupplier = lvsupplier;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dbHelper = new DBHelper(context);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        dbHelper = new DBHelper(context);
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        // scursor must return columns 0–6 in this order: id, name, email, phone, address,
        // information, image blob.
        Cursor tampil = sqLiteDatabase.rawQuery(scursor,null);
        while (tampil.moveToNext()){
            int id = tampil.getInt(0);
            String nama = tampil.getString(1);
            String email = tampil.getString(2);
            String phone = tampil.getString(3);
            String address = tampil.getString(4);
            String information = tampil.getString(5);
            // The image blob is read into memory for every supplier.
            byte[] image = tampil.getBlob(6);
            list.add(new SupplierModel(id,nama,email,phone,address,information,image));

            try {
                // Each row waits 10 ms, so 30 suppliers delay the list by at least 0.3 seconds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        //release cursor
        tampil.close();
        // Closed after the cursor, while still on the background thread.
        dbHelper.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        progressBar.setVisibility(View.GONE);
        // Built on the UI thread once all rows are in list, using the listview_supplier layout for
        // each row.
        SupplierAdapter supplierAdapter = new SupplierAdapter(context,R.layout.listview_supplier,list);
        lvsupplier.setAdapter(supplierAdapter);
    }
}
