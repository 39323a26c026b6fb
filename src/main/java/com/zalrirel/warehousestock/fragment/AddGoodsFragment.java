/*
 * Second step of saving a goods item: the fields entered earlier arrive in the fragment's
 * arguments, and this screen adds the warehouse, supplier and rack chosen from spinners plus a
 * category, then inserts or updates one goods row through DBHelper. TerimaData fills each spinner
 * from its table and keeps a parallel id array so a spinner position maps straight to a row id,
 * then preselects the values passed in the arguments. The category can be typed or picked from a
 * searchable dialog of categories already stored on goods. After a successful save it closes
 * itself through AddGoodsActivity.aga, refreshes the goods list when one is open and calls bersih.
 */
package com.zalrirel.warehousestock.fragment;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrirel.warehousestock.AddGoodsActivity;
import com.zalrirel.warehousestock.GoodsActivity;
import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;

/**
 * Needs arguments set before onCreateView; both TerimaData and the add button read them without a
 * null check.
 */
public class AddGoodsFragment extends Fragment {
    private Spinner spnsupplier,spnwarehouse,spnrack;
    private EditText etcategory;
    private Button btnadd,btnback;
    private ImageView ivcategory;
    private DBHelper dbHelper;
    /**
     * Each array runs parallel to its spinner adapter: index i holds the row id shown at spinner
     * position i, or a single 0 when the table is empty.
     */
    private int[] idwarehouse,idsupplier,idrack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_goods, container, false);
        Initials(rootView);
        // dbHelper must exist before TerimaData queries through it, and Initials must come first
        // because TerimaData sets adapters on the spinners it looks up.
        dbHelper = new DBHelper(getActivity());
        TerimaData();
        Klik();
        return rootView;
    }

    private void Klik(){
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jenis must be present since equals is called on it; price and amount are read
                // with getInt, so a missing key gives 0.
                Bundle bundle = getArguments();
                final String jenis = bundle.getString("jenis");
                final String id = bundle.getString("id");
                final String name = bundle.getString("name");
                final String barcode=bundle.getString("barcode") ;
                final String brand = bundle.getString("brand");
                final String piece = bundle.getString("piece");
                String date_added = bundle.getString("date");
                final String date_expired=bundle.getString("expiration");
                final int price = bundle.getInt("price");
                final int amount=bundle.getInt("amount") ;
                final String information=bundle.getString("information");
                // The photo bytes come from the hosting activity's bitmapklik and are read at
                // click time, not when the fragment is created.
                byte[] photo = AddGoodsActivity.aga.bitmapklik();
                // The selected spinner position indexes the parallel id arrays; with an empty
                // supplier table the only position is 0 and the id stored is 0.
                final int id_supplier = idsupplier[spnsupplier.getSelectedItemPosition()];
                final int id_warehouse = idwarehouse[spnwarehouse.getSelectedItemPosition()];
                final int id_rack = idrack[spnrack.getSelectedItemPosition()];
                String kat = etcategory.getText().toString();

                if(kat.isEmpty()){
                    kat = "";
                }

                // Only the exact value "edit" updates the row with this id; any other jenis
                // inserts a new row.
                if(jenis.equals("edit")){
                    // If the database call throws, none of the following steps run: the exception
                    // text appears in a Toast and the form stays open with its input.
                    try{
                        dbHelper.UpdateGoods(new GoodsModel(id,name,barcode,brand,piece,date_added,date_expired,price,amount
                                ,information,photo,id_supplier,id_warehouse,id_rack,kat));
                        Snackbar.make(getView(), name + " was updated", Snackbar.LENGTH_SHORT).show();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getView().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        // Closing, refreshing the list and bersih run in this order, and only
                        // after a successful write.
                        AddGoodsActivity.aga.CloseFrag();
                        // ga stays null while the goods list was never opened (goods reached from home).
                        if (GoodsActivity.ga != null) GoodsActivity.ga.refreshList("main","");
                        AddGoodsActivity.aga.bersih();
                    }catch (Exception e){
                        Toast.makeText(getActivity(),"Error " +e+",Try again",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    //tambah
                    try{
                        // Same steps as the edit branch, except that TambahGoods inserts the
                        // model; the id from the arguments is passed along as in the update.
                        dbHelper.TambahGoods(new GoodsModel(id,name,barcode,brand,piece,date_added,date_expired,price,amount
                                ,information,photo,id_supplier,id_warehouse,id_rack,kat));
                        Snackbar.make(getView(), name + " was added", Snackbar.LENGTH_SHORT).show();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        AddGoodsActivity.aga.CloseFrag();
                        // ga stays null while the goods list was never opened (goods reached from home).
                        if (GoodsActivity.ga != null) GoodsActivity.ga.refreshList("main","");
                        AddGoodsActivity.aga.bersih();
                    }catch (Exception e){
                        Toast.makeText(getActivity(),"Error " +e+",Try again",Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving; nothing from the spinners or the category field is
                // written.
                AddGoodsActivity.aga.CloseFrag();
            }
        });

        ivcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pilihDaftar();
            }
        });
    }

    /**
     * Shows a dialog listing each distinct category_goods value in the goods table; tapping one
     * closes the dialog and copies the value into the category field.
     */
    private void pilihDaftar(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_addgoods);
        final LinearLayout llempty;
        Button btnbatal;
        final ListView lvuraianlukeluar;
        final SearchView svlukeluar;
        final TextView tvnamalukeluar;
        llempty = (LinearLayout)dialog.findViewById(R.id.ll_empty) ;
        btnbatal = (Button)dialog.findViewById(R.id.btn_kembali_lukeluar);
        lvuraianlukeluar = (ListView)dialog.findViewById(R.id.lv_uraian_lukeluar);
        svlukeluar = (SearchView)dialog.findViewById(R.id.sv_lukeluar);
        tvnamalukeluar = (TextView)dialog.findViewById(R.id.tv_nama_lukeluar);
        dialog.setCancelable(true);
        // The first listing is filled once here; the empty panel is hidden first and shown only
        // when the goods table has no rows at all.
        SQLiteDatabase dbread = dbHelper.getReadableDatabase();
        Cursor c = dbread.rawQuery("SELECT DISTINCT category_goods FROM goods;",null);
        tvnamalukeluar.setText("List Category");
        llempty.setVisibility(View.GONE);
        final String[] uraian = new String[c.getCount()];
        if(c.getCount()==0){
            llempty.setVisibility(View.VISIBLE);
        }else{
            // Cursor rows are copied into a fixed array sized by getCount, so the adapter holds a
            // snapshot and the cursor can be closed right after.
            for(int j = 0; j<c.getCount();j++){
                c.moveToPosition(j);
                uraian[j] = c.getString(0);
            }
            lvuraianlukeluar.setAdapter(new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,uraian));
        }
        c.close();

        // Submitting and every keystroke run the same filter. The text is passed as a bound
        // argument wrapped in % signs, so "bo" matches "boxes" and "elbow", and quotes typed into
        // the search do not alter the SQL.
        svlukeluar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                SQLiteDatabase dbread = dbHelper.getReadableDatabase();
                Cursor c = dbread.rawQuery("SELECT DISTINCT category_goods FROM goods WHERE category_goods LIKE ?;",
                        new String[]{"%"+query+"%"});
                String[] newuraian = new String[c.getCount()];
                // When nothing matches only the empty panel is shown; the adapter from the
                // previous search stays on the list.
                if(c.getCount()==0){
                    llempty.setVisibility(View.VISIBLE);
                }else{
                    llempty.setVisibility(View.GONE);
                    for(int j = 0; j<c.getCount();j++){
                        c.moveToPosition(j);
                        newuraian[j] = c.getString(0);
                    }

                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1,newuraian);
                    lvuraianlukeluar.setAdapter(adapter);
                }
                c.close();
                // Returning false lets the SearchView carry out its default submit action.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                SQLiteDatabase dbread = dbHelper.getReadableDatabase();
                Cursor c = dbread.rawQuery("SELECT DISTINCT category_goods FROM goods WHERE category_goods LIKE ?;",
                        new String[]{"%"+newText+"%"});
                String[] newuraian = new String[c.getCount()];
                if(c.getCount()==0){
                    llempty.setVisibility(View.VISIBLE);
                }else{
                    llempty.setVisibility(View.GONE);
                    for(int j = 0; j<c.getCount();j++){
                        c.moveToPosition(j);

                        newuraian[j] = c.getString(0);

                    }
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_list_item_1,newuraian);
                    lvuraianlukeluar.setAdapter(adapter);
                }
                c.close();
                return false;
            }
        });

        //klikpilih
        lvuraianlukeluar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // getItemAtPosition reads from the adapter currently set, so a pick made from a
                // filtered list yields the filtered entry.
                etcategory.setText((String) parent.getItemAtPosition(position));
            }
        });

        btnbatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds the three spinners the same way: query every row, take column 0 as the id and column
     * 1 as the label, and keep the ids in the parallel array.
     */
    private void TerimaData(){
        int i;
        SQLiteDatabase dbread = dbHelper.getReadableDatabase();
        String[] spinnerWarehouse,spinnerSupplier,spinnerRack;
        Cursor c = dbread.rawQuery("SELECT * FROM warehouse;",null);
        // Sized count+1 so the empty case has room for the single placeholder; when rows exist the
        // array is reallocated to exactly count, so its length equals the spinner's item count.
        // Example: three warehouses give labels and ids of length 3, and position 2 maps to the
        // third row's id.
        idwarehouse = new int[c.getCount()+1];
        if(c.getCount()==0 ){
            spinnerWarehouse = new String[c.getCount()+1];
            spinnerWarehouse[0] = "Warehouse is empty";
            idwarehouse[0] = 0;
        }else{
            spinnerWarehouse = new String[c.getCount()];
            idwarehouse = new int[c.getCount()];
            for(i = 0; i<c.getCount();i++){
                c.moveToPosition(i);
                spinnerWarehouse[i] = c.getString(1);
                idwarehouse[i] = c.getInt(0);
            }
        }
        ArrayAdapter warehouseadapter =new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item,spinnerWarehouse);
        warehouseadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnwarehouse.setAdapter(warehouseadapter);

        Cursor cs = dbread.rawQuery("SELECT * FROM supplier;",null);
        idsupplier = new int[cs.getCount()+1];
        if(cs.getCount()==0 ){
            spinnerSupplier = new String[cs.getCount()+1];
            spinnerSupplier[0] = "Supplier is empty";
            idsupplier[0] = 0;
        }else{
            spinnerSupplier = new String[cs.getCount()];
            idsupplier = new int[cs.getCount()];
            for(i = 0; i<cs.getCount();i++){
                cs.moveToPosition(i);
                spinnerSupplier[i] = cs.getString(1);
                idsupplier[i] = cs.getInt(0);
            }
        }
        ArrayAdapter supplieradapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item,spinnerSupplier);
        supplieradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnsupplier.setAdapter(supplieradapter);

        Cursor cr= dbread.rawQuery("SELECT * FROM rack;",null);
        idrack = new int[cr.getCount()+1];
        if(cr.getCount()==0){
            spinnerRack = new String[cr.getCount()+1];
            spinnerRack[0] = "Rack is empty";
            idrack[0] = 0;
        }else{
            spinnerRack = new String[cr.getCount()];
            idrack = new int[cr.getCount()];

            for(i=0;i<cr.getCount();i++){
                cr.moveToPosition(i);
                spinnerRack[i] =cr.getString(1);
                idrack[i] = cr.getInt(0);
            }
        }
        ArrayAdapter rackadapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item,spinnerRack);
        rackadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrack.setAdapter(rackadapter);

        // In edit mode the goods' stored warehouse, supplier, rack and category are preselected.
        Bundle args = getArguments();
        // Bundle.getInt returns 0 for a missing key, so in add mode the loops look for id 0, which
        // matches the placeholder when a table is empty. The loops do not stop at a match, so the
        // last matching position is the one selected.
        for (i = 0; i < idwarehouse.length; i++) if (idwarehouse[i] == args.getInt("idwarehouse")) spnwarehouse.setSelection(i);
        for (i = 0; i < idsupplier.length; i++) if (idsupplier[i] == args.getInt("idsupplier")) spnsupplier.setSelection(i);
        for (i = 0; i < idrack.length; i++) if (idrack[i] == args.getInt("idrack")) spnrack.setSelection(i);
        etcategory.setText(args.getString("category"));
    }

    /**
     * Looks up the form's views; TerimaData and Klik dereference these fields, so this must run
     * first.
     */
    private void Initials(View view){
        btnadd = (Button)view.findViewById(R.id.btn_add);
        btnback = (Button)view.findViewById(R.id.btn_back);
        ivcategory = (ImageView)view.findViewById(R.id.iv_category);
        etcategory = (EditText)view.findViewById(R.id.et_category);
        spnrack = (Spinner)view.findViewById(R.id.spn_rack);
        spnsupplier = (Spinner)view.findViewById(R.id.spn_supplier);
        spnwarehouse = (Spinner)view.findViewById(R.id.spn_warehouse);
    }

}
