/*
 * Binds a list of transaction models to report rows, and lets the user open a detail dialog for a
 * row and delete that transaction. getView inflates or reuses a row, stripes it by position, looks
 * up the goods name for the transaction's goods id in the goods table, and fills the cells.
 * Tapping the row opens a detail dialog that can't be cancelled. Its delete icon opens a
 * confirmation dialog whose delete button removes the row from the trans table and from the shared
 * list, then refreshes the list view and closes both dialogs.
 */
package com.zalrirel.warehousestock.adapter;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.WarehouseActivity;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.TransactionModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReportAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, open the database and show the dialogs and toast.
     */
    private Context context;
    private int layout;
    /**
     * Held by reference from the constructor, so a deletion made here also changes the caller's
     * list.
     */
    private ArrayList<TransactionModel> list;
    /**
     * Reassigned on every getView call; the delete handler reads this field when it runs, so it
     * uses the helper from the most recent bind.
     */
    private DBHelper dbHelper;

    public ReportAdapter(Context context, int layout, ArrayList<TransactionModel> list) {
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
        // The position doubles as the id, so ids shift after a row is deleted.
        return i;
    }

    /**
     * Caches a row's views in the row's tag, so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView tvno, tvname, tvqty, tvdate, tvtype, tvtotal;
        LinearLayout linearLayout;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        // A null view means no recycled row is available; otherwise the holder cached in its tag
        // is used.
        if(view==null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_report, null);
            holder.tvno = (TextView) view.findViewById(R.id.tv_no_lvreport);
            holder.tvname = (TextView) view.findViewById(R.id.tv_goods_lvreport);
            holder.tvqty = (TextView) view.findViewById(R.id.tv_qty_lvreport);
            holder.tvdate = (TextView) view.findViewById(R.id.tv_date_lvreport);
            holder.tvtype = (TextView) view.findViewById(R.id.tv_type_lvreport);
            holder.tvtotal = (TextView) view.findViewById(R.id.tv_total_lvreport);
            holder.linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Even positions get the b10 color and odd ones white; the color is set on every bind
        // because a recycled row keeps the color of its previous position.
        if (i % 2 == 0) {
            holder.linearLayout.setBackgroundColor(view.getResources().getColor(R.color.b10));
        } else {
            holder.linearLayout.setBackgroundColor(Color.WHITE);
        }

        dbHelper = new DBHelper(context);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        //database sql
        final TransactionModel daftar = list.get(i);
        // Groups thousands and keeps up to three decimals, so a price of 1234567 is shown as
        // "$1,234,567".
        final DecimalFormat df = new DecimalFormat("#,##0.###");
        String goods_cek = "SELECT name_goods FROM goods WHERE id_goods=?;";
        // The id is passed as a bound argument; if no goods row matches, the name stays empty.
        Cursor cursor_goods = db.rawQuery(goods_cek, new String[]{String.valueOf(daftar.getIdgoods())});
        String goodsname = "";
        if (cursor_goods.getCount()!=0){
            cursor_goods.moveToFirst();
            goodsname = cursor_goods.getString(0);
        }

        // Shows a 1-based row number, so position 0 shows 1.
        holder.tvno.setText(Integer.toString(i+1));
        holder.tvname.setText(goodsname);
        holder.tvqty.setText(Integer.toString(daftar.getQty()));
        holder.tvdate.setText(daftar.getDate());
        holder.tvtype.setText(daftar.getType());
        holder.tvtotal.setText("$"+df.format(daftar.getPrice()));

        // Replaced on every bind, so a recycled row always opens the dialog for its current
        // transaction.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialogparent = new Dialog(context);
                dialogparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // The back key and outside taps don't close this dialog; only the back button or a
                // finished delete dismisses it.
                dialogparent.setCancelable(false);
                dialogparent.setContentView(R.layout.layout_view_report);

                //menghubungkan dg xml
                Button btnApply = (Button) dialogparent.findViewById(R.id.btn_terapkan_lfkeluar);
                Button btnBack = (Button) dialogparent.findViewById(R.id.btn_kembali_lfkeluar);
                ImageButton ibDelete = (ImageButton) dialogparent.findViewById(R.id.ib_delete_lvreport);
                TextView tvNote = (TextView) dialogparent.findViewById(R.id.tv_note_lvreport);
                TextView tvTotal = (TextView) dialogparent.findViewById(R.id.tv_total_lvreport);
                TextView tvDate = (TextView) dialogparent.findViewById(R.id.tv_date_lvreport);
                TextView tvTime = (TextView) dialogparent.findViewById(R.id.tv_time_lvreport);
                TextView tvQty = (TextView) dialogparent.findViewById(R.id.tv_qty_lvreport);
                TextView tvGoods = (TextView) dialogparent.findViewById(R.id.tv_goods_lvreport);
                TextView tvHeader = (TextView) dialogparent.findViewById(R.id.tv_header);
                TextView tvType = (TextView) dialogparent.findViewById(R.id.tv_type_lvreport);

                //database sql
                //sql cek barang
                String goods_cek = "SELECT name_goods FROM goods WHERE id_goods=?;";
                // The goods name is queried again when the dialog opens, with the same empty-name
                // fallback as the row.
                Cursor cursor_goods = db.rawQuery(goods_cek, new String[]{String.valueOf(daftar.getIdgoods())});
                String goodsname = "";
                if (cursor_goods.getCount()!=0){
                    cursor_goods.moveToFirst();
                    goodsname = cursor_goods.getString(0);
                }
                //sisipkan data database
                tvGoods.setText(goodsname);
                tvDate.setText(daftar.getDate());
                tvTime.setText(daftar.getTime());
                tvNote.setText(daftar.getNote());
                tvType.setText(daftar.getType());
                tvQty.setText(Integer.toString(daftar.getQty()));
                // Unlike the row, the dialog shows the raw integer price, with no currency sign or
                // grouping.
                tvTotal.setText(Integer.toString(daftar.getPrice()));

                btnBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogparent.dismiss();
                    }
                });

                //tombol apply tidak ditampilkan
                btnApply.setVisibility(View.GONE);

                ibDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //dialog konfirmasi hapus
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.layout_confirm);

                        //menghubungkan dengan komponen xml
                        Button btnDelete = (Button) dialog.findViewById(R.id.btn_hapus_lsusun);
                        Button btnBack = (Button) dialog.findViewById(R.id.btn_kembali_lsusun);

                        //button kembali
                        btnBack.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        //button hapus
                        btnDelete.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                //hapus dari database
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                // Removes only the trans row whose id_transaction equals this
                                // transaction's id.
                                db.execSQL("DELETE FROM trans WHERE id_transaction=?;", new Object[]{daftar.getId()});

                                Toast.makeText(context, "Transaction was deleted", Toast.LENGTH_SHORT).show();
                                // The same model object is removed from the shared list, and
                                // notifyDataSetChanged redraws the list so the remaining rows are
                                // renumbered and restriped.
                                list.remove(daftar);
                                notifyDataSetChanged();
                                dialog.dismiss();
                                // The detail dialog is closed too, because its transaction no
                                // longer exists.
                                dialogparent.dismiss();
                            }
                        });
                        // The confirmation dialog appears on top of the detail dialog, which stays
                        // open if the user backs out.
                        dialog.show();
                    }
                });

                dialogparent.show();
            }
        });

        return view;
    }
}
