/*
 * Runs the add and edit dialog for outgoing stock transactions, with a nested goods picker, on top
 * of the SQLite tables trans and goods. tambahTransaction builds the form and wires its controls.
 * klikSelectGoods opens the picker, which refreshListSelectGoods fills from the goods table; a tap
 * in it writes the chosen goods id and unit price into fields that the form's save handler reads
 * later. Saving inserts or updates a row through DBHelper, closes the form and calls refreshList,
 * which reloads the host screen's list in an async task. pricegoods, idgoodslalu and listgoods are
 * shared by the form, the picker and the save handler, so a pick in the picker changes what a
 * later save writes.
 */
package com.zalrirel.warehousestock.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.adapter.SelectGoodsTransactionAdapter;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.fragment.OutFragment;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.TransactionModel;
import com.zalrirel.warehousestock.service.RefreshListOutTransactionAsyncTask;

import info.quararel.android.zxing.CaptureActivity;
import info.quararel.android.zxing.CaptureActivityIntents;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The views and goods list arrive through a constructor with arguments rather than through
 * fragment arguments, so the ValidFragment lint check is silenced here and on the constructor.
 */
@SuppressLint("ValidFragment")
public class TambahOutTransaction extends OutFragment{

    /**
     * The save handler and refreshListSelectGoods replace this with a new DBHelper built on the
     * same context.
     */
    private DBHelper dbHelper;
    /**
     * Starts as the caller's list, but refreshListSelectGoods replaces it with the picker's query
     * result. After the picker first opens, the position given to tambahTransaction and each
     * picker tap index that newer list.
     */
    private ArrayList<GoodsModel> listgoods;
    private Context context;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;
    /**
     * pricegoods is the unit price behind every price label and the default total on save.
     * positiongoodslalu holds the index of the last picker tap and stays -1 until one happens.
     */
    private int pricegoods,positiongoodslalu = -1;
    /**
     * Id of the goods tapped last in the picker. It stays null until a tap, and the edit save then
     * falls back to the stored goods id.
     */
    private String idgoodslalu;

    @SuppressLint("ValidFragment")
    public TambahOutTransaction(Context context,ArrayList<GoodsModel> listgoods,RecyclerView recyclerView,ProgressBar progressBar,LinearLayout linearLayout){
        this.context=context;
        this.listgoods = listgoods;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.linearLayout = linearLayout;
        // Opened once here, then replaced in the save handler and in refreshListSelectGoods.
        dbHelper = new DBHelper(context);
    }

    /**
     * Opens the add/edit dialog for an "out" transaction. keyword "edit" loads row idtrans from
     * trans, and any other value opens an empty add form. position indexes listgoods only to seed
     * the unit price.
     */
    public void tambahTransaction(final int position, final String keyword, final int idtrans){
        // Not cancelable, so the form closes only through the back button or a successful save.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_add_transaction);

        final EditText ettotallatrans = dialog.findViewById(R.id.et_total_latrans);
        final ImageView ivdate = dialog.findViewById(R.id.iv_date);
        final EditText etdatelatrans = dialog.findViewById(R.id.et_date_latrans);
        final ProgressBar pb = dialog.findViewById(R.id.pb_signup);
        Button btmadd = dialog.findViewById(R.id.btn_add);
        final TextView tvpricelatrans = dialog.findViewById(R.id.tv_price_latrans);
        final EditText etnotelatrans = dialog.findViewById(R.id.et_note_latrans);
        final ImageView ivtambahjumlah = dialog.findViewById(R.id.iv_tambah_latrans);
        final EditText etjumlahlatrans = dialog.findViewById(R.id.et_jumlah_latrans);
        ImageView ivkurangjumlah = dialog.findViewById(R.id.iv_kurang_latrans);
        ImageView ivselctgoods = dialog.findViewById(R.id.iv_goods_latrans);
        final TextView  tvgoodslatrans = dialog.findViewById(R.id.tv_goods_latrans);
        TextView tvname = dialog.findViewById(R.id.tv_name_latrans);
        Button btnkembali = dialog.findViewById(R.id.btn_back);

        // One-element arrays let the anonymous listeners below change these values; plain locals
        // would have to be final.
        final String[] tanggalupdate = new String[1];
        final int[] jumlah = new int[1];
        final String[] note = new String[1];
        final int[] total = new int[1];

        pb.setVisibility(View.GONE);
        tvpricelatrans.setText("$0");
        tvname.setText("Add out transaction");

        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Seeds the unit price from the goods at position. An empty list leaves it at 0; a
        // non-empty list needs position in range or get throws.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        pricegoods=0;
        if(listgoods.size()!=0){
            Cursor crs = db.rawQuery("SELECT price_goods FROM goods WHERE id_goods='"+listgoods.get(position).getId()+"';",null);
            if(crs.getCount()!=0){
                crs.moveToFirst();
                pricegoods= crs.getInt(0);
            }
            crs.close();
        }

        // The goods label and the icon next to it both open the same picker with this form's
        // views.
        tvgoodslatrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                klikSelectGoods(tvgoodslatrans,etjumlahlatrans,tvpricelatrans);
            }
        });
        ivselctgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                klikSelectGoods(tvgoodslatrans,etjumlahlatrans,tvpricelatrans);
            }
        });

        // Captured once when the form opens. It gives the default date and also the time saved, so
        // the saved time is when the form opened, not when SAVE was pressed.
        final Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        // The label shows the full localized date, while tanggalupdate[0] keeps the yyyy-MM-dd
        // form that save writes, for example 2024-03-05.
        etdatelatrans.setText(DateFormat.getDateInstance(DateFormat.FULL).format(date));
        tanggalupdate[0] = format.format(date.getTime());

        // With the field disabled, typed text never reaches tanggalupdate[0]; only a date picker
        // callback changes it.
        etdatelatrans.setEnabled(false);
        etdatelatrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                // The picker always opens on today, not on the date already chosen.
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // DatePicker reports a zero-based month, which Calendar.set expects, so no
                        // adjustment is needed.
                        calendar.set(year, month, dayOfMonth);
                        tanggalupdate[0] = format.format(calendar.getTime());
                        etdatelatrans.setText(DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        // The calendar icon opens the same picker and updates both the stored date and the label.
        ivdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        tanggalupdate[0] = format.format(calendar.getTime());
                        etdatelatrans.setText(DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        // tanggal_add defaults to the label text just set, so add mode keeps today's full date on
        // screen.
        String title="ADD",tanggal_add=etdatelatrans.getText().toString(); String idgoodstrans = "";
        if(keyword.equals("edit")){
            // Reads trans columns by index: 2 date, 4 goods id, 5 quantity, 6 note, 7 total.
            Cursor crs = db.rawQuery("SELECT * FROM trans WHERE id_transaction="+idtrans+";",null);
            if(crs.getCount()!=0){
                crs.moveToFirst();
                tanggal_add = tanggalupdate[0] = crs.getString(2);
                idgoodstrans = crs.getString(4);
                jumlah[0] = crs.getInt(5);
                note[0] = crs.getString(6);
                total[0] = crs.getInt(7);
                crs.close();

                // Goods column 1 supplies the label and column 7 the unit price, which overrides
                // the price seeded from position.
                crs = db.rawQuery("SELECT * FROM goods WHERE id_goods='"+idgoodstrans+"';",null);
                if(crs.getCount()!=0){
                    crs.moveToFirst();
                    tvgoodslatrans.setText(crs.getString(1));
                    pricegoods= crs.getInt(7);
                }else{
                    // A missing goods row leaves the label at Select Goods, so save refuses until
                    // something is picked.
                    tvgoodslatrans.setText("Select Goods");
                }
            }else{
                // A missing trans row still opens a zeroed form titled SAVE, and saving then calls
                // UpdateTransaction with that same idtrans.
                tanggal_add = etdatelatrans.getText().toString();
                jumlah[0] = 0;
                note[0] = "";
                total[0] = 0;

                tvgoodslatrans.setText("Select Goods");
            }
            crs.close();

            // The label and tanggalupdate[0], which save writes, both hold the stored date.
            etdatelatrans.setText(tanggal_add);
            etjumlahlatrans.setText(Integer.toString(jumlah[0]));
            ettotallatrans.setText(Integer.toString(total[0]));
            etnotelatrans.setText(note[0]);
            // Price shown is quantity times unit price, for example 3 and 2500 give $7500.
            tvpricelatrans.setText("$"+Integer.toString(jumlah[0]*pricegoods));
            title = "SAVE";
        }else{
            etdatelatrans.setText(tanggal_add);
            tvgoodslatrans.setText("Select Goods");
            etjumlahlatrans.setText(Integer.toString(0));
            ettotallatrans.setText(Integer.toString(0));
            etnotelatrans.setText("");
        }
        // The button reads SAVE in edit mode and ADD otherwise; the label alone does not change
        // what the click does.
        btmadd.setText(title);

        // Shared scratch value for the minus and plus buttons; both re-read the field first, so
        // its old value never matters.
        final int[] jml = {1};
        ivkurangjumlah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps down by 10 only when at least 1 would remain: 15 becomes 5, while 10 or
                // less shows the toast and is left unchanged.
                if(etjumlahlatrans.getText().length()!=0){
                    // The lower-bound test reads what a step of 10 would leave of the field.
                    if (Integer.parseInt(etjumlahlatrans.getText().toString()) - 10 < 1) {
                        Toast.makeText(context, "The value is lowest", Toast.LENGTH_SHORT).show();
                    } else {
                        jml[0] = Integer.parseInt(etjumlahlatrans.getText().toString());
                        jml[0] = jml[0] - 10;
                        etjumlahlatrans.setText(Integer.toString(jml[0]));
                        tvpricelatrans.setText("$" + Integer.toString(pricegoods * jml[0]));
                    }
                }else{
                    // An empty field is reset to 1 instead of being stepped.
                    jml[0] = 1;
                    etjumlahlatrans.setText(Integer.toString(jml[0]));
                    tvpricelatrans.setText("$" + Integer.toString(pricegoods * jml[0]));
                }
            }
        });

        ivtambahjumlah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps up by 10 from the current text, so 5 becomes 15; an empty field becomes 1.
                if(etjumlahlatrans.getText().length()!=0){
                    jml[0] = Integer.parseInt(etjumlahlatrans.getText().toString());
                    jml[0] = jml[0]+10;
                    etjumlahlatrans.setText(Integer.toString(jml[0]));
                    tvpricelatrans.setText("$"+Integer.toString(pricegoods*jml[0]));
                }else{
                    jml[0] = 1;
                    etjumlahlatrans.setText(Integer.toString(jml[0]));
                    tvpricelatrans.setText("$"+Integer.toString(pricegoods*jml[0]));
                }
            }
        });

        // Fires for typed edits and also for the setText calls from the buttons and the edit load,
        // so the price label follows every change to the quantity.
        etjumlahlatrans.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(etjumlahlatrans.length()<=0){
                    // i2 is the number of characters inserted, so $0 is shown when the field
                    // became empty through deletion.
                    if(i2==0){
                        tvpricelatrans.setText("$0");
                    }
                }else{
                    int number = Integer.parseInt(etjumlahlatrans.getText().toString());
                    number = number*pricegoods;
                    tvpricelatrans.setText("$"+Integer.toString(number));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Copies the stored goods id into a final local so the save listener can still read it.
        final String finalIdgoodstrans = idgoodstrans;
        btmadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String idgoodstrans = "";
                dbHelper = new DBHelper(context);

                note[0] = etnotelatrans.getText().toString();
                SimpleDateFormat formattt = new SimpleDateFormat("HH:mm:ss");
                // Formats the time from the Date captured when the form opened.
                String timetrans = formattt.format(date.getTime());

                // The goods label doubles as the guard: while it still reads Select Goods nothing
                // is saved.
                if(tvgoodslatrans.getText().toString().equals("Select Goods")){
                    Toast.makeText(context, "Select goods first", Toast.LENGTH_SHORT).show();
                }else{
                    // An empty quantity field is saved as 1.
                    final int[] jum = {1};
                    if(etjumlahlatrans.getText().length()!=0){
                        jum[0] = Integer.parseInt(etjumlahlatrans.getText().toString());
                    }

                    // Edit mode uses the picked goods if any; otherwise it keeps the goods id read
                    // from the stored row.
                    if(keyword.equals("edit")){
                        if(idgoodslalu!=null){
                            idgoodstrans = idgoodslalu;
                        }else{
                            idgoodstrans = finalIdgoodstrans;
                        }
                    }else{
                        // Add mode saves the goods picked last, whatever the picker lists now.
                        idgoodstrans = idgoodslalu;
                    }

                    // The total field is not updated by the quantity buttons; if it is empty the
                    // unit price is saved as the total, for example 2500.
                    int tot = pricegoods;
                    if(ettotallatrans.getText().length()!=0){
                        tot = Integer.parseInt(ettotallatrans.getText().toString());
                    }

                    if(keyword.equals("edit")){
                        // Edit writes back to row idtrans with type out and the date held in
                        // tanggalupdate[0].
                        TransactionModel transactionModel = new TransactionModel(idtrans,"out",tanggalupdate[0],timetrans,idgoodstrans,jum[0],note[0],tot);
                        dbHelper.UpdateTransaction(transactionModel);
                    }else{
                        // The add path passes the constant 3 where the edit path passes idtrans.
                        TransactionModel transactionModel = new TransactionModel(3,"out",tanggalupdate[0],timetrans,idgoodstrans,jum[0],note[0],tot);
                        dbHelper.TambahTransaction(transactionModel);
                    }
                    dialog.dismiss();
                    // Reloads the host list without a search term after the dialog is gone.
                    refreshList(false,"");
                }
            }
        });

        dialog.show();
    }

    /**
     * Rebuilds the list through an async task, passing today's yyyy-MM-dd date as tanggal
     * plus the issearch and cari values. The rows get a list of their own, not the picker's.
     */
    public void refreshList(Boolean issearch,String cari){
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String tanggal = format.format(date.getTime());

        // A fresh vertical layout manager is set on every refresh before the task runs.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The task receives today's date only, so a refresh never depends on the date chosen in
        // the form.
        RefreshListOutTransactionAsyncTask refreshListOutTransactionAsyncTask = new RefreshListOutTransactionAsyncTask(recyclerView,progressBar,context,linearLayout,tanggal,issearch,cari,new ArrayList<GoodsModel>());
        refreshListOutTransactionAsyncTask.execute();
    }

    /**
     * Opens the goods picker. A selection updates the goods label, positiongoodslalu, idgoodslalu,
     * pricegoods and the price label of the parent dialog.
     */
    public void klikSelectGoods(final TextView tvgoodslatrans,final EditText etjumlahlatrans,final TextView tvpricelatrans){
        // Not cancelable, so the picker closes only through its back button or a goods tap.
        final Dialog dialogchild = new Dialog(context);
        dialogchild.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogchild.setCancelable(false);
        dialogchild.setContentView(R.layout.layout_list_transaction);
        Button btn_kembali = dialogchild.findViewById(R.id.btn_kembali_lltrans);
        // These two fields are bound to this picker's views each time it opens;
        // refreshListSelectGoods writes to them, so it can only run after these lines.
        llemptygoods = dialogchild.findViewById(R.id.ll_empty);
        lvgoods = dialogchild.findViewById(R.id.lv_lltrans);
        final ImageView ivbarcode = dialogchild.findViewById(R.id.iv_barcode_lltrans);
        SearchView sv = dialogchild.findViewById(R.id.sv_lltrans);
        // Loads every goods row before any search is typed.
        refreshListSelectGoods("main","");

        btn_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogchild.dismiss();
            }
        });

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Both submit and every keystroke rerun the search, and returning false leaves
                // default SearchView handling in place.
                refreshListSelectGoods("search",s);
                return false;
            }
            @Override
            public boolean onQueryTextChange(String s) {
                refreshListSelectGoods("search",s);
                return false;
            }
        });

        ivbarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without camera permission the tap only requests it and shows a toast; the user
                // must tap again after granting.
                if (ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA},MY_PERMISSIONS_REQUEST_CAMERA);
                    Toast.makeText(context, "Get Permission to use camera", Toast.LENGTH_SHORT).show();
                } else {
                    Intent qrintent = new Intent(context, CaptureActivity.class);
                    final String CAMERA_STRING = "Barcode scanning...(Press Volume Up On Torch and Volume down Off Torch)";
                    CaptureActivityIntents.setPromptMessage(qrintent,CAMERA_STRING);
                    // This object is never attached, so an attached OutFragment, in the activity or
                    // in a page's own manager, starts the scanner; its request code 1 result
                    // searches this picker.
                    OutFragment host = TambahTransaction.attached(context, OutFragment.class);
                    // With no attached host the tap does nothing.
                    if(host!=null){
                        host.picker = TambahOutTransaction.this;
                        host.startActivityForResult(qrintent, 1);
                    }
                }
            }
        });

        lvgoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes listgoods, which refreshListSelectGoods just set to the same list the
                // adapter shows.
                tvgoodslatrans.setText(listgoods.get(i).getName());
                positiongoodslalu  = i;
                idgoodslalu = listgoods.get(i).getId();
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                if(listgoods.size()!=0){
                    // Re-reads the price from the table by the tapped id rather than trusting the
                    // list model.
                    Cursor crs = db.rawQuery("SELECT price_goods FROM goods WHERE id_goods='"+listgoods.get(positiongoodslalu).getId()+"';",null);
                    if(crs.getCount()!=0){
                        crs.moveToFirst();
                        pricegoods= crs.getInt(0);
                    }
                    crs.close();
                }

                // An empty quantity makes the recomputed price $0.
                int jum = 0;
                if(etjumlahlatrans.getText().length()!=0){
                    jum = Integer.parseInt(etjumlahlatrans.getText().toString());
                }
                tvpricelatrans.setText("$"+Integer.toString(jum*pricegoods));
                dialogchild.dismiss();
            }
        });

        dialogchild.show();
    }

    /**
     * Reloads the picker's list from the goods table and gives the list view a new adapter.
     * keyword search filters on cari, while main loads all rows.
     */
    public void refreshListSelectGoods(String keyword,String cari){
        dbHelper = new DBHelper(context);
        // Hidden first and shown again only when the query returns no rows.
        llemptygoods.setVisibility(View.GONE);
        listgoods=new ArrayList<>();

        String query = "";
        String[] queryArgs = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Searching abc binds %abc% to all four placeholders, matching goods whose name, category,
        // brand or barcode contains abc.
        if(keyword.equals("search")){
            query = "SELECT * FROM goods WHERE name_goods LIKE ? OR category_goods LIKE ? OR " +
                    "brand_goods LIKE ? OR barcode_goods LIKE ? ORDER BY name_goods ASC;";
            // the search text is bound as a parameter, not spliced into the SQL
            String pattern = "%"+cari+"%";
            queryArgs = new String[]{pattern, pattern, pattern, pattern};
        }else if(keyword.equals("main")){
            query = "SELECT * FROM goods ORDER BY name_goods ASC;";
        }

        // queryArgs stays null for main, whose SQL has no placeholders.
        Cursor crs = db.rawQuery(query,queryArgs);
        listgoods.clear();
        if (crs.getCount() != 0) {
            while (crs.moveToNext()) {
                // Maps the 15 goods columns by index; column 7 is read as an int, the same column
                // used as the unit price above.
                listgoods.add(new GoodsModel(
                        crs.getString(0),
                        crs.getString(1),
                        crs.getString(2),
                        crs.getString(3),
                        crs.getString(4),
                        crs.getString(5),
                        crs.getString(6),
                        crs.getInt(7),
                        crs.getInt(8),
                        crs.getString(9),
                        crs.getBlob(10),
                        crs.getInt(11),
                        crs.getInt(12),
                        crs.getInt(13),
                        crs.getString(14)
                ));
            }
        } else {
            // The list view still gets an adapter over the empty list after this.
            llemptygoods.setVisibility(View.VISIBLE);
        }
        crs.close();
        // A new adapter over the rebuilt list replaces any earlier one on each search or refresh.
        SelectGoodsTransactionAdapter selectGoodsTransactionAdapter = new SelectGoodsTransactionAdapter(context, R.layout.listview_goods,listgoods);
        lvgoods.setAdapter(selectGoodsTransactionAdapter);
    }
}
