/*
 * Shows a modal form for adding or editing an "in" stock transaction, with a nested goods picker
 * that lists goods from SQLite, filtered by typed text or a barcode scan. tambahTransaction builds
 * the form. It preloads the unit price of the goods at the given position and, in edit mode, the
 * stored transaction row. Its save button then inserts or updates through DBHelper and reloads
 * today's transaction list. klikSelectGoods and refreshListSelectGoods share listgoods,
 * idgoodspicked and pricegoods with the form's handlers, so the price label and the saved goods id
 * follow the last row picked. attached locates a host fragment that can launch the scanner for
 * this object.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.adapter.SelectGoodsTransactionAdapter;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.fragment.InFragment;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.TransactionModel;
import com.zalrirel.warehousestock.service.RefreshListInTransactionAsyncTask;

import info.quararel.android.zxing.CaptureActivity;
import info.quararel.android.zxing.CaptureActivityIntents;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class TambahTransaction extends InFragment {
    /**
     * Created in the constructor and created again on each save and each picker reload.
     */
    private DBHelper dbHelper;
    private Context context;
    /**
     * Goods shown by the picker; each refreshListSelectGoods call swaps in a new list, so a
     * position always indexes the list most recently loaded.
     */
    private ArrayList<GoodsModel> listgoods;
    /**
     * Set only by the picker's row click; it stays null until then and keeps the last pick for
     * later forms opened on this object.
     */
    private String idgoodspicked;
    /**
     * Unit price used by every price label; tambahTransaction resets it to 0 and reloads it, and a
     * picked row replaces it. With price 5 and quantity 20 a label reads "$100".
     */
    private int pricegoods;
    /**
     * These three views are handed to refreshList after a save, so they must belong to the screen
     * showing today's list.
     */
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout linearLayout;

    /**
     * The context is later cast to Activity and FragmentActivity in the barcode path, so it has to
     * be such an activity.
     */
    @SuppressLint("ValidFragment")
    public TambahTransaction(final Context context, ArrayList<GoodsModel> listgoods,
                             RecyclerView rv, ProgressBar pb, LinearLayout ll) {
        this.context = context;
        this.listgoods = listgoods;
        recyclerView = rv;
        progressBar = pb;
        linearLayout = ll;
        dbHelper = new DBHelper(context);
    }

    /**
     * position indexes listgoods for the starting price; type "edit" loads transaction idtrans and
     * any other value is treated as an add, so idtrans is read only when editing.
     */
    public void tambahTransaction(final int position, final String type, final int idtrans) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable: only Back or a save with goods chosen closes the form.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_add_transaction);

        final EditText ettotallatrans = (EditText) dialog.findViewById(R.id.et_total_latrans);
        ImageView ivDate = (ImageView) dialog.findViewById(R.id.iv_date);
        final EditText etdatelatrans = (EditText) dialog.findViewById(R.id.et_date_latrans);
        ProgressBar pbSignup = (ProgressBar) dialog.findViewById(R.id.pb_signup);
        Button btnAdd = (Button) dialog.findViewById(R.id.btn_add);
        final TextView tvpricelatrans = (TextView) dialog.findViewById(R.id.tv_price_latrans);
        final EditText etnotelatrans = (EditText) dialog.findViewById(R.id.et_note_latrans);
        ImageView ivTambah = (ImageView) dialog.findViewById(R.id.iv_tambah_latrans);
        final EditText etjumlahlatrans = (EditText) dialog.findViewById(R.id.et_jumlah_latrans);
        ImageView ivKurang = (ImageView) dialog.findViewById(R.id.iv_kurang_latrans);
        ImageView ivGoods = (ImageView) dialog.findViewById(R.id.iv_goods_latrans);
        final TextView tvgoodslatrans = (TextView) dialog.findViewById(R.id.tv_goods_latrans);
        Button btnBack = (Button) dialog.findViewById(R.id.btn_back);

        // The progress bar stays hidden; nothing in this method shows it.
        pbSignup.setVisibility(View.GONE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

            // When listgoods is non-empty, position must be a valid index; an empty list or a
            // missing row leaves the price at 0.
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            pricegoods = 0;

            if(listgoods.size()!=0){
                Cursor cursor = db.rawQuery("SELECT price_goods FROM goods WHERE id_goods=?;", new String[]{listgoods.get(position).getId()});
                if(cursor.getCount()!=0){
                    cursor.moveToFirst();
                    pricegoods = cursor.getInt(0);
                }
                cursor.close();
            }

        // The goods name and its icon both open the same picker, which writes the name, id and
        // price back into this form.
        tvgoodslatrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                klikSelectGoods(tvgoodslatrans, etjumlahlatrans, tvpricelatrans);
            }
        });

        ivGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                klikSelectGoods(tvgoodslatrans, etjumlahlatrans, tvpricelatrans);
            }
        });

        // Captured once when the form opens; the save handler takes the stored time from this
        // value, so it records when the form was opened, not when it was saved.
        final Date date = new Date();
        // A one-element array lets the date listeners replace the string while the variable stays
        // final for the inner classes.
        final String tanggal[] = new String[1];
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The field shows the locale's full date, while tanggal[0] keeps yyyy-MM-dd for the
        // database.
        String tanggal1 = DateFormat.getDateInstance(DateFormat.FULL).format(date);
        etdatelatrans.setText(tanggal1);
        tanggal[0] = dateFormat.format(date.getTime());
        // Disabled so the date can't be typed; the date icon opens the same picker.
        etdatelatrans.setEnabled(false);
        etdatelatrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                // The DatePicker month is zero-based, as Calendar.set expects, so it passes
                // through unchanged; the picker opens on today's date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, dayOfMonth);
                        tanggal[0] = dateFormat.format(cal.getTime());
                        String tanggal1 = DateFormat.getDateInstance(DateFormat.FULL).format(cal.getTime());
                        etdatelatrans.setText(tanggal1);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        // Same picker as the date field, so both paths update the label and tanggal[0] alike.
        ivDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        cal.set(year, month, dayOfMonth);
                        tanggal[0] = dateFormat.format(cal.getTime());
                        String tanggal1 = DateFormat.getDateInstance(DateFormat.FULL).format(cal.getTime());
                        etdatelatrans.setText(tanggal1);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        btnAdd.setText("ADD");

        // In edit mode both the displayed text and tanggal[0], which save writes, take the stored
        // date.
        String datetrans = etdatelatrans.getText().toString();
        int qtytrans = 0;
        int totaltrans = 0;
        // "Select Goods" is the marker the save handler tests to refuse saving before goods are
        // chosen.
        String namegoods = "Select Goods";
        String notetrans = "";
        String idgoodstrans = "";
        if (type.equals("edit")) {
            Cursor cursor;

            // Column positions assume the trans table order: 2 date, 3 time, 4 goods id, 5
            // quantity, 6 note, 7 total.
            cursor = db.rawQuery("SELECT * FROM trans WHERE id_transaction=" + idtrans + ";", null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                datetrans = tanggal[0] = cursor.getString(2);
                String timetrans = cursor.getString(3);
                idgoodstrans = cursor.getString(4);
                qtytrans = cursor.getInt(5);
                notetrans = cursor.getString(6);
                totaltrans = cursor.getInt(7);
                // The first cursor is closed here and the variable reused, so the close after the
                // if releases the goods cursor, or the trans cursor when no row matched.
                cursor.close();

                cursor = db.rawQuery("SELECT * FROM goods WHERE id_goods=?;", new String[]{idgoodstrans});
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();
                    // Goods column 1 is the name and column 7 the price, matching the layout that
                    // refreshListSelectGoods reads.
                    namegoods = cursor.getString(1);
                    pricegoods = cursor.getInt(7);//harga barang
                }
            }
            cursor.close();

            // In edit mode the field shows the stored yyyy-MM-dd text instead of the full locale
            // format.
            etdatelatrans.setText(datetrans);
            tvgoodslatrans.setText(namegoods);
            etjumlahlatrans.setText(Integer.toString(qtytrans));
            ettotallatrans.setText(Integer.toString(totaltrans));
            etnotelatrans.setText(notetrans);
            // For example, price 5 and stored quantity 3 give "$15".
            tvpricelatrans.setText("$" + Integer.toString(pricegoods * qtytrans));

            btnAdd.setText("SAVE");
        } else {// lagi tambah
            // Add mode starts with quantity and total at 0, so the label reads "$0" until a
            // quantity is entered.
            etdatelatrans.setText(datetrans);
            tvgoodslatrans.setText(namegoods);
            qtytrans = 0;
            etjumlahlatrans.setText(Integer.toString(qtytrans));
            ettotallatrans.setText(Integer.toString(qtytrans));
            etnotelatrans.setText(notetrans);
            tvpricelatrans.setText("$" + Integer.toString(pricegoods * qtytrans));
            btnAdd.setText("ADD");
        }

        // Holds the last quantity set by the plus or minus buttons; the watcher uses it when the
        // field is cleared.
        final int[] qty = {1};
        ivKurang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etjumlahlatrans.getText().length() != 0) {
                    // The minus button steps down by 10 and refuses to go below 1: 15 becomes 5,
                    // while 8 only shows the toast because 8 - 10 < 1.
                    if (Integer.parseInt(etjumlahlatrans.getText().toString()) - 10 < 1) {
                        Toast.makeText(context, "The value is lowest", Toast.LENGTH_SHORT).show();
                    } else {
                        qty[0] = Integer.parseInt(etjumlahlatrans.getText().toString()) - 10;
                        etjumlahlatrans.setText(Integer.toString(qty[0]));
                        tvpricelatrans.setText("$" + Integer.toString(pricegoods * qty[0]));
                    }
                } else {
                    // An empty field is reset to 1 rather than stepped.
                    qty[0] = 1;
                    etjumlahlatrans.setText(Integer.toString(qty[0]));
                    tvpricelatrans.setText("$" + Integer.toString(pricegoods * qty[0]));
                }
            }
        });

        ivTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etjumlahlatrans.getText().length() != 0) {
                    // The plus button steps up by 10, so 5 becomes 15; an empty field starts at 1.
                    qty[0] = Integer.parseInt(etjumlahlatrans.getText().toString()) + 10;
                    etjumlahlatrans.setText(Integer.toString(qty[0]));
                    tvpricelatrans.setText("$" + Integer.toString(pricegoods * qty[0]));
                } else {
                    qty[0] = 1;
                    etjumlahlatrans.setText(Integer.toString(qty[0]));
                    tvpricelatrans.setText("$" + Integer.toString(pricegoods * qty[0]));
                }
            }
        });

        // Recomputes the price label on every change, including the setText calls made by the plus
        // and minus buttons.
        etjumlahlatrans.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int pricetrans = 0;
                if (etjumlahlatrans.length() > 0) {
                        // For example, typing "12" with price 5 shows "$60".
                        pricetrans = Integer.parseInt(etjumlahlatrans.getText().toString()) * pricegoods;
                        tvpricelatrans.setText("$" + Integer.toString(pricetrans));
                } else {
                    // count is 0 when text was removed, so clearing the field shows the price for
                    // the last button quantity.
                    if (count == 0) {
                        pricetrans = pricegoods * qty[0];
                        tvpricelatrans.setText("$" + Integer.toString(pricetrans));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The save listener needs an effectively final copy, because idgoodstrans is reassigned in
        // edit mode.
        final String finalIdgoodstrans = idgoodstrans;


        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dbHelper = new DBHelper(context);
                // Defaults used when fields are empty: quantity 1 and a total equal to one unit's
                // price.
                int qty = 1, total = pricegoods;

                String notetrans = etnotelatrans.getText().toString();

                String timetrans = new SimpleDateFormat("HH:mm:ss").format(date.getTime());

                String namegoods = tvgoodslatrans.getText().toString();

                // In edit mode a stored goods whose row still exists replaces the marker name, so
                // the form can be saved without picking again.
                if (namegoods.equals("Select Goods")) {
                    Toast.makeText(context, "Select goods first", Toast.LENGTH_SHORT).show();
                } else {
                    if (etjumlahlatrans.getText().length() != 0) {
                        qty = Integer.parseInt(etjumlahlatrans.getText().toString());
                    }
                    String idgoods;
                    if (type.equals("edit")) {
                        // An edit keeps the goods id stored in the transaction unless goods are picked.
                        if (idgoodspicked != null) {
                            idgoods = idgoodspicked;
                        } else {
                            idgoods = finalIdgoodstrans;
                        }
                    } else {
                        // The id of the goods picked last, whatever the picker lists now.
                        idgoods = idgoodspicked;
                    }

                    // The total comes from the typed total field, not from the price label; it
                    // falls back to the unit price only when the field is empty.
                    if (ettotallatrans.getText().length() != 0) {
                        total = Integer.parseInt(ettotallatrans.getText().toString());
                    }

                    if (type.equals("edit")) {
                        // Updates the row keyed by idtrans and keeps its type as "in".
                        dbHelper.UpdateTransaction(new TransactionModel(idtrans, "in", tanggal[0], timetrans, idgoods, qty, notetrans, total));
                    } else {
                        dbHelper.TambahTransaction(new TransactionModel(3, "in", tanggal[0], timetrans, idgoods, qty, notetrans, total));
                    }

                    // Reloads today's list without a search, whatever date was chosen for the
                    // transaction.
                    refreshList(false, "", recyclerView, progressBar, linearLayout);

                    // Dismissed only after the write, so the form stays open when goods are
                    // missing.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Reloads the transaction list for today's date in yyyy-MM-dd form. The rows get a list of
     * their own, not the picker's listgoods.
     */
    public void refreshList(Boolean issearch, String cari, RecyclerView rv, ProgressBar pb, LinearLayout ll) {

        Date sekarang = new Date();

        String tanggal = "";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        tanggal = dateFormat.format(sekarang.getTime());

        // Sets a new vertical layout manager on each refresh.
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rv.setHasFixedSize(true);
        
        RefreshListInTransactionAsyncTask refreshData = new RefreshListInTransactionAsyncTask(rv, pb, context, ll, tanggal, issearch, cari, new ArrayList<GoodsModel>());
        // The task runs asynchronously, so the list updates after this method returns.
        refreshData.execute();

    }

    /**
     * Opens the goods picker. Choosing a row sets the name, remembers its id, reloads its price
     * and updates the price label.
     */
    public void klikSelectGoods(final TextView tvgoods, final EditText etqty, final TextView tvprice) {
        // Opens as a second dialog over the form; the form stays open underneath.
        final Dialog dialogchild = new Dialog(context);
        dialogchild.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogchild.setCancelable(false);
        dialogchild.setContentView(R.layout.layout_list_transaction);
        Button btnBack = (Button) dialogchild.findViewById(R.id.btn_kembali_lltrans);

        // These inherited fields are reassigned to this dialog's views before the first reload,
        // because refreshListSelectGoods works on whichever views they hold.
        llemptygoods = (LinearLayout) dialogchild.findViewById(R.id.ll_empty);

        lvgoods = (ListView) dialogchild.findViewById(R.id.lv_lltrans);
        ImageView ivBarcode = (ImageView) dialogchild.findViewById(R.id.iv_barcode_lltrans);
        SearchView svGoods = (SearchView) dialogchild.findViewById(R.id.sv_lltrans);

        refreshListSelectGoods("main", "");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogchild.dismiss();
            }
        });

        // Each keystroke and each submit queries the goods again; returning false leaves the
        // default SearchView handling in place.
        svGoods.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                refreshListSelectGoods("search", query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                refreshListSelectGoods("search", newText);
                return false;
            }
        });

        ivBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ask for the camera permission if it has not been granted yet.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Only requests permission here; the scanner does not start in this branch, so
                    // the user has to tap again once permission is granted.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                    Toast.makeText(context, "Get Permission to use camera", Toast.LENGTH_LONG).show();

                } else {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    CaptureActivityIntents.setPromptMessage(intent, "Barcode scanning...(Press Volume Up On Torch and Volume down Off Torch)");
                    // This object is never attached, so an attached InFragment, in the activity or
                    // in a page's own manager, starts the scanner; its request code 1 result
                    // searches this picker.
                    InFragment host = attached(context, InFragment.class);
                    // With no attached InFragment the tap does nothing.
                    if (host != null) {
                        host.picker = TambahTransaction.this;
                        host.startActivityForResult(intent, 1);
                    }
                }
            }
        });

        lvgoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from the same listgoods, so position selects the row that
                // was tapped.
                tvgoods.setText(listgoods.get(position).getName());

                idgoodspicked = listgoods.get(position).getId();
                int qty = 0;
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                Cursor cursor;


                // Reloads the price from the goods table by the picked id; a missing row keeps the
                // previous price.
                if(listgoods.size()!=0){
                    cursor= db.rawQuery("SELECT price_goods FROM goods WHERE id_goods=?;", new String[]{idgoodspicked});
                    if(cursor.getCount()!=0){
                        cursor.moveToFirst();
                        pricegoods = cursor.getInt(0);
                    }
                    cursor.close();
                }



                // Recomputes the label from the form's quantity: 4 at price 25 shows "$100", and
                // an empty field gives "$0".
                if (etqty.getText().length() != 0) {
                    qty = Integer.parseInt(etqty.getText().toString());
                }
                int price = qty * pricegoods;
                tvprice.setText("$" + Integer.toString(price));

                dialogchild.dismiss();
            }
        });

        dialogchild.show();

    }

    /**
     * The first attached fragment of the given type, searched breadth-first in the activity's
     * fragments and then in each fragment's own children; null when there is none. Both forms
     * find the fragment that starts their scanner with it.
     */
    static <T extends Fragment> T attached(Context context, Class<T> type) {
        // Copied into a new list so that appending children does not change the manager's own
        // list.
        List<Fragment> hosts = new ArrayList<>(((FragmentActivity) context).getSupportFragmentManager().getFragments());
        for (int i = 0; i < hosts.size(); i++) {
            if (type.isInstance(hosts.get(i))) {
                return type.cast(hosts.get(i));
            }
            // Children go to the end and the loop bound is read again on each pass, so each level
            // is searched before the next; a cast failure happens if context is not a
            // FragmentActivity.
            hosts.addAll(hosts.get(i).getChildFragmentManager().getFragments());
        }
        return null;
    }

    /**
     * cara "search" keeps goods whose name, category, brand or barcode contains cari, and "main"
     * lists all goods; both sort by name and rebuild the picker's list and adapter.
     */
    public void refreshListSelectGoods(String cara, String cari) {
        dbHelper = new DBHelper(context);
        // Hidden first and shown again only when the query returns no rows.
        llemptygoods.setVisibility(View.GONE);

        listgoods = new ArrayList<GoodsModel>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String query = "";
        String[] args = null;
        if (cara.equals("search")) {
            query = "SELECT * FROM goods WHERE name_goods LIKE ? OR category_goods LIKE ? OR brand_goods LIKE ? OR barcode_goods LIKE ? ORDER BY name_goods ASC;";
            // Wraps the text for a substring match: "ab" becomes "%ab%". Any % or _ the user types
            // acts as a LIKE wildcard.
            String pattern = "%" + cari + "%";
            args = new String[]{pattern, pattern, pattern, pattern};
        } else if (cara.equals("main")) {
            query = "SELECT * FROM goods ORDER BY name_goods ASC;";
        }
        Cursor cursor = db.rawQuery(query, args);
        listgoods.clear();
        if (cursor.getCount() == 0) {
            llemptygoods.setVisibility(View.VISIBLE);
        } else {
            while (cursor.moveToNext()) {
                // Maps columns 0 to 14 by position, so this relies on the goods table's column
                // order; column 7 is the price read elsewhere.
                listgoods.add(new GoodsModel(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        cursor.getInt(7),
                        cursor.getInt(8),
                        cursor.getString(9),
                        cursor.getBlob(10),
                        cursor.getInt(11),
                        cursor.getInt(12),
                        cursor.getInt(13),
                        cursor.getString(14)
                ));
            }
        }
        cursor.close();

        // Built on the new listgoods, so the row click's position indexes the same list.
        SelectGoodsTransactionAdapter itemsAdapter = new SelectGoodsTransactionAdapter(context, R.layout.listview_goods, listgoods);
        lvgoods.setAdapter(itemsAdapter);
    }

}
