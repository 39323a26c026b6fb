/*
 * Builds a stock report screen from the SQLite tables trans and goods for one chosen period: a
 * list of matching transactions, a per-goods recap of in and out quantities and price sums, and a
 * line graph of out price sums. Shared fields hold the state: tanggal is the date text matched
 * with LIKE, typereport sets the graph's granularity, orderby the list order, and stfilter with
 * blfilter the type filter. The period, filter and sort dialogs change these fields and then call
 * refreshList, which ends with refreshListRekap. Period changes also call GraphPenjualan. Initials
 * must run before TerimaData, since every refresh writes into the views it binds.
 */
package com.zalrirel.warehousestock.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;
import com.zalrirel.warehousestock.HelpActivity;
import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.adapter.ReportAdapter;
import com.zalrirel.warehousestock.adapter.ReportRekapAdapter;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.TransactionModel;
import com.zalrirel.warehousestock.utils.SaveExcelReportAll;
import com.zalrirel.warehousestock.utils.SaveExcelReportIn;
import com.zalrirel.warehousestock.utils.SaveExcelReportOut;
import com.zalrirel.warehousestock.utils.UpgradeToPro;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fields are the only link between the dialogs and the refresh methods, which take no
 * arguments. Any new entry point must therefore set tanggal, typereport, orderby, stfilter and
 * blfilter before it calls a refresh.
 */
public class ReportFragment extends BaseFragment {
    private ListView lvreport, lvreportrekap;
    private DBHelper dbHelper;
    private LinearLayout llempty, lldatereport, llrekapreport, llemptyrekap;
    private ProgressBar progressbar, progressbarrekap;
    private GraphView chartinreport;
    private TextView tvdate, tvfilterreport, tvsortirreport, tvtotaltotalreportrekap,
            tvtotalqtyreportrekap, tvqtyin, tvqtyout;
    /**
     * dateFormatter formats dates for display as dd/MM/yyyy. formatdata produces yyyy-MM-dd, the
     * form the queries expect inside date_transaction, so tanggal must be built with formatdata or
     * as a prefix of that form.
     */
    private SimpleDateFormat dateFormatter, formatdata;
    /**
     * tanggal is matched as '%tanggal%' against date_transaction. It is a full yyyy-MM-dd after a
     * day pick, yyyy-MM after a month pick and a four-character year after a year pick. orderby is
     * pasted after ORDER BY and only ever holds one of the fixed column-and-direction strings set
     * in TerimaData and susunKlik.
     */
    private String orderby, stfilter, tanggal;
    /**
     * Set to harian, bulanan or tahunan by the day, month and year pickers. GraphPenjualan and
     * generateData switch on it, and refreshListRekap copies it into each recap row.
     */
    private String typereport;
    /**
     * When false, the filter is ignored and both lists show every type. When true, stfilter holds
     * in, out or all, because filterKlik sets the two together.
     */
    private Boolean blfilter;
    /**
     * list holds the rows of the last refreshList query in display order and is what buatExcel
     * exports. listrekap holds one row per goods record.
     */
    private ArrayList<TransactionModel> list, listrekap,listgrafik;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked, so the report
        // menu with print, help, sort and filter does not appear.
        setHasOptionsMenu(true);
    }

    /**
     * The order of the calls matters. Initials binds the views, TerimaData sets defaults and runs
     * the first queries into those views, and Klik then attaches the date listener. Swapping the
     * first two would make TerimaData read null view fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        //Initialize toolbar layout
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        //Initialize value
        Initials(view);
        //Running qurey
        TerimaData(view);
        //Running click
        Klik(view);
        return view;

    }

    @Override
    public void Initials(View view) {
        lvreport = (ListView) view.findViewById(R.id.lv_report);
        llempty = (LinearLayout) view.findViewById(R.id.ll_empty);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        chartinreport = (GraphView) view.findViewById(R.id.chart_in_report);
        lldatereport = (LinearLayout) view.findViewById(R.id.ll_date_report);
        tvdate = (TextView) view.findViewById(R.id.tv_date);
        tvfilterreport = (TextView)view.findViewById(R.id.tv_filter_report);
        tvsortirreport = (TextView)view.findViewById(R.id.tv_sortir_report);
        llrekapreport = (LinearLayout)view.findViewById(R.id.ll_rekap_report);
        tvtotaltotalreportrekap = (TextView)view.findViewById(R.id.tv_totaltotal_report_rekap);
        tvtotalqtyreportrekap = (TextView) view.findViewById(R.id.tv_totalqty_report_rekap);
        lvreportrekap = (ListView) view.findViewById(R.id.lv_report_rekap);
        llemptyrekap = (LinearLayout) view.findViewById(R.id.ll_empty_rekap);
        progressbarrekap = (ProgressBar)view.findViewById(R.id.progressbar_rekap);
        tvqtyin = (TextView) view.findViewById(R.id.tv_qtyin_report_rekap);
        tvqtyout = (TextView) view.findViewById(R.id.tv_qtyout_report_rekap);
    }

    @Override
    public void TerimaData(View view) {
        //Database
        dbHelper = new DBHelper(getActivity());
        //Defaul show
        llempty.setVisibility(View.VISIBLE);
        // Both list areas start in their empty state. refreshList and refreshListRekap then switch
        // to the content views when their queries return rows.
        progressbar.setVisibility(View.GONE);
        llemptyrekap.setVisibility(View.VISIBLE);
        llrekapreport.setVisibility(View.GONE);
        progressbarrekap.setVisibility(View.GONE);

        //Date
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
        formatdata = new SimpleDateFormat("yyyy-MM-dd");

        //Default value
        tvfilterreport.setText("Filter : Default");
        // This default must stay in step with the Date (9-1) label set next; susunKlik pairs the
        // same label with date_transaction DESC.
        orderby = "date_transaction DESC";
        typereport = "harian";
        tvsortirreport.setText("Date (9-1)");
        final Date date = new Date();
        tvdate.setText(dateFormatter.format(date.getTime()));
        // The same instant is shown as dd/MM/yyyy and stored as yyyy-MM-dd, so the label and the
        // query refer to one day.
        tanggal = formatdata.format(date.getTime());
        stfilter = "all";
        blfilter = false;

        //Running list data
        refreshList();
        refreshListRekap();
        //Running data graphics
        GraphPenjualan();
    }

    @Override
    public void Klik(View view) {
        // Tapping the date label is the only way to change the period. It opens the three-way
        // chooser in pilihTanggal.
        tvdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pilihTanggal();
            }
        });

    }

    /**
     * Builds the recap: one row per goods record, with sums of the in and out transactions whose
     * date matches tanggal. Each goods row costs two extra queries, so the work grows with the
     * number of goods rather than with the number of transactions. The grand totals and the in and
     * out counters under the list are computed in the same pass.
     */
    private void refreshListRekap() {
        listrekap = new ArrayList<>();

        dbHelper = new DBHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Only the goods id in column 0 and the name in column 1 are read. The id is then bound as
        // goods_transaction in the per-goods queries.
        String sql = "SELECT * FROM goods;";

        Cursor cursor = db.rawQuery(sql, null);
        int gtotaltotal = 0;
        int gtotalqty = 0;
        int qtyin = 0;
        int qtyout = 0;

        listrekap.clear();
        // With no goods at all, the recap shows its empty view and the totals below are written as
        // 0 and $0.
        if (cursor.getCount() == 0) {
            llemptyrekap.setVisibility(View.VISIBLE);
            llrekapreport.setVisibility(View.GONE);
            progressbarrekap.setVisibility(View.GONE);
            gtotaltotal = 0;
            gtotalqty = 0;
            qtyin = 0;
            qtyout = 0;
        } else {
            llemptyrekap.setVisibility(View.GONE);
            llrekapreport.setVisibility(View.VISIBLE);
            // The progress bar is shown here and hidden again at the end of this same call on the
            // main thread.
            progressbarrekap.setVisibility(View.VISIBLE);

            gtotaltotal = 0;
            gtotalqty = 0;
            qtyin = 0;
            qtyout = 0;
            // Rows are visited by index in the order the goods table returns them; the sort chosen
            // in susunKlik does not apply to the recap.
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                String id = cursor.getString(0);//COL_1
                String goodsname = cursor.getString(1);//COL_2
                int qtytemp = 0;
                int totaltemp = 0;
                int qtyintemp = 0;
                int qtyouttemp = 0;
                int totalintemp = 0;
                int totalouttemp = 0;

                // A SUM without GROUP BY returns exactly one row even when nothing matches, so the
                // else branch below is the one that runs. The goods id is passed as a bound
                // argument and tanggal is pasted into the LIKE pattern. With tanggal of the form
                // yyyy-MM, every day of that month matches.
                String sqlrekapin = "SELECT SUM(IFNULL(qty_transaction,0)),SUM(IFNULL(price_transaction,0)) FROM trans WHERE type_transaction='in' AND date_transaction LIKE '%" + tanggal + "%' AND goods_transaction=?;";
                Cursor cursorrekapin = db.rawQuery(sqlrekapin, new String[]{String.valueOf(id)});

                if (cursorrekapin.getCount() == 0) {
                    qtyintemp = 0;
                    totalintemp = 0;
                } else {
                    cursorrekapin.moveToFirst();
                    // Column 0 is the summed quantity and column 1 the summed price of the in
                    // transactions for this goods record.
                    qtyintemp = cursorrekapin.getInt(0);//qty
                    totalintemp = cursorrekapin.getInt(1);//price
                }
                cursorrekapin.close();

                //Rekap Out
                String sqlrekapout = "SELECT SUM(IFNULL(qty_transaction,0)),SUM(IFNULL(price_transaction,0)) FROM trans WHERE type_transaction='out' AND date_transaction LIKE '%" + tanggal + "%' AND goods_transaction=?;";
                // Same shape as the in query but with type out. Its two sums feed the out figures
                // and the net difference below.
                Cursor cursorrekapout = db.rawQuery(sqlrekapout, new String[]{String.valueOf(id)});

                if (cursorrekapout.getCount() == 0) {
                    qtyouttemp = 0;
                    totalouttemp = 0;
                } else {
                    cursorrekapout.moveToFirst();
                    qtyouttemp = cursorrekapout.getInt(0);
                    totalouttemp = cursorrekapout.getInt(1);
                }
                cursorrekapout.close();

                //Fliter
                if (blfilter) {
                    switch (stfilter) {
                        case "in":
                            qtytemp = qtyintemp;
                            totaltemp = totalintemp;
                            break;
                        case "out":
                            qtytemp = qtyouttemp;
                            totaltemp = totalouttemp;
                            break;
                        case "all":
                            qtytemp = qtyintemp - qtyouttemp;
                            totaltemp = totalintemp - totalouttemp;
                            break;
                    }
                } else {
                    qtytemp = qtyintemp - qtyouttemp;
                    totaltemp = totalintemp - totalouttemp;
                }

                // qtyin and qtyout always add the unfiltered in and out sums, while gtotaltotal
                // and gtotalqty add the filtered values. With filter out, the grand qty therefore
                // equals qtyout, and with filter in it equals qtyin.
                qtyin = qtyin + qtyintemp;
                qtyout = qtyout + qtyouttemp;
                gtotaltotal = gtotaltotal + totaltemp;
                gtotalqty = gtotalqty + qtytemp;

                // Recap rows reuse TransactionModel: id 0, typereport as the type, the in and out
                // quantities as strings in the date and time slots, and the goods name in the
                // idgoods slot. The filtered qty and total come last.
                listrekap.add(new TransactionModel(0, typereport, Integer.toString(qtyintemp), Integer.toString(qtyouttemp)
                        , goodsname, qtytemp, "", totaltemp));

            }
        }
        // Only the outer goods cursor is still open at this point; the per-goods cursors are
        // closed inside the loop.
        cursor.close();

        tvtotalqtyreportrekap.setText(Integer.toString(gtotalqty));
        // The grand total is shown with a dollar sign in front, while the quantity figures are
        // plain integers.
        tvtotaltotalreportrekap.setText("$" + Integer.toString(gtotaltotal));
        tvqtyin.setText(Integer.toString(qtyin));
        tvqtyout.setText(Integer.toString(qtyout));
        // A new adapter is made on every refresh, so the ListView shows the freshly built
        // listrekap, including an empty one.
        ReportRekapAdapter adapter = new ReportRekapAdapter(getActivity(), R.layout.listview_rekap_report, listrekap);
        lvreportrekap.setAdapter(adapter);
        progressbarrekap.setVisibility(View.GONE);

    }


    /**
     * Runs the main transaction query for the current period, filter and order, then fills list
     * and the report ListView. It ends by refreshing the recap, so both views use the same state.
     * Every dialog that changes the period, filter or sort calls this method.
     */
    private void refreshList() {
        list = new ArrayList<>();

        dbHelper = new DBHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String sql = "";
        // The filter only narrows type_transaction, and all builds the same query as the
        // unfiltered case. When blfilter is true, stfilter is one of the three spinner values, so
        // one case always matches.
        if(blfilter) {
            switch (stfilter) {
                case "all":
                    // orderby is concatenated after ORDER BY and only ever holds the fixed strings
                    // set in TerimaData and susunKlik.
                    sql = "SELECT * FROM trans WHERE date_transaction LIKE '%" + tanggal + "%' ORDER BY "  + orderby + ";";
                    break;
                case "in":
                    sql = "SELECT * FROM trans WHERE date_transaction LIKE '%" + tanggal + "%' AND type_transaction = 'in' ORDER BY "  + orderby +";";
                    break;
                case "out":
                    sql = "SELECT * FROM trans WHERE date_transaction LIKE '%" + tanggal + "%' AND type_transaction = 'out' ORDER BY "  + orderby + ";";
                    break;
            }
        }else{
            sql = "SELECT * FROM trans WHERE date_transaction LIKE '%" + tanggal + "%' ORDER BY "  + orderby + ";";
        }
        Cursor cursor = db.rawQuery(sql,null);

        list.clear();
        // With no matching rows, the empty layout is shown. The adapter is still set below with
        // the empty list, so rows from an earlier period are cleared from the ListView.
        if (cursor.getCount() == 0){
            llempty.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
        }else{
            llempty.setVisibility(View.GONE);
            progressbar.setVisibility(View.VISIBLE);

            // Columns are read by position, so this relies on the trans column order id, type,
            // date, time, goods, qty, note, price.
            while (cursor.moveToNext()){
                int id_       = cursor.getInt(0);//COL_1
                String type_transaction = cursor.getString(1);//COL_2
                String date_transaction = cursor.getString(2);//COL_3
                String time_transaction = cursor.getString(3);//COL_4
                String goods_transaction = cursor.getString(4);//COL_5
                int qty_transaction = cursor.getInt(5);//COL_6
                String note_transaction = cursor.getString(6);//COL_7
                int price_transaction = cursor.getInt(7);//COL_8
                // Rows are appended in cursor order, so list already follows orderby, and
                // buatExcel exports them in that same order.
                list.add(new TransactionModel(id_,type_transaction,date_transaction,time_transaction,goods_transaction,qty_transaction,note_transaction,price_transaction));
            }
        }
        cursor.close();

        ReportAdapter adapter = new ReportAdapter(getActivity(),R.layout.listview_report, list);
        lvreport.setAdapter(adapter);
        progressbar.setVisibility(View.GONE);

        // The recap refresh sits here so the recap stays in step after a filter, sort or period
        // change, because those handlers only call refreshList.
        refreshListRekap();

    }

    /**
     * Redraws the graph of out price sums for the period in tanggal. The point count comes from
     * typereport: 12 for tahunan, 31 for bulanan and harian, and 0 for anything else, which gives
     * an empty series. It must run after tanggal and typereport are set, as each picker does.
     */
    private void GraphPenjualan(){
        int jm=0;

        chartinreport.setTitle("Out Transaction ($)");

        dbHelper = new DBHelper(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        switch (typereport){
            case"tahunan":
                jm = 12;
                chartinreport.getGridLabelRenderer().setHorizontalLabelsVisible(true);
                break;
            case "bulanan":
                jm = 31;
                chartinreport.getGridLabelRenderer().setHorizontalLabelsVisible(true);
                break;
            case "harian":
                jm = 31;
                chartinreport.getGridLabelRenderer().setHorizontalLabelsVisible(true);
                break;
            default:
                jm = 0;
                chartinreport.getGridLabelRenderer().setHorizontalLabelsVisible(true);
                break;
        }

        // Old series are removed first, so each period change replaces the line instead of drawing
        // another one over it.
        chartinreport.removeAllSeries();
        // One horizontal label per point: 12 labels for a year and 31 for a month.
        chartinreport.getGridLabelRenderer().setNumHorizontalLabels(jm);
        LineGraphSeries<DataPoint> series = new LineGraphSeries<>(generateData(jm));
        series.setTitle(null);
        series.setDrawBackground(true);
        series.setColor(getResources().getColor(R.color.primary));
        // The fill under the line uses alpha 100 out of 255, so the grid stays visible through it.
        series.setBackgroundColor(Color.argb(100,29,84,153));
        series.setDrawDataPoints(true);
        chartinreport.getGridLabelRenderer().setGridColor(getResources().getColor(R.color.secondary_text));
        chartinreport.getGridLabelRenderer().setHorizontalLabelsAngle(50);
        chartinreport.addSeries(series);
        // Because the legend is hidden, the null series title has no effect on the display.
        chartinreport.getLegendRenderer().setVisible(false);
        chartinreport.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
    }

    /**
     * Returns one point per slot, with x running from 1 to jml. y is the summed price_transaction
     * of out transactions whose date contains the slot's pattern. It reuses dbHelper, which
     * GraphPenjualan has just set. With jml 0 the loop never runs and an empty array is returned,
     * so the cursor is never read for an unknown typereport.
     */
    private DataPoint[] generateData(int jml) {
        String sql = "";
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        DataPoint[] values = new DataPoint[jml];
        for (int i=0; i<jml; i++){
            String tgl="";
            // Pads the slot number to two digits to match the stored yyyy-MM-dd form: i 0 gives
            // 01, i 8 gives 09 and i 9 gives 10.
            if((i+1)<10){
                tgl="0"+(i+1);
            }else{
                tgl= Integer.toString(i+1);
            }
            if(typereport.equals("tahunan")) {
                // For tahunan, the first four characters of tanggal are taken as the year and tgl
                // as the month, so each point sums one month. tanggal must be at least four
                // characters long here.
                sql = "SELECT SUM(IFNULL(price_transaction,0))as total FROM trans WHERE date_transaction LIKE '%" + tanggal.substring(0, 4)+"-"+tgl + "%' AND type_transaction = 'out';";
                cursor = db.rawQuery(sql, null);
            } else if(typereport.equals("bulanan")) {
                // For bulanan, the seven-character year and month prefix of tanggal is joined with
                // tgl as the day, so each point sums one day of that month.
                sql = "SELECT SUM(IFNULL(price_transaction,0))as total FROM trans WHERE date_transaction LIKE '%" + tanggal.substring(0, 7)+"-"+tgl + "%' AND type_transaction='out';";
                cursor = db.rawQuery(sql, null);
            } else if(typereport.equals("harian")) {
                // harian builds the same pattern as bulanan, so after a day pick the graph shows
                // every day of that day's month. Slots past the month's last day, such as 30 and
                // 31 in a 29-day month, match no stored date.
                sql = "SELECT SUM(IFNULL(price_transaction,0))as total FROM trans WHERE date_transaction LIKE '%" + tanggal.substring(0, 7)+"-"+tgl + "%' AND type_transaction='out';";
                cursor = db.rawQuery(sql, null);
            }

            int sumtotal = 0;
            // The aggregate yields one row, so this reads its column 0, the total named in the
            // query.
            if(cursor.getCount() == 0){
                sumtotal = 0;
            }else {
                cursor.moveToFirst();
                sumtotal = cursor.getInt(0);
            }
            cursor.close();

            // x is the slot number, so the first month or the first day sits at x 1.
            DataPoint v = new DataPoint(i + 1, sumtotal);
            values[i] = v;

        }
        return values;
    }

    /**
     * Shows the period chooser with three entries: a month list with a year spinner, a year list,
     * and a date picker. Each completed choice sets tanggal and typereport, calls refreshList and
     * GraphPenjualan, updates the date label and closes this parent dialog.
     */
    private void pilihTanggal() {
        final Dialog dialogparent = new Dialog(getActivity());
        dialogparent.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogparent.setContentView(R.layout.layout_periode_laporan);
        Button btnkembali = (Button)dialogparent.findViewById(R.id.btn_kembali_lsusun);
        LinearLayout lltahunan = (LinearLayout) dialogparent.findViewById(R.id.ll_tahunan_lplaporan);
        LinearLayout llharian = (LinearLayout) dialogparent.findViewById(R.id.ll_harian_lplaporan);
        LinearLayout llbulanan = (LinearLayout) dialogparent.findViewById(R.id.ll_bulanan_lplaporan);

        // Back only closes the chooser and leaves the period unchanged.
        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogparent.dismiss();
            }
        });
        //Month
        llbulanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Month names come from the default locale, so the list text follows the device
                // language. The position in the list, not the name, decides the month number.
                List<String> list = new ArrayList<String>();
                DateFormatSymbols symbols = new DateFormatSymbols();
                String[] monthList = symbols.getMonths();
                // getMonths() ends with a thirteenth, empty name; only the twelve months are listed.
                for(int i = 0 ; i < 12 ; i++) {
                    String month = monthList[i];
                    System.out.println("month = " + month);
                    list.add(monthList[i]);
                }

                //Set popup month
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_pilih_bulan_laporan);
                dialog.setCancelable(true);
                Button btnkembalisatuan = (Button)dialog.findViewById(R.id.btn_kembali);
                ListView lv = (ListView) dialog.findViewById(R.id.lv_bulan);
                final Spinner spnyear = (Spinner)dialog.findViewById(R.id.spn_tahun_lpblaporan);

                // Reads the leading part of every transaction date; SQLite substr with a start of
                // 0 returns one character fewer than the length given. That still covers the
                // four-digit year cut out below, but each stored date must be at least four
                // characters long for that cut.
                String sql = "SELECT SUBSTR(date_transaction,0,10) FROM trans;";
                Cursor cursoryear = dbHelper.getReadableDatabase().rawQuery(sql,null);
                // There is one slot per transaction row, so a year appears once for each of its
                // transactions until the list below removes repeats.
                String[] year = new String[cursoryear.getCount()];
                String temp = "";
                if(cursoryear.getCount()==0){
                    cursoryear.close();
                }else{
                    for (int i=0; i<cursoryear.getCount();i++){
                        cursoryear.moveToPosition(i);
                        year[i] = cursoryear.getString(0).substring(0,4);
                        if(temp.equals(year[i])){
                            //do nothing
                        }else{
                            temp = year[i];
                        }
                    }
                }
                cursoryear.close();

                // Keeps the first occurrence of each year in query order: years A, A, B, A become
                // A, B. This list feeds the year spinner.
                ArrayList<String> fixyear =new ArrayList<>();//no duplicate year
                for(int i=0; i<year.length;i++) {
                    if(!fixyear.contains(year[i])) {
                        fixyear.add(year[i]);
                    }
                }

                ArrayAdapter<String> oyear = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, fixyear);
                oyear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spnyear.setAdapter(oyear);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_list_item_1, list);
                lv.setAdapter(adapter);
                final String[] finalYear = year;
                final List<String> finalList = list;
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // finalYear is empty only when trans has no rows. In that case nothing is
                        // changed, a toast is shown and both dialogs close.
                        if(finalYear.length ==0){
                            Toast.makeText(getActivity(), "Nothing Transaction",Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            dialogparent.dismiss();
                        }else{
                            // The spinner holds at least one year here, because a non-empty
                            // finalYear gives a non-empty fixyear.
                            String yearspn = spnyear.getSelectedItem().toString();
                            String month = "";
                            // Maps the list position to a two-digit month: position 0 gives 01 and
                            // position 11 gives 12. The list has exactly twelve items, so default
                            // is never reached from a click. Every case closes both dialogs before
                            // the refresh runs.
                            switch (i){
                                case 0:
                                    month = "01";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 1:
                                    month = "02";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 2:
                                    month = "03";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 3:
                                    month = "04";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 4:
                                    month = "05";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 5:
                                    month = "06";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 6:
                                    month = "07";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 7:
                                    month = "08";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 8:
                                    month = "09";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 9:
                                    month ="10";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 10:
                                    month ="11";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                case 11:
                                    month = "12";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                                default:
                                    month = "01";
                                    dialog.dismiss();
                                    dialogparent.dismiss();
                                    break;
                            }

                            typereport = "bulanan";
                            // With year Y and month 03, the pattern becomes Y-03. refreshList and
                            // refreshListRekap then match every day of that month, and
                            // GraphPenjualan draws 31 daily points.
                            tanggal = yearspn + "-" + month;
                            refreshList();
                            GraphPenjualan();

                            // The label shows the localized month name picked from the list,
                            // followed by the spinner's year.
                            tvdate.setText(finalList.get(i)+" "+yearspn);
                        }
                    }
                });

                btnkembalisatuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

        //Year
        lltahunan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Set popup year
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_pilih_tahun_laporan);
                dialog.setCancelable(true);
                Button btnkembalisatuan = (Button) dialog.findViewById(R.id.btn_kembali);
                ListView lv = (ListView) dialog.findViewById(R.id.lv_tahun);

                // DISTINCT applies to whole dates. After the cut to four characters below, a year
                // is listed once for each distinct stored date in it.
                String sql = "SELECT DISTINCT date_transaction FROM trans;";
                Cursor cursoryear = dbHelper.getReadableDatabase().rawQuery(sql, null);
                String[] year = new String[cursoryear.getCount()];

                // With no transactions, the list shows a single placeholder entry instead of
                // years.
                if(cursoryear.getCount() == 0){
                    String[] temp=new String[]{"Nothing transaction"};
                    year = temp;
                }else {
                        for (int z = 0; z < cursoryear.getCount(); z++) {
                            cursoryear.moveToPosition(z);
                            year[z] = cursoryear.getString(0).substring(0, 4);
                        }
                }
                cursoryear.close();

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_list_item_1, year);
                lv.setAdapter(adapter);
                final String[] finalYear = year;
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        tvdate.setText(finalYear[i]);
                        // tanggal becomes just the four-character year, so the LIKE pattern
                        // matches any date that contains it. The graph then shows twelve monthly
                        // points for that year.
                        tanggal = finalYear[i];
                        typereport = "tahunan";
                        refreshList();
                        GraphPenjualan();

                        dialog.dismiss();
                        dialogparent.dismiss();
                    }
                });

                btnkembalisatuan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        //Day
        llharian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        Calendar calendar = Calendar.getInstance();
                        // The picker's month is zero-based like Calendar's, so it is passed
                        // through unchanged. The label and tanggal are then both formatted from
                        // this one Calendar.
                        calendar.set(i, i1, i2);
                        tvdate.setText(dateFormatter.format(calendar.getTime()));
                        tanggal = formatdata.format(calendar.getTime());

                        typereport = "harian"; //set type report

                        refreshList();
                        GraphPenjualan();
                        // Only the parent chooser needs closing here, because the date picker
                        // dialog closes itself after a date is set.
                        dialogparent.dismiss();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                );
                datePickerDialog.show();
            }
        });
        dialogparent.show();
    }

    /**
     * Shows the type filter dialog, with the spinner row hidden until the checkbox is ticked.
     * Apply either enables the filter with the spinner's value or turns it off, then refreshes
     * both lists. GraphPenjualan is not called, because the graph does not read the filter.
     */
    @SuppressLint("SetTextI18n")
    private void filterKlik() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_filter_report);
        Button btniya = (Button)dialog.findViewById(R.id.btn_terapkan_lfkeluar);
        Button btnkembali = (Button)dialog.findViewById(R.id.btn_kembali_lfkeluar);
        final LinearLayout ll1 = (LinearLayout)dialog.findViewById(R.id.ll_1);
        final Spinner spn1 = (Spinner)dialog.findViewById(R.id.spn_1);
        final CheckBox cb1 = (CheckBox)dialog.findViewById(R.id.cb_1);
        TextView tvheader = (TextView)dialog.findViewById(R.id.tv_header_lfkeluar);

        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //====filter=====
        ll1.setVisibility(View.GONE);

        //CheckBox click
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    ll1.setVisibility(View.VISIBLE);
                }else{
                    ll1.setVisibility(View.GONE);
                }

            }
        });

        // These three strings are the only values stfilter takes while blfilter is true.
        // refreshList and refreshListRekap each have a case for every one of them.
        String[] list = new String[]{"in","out","all"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn1.setAdapter(adapter);
        btniya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stfilter is cleared when the box is unticked; with blfilter false, neither
                // refresh reads it.
                stfilter = "";
                if (cb1.isChecked()){
                    stfilter = spn1.getSelectedItem().toString();
                }
                String temp="";
                if(cb1.isChecked()){
                    // blfilter is set before refreshList runs, since refreshList and the recap
                    // read it during that call.
                    blfilter = true;
                    refreshList();
                    temp ="Filter : "+stfilter;
                }else{
                    blfilter = false;
                    refreshList();
                    temp = "Filter : Default";
                }
                tvfilterreport.setText(temp);
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Adds the report menu and wires its items directly with click listeners. Print shows a toast
     * and calls UpgradeToPro, help opens HelpActivity, and sort and filter open their dialogs.
     * Each listener returns false, so the click is not reported as consumed.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.report, menu);

        MenuItem miprint = menu.findItem(R.id.miprint);
        MenuItem mihelp = menu.findItem(R.id.mihelp);
        MenuItem misortir = menu.findItem(R.id.misortir);
        MenuItem mifilter = menu.findItem(R.id.mifilter);

        //click Print
        miprint.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Toast.makeText(getActivity(), "Upgrade to PRO for this feature", Toast.LENGTH_SHORT).show();
                UpgradeToPro upgrade = new UpgradeToPro(getActivity());
                upgrade.upgrade();
                return false;
            }
        });


        mihelp.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                startActivity(intent);
                return false;
            }
        });

        //Sortir
        misortir.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                susunKlik();
                return false;
            }
        });

        //Filter
        mifilter.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                filterKlik();
                return false;
            }
        });

    }

    /**
     * Shows the sort dialog. Each radio button sets orderby to one column and direction, updates
     * the sort label, refreshes the lists and closes the dialog. Only the transaction list follows
     * orderby; the recap keeps the goods table order.
     */
    @SuppressLint("SetTextI18n")
    private void susunKlik() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_sortir_report);
        Button btnkembali = (Button)dialog.findViewById(R.id.btn_kembali_lsusun);
        RadioGroup rg = (RadioGroup) dialog.findViewById(R.id.rg_lsusun);
        RadioButton rbgoodsdesc = (RadioButton) dialog.findViewById(R.id.rb_goodsdesc_lsusun);
        RadioButton rbgoodsasc = (RadioButton) dialog.findViewById(R.id.rb_goodsasc_lsusun);
        RadioButton rbtotaldesc = (RadioButton) dialog.findViewById(R.id.rb_totaldesc_lsusun);
        RadioButton rbtotalasc = (RadioButton) dialog.findViewById(R.id.rb_totalasc_lsusun);
        RadioButton rbqtydesc = (RadioButton) dialog.findViewById(R.id.rb_qtydesc_lsusun);
        RadioButton rbqtyasc = (RadioButton) dialog.findViewById(R.id.rb_qtyasc_lsusun);
        RadioButton rbdesc = (RadioButton) dialog.findViewById(R.id.rb_datedesc_lsusun);
        RadioButton rbasc = (RadioButton) dialog.findViewById(R.id.rb_dateasc_lsusun);
        TextView tvheader = (TextView)dialog.findViewById(R.id.tv_header_lsusun);

        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //==================sort===================
        String stheader= "Order report by?";
        tvheader.setText(stheader);
        rbasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // orderby changes only in the checked state, so a callback for a button being
                // unchecked leaves the current order in place.
                if(compoundButton.isChecked()){
                    orderby = "date_transaction ASC";
                }
                tvsortirreport.setText("Date (1-9)");
                refreshList();
                dialog.dismiss();
            }
        });

        rbdesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    orderby = "date_transaction DESC";
                }
                tvsortirreport.setText("Date (9-1)");
                refreshList();
                dialog.dismiss();
            }
        });
        rbgoodsasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    // Sorting by goods_transaction orders by the stored goods id, as the ID Goods
                    // label says.
                    orderby = "goods_transaction ASC";
                }
                tvsortirreport.setText("ID Goods (A-Z)");
                refreshList();
                dialog.dismiss();
            }
        });

        rbgoodsdesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    orderby = "goods_transaction DESC";
                }
                tvsortirreport.setText("ID Goods (Z-A)");
                refreshList();
                dialog.dismiss();
            }
        });
        rbqtyasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    // Orders by the quantity of each single transaction, not by any summed figure.
                    orderby = "qty_transaction ASC";
                }
                tvsortirreport.setText("QTY (1-9)");
                refreshList();
                dialog.dismiss();
            }
        });

        rbqtydesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    orderby = "qty_transaction DESC";
                }
                tvsortirreport.setText("QTY (9-1)");
                refreshList();
                dialog.dismiss();
            }
        });
        rbtotalasc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    // Orders by price_transaction of each transaction, the figure the Total label
                    // refers to.
                    orderby = "price_transaction ASC";
                }
                tvsortirreport.setText("Total (1-9)");
                refreshList();
                dialog.dismiss();
            }
        });

        rbtotaldesc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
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
     * Shows the export dialog, where each of the three rows writes an Excel file through buatExcel
     * with all, out or in. The layout's apply button, spinner and progress bar are hidden, so the
     * rows and back are the only actions.
     */
    private void klikPrint() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_print_report);
        Button btniya = (Button)dialog.findViewById(R.id.btn_terapkan_lfkeluar);
        Button btnkembali = (Button)dialog.findViewById(R.id.btn_kembali_lfkeluar);
        TextView tvinfo = (TextView)dialog.findViewById(R.id.tv_info);
        Spinner spnselect = (Spinner)dialog.findViewById(R.id.spn_select);
        RelativeLayout llall = (RelativeLayout)dialog.findViewById(R.id.rl_all_lpreport);
        RelativeLayout llout = (RelativeLayout)dialog.findViewById(R.id.rl_out_lpreport);
        RelativeLayout llin = (RelativeLayout)dialog.findViewById(R.id.rl_in_lpreport);
        TextView tvheader = (TextView)dialog.findViewById(R.id.tv_header);
        ProgressBar progressBar = (ProgressBar)dialog.findViewById(R.id.progressbar);

        btniya.setVisibility(View.GONE);
        spnselect.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        llall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buatExcel("all");
            }
        });

        llout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buatExcel("out");
            }
        });

        llin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buatExcel("in");
            }
        });



        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns today's date as yyyy-MM-dd for the export file name and the date passed to the
     * savers. It uses its own local formatter, not the field of the same name.
     */
    private String waktu(){
        Date date = new Date();
        SimpleDateFormat formatdata = new SimpleDateFormat("yyyy-MM-dd");
        return formatdata.format(date.getTime());
    }

    /**
     * Writes the current list to an .xls file in the Report folder on external storage. The file
     * name joins the type and today's date, so a second export of the same type on the same day
     * uses the same path. Company name and address come from columns 1 and 2 of the first company
     * row, with fixed defaults when that table is empty.
     */
    private void buatExcel(String type) {
        //Here are setting excel location
        String fileName = "Report "+type+" " + waktu()+".xls";
        String filePath = Environment.getExternalStorageDirectory() + "/Warehouse Stock/Report/" + fileName;
        String filepathAll = Environment.getExternalStorageDirectory() + "/Warehouse Stock/Report";

        String sql = "SELECT * FROM company;";
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql,null);
        String companyname = "Warehouse Stock";
        String companyaddress = "Address";
        if(cursor.getCount()!=0) {
            cursor.moveToFirst();
            companyname = cursor.getString(1);
            companyaddress = cursor.getString(2);
        }
        cursor.close();
        // Each saver gets the list as last built by refreshList, so the export follows the
        // on-screen date, filter and sort. The out and in savers receive a new ArrayList holding
        // the same row objects, while all receives list itself.
        switch (type){
            case "out":
                new SaveExcelReportOut(getActivity(), filePath,"Barcode",filepathAll,waktu(), "",companyname,companyaddress,new ArrayList<>(list)).saveExcelFile();
                break;
            case "in":
                new SaveExcelReportIn(getActivity(), filePath,"Photos",filepathAll,waktu(), "",companyname,companyaddress,new ArrayList<>(list)).saveExcelFile();
                break;
            case "all":
                new SaveExcelReportAll(getActivity(), filePath,"All",filepathAll,waktu(), "",companyname,companyaddress,list).saveExcelFile();
                break;
        }

    }

}
