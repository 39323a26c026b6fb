/*
 * Shows a stock report for a chosen day, month or year, read from the local SQLite tables trans
 * and goods. Three views share one set of fields: refreshList fills a list of transactions
 * filtered by date text, type and sort order, refreshListRekap sums in and out quantities and
 * prices for each goods row, and GraphPenjualan plots summed out prices per day or per month. The
 * fields tanggal, typereport, stfilter, blfilter and orderby hold that state. The date, filter and
 * sort dialogs change these fields and then call the refresh methods again. Views must be bound by
 * Initials before any refresh runs, because every refresh writes to them.
 */
package com.zalrirel.warehousestock;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.zalrirel.warehousestock.adapter.ReportAdapter;
import com.zalrirel.warehousestock.adapter.ReportRekapAdapter;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.TransactionModel;
import com.zalrirel.warehousestock.utils.UpgradeToPro;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity that owns all report state in its fields and rebuilds its lists and chart from the
 * database each time the state changes.
 */
public class ReportActivity extends AppCompatActivity {

    private ListView lvreport;
    private LinearLayout llempty;
    private ProgressBar progressbar;
    private GraphView chartinreport;
    private LinearLayout lldatereport;
    private TextView tvdate;
    private TextView tvfilterreport;
    private TextView tvsortirreport;
    /**
     * Rows of the detailed transaction list, rebuilt from scratch on every refreshList call.
     */
    private ArrayList<TransactionModel> list;
    /**
     * Recap rows, one per goods row, rebuilt on every refreshListRekap call.
     */
    private ArrayList<TransactionModel> listrekap;
    private ArrayList<TransactionModel> listgrafik;
    /**
     * Replaced by a new helper in several methods; generateData reads whichever helper
     * GraphPenjualan assigned last.
     */
    private DBHelper dbHelper;
    private LinearLayout llrekapreport;
    private TextView tvtotaltotalreportrekap;
    private TextView tvtotalqtyreportrekap;
    private ListView lvreportrekap;
    private LinearLayout llemptyrekap;
    private ProgressBar progressbarrekap;
    private TextView tvqtyin;
    private TextView tvqtyout;
    /**
     * Raw ORDER BY clause for the detailed list, set only from fixed strings in susunKlik; the
     * recap does not use it.
     */
    private String orderby;
    /**
     * Selected filter value, one of in, out or all, or empty when the filter is off; it is only
     * read when blfilter is true.
     */
    private String stfilter;
    /**
     * Boxed flag that turns the type filter on; TerimaData sets it to false before any refresh
     * reads it, so it is never null when read.
     */
    private Boolean blfilter;
    /**
     * Date text matched with LIKE against date_transaction: yyyy-MM-dd for a day, yyyy-MM for a
     * month, or yyyy for a year, so a shorter value matches every stored date containing it.
     */
    private String tanggal;
    /**
     * Report period, one of harian, bulanan or tahunan; it picks the chart's point count and how
     * generateData builds each point's date text.
     */
    private String typereport;
    /**
     * Display format for the day shown in tvdate; formatdata below gives the matching query text
     * for the same moment.
     */
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat formatdata;
    private ImageView ivback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set before Initials can find views, and
        // TerimaData writes to those views, so Klik and the refreshes run only after binding.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // ADS
        MobileAds.initialize(this, getResources().getString(R.string.id_admob));
        // The ad view comes from the layout; the request is built with no extra targeting.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequestBuilder = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestBuilder);

        Initials();
        TerimaData();
        Klik();
    }

    /**
     * Sets the starting state, today's day with no filter and newest first, then draws the list,
     * the recap and the chart from it.
     */
    private void TerimaData(){
        // The helper is created here before any query; the refresh methods also create their own.
        dbHelper = new DBHelper(this);

        // Both panels start in their empty state; the refreshes below switch them to content when
        // rows exist.
        llempty.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);

        llemptyrekap.setVisibility(View.VISIBLE);
        llrekapreport.setVisibility(View.GONE);
        progressbarrekap.setVisibility(View.GONE);

        // Both formats render the same current moment: the first is shown to the user, the second
        // is what the SQL LIKE compares against the stored date text.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        formatdata = new SimpleDateFormat("yyyy-MM-dd");
        tvfilterreport.setText("Filter : Default");
        // Matches the Date (9-1) label below, so the sort label and the query start in agreement.
        orderby = "date_transaction DESC";
        typereport = "harian";
        tvsortirreport.setText("Date (9-1)");
        Date date = new Date();
        tvdate.setText(dateFormatter.format(date.getTime()));
        tanggal = formatdata.format(date.getTime());
        // Starts as all, but since blfilter is false the refreshes ignore stfilter until the
        // filter dialog turns it on.
        stfilter = "all";
        blfilter = false;

        // refreshList already ends by rebuilding the recap, so the recap is built once there and
        // again on the next line.
        refreshList();
        refreshListRekap();
        GraphPenjualan();
    }

    /**
     * Wires the two toolbar controls; menu items are wired separately in onCreateOptionsMenu.
     */
    private void Klik(){
        tvdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pilihTanggal();
            }
        });

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds one recap row per goods row by running two aggregate queries per item, one for in and
     * one for out transactions on the tanggal date text, then totals them for the header fields.
     */
    private void refreshListRekap(){
        listrekap = new ArrayList<TransactionModel>();

        dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Reads every goods row; column 0 is used as the goods id for the trans lookup and column
        // 1 as the name shown in the row.
        Cursor c = db.rawQuery("SELECT * FROM goods;", null);

        listrekap.clear();

        // With no goods the header totals are reset to zero so values from an earlier period do
        // not stay on screen.
        if (c.getCount() == 0){
            llemptyrekap.setVisibility(View.VISIBLE);
            llrekapreport.setVisibility(View.GONE);
            progressbarrekap.setVisibility(View.GONE);

            int totalstock = 0;
            int totalmoney = 0;
            int totalin = 0;
            int totalout = 0;
            tvtotalqtyreportrekap.setText(Integer.toString(totalstock));
            tvtotaltotalreportrekap.setText("$" + Integer.toString(totalmoney));
            tvqtyin.setText(Integer.toString(totalin));
            tvqtyout.setText(Integer.toString(totalout));
        } else {
            llemptyrekap.setVisibility(View.GONE);
            llrekapreport.setVisibility(View.VISIBLE);
            progressbarrekap.setVisibility(View.VISIBLE);

            int totalin = 0;
            int totalout = 0;
            int totalstock = 0;
            int totalmoney = 0;

            // For each goods row, the two queries below run once, so the cost grows with the
            // number of goods times two.
            for (int i=0; i<c.getCount(); i++){
                c.moveToPosition(i);

                String idgoods = c.getString(0);
                String namabarang = c.getString(1);

                // An aggregate with no GROUP BY returns one row even when nothing matches, so the
                // count check below passes and the sums are read from that row.
                Cursor cqin = db.rawQuery("SELECT " +
                        "SUM(IFNULL(qty_transaction,0))," +
                        "SUM(IFNULL(price_transaction,0))" +
                        " FROM trans " +
                        "WHERE type_transaction='" + "in" + "' " +
                        "AND date_transaction LIKE '%" + tanggal + "%' " +
                        "AND goods_transaction=?" +
                        ";", new String[]{idgoods});

                int qtyin = 0;
                int tolin = 0;

                // Reads quantity from column 0 and money from column 1 of the single result row.
                if (cqin.getCount() != 0) {
                    cqin.moveToFirst();
                    qtyin = cqin.getInt(0);
                    tolin = cqin.getInt(1);
                }
                cqin.close();

                // Same query as above but for out transactions, so each goods id gets separate in
                // and out totals for the same date text.
                Cursor cqout = db.rawQuery("SELECT " +
                        "SUM(IFNULL(qty_transaction,0))," +
                        "SUM(IFNULL(price_transaction,0))" +
                        " FROM trans " +
                        "WHERE type_transaction='" + "out" + "' " +
                        "AND date_transaction LIKE '%" + tanggal + "%' " +
                        "AND goods_transaction=?" +
                        ";", new String[]{idgoods});

                int qtyout = 0;
                int tolout = 0;

                if (cqout.getCount() != 0) {
                    cqout.moveToFirst();
                    qtyout = cqout.getInt(0);
                    tolout = cqout.getInt(1);
                }
                cqout.close();

                // Chooses what the row shows. Example: in 10 units worth 50 and out 4 units worth
                // 30 give qty 6 and total 20 with no filter or with all, 10 and 50 with in, and 4
                // and 30 with out.
                int qty = 0;
                int total = 0;
                // Any stfilter other than in, out or all leaves qty and total at zero when the
                // filter is on.
                if(blfilter) {
                    if (stfilter.equals("in")){
                        qty = qtyin;
                        total = tolin;
                    } else if (stfilter.equals("out")){
                        qty = qtyout;
                        total = tolout;
                    } else if (stfilter.equals("all")){
                        qty = qtyin - qtyout;
                        total = tolin - tolout;
                    }
                } else {
                    qty = qtyin - qtyout;
                    total = tolin - tolout;
                }

                // The in and out header totals always sum raw quantities, while totalstock and
                // totalmoney follow the filter choice made above.
                totalin = totalin + qtyin;
                totalout = totalout + qtyout;
                totalstock = totalstock + qty;
                totalmoney = totalmoney + total;

                // This row reuses the transaction model for recap values. The type slot holds
                // typereport, the next two string slots hold the in and out quantities as text,
                // the goods slot holds namabarang, and the note slot is empty.
                listrekap.add(new TransactionModel(0, typereport, Integer.toString(qtyin), Integer.toString(qtyout), namabarang, qty, "", total));
            }

            // Header totals are written only after the loop, so they reflect every goods row in
            // listrekap.
            tvtotalqtyreportrekap.setText(Integer.toString(totalstock));
            tvtotaltotalreportrekap.setText("$" + Integer.toString(totalmoney));
            tvqtyin.setText(Integer.toString(totalin));
            tvqtyout.setText(Integer.toString(totalout));
        }

        c.close();

        // A new adapter is set each time rather than updating the old one, since listrekap is a
        // new list on every call.
        ReportRekapAdapter adapter = new ReportRekapAdapter(ReportActivity.this, R.layout.listview_rekap_report, listrekap);
        lvreportrekap.setAdapter(adapter);
        // The progress bar was shown only for the build above and is hidden once the adapter is
        // set.
        progressbarrekap.setVisibility(View.GONE);
    }

    /**
     * Builds the detailed transaction list for the current date text, optional type filter and
     * sort order, then rebuilds the recap so both stay in sync.
     */
    private void refreshList(){
        list = new ArrayList<TransactionModel>();

        dbHelper = new DBHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "";
        // All three branches share the date match and ORDER BY; only in and out add a type
        // condition, and all behaves like the unfiltered query.
        if(blfilter) {
            if (stfilter.equals("in")) {
                sql = "SELECT * FROM trans " +
                        "WHERE date_transaction LIKE '%" + tanggal + "%' " +
                        "AND type_transaction = 'in' " +
                        "ORDER BY " + orderby + ";";
            } else if (stfilter.equals("out")) {
                sql = "SELECT * FROM trans " +
                        "WHERE date_transaction LIKE '%" + tanggal + "%' " +
                        "AND type_transaction = 'out' " +
                        "ORDER BY " + orderby + ";";
            } else if (stfilter.equals("all")) {
                sql = "SELECT * FROM trans " +
                        "WHERE date_transaction LIKE '%" + tanggal + "%' " +
                        "ORDER BY " + orderby + ";";
            }
        } else {
            sql = "SELECT * FROM trans " +
                    "WHERE date_transaction LIKE '%" + tanggal + "%' " +
                    "ORDER BY " + orderby + ";";
        }

        // If blfilter is true and stfilter is none of in, out or all, sql stays empty when it
        // reaches this call.
        Cursor c = db.rawQuery(sql, null);

        list.clear();

        // Zero rows keeps the empty panel visible and leaves the list with an empty adapter.
        if (c.getCount() == 0){
            llempty.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
        } else {
            llempty.setVisibility(View.GONE);
            progressbar.setVisibility(View.VISIBLE);

            // Columns are read by position from SELECT *, so they follow the trans table's column
            // order: id, type, date, time, goods, quantity, note and price.
            while (c.moveToNext()){
                int id = c.getInt(0);
                String type = c.getString(1);
                String date = c.getString(2);
                String time = c.getString(3);
                String goods = c.getString(4);
                int qty = c.getInt(5);
                String note = c.getString(6);
                int total = c.getInt(7);

                list.add(new TransactionModel(id, type, date, time, goods, qty, note, total));
            }
        }

        c.close();

        // The adapter gets the freshly built list; earlier lists are no longer referenced.
        ReportAdapter adapter = new ReportAdapter(ReportActivity.this, R.layout.listview_report, list);
        lvreport.setAdapter(adapter);
        progressbar.setVisibility(View.GONE);

        // Called last so the recap reads the same tanggal and filter state that the list just
        // used.
        refreshListRekap();
    }

    /**
     * Draws summed out-transaction prices as one line series: 31 points for a day or month period,
     * each point one day of the month, and 12 points for a year, each point one month.
     */
    private void GraphPenjualan(){
        chartinreport.setTitle("Out Transaction ($)");
        // generateData reads this helper field, so it must be assigned before generateData runs.
        dbHelper = new DBHelper(this);
        dbHelper.getReadableDatabase();

        int maxgrid = 0;

        // Both day and month periods use 31 points because the chart covers every day of the month
        // that holds tanggal, whether one day or a whole month was chosen.
        switch (typereport){
            case "bulanan":
                maxgrid = 31;
                chartinreport.getGridLabelRenderer().setHorizontalLabelsVisible(true);
                break;
            case "harian":
                maxgrid = 31;
                chartinreport.getGridLabelRenderer().setHorizontalLabelsVisible(true);
                break;
            case "tahunan":
                maxgrid = 12;
                chartinreport.getGridLabelRenderer().setHorizontalLabelsVisible(true);
                break;
            // An unknown period keeps maxgrid at zero, so generateData returns an empty array and
            // the series has no points.
            default:
                chartinreport.getGridLabelRenderer().setHorizontalLabelsVisible(true);
        }

        // Old series are removed first so switching periods replaces the line rather than adding a
        // second one.
        chartinreport.removeAllSeries();
        chartinreport.getGridLabelRenderer().setNumHorizontalLabels(maxgrid);

        LineGraphSeries<DataPoint> series = new LineGraphSeries<DataPoint>(generateData(maxgrid));
        series.setTitle(null);
        series.setDrawBackground(true);
        series.setColor(getResources().getColor(R.color.primary));
        // Fill under the line uses alpha 100 of 255 so the grid stays visible through it.
        series.setBackgroundColor(Color.argb(100, 29,84,153));
        series.setDrawDataPoints(true);

        chartinreport.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.secondary_text));
        chartinreport.getGridLabelRenderer().setHorizontalLabelsAngle(50);

        chartinreport.addSeries(series);

        chartinreport.getLegendRenderer().setVisible(false);
        chartinreport.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
    }

    /**
     * Returns one point per slot, x running from 1 to jumlah and y the summed out price for that
     * slot's date text.
     */
    private DataPoint[] generateData(int jumlah) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        DataPoint[] values = new DataPoint[jumlah];
        Cursor cqout = null;

        int hsl = 0;
        String labels = "";
        String valuex = "";
        // Example: i = 4 gives x = 5 and valuex 05; for a day or month period the label is the
        // first seven characters of tanggal, the year and month, plus -05, and for a year period
        // it is the four-digit year plus -05, that is month five.
        for (int i=0; i<jumlah; i++) {
            int x = i+1;
            // Zero padding keeps the label in the same two-digit form as the stored yyyy-MM-dd
            // text, so LIKE matches.
            if (x < 10){
                valuex = "0" + x;
            } else {
                valuex = Integer.toString(x);
            }

            // A year period only uses the first four characters of tanggal, which is why a
            // four-character year string is enough here.
            if(typereport.equals("tahunan")){
                labels = tanggal.substring(0,4) + "-" + valuex;
                cqout = db.rawQuery("SELECT SUM(IFNULL(price_transaction,0))as total " +
                        "FROM trans " +
                        "WHERE date_transaction LIKE '%" + labels + "%' " +
                        "AND type_transaction = 'out';", null);
            } else if (typereport.equals("bulanan")){
                labels = tanggal.substring(0,7) + "-" + valuex;
                cqout = db.rawQuery("SELECT SUM(IFNULL(price_transaction,0))as total " +
                        "FROM trans " +
                        "WHERE date_transaction LIKE '%" + labels + "%' " +
                        "AND type_transaction='" + "out" + "';", null);
            } else if (typereport.equals("harian")){
                labels = tanggal.substring(0,7) + "-" + valuex;
                cqout = db.rawQuery("SELECT SUM(IFNULL(price_transaction,0))as total " +
                        "FROM trans " +
                        "WHERE date_transaction LIKE '%" + labels + "%' " +
                        "AND type_transaction='" + "out" + "';", null);
            }

            // The aggregate returns one row even when no rows match, so the value comes from
            // getInt on that row.
            if(cqout.getCount() == 0){
                hsl = 0;
            } else {
                cqout.moveToFirst();
                hsl = cqout.getInt(0);
            }
            // Each cursor is closed inside the loop because a new one is opened for every slot.
            cqout.close();

            DataPoint v = new DataPoint(x, hsl);
            values[i] = v;
        }
        return values;
    }

    /**
     * Opens the period chooser with three entries; each path sets tanggal and typereport,
     * refreshes the list and chart, and closes the chooser.
     */
    private void pilihTanggal(){
        final Dialog dialogparent = new Dialog(ReportActivity.this);
        dialogparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogparent.setContentView(R.layout.layout_periode_laporan);

        Button btnkembali = (Button)dialogparent.findViewById(R.id.btn_kembali_lsusun);
        LinearLayout lltahunan = (LinearLayout)dialogparent.findViewById(R.id.ll_tahunan_lplaporan);
        LinearLayout llharian = (LinearLayout)dialogparent.findViewById(R.id.ll_harian_lplaporan);
        LinearLayout llbulanan = (LinearLayout)dialogparent.findViewById(R.id.ll_bulanan_lplaporan);

        // Closes only the chooser; the report keeps its current period.
        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogparent.dismiss();
            }
        });

        llbulanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Month names come from the default locale; for a twelve-month calendar
                // DateFormatSymbols.getMonths returns thirteen entries, the last one empty, so the
                // list gets a blank last row.
                List<String> listbulan = new ArrayList<String>();
                DateFormatSymbols dfs = new DateFormatSymbols();
                String[] months = dfs.getMonths();
                for (int i = 0; i < months.length; i++) {
                    String month = months[i];
                    // Prints each month name to standard output as it is added.
                    System.out.println("month = "+month);
                    listbulan.add(months[i]);
                }

                final Dialog dialog = new Dialog(ReportActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_pilih_bulan_laporan);
                dialog.setCancelable(true);

                Button btnkembali = (Button)dialog.findViewById(R.id.btn_kembali);
                ListView lvbulan = (ListView)dialog.findViewById(R.id.lv_bulan);
                final Spinner spntahun = (Spinner)dialog.findViewById(R.id.spn_tahun_lpblaporan);


                // Only the first four characters of each returned value are used below, so only
                // the year part of the stored date matters.
                Cursor cqtahun = dbHelper.getReadableDatabase().rawQuery("SELECT SUBSTR(date_transaction,0,10) FROM trans;", null);
                // Holds one year per transaction row, so a year repeats once for each of its rows.
                final String[] tahun = new String[cqtahun.getCount()];

                String oldotahun = "";
                if (cqtahun.getCount() != 0) {
                    for(int i=0; i<cqtahun.getCount(); i++) {
                        cqtahun.moveToPosition(i);
                        String newtahun = cqtahun.getString(0).substring(0, 4);
                        tahun[i] = newtahun;
                        if (!oldotahun.equals(newtahun)) {
                            oldotahun = newtahun;
                        }
                    }
                }
                cqtahun.close();

                // Removes repeats while keeping first-seen order, so the spinner lists each year
                // once.
                List<String> tahunaja = new ArrayList<String>();
                for(int i=0; i<tahun.length; i++){
                    if(!tahunaja.contains(tahun[i])){
                        tahunaja.add(tahun[i]);
                    }
                }

                ArrayAdapter dataAdapter = new ArrayAdapter(ReportActivity.this, android.R.layout.simple_spinner_item, tahunaja);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spntahun.setAdapter(dataAdapter);

                lvbulan.setAdapter(new ArrayAdapter(ReportActivity.this,android.R.layout.simple_list_item_1,listbulan));
                lvbulan.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                        // With no transactions there is no year to pair with the month, so both
                        // dialogs close without changing the report.
                        if(tahun.length == 0){
                            Toast.makeText(ReportActivity.this, "Nothing Transaction", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            dialogparent.dismiss();
                        } else {
                            // The selected spinner year is combined with the month picked in the
                            // list.
                            final String tahunny = spntahun.getSelectedItem().toString();
                            String bulannya = "";

                            // Maps list position to a two-digit month, 0 to 01 through 11 to 12;
                            // any other position, such as the blank thirteenth row, falls to the
                            // default and becomes 01.
                            switch (arg2) {
                                case 0:
                                    bulannya = "01";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 1:
                                    bulannya = "02";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 2:
                                    bulannya = "03";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 3:
                                    bulannya = "04";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 4:
                                    bulannya = "05";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 5:
                                    bulannya = "06";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 6:
                                    bulannya = "07";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 7:
                                    bulannya = "08";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 8:
                                    bulannya = "09";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 9:
                                    bulannya = "10";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 10:
                                    bulannya = "11";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 11:
                                    bulannya = "12";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                default:
                                    bulannya = "01";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                            }

                            // tanggal becomes yyyy-MM, so the LIKE in the queries matches every
                            // day in that month.
                            typereport = "bulanan";
                            tanggal = tahunny + "-" + bulannya;
                            refreshList();
                            GraphPenjualan();
                            // arg2 also indexes listbulan, so the header shows the tapped entry's
                            // text followed by the year.
                            tvdate.setText(listbulan.get(arg2) + " " + tahunny);
                        }
                    }
                });

                btnkembali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        lltahunan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ReportActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_pilih_tahun_laporan);
                dialog.setCancelable(true);

                Button btnkembali = (Button)dialog.findViewById(R.id.btn_kembali);
                ListView lvtahun = (ListView)dialog.findViewById(R.id.lv_tahun);

                // Each distinct stored date gives one list entry holding its first four
                // characters, so a year can appear once for each distinct date in it.
                Cursor cqtahun = dbHelper.getReadableDatabase().rawQuery("SELECT DISTINCT date_transaction FROM trans;", null);
                String[] tahun = new String[cqtahun.getCount()];

                // With no transactions the list shows a single placeholder entry, and tapping it
                // still runs the year handler below with that text.
                if(cqtahun.getCount() == 0){
                    String[] tahunnya = {"Nothing transaction"};
                    tahun = tahunnya;
                } else {
                    for (int i=0; i<cqtahun.getCount(); i++){
                        cqtahun.moveToPosition(i);
                        String newtahun = cqtahun.getString(0).substring(0,4);
                        tahun[i] = newtahun;
                    }
                }
                cqtahun.close();

                lvtahun.setAdapter(new ArrayAdapter(ReportActivity.this,android.R.layout.simple_list_item_1,tahun));
                // A final copy is needed because tahun is reassigned above and the click listener
                // can only capture an effectively final variable.
                final String[] finalTahun = tahun;
                lvtahun.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                        // tanggal becomes the four-character year, so LIKE matches every date in
                        // that year and the chart switches to twelve monthly points.
                        tvdate.setText(finalTahun[arg2]);
                        tanggal = finalTahun[arg2];
                        typereport = "tahunan";
                        refreshList();
                        GraphPenjualan();
                        dialog.dismiss();
                        dialogparent.dismiss();
                    }
                });

                btnkembali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        // Opens a system date picker starting on today.
        llharian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(ReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        tvdate.setText(dateFormatter.format(newDate.getTime()));
                        // Same moment formatted twice: dd/MM/yyyy for the header and yyyy-MM-dd
                        // for the queries, as in TerimaData.
                        tanggal = formatdata.format(newDate.getTime());
                        typereport = "harian";
                        refreshList();
                        GraphPenjualan();
                        // Only the chooser is dismissed here; the date picker closes on its own
                        // after a date is set.
                        dialogparent.dismiss();
                    }
                },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        dialogparent.show();
    }

    /**
     * Binds every view field once; all later methods assume these lookups found their views in
     * activity_report.
     */
    private void Initials(){
        lvreport = (ListView) findViewById(R.id.lv_report);
        llempty = (LinearLayout) findViewById(R.id.ll_empty);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        chartinreport = (GraphView) findViewById(R.id.chart_in_report);
        lldatereport = (LinearLayout) findViewById(R.id.ll_date_report);
        tvdate = (TextView) findViewById(R.id.tv_date);
        tvfilterreport = (TextView) findViewById(R.id.tv_filter_report);
        tvsortirreport = (TextView) findViewById(R.id.tv_sortir_report);
        llrekapreport = (LinearLayout) findViewById(R.id.ll_rekap_report);
        tvtotaltotalreportrekap = (TextView) findViewById(R.id.tv_totaltotal_report_rekap);
        tvtotalqtyreportrekap = (TextView) findViewById(R.id.tv_totalqty_report_rekap);
        lvreportrekap = (ListView) findViewById(R.id.lv_report_rekap);
        llemptyrekap = (LinearLayout) findViewById(R.id.ll_empty_rekap);
        progressbarrekap = (ProgressBar) findViewById(R.id.progressbar_rekap);
        tvqtyin = (TextView) findViewById(R.id.tv_qtyin_report_rekap);
        tvqtyout = (TextView) findViewById(R.id.tv_qtyout_report_rekap);
        ivback = (ImageView) findViewById(R.id.iv_back);
    }

    /**
     * Shows the type filter dialog: the spinner row appears only while the checkbox is ticked, and
     * applying sets blfilter and stfilter and rebuilds the list and recap.
     */
    @SuppressLint("SetTextI18n")
    private void filterKlik(){
        final Dialog dialog = new Dialog(ReportActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_filter_report);

        Button btnterapkan = (Button)dialog.findViewById(R.id.btn_terapkan_lfkeluar);
        Button btnkembali = (Button)dialog.findViewById(R.id.btn_kembali_lfkeluar);
        final LinearLayout ll1 = (LinearLayout)dialog.findViewById(R.id.ll_1);
        final Spinner spn1 = (Spinner)dialog.findViewById(R.id.spn_1);
        final CheckBox cb1 = (CheckBox)dialog.findViewById(R.id.cb_1);
        TextView tvheader = (TextView)dialog.findViewById(R.id.tv_header_lfkeluar);

        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Hidden at first because the checkbox starts unticked.
        ll1.setVisibility(View.GONE);
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//checkbox status change  listener
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()) {
                    ll1.setVisibility(View.VISIBLE);
                } else {
                    ll1.setVisibility(View.GONE);
                }
            }
        });

        // These three strings are the only values refreshList and refreshListRekap compare
        // stfilter against.
        String[] filtertype = {"in","out","all"};
        ArrayAdapter<String> filteradapter = new ArrayAdapter<String>(ReportActivity.this,android.R.layout.simple_spinner_item, filtertype);
        filteradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn1.setAdapter(filteradapter);

        btnterapkan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so an unticked box leaves stfilter empty; with blfilter false it
                // is not read.
                stfilter = "";
                String tulisan = "";
                if(cb1.isChecked()){ stfilter = spn1.getSelectedItem().toString(); }

                // refreshList also rebuilds the recap, so both follow the new filter; the chart is
                // not redrawn and keeps showing out transactions.
                if (cb1.isChecked()){
                    blfilter = true;
                    refreshList();
                    tulisan = "Filter : " + stfilter;
                } else { blfilter = false; refreshList(); tulisan = "Filter : Default"; }

                tvfilterreport.setText(tulisan);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows the sort dialog; picking any option sets orderby, updates the sort label, rebuilds the
     * list and closes the dialog.
     */
    @SuppressLint("SetTextI18n")
    private void susunKlik(){
        final Dialog dialog = new Dialog(ReportActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_sortir_report);

        Button btnkembali = (Button)dialog.findViewById(R.id.btn_kembali_lsusun);
        RadioGroup rgsort = (RadioGroup)dialog.findViewById(R.id.rg_lsusun);
        RadioButton rbgoodsdesc = (RadioButton)dialog.findViewById(R.id.rb_goodsdesc_lsusun);
        RadioButton rbgoodsasc = (RadioButton)dialog.findViewById(R.id.rb_goodsasc_lsusun);
        RadioButton rbtotaldesc = (RadioButton)dialog.findViewById(R.id.rb_totaldesc_lsusun);
        RadioButton rbtotalasc = (RadioButton)dialog.findViewById(R.id.rb_totalasc_lsusun);
        RadioButton rbqtydesc = (RadioButton)dialog.findViewById(R.id.rb_qtydesc_lsusun);
        RadioButton rbqtyasc = (RadioButton)dialog.findViewById(R.id.rb_qtyasc_lsusun);
        RadioButton rbdatedesc = (RadioButton)dialog.findViewById(R.id.rb_datedesc_lsusun);
        RadioButton rbdateasc = (RadioButton)dialog.findViewById(R.id.rb_dateasc_lsusun);
        TextView tvheader = (TextView)dialog.findViewById(R.id.tv_header_lsusun);

        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvheader.setText("Order report by?");

        // Each listener fires when its button is checked, and the dialog closes at once, so one
        // pick applies exactly one sort.
        rbdateasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    // The column name and direction are spliced into the ORDER BY of refreshList,
                    // so only these fixed strings reach the query.
                    orderby = "date_transaction ASC";
                }
                tvsortirreport.setText("Date (1-9)");
                refreshList();
                dialog.dismiss();
            }
        });

        rbdatedesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    orderby = "date_transaction DESC";
                }
                tvsortirreport.setText("Date (9-1)");
                refreshList();
                dialog.dismiss();
            }
        });

        rbgoodsasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    // Sorts by the stored goods id text, not by the goods name.
                    orderby = "goods_transaction ASC";
                }
                tvsortirreport.setText("ID Goods (A-Z)");
                refreshList();
                dialog.dismiss();
            }
        });

        rbgoodsdesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    orderby = "goods_transaction DESC";
                }
                tvsortirreport.setText("ID Goods (Z-A)");
                refreshList();
                dialog.dismiss();
            }
        });

        rbqtyasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    orderby = "qty_transaction ASC";
                }
                tvsortirreport.setText("QTY (1-9)");
                refreshList();
                dialog.dismiss();
            }
        });

        rbqtydesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    orderby = "qty_transaction DESC";
                }
                tvsortirreport.setText("QTY (9-1)");
                refreshList();
                dialog.dismiss();
            }
        });

        rbtotalasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    // Sorts by the price column, which the list shows as the row total.
                    orderby = "price_transaction ASC";
                }
                tvsortirreport.setText("Total (1-9)");
                refreshList();
                dialog.dismiss();
            }
        });

        rbtotaldesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    orderby = "price_transaction DESC";
                }
                tvsortirreport.setText("Total (9-1)");
                refreshList();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Wires each menu item directly; every listener returns false, so the click is not marked as
     * consumed.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.report, menu);

        MenuItem miprint = menu.findItem(R.id.miprint);
        MenuItem mihelp = menu.findItem(R.id.mihelp);
        MenuItem misortir = menu.findItem(R.id.misortir);
        MenuItem mifilter = menu.findItem(R.id.mifilter);

        miprint.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The print item shows a notice and hands off to UpgradeToPro instead of printing.
                Toast.makeText(ReportActivity.this, "Upgrade to PRO for this feature", Toast.LENGTH_SHORT).show();
                UpgradeToPro upgradeToPro = new UpgradeToPro(ReportActivity.this);
                upgradeToPro.upgrade();
                return false;
            }
        });

        mihelp.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(ReportActivity.this, HelpActivity.class));
                return false;
            }
        });

        misortir.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Sort and filter dialogs are opened from here only, since the toolbar clicks in
                // Klik cover just the date and back controls.
                susunKlik();
                return false;
            }
        });

        mifilter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                filterKlik();
                return false;
            }
        });

        return true;
    }

    /**
     * Shows the print layout as a bare dialog with no listeners attached.
     */
    private void klikPrint(){
        final Dialog dialog = new Dialog(ReportActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_print_report);

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling, which already finishes this activity.
        super.onBackPressed();
        finish();
    }
}
