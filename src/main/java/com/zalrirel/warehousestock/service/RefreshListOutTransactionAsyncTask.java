/*
 * Fills a RecyclerView with the outgoing-transaction rows from DBHelper.readTransactionOut, adding
 * them one at a time while a progress bar counts them. The adapter is bound to the still-empty
 * list before the query runs. Each cursor row becomes a TransactionModel that is published from
 * the background thread and appended in onProgressUpdate on the UI thread. When the loop ends,
 * onPostExecute hides the bar and shows the empty layout only if no row arrived. The goods list,
 * views and empty layout from the constructor are handed to RecycleViewOutAdapter.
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

import com.zalrirel.warehousestock.adapter.RecycleViewOutAdapter;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.TransactionModel;

import java.util.ArrayList;

public class RefreshListOutTransactionAsyncTask extends AsyncTask<Void,TransactionModel,Void> {

    private DBHelper dbHelper;
    private Context context;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private LinearLayout llkosong;
    private int count;
    private Boolean filter;
    /**
     * tanggal, filter and search are passed as given to readTransactionOut, which decides how they
     * restrict the rows.
     */
    private String tanggal, search;
    /**
     * Created by this task and read by the adapter; only onProgressUpdate adds to it, on the UI
     * thread.
     */
    private ArrayList<TransactionModel> list = new ArrayList<>();
    private ArrayList<GoodsModel> listgoods = new ArrayList<>();
    private RecycleViewOutAdapter recycleViewOutAdapter;

    public RefreshListOutTransactionAsyncTask(RecyclerView recyclerView, ProgressBar progressBar, Context context, LinearLayout llkosong, String tanggal, Boolean filter, String search, ArrayList<GoodsModel> listgoods) {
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
        // Binding the adapter to the empty list first lets rows appear as they are published.
        recycleViewOutAdapter = new RecycleViewOutAdapter(context, list, listgoods, recyclerView, progressBar, llkosong);
        //Adapter
        recyclerView.setAdapter(recycleViewOutAdapter);

        count = 0;
        progressBar.setVisibility(View.VISIBLE);
        // count starts at 0 for each run, and the bar's maximum comes from its layout because it
        // is not set here.
        progressBar.setProgress(count);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Because the loop looks columns up by name, the query's column order does not matter, but
        // each of the eight named columns must be present.
        Cursor cursorOut = dbHelper.readTransactionOut(db, tanggal, filter, search);

        //insert data to arraylist
        while (cursorOut.moveToNext()) {

            int id = cursorOut.getInt(cursorOut.getColumnIndex("id_transaction"));
            String type = cursorOut.getString(cursorOut.getColumnIndex("type_transaction"));

            String date = cursorOut.getString(cursorOut.getColumnIndex("date_transaction"));
            String time = cursorOut.getString(cursorOut.getColumnIndex("time_transaction"));

            String goods = cursorOut.getString(cursorOut.getColumnIndex("goods_transaction"));

            int qty = cursorOut.getInt(cursorOut.getColumnIndex("qty_transaction"));
            String note = cursorOut.getString(cursorOut.getColumnIndex("note_transaction"));

            int price = cursorOut.getInt(cursorOut.getColumnIndex("price_transaction"));

            // Adding to list here would change the adapter's data off the UI thread, so each row
            // goes through publishProgress instead.
            publishProgress(new TransactionModel(id, type, date, time, goods, qty, note, price));

            try {
                // Waiting 10 ms per row paces the on-screen updates, so 100 rows take at least one
                // second.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        //release cursor
        cursorOut.close();
        // Closed after the cursor is released, on the background thread.
        dbHelper.close();
        return null;
    }

    @Override
    protected void onProgressUpdate(TransactionModel... rows) {
        count++;
        progressBar.setProgress(count);
        list.add(rows[0]);
        // Every new row triggers a full data-set change on the adapter.
        recycleViewOutAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        progressBar.setVisibility(View.GONE);
        recycleViewOutAdapter.notifyDataSetChanged();
        // Rows published earlier are queued to the UI thread ahead of this call, so a size of 0
        // means the query returned no rows.
        if (list.size() == 0) {
            llkosong.setVisibility(View.VISIBLE);
        } else {
            llkosong.setVisibility(View.GONE);
        }
    }
}
