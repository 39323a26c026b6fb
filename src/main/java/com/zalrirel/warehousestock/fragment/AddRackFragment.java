/*
 * Form for adding a rack or editing the rack whose id arrives in the arguments, hosted either by
 * ViewRackActivity or by WarehouseActivity. TerimaData fills the warehouse spinner from the
 * warehouse table with a parallel id array and, in edit mode, loads the rack row, retitles the
 * form and preselects its warehouse. The add button checks the name, updates or inserts through
 * DBHelper, clears the fields and calls refreshListRack on WarehouseActivity.WA. The host's type
 * decides which activity's CloseFrag or TerimaData is called.
 */
package com.zalrirel.warehousestock.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.ViewRackActivity;
import com.zalrirel.warehousestock.WarehouseActivity;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.RackModel;

import java.util.ArrayList;

public class AddRackFragment extends Fragment{
    private ProgressBar pbrackfrag;
    private ArrayList<RackModel> list;
    /**
     * Set to the newest instance in onCreateView, so it holds whichever form was created last.
     */
    public static AddRackFragment addRackFragment;
    public String result;
    private EditText etinformation;
    private AutoCompleteTextView etname;
    private Button btnadd;
    private ImageView ivclose;
    private DBHelper dbHelper;
    private Spinner spnwarehousefrag;
    /**
     * Index i holds the warehouse id at spinner position i; a single 0 stands behind the
     * placeholder when the warehouse table is empty.
     */
    private int[] idwarehouse;
    private int idrack;
    private String jenisbundle;
    private TextView tvaddrack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_add_rack, container, false);
        addRackFragment = this;
        dbHelper = new DBHelper(getActivity());
        Initials(rootView);
        TerimaData();
        Klik();

        return rootView;
    }

    private void TerimaData(){
        pbrackfrag.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        // getArguments() must be non-null and contain jenis, since equals is called on it below; a
        // missing idrack reads as 0.
        idrack=bundle.getInt("idrack");
        jenisbundle = bundle.getString("jenis");

        SQLiteDatabase dbread = dbHelper.getReadableDatabase();
        Cursor c = dbread.rawQuery("SELECT * FROM warehouse;",null);
        // As in the goods form, count+1 leaves room for the placeholder and both arrays are
        // reallocated to exactly count when rows exist, keeping spinner positions and ids aligned.
        String[] spinnerwarehouse = new String[c.getCount()+1];
        idwarehouse = new int[c.getCount()+1];
        if(c.getCount()==0){
            spinnerwarehouse[0] = "Warehouse is empty";
            idwarehouse[0] = 0;
        }else{
            spinnerwarehouse = new String[c.getCount()];
            idwarehouse = new int[c.getCount()];

            for(int i = 0;i<c.getCount();i++){
                c.moveToPosition(i);
                idwarehouse[i] = c.getInt(0);
                spinnerwarehouse[i] = c.getString(1);
            }
        }
        c.close();

        int idwarehouserack = 0;
        if(jenisbundle.equals("edit")){

            // idrack is an int, so the concatenated SQL holds only digits. Columns are read by
            // position: 1 name, 2 information, 3 warehouse id. When no rack matches, the fields
            // stay empty and idwarehouserack stays 0.
            Cursor cursor = dbread.rawQuery("SELECT * FROM rack WHERE id_rack="+ idrack+";",null);
            if(cursor.getCount()==0){

            }else{
                cursor.moveToFirst();
                etname.setText(cursor.getString(1));
                etinformation.setText(cursor.getString(2));
                idwarehouserack = cursor.getInt(3);
            }


            tvaddrack.setText("Edit Rack");
            btnadd.setText("Save");
        }else{
            tvaddrack.setText("Add Rack");
            btnadd.setText("Add");
        }

        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(),android.R.layout.simple_spinner_item,spinnerwarehouse);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnwarehousefrag.setAdapter(adapter);
        // In edit mode the rack's stored warehouse is preselected.
        for (int i = 0; i < idwarehouse.length; i++) if (idwarehouse[i] == idwarehouserack) spnwarehousefrag.setSelection(i);
    }


    private void Klik(){
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = etname.getText().toString();
                final String information = etinformation.getText().toString();
                // An empty name sets an error on the field and stops here; nothing is written and
                // the fields keep their text.
                if(name.isEmpty()){
                    etname.setError("Name is empty");
                    etname.setFocusable(true);
                }else{
                    // Read before branching so both update and insert store the warehouse at the
                    // selected spinner position.
                    int id_warehouse = idwarehouse[spnwarehousefrag.getSelectedItemPosition()];
                    if(jenisbundle.equals("edit")){
                        dbHelper.UpdateRack(new RackModel(idrack, name, information,id_warehouse));
                        Snackbar.make(getView(), name + " was updated", Snackbar.LENGTH_SHORT).show();
                        // After an update the host decides the follow-up: a ViewRackActivity host
                        // reloads through its own TerimaData, while any other host has CloseFrag
                        // called on WarehouseActivity.WA.
                        if (getActivity() instanceof ViewRackActivity) ViewRackActivity.viewRackActivity.TerimaData(); else WarehouseActivity.WA.CloseFrag();
                    }else{
                        //tambah
                        try{

                            // Insert failures are caught and reported in a Snackbar, and the steps
                            // after the branch still run.
                            dbHelper.TambahRack(new RackModel(3,name,information,id_warehouse));
                            Snackbar.make(getView(), name + " was added", Snackbar.LENGTH_SHORT).show();

                        }catch(Exception e){
                            Snackbar.make(getView(),"Added failed & try again", Snackbar.LENGTH_SHORT).show();
                        }

                    }

                    // Runs in both modes and also after a failed insert: the form is emptied for
                    // the next entry and refreshListRack is called on WarehouseActivity.WA.
                    etname.setText("");
                    etinformation.setText("");
                    WarehouseActivity.WA.refreshListRack();
                }

            }
        });

        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen that opened this fragment decides which activity's CloseFrag is called.
                if(getActivity() instanceof ViewRackActivity){
                    ViewRackActivity.viewRackActivity.CloseFrag();
                }else {
                    WarehouseActivity.WA.CloseFrag();
                }
            }
        });
    }

    private void Initials(View view) {
        // The progress bar found here is hidden at the start of TerimaData.
        pbrackfrag = (ProgressBar)view.findViewById(R.id.pb_rack_frag);
        btnadd = (Button)view.findViewById(R.id.btn_add);
        spnwarehousefrag = (Spinner)view.findViewById(R.id.spn_warehouse_fragaddrack);
        etinformation = (EditText)view.findViewById(R.id.et_information);
        etname = (AutoCompleteTextView)view.findViewById(R.id.et_name);
        ivclose = (ImageView)view.findViewById(R.id.iv_close);
        tvaddrack = (TextView)view.findViewById(R.id.tv_addrack);
    }

    private void ListRack(FirebaseDatabase firebase){
    }
}
