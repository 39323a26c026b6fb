/*
 * Binds warehouse models to rows that show each warehouse's name, address and photo, decoding the
 * stored photo bytes into a bitmap on every bind. Rows are recycled through a holder kept in the
 * view's tag, so the lookups run only when a row is first inflated.
 */
package com.zalrirel.warehousestock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.model.WarehouseModel;

import java.util.ArrayList;

public class WarehouseAdapter extends BaseAdapter {

    private Context context;
    private int layout;
    private ArrayList<WarehouseModel> list;

    public WarehouseAdapter(Context context, int layout, ArrayList<WarehouseModel> list) {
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
     * Caches the row's name, address and photo views in its tag.
     */
    private class ViewHolder {
        TextView tvnama, tvaddress;
        ImageView ivphotos;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();

        if(view==null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_warehouse, null);
            holder.tvnama = (TextView) view.findViewById(R.id.tv_name_lvwarehouse);
            holder.tvaddress = (TextView) view.findViewById(R.id.tv_address_lvwarehouse);
            holder.ivphotos = (ImageView) view.findViewById(R.id.iv_foto_lvwarehouse);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        //menghubungkan dengan list warehouse
        final WarehouseModel daftar = list.get(i);
        holder.tvnama.setText(daftar.getName());
        holder.tvaddress.setText(daftar.getAddress());
        // The photo bytes must not be null, because their length is read on the next line.
        byte[] potofoto = daftar.getPhotos();
        // Decoding runs on every bind, including when a row scrolls back into view. If the bytes
        // can't be decoded, decodeByteArray returns null and the image view is left empty.
        Bitmap bitmapfoto = BitmapFactory.decodeByteArray(potofoto,0,potofoto.length);
        holder.ivphotos.setImageBitmap(bitmapfoto);

        return view;
    }
}
