/*
 * Mirrors the incoming tab for outgoing transactions: a searchable list, an add button, a barcode
 * icon and scan results. Every load goes through a new TambahOutTransaction built from listgoods
 * and the list views. Its refreshList takes only the search flag and the text, because the views
 * reach it through its constructor. onCreateView binds the views first, then loads the whole list
 * once, then wires the listeners.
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
import com.zalrirel.warehousestock.utils.TambahOutTransaction;
import com.zalrirel.warehousestock.utils.UpgradeToPro;

import java.util.ArrayList;

public class OutFragment extends Fragment {

    private LinearLayout llempty;
    private RecyclerView rvouttransaction;
    public LinearLayout llemptygoods;
    public ListView lvgoods;
    /** The open goods picker that the scan with request code 1 searches. */
    public TambahOutTransaction picker;
    private ProgressBar progressbar;
    private DBHelper dbHelper;
    private ImageView ivbarcode;
    private SearchView svoutfrag;
    private FloatingActionButton fabadd;
    private TextView tvsearch;

    /**
     * Shared by every TambahOutTransaction this fragment builds, and public, unlike the list views
     * above it.
     */
    public ArrayList<GoodsModel> listgoods = new ArrayList<>();
    /**
     * Passed as the goods position to the add dialog; this class leaves it at 0.
     */
    public int positiongoods = 0;

    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1;

    public OutFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_out, container, false);
        Initials(view);
        TerimaData();
        Klik();

        return view;
    }

    private void Klik() {
        // Both callbacks copy the text to the label and reload as a search on each change.
        // Clearing the box therefore runs a search with empty text rather than the unfiltered load
        // that TerimaData runs.
        svoutfrag.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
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

        // Shows only the PRO notice and runs UpgradeToPro; no scanner is launched from here.
        ivbarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(),"Upgrade to PRO for this feature",Toast.LENGTH_SHORT).show();

                UpgradeToPro upgradeToPro = new UpgradeToPro(getActivity());
                upgradeToPro.upgrade();
            }
        });

        fabadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is built per tap from listgoods and the list views, then asked to
                // add at positiongoods in mode main with 0.
                TambahOutTransaction tambahOutTransaction = new TambahOutTransaction(getActivity(),listgoods,rvouttransaction,progressbar,llempty);
                tambahOutTransaction.tambahTransaction(positiongoods,"main",0);
            }
        });
    }

    /**
     * In this fragment the helper receives the views only through its constructor.
     */
    private void refreshList(boolean issearch, String edsearch){
        TambahOutTransaction tambahOutTransaction = new TambahOutTransaction(getActivity(),listgoods,rvouttransaction,progressbar,llempty);
        tambahOutTransaction.refreshList(issearch,edsearch);
    }

    /**
     * Called only from onCreateView, and this class has no onResume, so the list is read once for
     * each created view.
     */
    private void TerimaData() {

        llempty.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);

        dbHelper = new DBHelper(getActivity());
        tvsearch.setText("");
        refreshList(false,"");
    }

    private void Initials(View v) {
        llempty = v.findViewById(R.id.ll_empty);
        rvouttransaction = v.findViewById(R.id.rv_out_transaction);
        progressbar = v.findViewById(R.id.progressbar);
        ivbarcode = v.findViewById(R.id.iv_barcode);
        svoutfrag = v.findViewById(R.id.sv_outfrag);
        tvsearch = v.findViewById(R.id.tv_search_fragout);
        fabadd = v.findViewById(R.id.fab_fragout);
    }

    /**
     * requestCode 0 filters the list by the scanned text. requestCode 1 selects goods matching it.
     * A null intent on success is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                if(intent != null){
                    String contents = intent.getStringExtra("SCAN_RESULT");
                    String format = intent.getStringExtra("SCAN_RESULT_FORMAT");

                    // Follows the same path as a typed search: the label is set first, then the
                    // list is filtered.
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

                    // picker must be assigned beforehand, because it is used without a check.
                    picker.refreshListSelectGoods("search",contents);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getActivity(), "Scan Canceled", Toast.LENGTH_SHORT).show();
            }
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

}
