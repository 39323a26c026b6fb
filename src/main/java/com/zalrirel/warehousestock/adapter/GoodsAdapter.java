/*
 * Feeds a ListView with one card per goods item, filling each row from the in-memory list and from
 * live database queries. For each row, getView reuses or inflates the row, looks up the rack name,
 * and sums that goods item's 'in' and 'out' transaction quantities. It then shows the stored
 * amount adjusted by the net of those sums. Tapping a card opens ViewGoodsActivity with the goods
 * id in the "idgoods" extra. The list is kept by reference, not copied, so changes the caller
 * makes to it are what later rows read.
 */
package com.zalrirel.warehousestock.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.ViewGoodsActivity;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GoodsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GoodsModel> list;
    private int layout;
    /**
     * Replaced by a new DBHelper on every getView call; no other method reads it.
     */
    private DBHelper dbHelper;

    public GoodsAdapter(Context context, int layout, ArrayList<GoodsModel> list){
        this.context = context;
        this.layout = layout;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, not the goods id, so it changes when items are inserted
        // or removed.
        return position;
    }

    /**
     * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
     * calls.
     */
    private class ViewHolder {
        TextView tvnama, tvamount, tvrack;
        ImageView ivphotos;
        CardView cvlgoods;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only used when a new row is inflated; for a recycled row it is discarded and replaced by
        // the holder stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            //send data to holder
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_goods, null);
            holder.tvnama = (TextView) convertView.findViewById(R.id.tv_name_lvgoods);
            holder.tvamount = (TextView) convertView.findViewById(R.id.tv_amount_lvgoods);
            holder.tvrack = (TextView) convertView.findViewById(R.id.tv_logo_lvgoods);
            holder.ivphotos = (ImageView) convertView.findViewById(R.id.iv_foto_lvgoods);
            holder.cvlgoods = (CardView) convertView.findViewById(R.id.cv_lgoods);
            // Without this tag the else branch would have no holder to recover, and the cast would
            // fail on recycled rows.
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //set data
        final GoodsModel daftar = list.get(position);
        // Groups thousands and keeps up to three decimals, e.g. 1234 formats as "1,234" and 2.5 as
        // "2.5" in an English locale.
        DecimalFormat formatter = new DecimalFormat("#,##0.###");
        holder.tvnama.setText(daftar.getName());

        dbHelper = new DBHelper(context);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Reads the second column of the first matching rack row as its name. If no rack has this
        // id, the label stays "0".
        Cursor cursor = db.rawQuery("SELECT * FROM rack WHERE id_rack="+daftar.getIdrack()+";",null);
        String namarack = "0";
        if(cursor.getCount()!=0){
            cursor.moveToFirst();
            namarack=cursor.getString(1);
        }
        cursor.close();
        holder.tvrack.setText(namarack);

        // An aggregate without GROUP BY always returns one row, so the getCount check passes even
        // when the item has no matching transactions.
        Cursor cursortambah = db.rawQuery("SELECT SUM(IFNULL(qty_transaction,0)) FROM trans WHERE type_transaction='in' AND goods_transaction=?;",new String[]{String.valueOf(daftar.getId())});
        int qtyin=0, qtyout=0;
        if(cursortambah.getCount()!=0){
            cursortambah.moveToFirst();
            qtyin = cursortambah.getInt(0);
        }
        cursortambah.close();
        Cursor cursorkurang = db.rawQuery("SELECT SUM(IFNULL(qty_transaction,0)) FROM trans WHERE type_transaction='out' AND goods_transaction=?;",new String[]{String.valueOf(daftar.getId())});
        if(cursorkurang.getCount()!=0){
            cursorkurang.moveToFirst();
            qtyout = cursorkurang.getInt(0);
        }
        cursorkurang.close();
        // Net movement from transactions. For example, 5 in and 3 out give 2, and a stored amount
        // of 10 is then shown as "QTY : 12".
        int total = (qtyin-qtyout);
        holder.tvamount.setText("QTY : "+formatter.format(daftar.getAmount()+total));
        byte[] photos = daftar.getPhotos();
        // The stored bytes are decoded on every bind. If they are not a decodable image,
        // decodeByteArray returns null and the ImageView is cleared.
        Bitmap bitmap = BitmapFactory.decodeByteArray(photos, 0, photos.length);
        holder.ivphotos.setImageBitmap(bitmap);

        // Set again on every bind, so a recycled card opens the item now shown, since daftar is
        // captured per call.
        holder.cvlgoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewGoodsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("idgoods",daftar.getId());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

        return convertView;
    }
}
