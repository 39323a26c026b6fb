/*
 * Binds goods models to rows for picking goods in a transaction, showing each item's rack name,
 * its own name and the name of its warehouse. For each row, getView looks up the warehouse by the
 * model's warehouse id. Only when that warehouse exists does it look up the rack by the model's
 * rack id. When a lookup finds no row, the cells keep their defaults: "0" for the rack and an
 * empty warehouse name.
 */
package com.zalrirel.warehousestock.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SelectGoodsTransactionAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private ArrayList<GoodsModel> list;
    private DBHelper dbHelper;

    public SelectGoodsTransactionAdapter(Context context, int layout, ArrayList<GoodsModel> list) {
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
     * Caches the row's three text views in the row's tag, so a recycled row skips the lookups.
     */
    private class ViewHolder {
        TextView tvrack, tvname, tvamount;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        SelectGoodsTransactionAdapter.ViewHolder holder = new SelectGoodsTransactionAdapter.ViewHolder();
        if(view==null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_selectgoods_transaction, null);
            holder.tvrack = (TextView) view.findViewById(R.id.tv_logo_lvgoods);
            holder.tvname = (TextView) view.findViewById(R.id.tv_name_lvgoods);
            holder.tvamount = (TextView) view.findViewById(R.id.tv_amount_lvgoods);
            view.setTag(holder);
        }else{
            holder = (SelectGoodsTransactionAdapter.ViewHolder) view.getTag();
        }

        dbHelper = new DBHelper(context);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        //database sql
        final GoodsModel daftar = list.get(i);
        final DecimalFormat df = new DecimalFormat("#,##0.###");
        String querywarehouse = "SELECT name_warehouse FROM warehouse WHERE id_warehouse="+daftar.getIdwarehouse()+";";
        Cursor cursor_warehouse = db.rawQuery(querywarehouse,null);
        int idrack = 0;
        // Shown when no rack name is found, including when the warehouse lookup fails.
        String rackname = "0";
        String warehousename = "";
        // The rack is only looked up when the warehouse row exists, so a goods item with a missing
        // warehouse shows "0" even if its rack exists.
        if (cursor_warehouse.getCount()!=0){
            cursor_warehouse.moveToFirst();
            idrack = daftar.getIdrack();
            warehousename = cursor_warehouse.getString(0);

            String queryrack = "SELECT name_rack FROM rack WHERE id_rack="+idrack+";";
            Cursor cursor_rack = db.rawQuery(queryrack,null);
            if (cursor_rack.getCount()!=0){
                cursor_rack.moveToFirst();
                rackname = cursor_rack.getString(0);
            }
            // Each cursor is closed once its single value has been read.
            cursor_rack.close();
        }
        cursor_warehouse.close();

        holder.tvrack.setText(rackname);
        holder.tvname.setText(daftar.getName());
        // The amount cell holds the warehouse name, not a quantity.
        holder.tvamount.setText(warehousename);

        return view;
    }
}
