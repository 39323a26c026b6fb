/*
 * Feeds a ListView with one card per rack, showing the rack's name and how many goods rows
 * reference it. A tap opens ViewRackActivity with the rack id under "idrack". A long press opens a
 * menu dialog whose edit and delete actions work through the static WarehouseActivity.WA instance,
 * which must be set before those clicks happen. Delete first asks for confirmation in a second
 * dialog. It then removes the rack row, asks the activity to reload its list, and closes both
 * dialogs.
 */
package com.zalrirel.warehousestock.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.ViewRackActivity;
import com.zalrirel.warehousestock.WarehouseActivity;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.RackModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RackAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RackModel> list;
    private int layout;
    /**
     * Replaced on every getView call. The delete handler reads this field when clicked, so it uses
     * whichever helper the latest bind created, not necessarily the one from its own row.
     */
    private DBHelper dbHelper;

    public RackAdapter(Context context, int layout, ArrayList<RackModel> list){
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
        // The position stands in as the item id, so it does not follow a rack across list changes.
        return position;
    }

    /**
     * Holds the row's views in the row tag so a recycled row reuses them without new lookups.
     */
    private class ViewHolder {
        TextView tvrack,tvname,tvamount;
        CardView cardView;
        ImageView imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Kept only for newly inflated rows; a recycled row swaps it for the holder saved in its
        // tag.
        RackAdapter.ViewHolder holder = new RackAdapter.ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_rack, null);
            holder.tvrack = (TextView) convertView.findViewById(R.id.tv_rack_lvrack);
            holder.tvname = (TextView) convertView.findViewById(R.id.tv_name_lvrack);
            holder.tvamount = (TextView) convertView.findViewById(R.id.tv_amount_lvrack);
            holder.cardView = (CardView) convertView.findViewById(R.id.cv_lvrack);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_lvrack);

            convertView.setTag(holder);
        }else{
            holder = (RackAdapter.ViewHolder) convertView.getTag();
        }
        dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        final RackModel daftar = list.get(position);
        DecimalFormat formatter = new DecimalFormat("#,##0.###");
        // Fetches every goods row on this rack only to count them. With three goods whose
        // idrack_goods matches, the amount shows "3".
        String querygoods = "SELECT idrack_goods,name_goods FROM goods WHERE idrack_goods="+daftar.getId()+";";
        Cursor cursorgoods = db.rawQuery(querygoods,null);
        // Both the rack label and the name field show the same rack name.
        holder.tvrack.setText(daftar.getNama());
        holder.tvname.setText(daftar.getNama());
        holder.tvamount.setText(Integer.toString(cursorgoods.getCount()));
        cursorgoods.close();

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewRackActivity.class);
                Bundle bundle = new Bundle();
                // Passed as an int, unlike the goods screen, which passes its id as a String.
                bundle.putInt("idrack",daftar.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Because the dialog is not cancelable, neither back nor an outside touch closes
                // it. Only the Back button or a finished edit or delete does.
                final Dialog dialogparent = new Dialog(context);
                dialogparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogparent.setCancelable(false);
                dialogparent.setContentView(R.layout.layout_longclick);
                Button button = (Button) dialogparent.findViewById(R.id.btn_back_longclick);
                final LinearLayout deletelayout = (LinearLayout) dialogparent.findViewById(R.id.ll_delete_longclick);
                final LinearLayout editlayout = (LinearLayout) dialogparent.findViewById(R.id.ll_edit_longclick);
                final LinearLayout viewayout = (LinearLayout) dialogparent.findViewById(R.id.ll_view_longclick);
                TextView tvfor = (TextView) dialogparent.findViewById(R.id.tv_name_longclick);
                tvfor.setText(daftar.getNama());

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogparent.dismiss();
                    }
                });
                // The view action is hidden here, so this menu offers only edit and delete.
                viewayout.setVisibility(View.GONE);
                editlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Relies on WarehouseActivity.WA being non-null. The menu closes only
                        // after editRack returns.
                        WarehouseActivity.WA.editRack(daftar.getId());
                        dialogparent.dismiss();
                    }
                });

                deletelayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This confirmation dialog keeps the default cancelable setting, so back
                        // closes it and leaves the menu dialog open.
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.layout_confirm);
                        Button hapus = (Button) dialog.findViewById(R.id.btn_hapus_lsusun);
                        Button batal = (Button) dialog.findViewById(R.id.btn_kembali_lsusun);
                        batal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        hapus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                // Only the rack row is deleted. Goods that still carry this rack
                                // id then show the rack label "0" in GoodsAdapter, since the
                                // lookup finds no row.
                                db.execSQL("DELETE FROM rack WHERE id_rack="+ daftar.getId() +";");
                                Toast.makeText(context,"Rack was deleted", Toast.LENGTH_SHORT).show();
                                // Reloads the list before closing both dialogs, so the deleted
                                // card disappears at once.
                                WarehouseActivity.WA.refreshListRack();
                                dialog.dismiss();
                                dialogparent.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });

                // Shown only after every listener is attached, so no action can be tapped before
                // it is wired.
                dialogparent.show();
                // Consumes the long click, so the press does not also open the rack view.
                return true;
            }
        });

        return convertView;
    }
}
