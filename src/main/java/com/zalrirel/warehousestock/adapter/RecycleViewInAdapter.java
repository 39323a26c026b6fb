/*
 * Binds a list of TransactionModel entries into RecyclerView rows, resolving each entry's goods
 * name and that goods item's rack name with two queries. Each row shows rack, goods name, quantity
 * and price. Tapping a row starts a TambahTransaction in "edit" mode for that position and
 * transaction id. The adapter hands it the goods list, recycler view, progress bar and layout it
 * was built with.
 */
package com.zalrirel.warehousestock.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.TransactionModel;
import com.zalrirel.warehousestock.utils.TambahTransaction;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecycleViewInAdapter extends RecyclerView.Adapter<RecycleViewInAdapter.MyViewHolder>{
    private Context context;
    private ArrayList<TransactionModel> list;
    private ArrayList<GoodsModel> listgoods;
    private DBHelper dbHelper;
    /**
     * This field and the two below are never used for binding; they are only passed on to
     * TambahTransaction when a row is tapped.
     */
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;

    public RecycleViewInAdapter(Context context, ArrayList<TransactionModel> list, ArrayList<GoodsModel> listgoods,
                                RecyclerView recyclerView, ProgressBar progressBar, LinearLayout linearLayout){
        this.context = context;
        this.list = list;
        this.listgoods = listgoods;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.linearLayout = linearLayout;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false applies the parent's layout
        // params, and leaves attaching the view to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_transaction, parent, false);
        RecycleViewInAdapter.MyViewHolder myViewHolder = new RecycleViewInAdapter.MyViewHolder(itemView);
        return myViewHolder;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvrack,tvname,tvamount,tvtime;
        LinearLayout linearLayout;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvrack = (TextView) itemView.findViewById(R.id.tv_rack_lvtrans);
            tvname = (TextView) itemView.findViewById(R.id.tv_name_lvtrans);
            tvamount = (TextView) itemView.findViewById(R.id.tv_amount_lvtrans);
            tvtime = (TextView) itemView.findViewById(R.id.tv_time_lvtrans);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecycleViewInAdapter.MyViewHolder holder, final int position) {
        // A new helper is made on every bind; only this method uses it.
        dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        final TransactionModel daftar = list.get(position);
        DecimalFormat formatter = new DecimalFormat("#,##0.###");
        // The goods row gives the rack id and name. A missing goods row leaves the name "" and the
        // rack "0". A missing rack row leaves just the rack "0".
        String querygoods = "SELECT idrack_goods,name_goods FROM goods WHERE id_goods=?;";
        Cursor cursorgoods = db.rawQuery(querygoods,new String[]{String.valueOf(daftar.getIdgoods())});
        String namagoods;

        String namarack = "0";
        if(cursorgoods.getCount()!=0){
            cursorgoods.moveToFirst();
            int idrack = cursorgoods.getInt(0);
            namagoods = cursorgoods.getString(1);
            String queryrack = "SELECT name_rack FROM rack WHERE id_rack="+idrack+";";
            Cursor cursorrack = db.rawQuery(queryrack,null);
            if(cursorrack.getCount()!=0){
                cursorrack.moveToFirst();
                namarack = cursorrack.getString(0);
            }
            cursorrack.close();
        }else{
            namagoods = "";
        }
        cursorgoods.close();

        holder.tvrack.setText(namarack);
        holder.tvname.setText(namagoods);
        // Shown with a "QTY : " prefix, e.g. a quantity of 4 shows as "QTY : 4".
        holder.tvamount.setText("QTY : "+Integer.toString(daftar.getQty()));
        // The time field is filled with the price, e.g. a price of 25 shows as "$25".
        holder.tvtime.setText("$"+Integer.toString(daftar.getPrice()));

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position and the transaction object captured at bind time, not a lookup
                // made at click time.
                new TambahTransaction(context,listgoods,recyclerView,progressBar,linearLayout).tambahTransaction(position,"edit",daftar.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
