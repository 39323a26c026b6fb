/*
 * Binds transaction models to striped rows that show the rack name, goods name, quantity and price
 * of each one. getView reads the goods row by the transaction's goods id to get its rack id and
 * name, then reads that rack's name. The second query only runs if the goods row exists. When a
 * lookup finds nothing, the rack cell shows "0" and the name cell stays empty.
 */
package com.zalrirel.warehousestock.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.TransactionModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TransactionAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private ArrayList<TransactionModel> list;
    private DBHelper dbHelper;

    public TransactionAdapter(Context context, int layout, ArrayList<TransactionModel> list) {
        this.context = context;
        this.layout = layout;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the row's views in the row's tag, so a recycled row skips the lookups.
     */
    private class ViewHolder {
        TextView tvrack, tvname, tvtime, tvamount;
        LinearLayout linearLayout;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        if(view==null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_transaction, null);
            holder.tvrack = (TextView) view.findViewById(R.id.tv_rack_lvtrans);
            holder.tvname = (TextView) view.findViewById(R.id.tv_name_lvtrans);
            holder.tvamount = (TextView) view.findViewById(R.id.tv_amount_lvtrans);
            holder.tvtime = (TextView) view.findViewById(R.id.tv_time_lvtrans);
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Even positions take the b10 color and odd ones white; this is reset on each bind for
        // recycled rows.
        if (i % 2 == 0) {
            holder.linearLayout.setBackgroundColor(view.getResources().getColor(R.color.b10));
        } else {
            holder.linearLayout.setBackgroundColor(Color.WHITE);
        }

        dbHelper = new DBHelper(context);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        //database sql
        final TransactionModel daftar = list.get(i);
        final DecimalFormat df = new DecimalFormat("#,##0.###");
        // Column 0 is the rack id and column 1 is the name, matching getInt(0) and getString(1)
        // below.
        String querygoods = "SELECT idrack_goods,name_goods FROM goods WHERE id_goods=?;";
        Cursor cursor_goods = db.rawQuery(querygoods, new String[]{String.valueOf(daftar.getIdgoods())});
        int idrack = 0;
        // Shown when the goods row or the rack row is missing.
        String rackname = "0";
        String goodsname = "";
        if (cursor_goods.getCount() != 0) {
            cursor_goods.moveToFirst();
            idrack = cursor_goods.getInt(0);
            goodsname = cursor_goods.getString(1);

            // The rack id comes from the goods table, not from the transaction model.
            String queryrack = "SELECT name_rack FROM rack WHERE id_rack=" + idrack + ";";
            Cursor cursi = db.rawQuery(queryrack, null);
            if (cursi.getCount() != 0) {
                cursi.moveToFirst();
                rackname = cursi.getString(0);
            }
            cursi.close();
        }
        // Closed after the rack lookup, whether or not the goods row was found.
        cursor_goods.close();

        holder.tvrack.setText(rackname);
        holder.tvname.setText(goodsname);
        holder.tvamount.setText(Integer.toString(daftar.getQty()));
        // The time cell shows the price as "$" plus the plain integer, so 1500 is shown as
        // "$1500", without the grouping used by the report rows.
        holder.tvtime.setText("$"+ Integer.toString(daftar.getPrice()));

        return view;
    }
}
