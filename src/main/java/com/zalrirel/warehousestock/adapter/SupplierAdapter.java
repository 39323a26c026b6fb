/*
 * Binds supplier models to striped list rows that show a 1-based number, the supplier's name and
 * its phone, and opens ViewSupplierActivity for a tapped supplier. The row's click listener puts
 * the supplier id into the launch intent under the key "idsupplier", so whoever reads that extra
 * must use the same key.
 */
package com.zalrirel.warehousestock.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.ViewSupplierActivity;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.SupplierModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SupplierAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private ArrayList<SupplierModel> list;
    private DBHelper dbHelper;

    public SupplierAdapter(Context context, int layout, ArrayList<SupplierModel> list) {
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
        TextView tvnama, tvno, tvphone;
        LinearLayout linearLayout;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        if(view==null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_supplier, null);
            holder.tvnama = (TextView) view.findViewById(R.id.tv_name_lvsupplier);
            holder.tvno = (TextView) view.findViewById(R.id.tv_no_lvsupplier);
            holder.tvphone = (TextView) view.findViewById(R.id.tv_phone_lvsupplier);
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Even positions take the b10 color and odd ones white; this is set on each bind because a
        // recycled row keeps its previous color.
        if (i % 2 == 0) {
            holder.linearLayout.setBackgroundColor(view.getResources().getColor(R.color.b10));
        } else {
            holder.linearLayout.setBackgroundColor(Color.WHITE);
        }

        final SupplierModel daftar = list.get(i);
        final DecimalFormat df = new DecimalFormat("#,##0.###");

        holder.tvnama.setText(daftar.getNama());
        // 1-based numbering, so position 0 shows 1.
        holder.tvno.setText(Integer.toString(i+1));
        holder.tvphone.setText(daftar.getPhone());

        // Replaced on each bind, so a recycled row opens the supplier that is now at its position.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewSupplierActivity.class);
                Bundle bundle = new Bundle();
                // Stored with putInt, so the receiving screen has to read it as an int under the
                // same key.
                bundle.putInt("idsupplier", daftar.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        return view;
    }
}
