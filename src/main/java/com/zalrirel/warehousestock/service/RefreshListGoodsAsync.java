/*
 * Loads goods rows from a caller-supplied SQL query on a background thread and shows them in a
 * GridView. onPreExecute shows the progress bar, and doInBackground turns each cursor row into a
 * GoodsModel that it appends to the caller's list. onPostExecute hides the bar and binds a new
 * GoodsAdapter over that list. Rows only appear once the whole query has been read.
 */
package com.zalrirel.warehousestock.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.adapter.GoodsAdapter;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;

import java.util.ArrayList;

public class RefreshListGoodsAsync extends AsyncTask<Void,GoodsModel,Void> {

    private DBHelper dbHelper;
    private Context context;
    private ProgressBar progressBar;
    /**
     * Replaced by the caller's list in the constructor; rows are appended without clearing it, so
     * any entries already in it stay ahead of the new rows.
     */
    private ArrayList<GoodsModel> list = new ArrayList<>();
    /**
     * Raw SQL run with args as its selection arguments, one per ? placeholder.
     */
    private String scursor;
    private String[] args;
    private GridView gvgoods;

    public RefreshListGoodsAsync(Context context, ProgressBar progressBar, ArrayList<GoodsModel> list, String scursor, String[] args, GridView gvgoods) {
        this.context = context;
        this.progressBar = progressBar;
        this.list = list;
        this.scursor = scursor;
        this.args = args;
        this.gvgoods = gvgoods;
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
        // scursor must return goods columns 0–14 in this order: id, name, barcode, brand, piece,
        // date entry, expiration, price, amount, information, photos, supplier/warehouse/rack id,
        // category.
        Cursor tampil = sqLiteDatabase.rawQuery(scursor,args);
        while (tampil.moveToNext()){
            String id = tampil.getString(0);
            String name = tampil.getString(1);
            String barcode = tampil.getString(2);
            String brand = tampil.getString(3);
            String piece = tampil.getString(4);
            String dateentry = tampil.getString(5);
            String expiration = tampil.getString(6);

            int price = tampil.getInt(7);

            int amount = tampil.getInt(8);

            String information = tampil.getString(9);

            // The photo blob is read in full for every row, so all images are held in memory in
            // the list.
            byte[] photos = tampil.getBlob(10);

            int idsupplier = tampil.getInt(11);

            int idwarehouse = tampil.getInt(12);

            int idrack = tampil.getInt(13);

            String category = tampil.getString(14);

            list.add(new GoodsModel(id,name,barcode,brand,piece,dateentry,expiration,price,amount,information,photos,idsupplier,idwarehouse,idrack,category));

            try {
                // Each row waits 10 ms, so 200 rows add at least 2 seconds before the grid is
                // filled.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        //release cursor
        tampil.close();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        progressBar.setVisibility(View.GONE);
        // The adapter is created on the UI thread after all rows are in list, and each cell uses
        // the listview_goods layout.
        GoodsAdapter goodsAdapter = new GoodsAdapter(context,R.layout.listview_goods,list);
        gvgoods.setAdapter(goodsAdapter);
    }
}
