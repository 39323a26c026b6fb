/*
 * Shows the list of incoming transactions, with a search box that filters it, an add button and a
 * barcode icon. Each load builds a new TambahTransaction from the fragment's goods list and its
 * views, and that helper refills the RecyclerView, the progress bar and the empty view.
 * onCreateView binds the views, loads the full list and then attaches the listeners, in that
 * order, because the loader and the listeners use the bound fields. onActivityResult takes a scan
 * result and either searches the transaction list or passes the text to the open goods picker.
 */
package com.zalrirel.warehousestock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.TransactionModel;
import com.zalrirel.warehousestock.utils.TambahTransaction;
import com.zalrirel.warehousestock.utils.UpgradeToPro;

import java.util.ArrayList;

public class InFragment extends Fragment {

    public View view;
    public LinearLayout llempty;
    public RecyclerView rvintransaction;
    public LinearLayout llemptygoods;
    public ProgressBar progressbar;
    public DBHelper dbHelper;
    private ImageView ivbarcode;
    private SearchView svinfrag;
    private FloatingActionButton fabfragin;
    private TextView tvsearch;

    public ListView lvgoods;
    /** The open goods picker that the scan with request code 1 searches. */
    public TambahTransaction picker;
    /**
     * Goods position handed to each new add dialog. This class never changes it from 0.
     */
    public int positiongoods = 0;
    /**
     * Handed to every TambahTransaction built here, so all of them share this one goods list.
     */
    private ArrayList<GoodsModel> listgoods = new ArrayList<>();
    private ArrayList<TransactionModel> listtransaction = new ArrayList<>();

    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;

    public InFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_in, container, false);


        Initials(view);
        TerimaData();
        Klik();
        return view;
    }

    private void Klik(){
        // Every keystroke and every submit copies the text into tvsearch and reloads the list as a
        // search. An empty query therefore still runs as a search. Returning false leaves the
        // SearchView's own handling in place.
        svinfrag.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                tvsearch.setText(query);
                refreshList(true,query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                tvsearch.setText(newText);
                refreshList(true,newText);
                return false;
            }
        });

        // Tapping the barcode icon launches no scanner; it only shows the PRO notice and runs
        // UpgradeToPro.
        ivbarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(),"Upgrade to PRO for this feature",Toast.LENGTH_SHORT).show();

                UpgradeToPro upgradeToPro = new UpgradeToPro(getActivity());
                upgradeToPro.upgrade();
            }
        });

        fabfragin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is built on each tap from the shared goods list and the list views,
                // then asked to add a transaction at positiongoods in mode main with 0.
                TambahTransaction tambahTransaction = new TambahTransaction(getActivity(),listgoods,rvintransaction,progressbar,llempty);
                tambahTransaction.tambahTransaction(positiongoods,"main",0);
            }
        });

    }

    /**
     * Delegates to a helper built for this one call; the views are passed both to its constructor
     * and to its refreshList.
     */
    private void refreshList(boolean issearch, String edsearch){
        TambahTransaction tambahTransaction = new TambahTransaction(getActivity(),listgoods,rvintransaction,progressbar,llempty);
        tambahTransaction.refreshList(issearch,edsearch,rvintransaction,progressbar,llempty);
    }

    private void refreshListUtama(boolean issearch, String edsearch){
    }


    /**
     * Shows the empty state with the spinner hidden and clears the search label before the helper
     * loads the full, unfiltered list.
     */
    private void TerimaData() {

        llempty.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);

        dbHelper = new DBHelper(getActivity());
        tvsearch.setText("");
        refreshList(false,"");
    }

    public void Initials(View v) {
        llempty = v.findViewById(R.id.ll_empty);
        rvintransaction = v.findViewById(R.id.rv_in_transaction);
        progressbar = v.findViewById(R.id.progressbar);
        ivbarcode = v.findViewById(R.id.iv_barcode);
        svinfrag = v.findViewById(R.id.sv_infrag);
        fabfragin = v.findViewById(R.id.fab_fragin);
        tvsearch = v.findViewById(R.id.tv_search_fragin);

    }

    /**
     * requestCode 0 filters the transaction list by the scanned text. requestCode 1 selects goods
     * matching it. A null intent on success is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                if(intent != null){
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    String format = intent.getStringExtra("SCAN_RESULT_FORMAT");

                    // The scanned text goes into the search label and filters the list, the same
                    // as a typed query.
                    tvsearch.setText(contents);
                    refreshList(true,contents);

                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), "Scan Canceled", Toast.LENGTH_SHORT).show();
            }
        } else if(requestCode == 1){
            if (resultCode == Activity.RESULT_OK) {
                if(intent != null){
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    String format = intent.getStringExtra("SCAN_RESULT_FORMAT");

                    // picker is used without a null check, so it must be assigned before a code 1
                    // result arrives.
                    picker.refreshListSelectGoods("search",contents);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), "Scan Canceled", Toast.LENGTH_SHORT).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

}
