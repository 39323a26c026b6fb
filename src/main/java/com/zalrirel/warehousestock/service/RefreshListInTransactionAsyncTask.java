/*
 * Streams the incoming-transaction rows returned by DBHelper.readTransactionIn into a RecyclerView
 * one at a time while a progress bar counts them. onPreExecute binds a RecycleViewInAdapter to an
 * empty list, and doInBackground reads the cursor and publishes each row as a TransactionModel.
 * onProgressUpdate adds that row on the UI thread, and onPostExecute hides the bar and shows or
 * hides the empty layout. The adapter also receives the goods list, the views and the empty layout
 * passed to the constructor.
 */
package com.zalrirel.warehousestock.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zalrirel.warehousestock.adapter.RecycleViewInAdapter;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.TransactionModel;

import java.util.ArrayList;

public class RefreshListInTransactionAsyncTask extends AsyncTask<Void,TransactionModel,Void> {

    private DBHelper dbHelper;
    private Context context;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private LinearLayout llkosong;
    private int count;
    private Boolean filter;
    /**
     * The date text, filter flag and search text go unchanged to readTransactionIn, which decides
     * how they narrow the query.
     */
    private String tanggal, search;
    /**
     * Owned by this task and shared with the adapter; it changes only on the UI thread, in
     * onProgressUpdate.
     */
    private ArrayList<TransactionModel> list = new ArrayList<>();
    private ArrayList<GoodsModel> listgoods = new ArrayList<>();
    private RecycleViewInAdapter recycleViewInAdapter;

    public RefreshListInTransactionAsyncTask(RecyclerView recyclerView, ProgressBar progressBar, Context context, LinearLayout llkosong, String tanggal, Boolean filter, String search, ArrayList<GoodsModel> listgoods) {
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.context = context;
        this.llkosong = llkosong;
        this.tanggal = tanggal;
        this.filter = filter;
        this.search = search;
        this.listgoods = listgoods;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The adapter must exist before publishing starts, because onProgressUpdate notifies it
        // for every row.
        recycleViewInAdapter = new RecycleViewInAdapter(context, list, listgoods, recyclerView, progressBar, llkosong);
        //Adapter
        recyclerView.setAdapter(recycleViewInAdapter);

        count = 0;
        progressBar.setVisibility(View.VISIBLE);
        // count restarts at 0 for this run; the bar's maximum is not set here, so progress counts
        // rows against whatever maximum the layout gives it.
        progressBar.setProgress(count);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Columns below are looked up by name, so the query may return them in any order, but
        // every named column must be present in it.
        Cursor cursorIn = dbHelper.readTransactionIn(db, tanggal, filter, search);

        //insert data to arraylist
        while (cursorIn.moveToNext()) {

            int id = cursorIn.getInt(cursorIn.getColumnIndex("id_transaction"));
            String type = cursorIn.getString(cursorIn.getColumnIndex("type_transaction"));

            String date = cursorIn.getString(cursorIn.getColumnIndex("date_transaction"));
            String time = cursorIn.getString(cursorIn.getColumnIndex("time_transaction"));

            String goods = cursorIn.getString(cursorIn.getColumnIndex("goods_transaction"));

            int qty = cursorIn.getInt(cursorIn.getColumnIndex("qty_transaction"));
            String note = cursorIn.getString(cursorIn.getColumnIndex("note_transaction"));

            int price = cursorIn.getInt(cursorIn.getColumnIndex("price_transaction"));

            // Rows are passed to the UI thread instead of being added here, because the adapter
            // reads list on that thread.
            publishProgress(new TransactionModel(id, type, date, time, goods, qty, note, price));

            try {
                // The 10 ms pause per row spaces out the UI updates, so 50 rows take at least half
                // a second.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        //release cursor
        cursorIn.close();
        // The helper is closed after the cursor, still on the background thread.
        dbHelper.close();
        return null;
    }

    @Override
    protected void onProgressUpdate(TransactionModel... rows) {
        count++;
        progressBar.setProgress(count);
        list.add(rows[0]);
        // The adapter is told the whole data set changed, so it refreshes all rows for each added
        // row.
        recycleViewInAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        progressBar.setVisibility(View.GONE);
        recycleViewInAdapter.notifyDataSetChanged();
        // The published rows are queued to the UI thread ahead of this call, so an empty list
        // means the query returned nothing and the empty layout is shown.
        if (list.size() == 0) {
            llkosong.setVisibility(View.VISIBLE);
        } else {
            llkosong.setVisibility(View.GONE);
        }
    }
}
