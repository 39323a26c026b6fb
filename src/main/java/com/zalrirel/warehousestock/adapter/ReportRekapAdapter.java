/*
 * Binds transaction models to summary report rows. Each row shows a 1-based number, the model's
 * goods id value, its quantity, its price as a dollar amount, and the values of its date and time
 * getters in the in and out columns. Rows are recycled through a holder cached in the view's tag
 * and striped by position. Nothing here writes to the database or reacts to taps.
 */
package com.zalrirel.warehousestock.adapter;

import android.content.Context;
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

public class ReportRekapAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private ArrayList<TransactionModel> list;
    private DBHelper dbHelper;

    public ReportRekapAdapter(Context context, int layout, ArrayList<TransactionModel> list) {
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
     * Caches a row's views in its tag, so a recycled row skips the lookups.
     */
    private class ViewHolder {
        TextView tvno, tvname, tvqty, tvqtyin, tvqtyout, tvtotal;
        LinearLayout linearLayout;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        if(view==null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_rekap_report, null);
            holder.tvno = (TextView) view.findViewById(R.id.tv_no_lrreport);
            holder.tvname = (TextView) view.findViewById(R.id.tv_goods_lrreport);
            holder.tvqty = (TextView) view.findViewById(R.id.tv_qty_lrreport);
            holder.tvqtyin = (TextView) view.findViewById(R.id.tv_qtyin_lrreport);
            holder.tvqtyout = (TextView) view.findViewById(R.id.tv_qtyout_lrreport);
            holder.tvtotal = (TextView) view.findViewById(R.id.tv_total_lrreport);
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);

            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Even positions take the b10 color and odd ones white; this is reset on each bind because
        // recycled rows keep their old color.
        if (i % 2 == 0) {
            holder.linearLayout.setBackgroundColor(view.getResources().getColor(R.color.b10));
        } else {
            holder.linearLayout.setBackgroundColor(Color.WHITE);
        }

        dbHelper = new DBHelper(context);
        dbHelper.getReadableDatabase();
        final TransactionModel daftar = list.get(i);
        final DecimalFormat df = new DecimalFormat("#,##0.###");

        holder.tvno.setText(Integer.toString(i+1));
        // The value from getIdgoods goes into the name cell as it is, without the goods-table
        // lookup that the per-transaction report does.
        holder.tvname.setText(daftar.getIdgoods());
        holder.tvqty.setText(Integer.toString(daftar.getQty()));
        // Groups thousands and keeps up to three decimals, so 2500 is shown as "$2,500".
        holder.tvtotal.setText("$"+df.format(daftar.getPrice()));
        // The in and out columns are filled from the model's date and time getters.
        holder.tvqtyin.setText(daftar.getDate());
        holder.tvqtyout.setText(daftar.getTime());

        return view;
    }
}
