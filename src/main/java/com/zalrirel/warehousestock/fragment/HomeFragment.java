/*
 * Builds the home screen: tiles that open the warehouse, supplier and goods screens, a supplier
 * count and a goods count, a three-image carousel, and a grid of at most nine goods. onCreateView
 * only binds the views with Initials and wires the taps with Klik. TerimaData loads the data and
 * is run from onResume, so the database is read again each time the page comes back. TerimaData
 * counts rows directly and then calls refreshList. refreshList builds the goods query from the
 * orderby field, updates the count and the empty state, and hands a nine-row query to
 * RefreshListGoodsAsync to fill the grid.
 */
package com.zalrirel.warehousestock.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;
import com.zalrirel.warehousestock.GoodsActivity;
import com.zalrirel.warehousestock.MainActivity;
import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.SupplierActivity;
import com.zalrirel.warehousestock.WarehouseActivity;
import com.zalrirel.warehousestock.adapter.GoodsAdapter;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.service.RefreshListGoodsAsync;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {

    /**
     * Set in onCreateView to the instance whose view was created most recently, so code can reach
     * this page without having a reference passed to it.
     */
    public static HomeFragment homeFragment;

    private RelativeLayout rlwarehouse, rlsupplier, rlgoods;
    private TextView tvsuppliermain, tvgoodsmain;
    private CardView cv, cvseemain;
    private ImageView ivmain;
    private GridView gvgoods;
    private SQLiteDatabase dbread;
    private DBHelper dbHelper;
    private LinearLayout llempty;
    private ProgressBar progressbar;
    private ArrayList<GoodsModel> list;
    /**
     * Tail of the ORDER BY clause. TerimaData must set it before refreshList reads it, and it
     * carries its own trailing semicolon, which refreshList has to strip.
     */
    private String orderby;

    /**
     * The carousel page count comes from this array's length, so every position the listener
     * receives indexes it in range.
     */
    int[] sampleImages = {R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03};
    private CarouselView carouselView;

    /**
     * Each page shows the first image at once and switches to its own image after 3000 ms.
     * Position 2, for example, shows bg_01 for three seconds and then bg_03. The Handler is
     * created on the calling thread, so the delayed switch runs on that thread's looper.
     */
    ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(final int position, final ImageView imageView) {
            imageView.setImageResource(sampleImages[0]);
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    imageView.setImageResource(sampleImages[position]);
                }
            };
            handler.postDelayed(runnable, 3000);


        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        homeFragment = this;

        // The views must be bound before Klik attaches listeners to them. No data is read here;
        // the lifecycle runs onResume after this method, and onResume loads it.
        Initials(view);
        Klik(view);
        return view;
    }

    @Override
    public void Initials(View view) {
        rlwarehouse = view.findViewById(R.id.rl_warehouse);
        rlsupplier = view.findViewById(R.id.rl_supplier);
        tvsuppliermain = view.findViewById(R.id.tv_supplier_main);
        rlgoods = view.findViewById(R.id.rl_goods);
        tvgoodsmain = view.findViewById(R.id.tv_goods_main);
        cv = view.findViewById(R.id.cv);
        ivmain = view.findViewById(R.id.iv_main);
        gvgoods = view.findViewById(R.id.gv_goods);
        llempty = view.findViewById(R.id.ll_empty);
        progressbar = view.findViewById(R.id.progressbar);
        carouselView = view.findViewById(R.id.carouselView);
        cvseemain = view.findViewById(R.id.cv_see_main);
    }

    @Override
    public void TerimaData(View view) {

        // A new helper and a readable database are opened on every call. Each count is the number
        // of rows its SELECT * returns, and each cursor is closed once it has been counted.
        dbHelper = new DBHelper(getActivity());
        dbread = dbHelper.getReadableDatabase();

        String sql_select_goods = "SELECT * FROM goods;";
        String sql_select_supplier = "SELECT * FROM supplier;";

        Cursor cgoods = dbread.rawQuery(sql_select_goods,null);
        tvgoodsmain.setText(Integer.toString(cgoods.getCount()));
        cgoods.close();

        Cursor csupplier = dbread.rawQuery(sql_select_supplier,null);
        tvsuppliermain.setText(Integer.toString(csupplier.getCount()));

        csupplier.close();

        // Sorts the grid by id_goods, highest first. This must be set before refreshList builds
        // its query.
        orderby = "id_goods DESC;";
        refreshList("main","");

        // The page count is set before the listener, and both are set again on every resume.
        carouselView.setPageCount(sampleImages.length);
        carouselView.setImageListener(imageListener);


        int iduser = MainActivity.idusermain;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page reads its counts and goods here, so it shows them anew on each return.
        TerimaData(getView());
    }

    @Override
    public void Klik(View view) {
        // Opens the goods screen with supplier id 0 and both mode extras set to main.
        rlgoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intenthometogoods=new Intent(getActivity(), GoodsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("idsupplier",0);
                bundle.putString("jenisbundle","main");
                bundle.putString("jenis","main");
                intenthometogoods.putExtras(bundle);
                startActivity(intenthometogoods);
            }
        });

        rlsupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intenthometosupplier = new Intent(getActivity(), SupplierActivity.class);
                startActivity(intenthometosupplier);
            }
        });

        rlwarehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intenthometowarehouse = new Intent(getActivity(), WarehouseActivity.class);
                startActivity(intenthometowarehouse);
            }
        });

        // Unlike the goods tile, this card sends only the jenisbundle extra, without idsupplier or
        // jenis.
        cvseemain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GoodsActivity.class);
                intent.putExtra("jenisbundle", "main");
                startActivity(intent);
            }
        });
    }

    /**
     * Reloads the grid. jenis main selects all goods, and jenis search matches the text against
     * name, id, barcode, brand or price. It counts the full result itself and sets the goods count
     * and the empty or loading state from that count. Loading the first nine rows is left to
     * RefreshListGoodsAsync.
     */
    public void refreshList(String jenis, String searchres){
        String sql =null;

        // Each load hands the task a new empty list.
        list = new ArrayList<>();

        dbHelper = new DBHelper(getActivity());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (jenis) {
            case "main":
                // With orderby as TerimaData sets it, this gives SELECT * FROM goods ORDER BY
                // id_goods DESC;; with two semicolons.
                sql = "SELECT * FROM goods ORDER BY " + orderby + ";";
                break;
            case "search":
                // double single quotes so the search text stays inside the LIKE literals
                String escaped = searchres == null ? null : searchres.replace("'", "''");
                sql = "SELECT * FROM goods WHERE "
                        + "name_goods LIKE '%" + escaped + "%' OR "
                        + "id_goods LIKE '%" + escaped + "%' OR "
                        + "barcode_goods LIKE '%" + escaped + "%' OR "
                        + "brand_goods LIKE '%" + escaped + "%' OR "
                        + "price_goods LIKE '%" + escaped + "%' ORDER BY "
                        + orderby + ";";

                break;
        }


        // This cursor is used only for its row count; the rows the grid shows come from the async
        // query.
        Cursor cursor = db.rawQuery(sql, null);

        // The count shown is the size of this result, so during a search it counts the matches,
        // not all goods.
        String count = Integer.toString(cursor.getCount());
        tvgoodsmain.setText(count);


        if (cursor.getCount() == 0) {
            llempty.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
        } else {
            llempty.setVisibility(View.GONE);
            progressbar.setVisibility(View.VISIBLE);

            // show at most 9 goods on the home screen: only the first nine rows are loaded
            RefreshListGoodsAsync refreshListGoodsAsync = new RefreshListGoodsAsync(getActivity(), progressbar, list, sql.replaceAll(";+$", "") + " LIMIT 9;", null, gvgoods);
            refreshListGoodsAsync.execute();
        }

        // the card that opens the full list shows when there are more than 9 goods
        if (cursor.getCount() > 9) {
            cvseemain.setVisibility(View.VISIBLE);
        } else {
            cvseemain.setVisibility(View.GONE);
        }
        cursor.close();
    }

}
