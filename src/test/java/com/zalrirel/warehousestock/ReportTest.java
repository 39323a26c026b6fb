/*
 * Robolectric tests of the main screen's report page. Each test may seed the app database through
 * seed(), then opens the page with openReport(). It drives the page through toolbar menu items,
 * period and sort dialogs, and list rows. It then reads back list rows, recap labels, graph
 * points, toasts and the .xls files the page writes. The helpers v, menu and label all act on the
 * MainActivity held in main, so openReport must run before them. Every UI step idles the main
 * looper so posted work finishes before an assertion. dialog() returns whichever dialog opened
 * last, so the order of clicks decides which dialog a later step reaches.
 */
package com.zalrirel.warehousestock;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPointInterface;
import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.fragment.ReportFragment;
import com.zalrirel.warehousestock.model.GoodsModel;
import com.zalrirel.warehousestock.model.TransactionModel;
import com.zalrirel.warehousestock.utils.SaveExcelReportAll;
import com.zalrirel.warehousestock.utils.SaveExcelReportIn;
import com.zalrirel.warehousestock.utils.SaveExcelReportOut;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's Report page: list, recap, graph, period, sort, filter, delete, help, print. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Uses the same yyyy-MM-dd form that seed stores, so the rows dated TODAY fall inside the
     * page's default period. It is computed once, when the class loads.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * Opened on the Robolectric application, so seeded rows and later queries go to the database
     * of the app under test.
     */
    private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
    private MainActivity main;

    /** Bolt: in 5 ($50), out 2 ($30) today; Nut: out 1 ($20) today and out 7 ($70) on 2020-03-15. */
    private void seed() {
        // A 2x2 PNG, used only so each goods row has a photo blob.
        byte[] png = Screens.png(2);
        db.TambahGoods(new GoodsModel("G1", "Bolt", "1", "X", "pcs", TODAY, "Unlimited", 10, 3, "", png, 1, 1, 1, "Parts"));
        db.TambahGoods(new GoodsModel("G2", "Nut", "2", "X", "pcs", TODAY, "Unlimited", 20, 0, "", png, 1, 1, 1, "Parts"));
        // Today's rows give the default view: Bolt in 5 for $50 and out 2 for $30, and Nut out 1
        // for $20. The row dated 2020-03-15 lies outside today's period and only appears once a
        // 2020 period is picked.
        db.TambahTransaction(new TransactionModel(0, "in", TODAY, "08:00:00", "G1", 5, "first", 50));
        db.TambahTransaction(new TransactionModel(0, "out", TODAY, "09:00:00", "G1", 2, "sold", 30));
        db.TambahTransaction(new TransactionModel(0, "out", TODAY, "10:00:00", "G2", 1, "", 20));
        db.TambahTransaction(new TransactionModel(0, "out", "2020-03-15", "11:00:00", "G2", 7, "", 70));
    }

    private void openReport() {
        // Opens the main screen and selects the Report item of the bottom navigation, so later
        // helpers find the page's views in main.
        main = Screens.page(R.id.nav_report);
    }

    /**
     * Generic so a caller can assign the result to a ListView, GraphView and so on without a cast.
     * It returns null for ids the page does not show.
     */
    private <T extends View> T v(int id) {
        return main.findViewById(id);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Idles after the menu action so that any dialog the item opens already exists when dialog()
     * is called next.
     */
    private void menu(int id) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        Screens.idle();
    }

    /**
     * The idle lets the click's dialog or list refresh happen before the caller reads the screen.
     */
    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        Screens.idle();
    }

    /**
     * After a click opens a second dialog this returns the new one. References kept to earlier
     * dialogs, such as the detail dialog, stay usable.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Each shown row of a list as its TextViews' texts joined by "|". */
    private static List<String> rows(ListView lv, int... ids) {
        List<String> out = new ArrayList<>();
        // Each row is built with getView(i, null, lv) rather than read from the laid-out children,
        // so every adapter position is covered even when not on screen. Each text is followed by
        // "|", so a row reads like "1|Bolt|5|<TODAY>|in|$50|".
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            StringBuilder s = new StringBuilder();
            for (int id : ids) {
                s.append(((TextView) row.findViewById(id)).getText()).append('|');
            }
            out.add(s.toString());
        }
        return out;
    }

    private List<String> report() {
        // Column order: number, goods name, quantity, date, type, total.
        return rows(v(R.id.lv_report), R.id.tv_no_lvreport, R.id.tv_goods_lvreport, R.id.tv_qty_lvreport,
                R.id.tv_date_lvreport, R.id.tv_type_lvreport, R.id.tv_total_lvreport);
    }

    private double graphAt(int x) {
        // Takes the first series of the chart between x = 1 and x = 31. The loop stops at the
        // point whose x equals the argument and throws if there is none. In a day or month view x
        // is a day of the month; in a year view it is a month number.
        Iterator<DataPointInterface> it = ((GraphView) v(R.id.chart_in_report)).getSeries().get(0).getValues(1, 31);
        DataPointInterface p = it.next();
        while (p.getX() != x) {
            p = it.next();
        }
        return p.getY();
    }

    private String label(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    @Test
    public void opensOnTodaysTransactionsRecapAndGraph() {
        seed();
        openReport();
        // The page starts on today, shown as dd/MM/yyyy.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), label(R.id.tv_date));
        List<String> rows = report();
        // Three rows, not four: the 2020 row is outside today's period.
        assertEquals(3, rows.size());
        // The contains checks do not depend on the default order; only the numbering is checked by
        // position, from 1 to 3.
        String all = rows.toString();
        assertTrue(all, all.contains("|Bolt|5|" + TODAY + "|in|$50|") && all.contains("|Bolt|2|" + TODAY + "|out|$30|")
                && all.contains("|Nut|1|" + TODAY + "|out|$20|"));
        assertTrue(all, rows.get(0).startsWith("1|") && rows.get(2).startsWith("3|"));
        assertEquals(View.GONE, v(R.id.ll_empty).getVisibility());

        // Recap per goods is in, out, in minus out, and in money minus out money. Bolt gives 5, 2,
        // 5-2=3 and $50-$30=$20. Nut gives 0, 1, 0-1=-1 and $0-$20=$-20.
        assertEquals(Arrays.asList("1|Bolt|5|2|3|$20|", "2|Nut|0|1|-1|$-20|"),
                rows(v(R.id.lv_report_rekap), R.id.tv_no_lrreport, R.id.tv_goods_lrreport, R.id.tv_qtyin_lrreport,
                        R.id.tv_qtyout_lrreport, R.id.tv_qty_lrreport, R.id.tv_total_lrreport));
        // Totals over both goods: in 5, out 2+1=3, net 5-3=2, and money $20 + $-20 = $0.
        assertEquals("5", label(R.id.tv_qtyin_report_rekap));
        assertEquals("3", label(R.id.tv_qtyout_report_rekap));
        assertEquals("2", label(R.id.tv_totalqty_report_rekap));
        assertEquals("$0", label(R.id.tv_totaltotal_report_rekap));

        // Today's point is 50, the same sum as today's out totals ($30+$20) and also today's in
        // total ($50). Day 1, or day 2 when today is the 1st, has no rows and must plot 0.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals(50.0, graphAt(day), 0);
        assertEquals(0.0, graphAt(day == 1 ? 2 : 1), 0);
        // Fails if ShadowCloseGuard recorded a CursorWindow left open from ReportFragment's code.
        Screens.noOpenCursor(ReportFragment.class);
    }

    @Test
    public void periodFollowsDayMonthAndYear() {
        seed();
        openReport();
        // A day from the picker
        v(R.id.tv_date).performClick();
        // The daily choice opens a DatePickerDialog, which dialog() returns next.
        click(dialog(), R.id.ll_harian_lplaporan);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // Months are zero-based here, so 2 is March and the label becomes 15/03/2020.
        picker.getDatePicker().updateDate(2020, 2, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("15/03/2020", label(R.id.tv_date));
        assertEquals(1, report().size());
        assertTrue(report().get(0), report().get(0).startsWith("1|Nut|7|2020-03-15|out|$70|"));
        assertEquals("7", label(R.id.tv_qtyout_report_rekap));
        // Only the $70 out row is in this day, so the point at day 15 is 70.
        assertEquals(70.0, graphAt(15), 0);

        // A month of the list, in a year of the transactions
        v(R.id.tv_date).performClick();
        click(dialog(), R.id.ll_bulanan_lplaporan);
        Dialog months = dialog();
        Spinner years = months.findViewById(R.id.spn_tahun_lpblaporan);
        // Two years are offered: the current one, from today's rows, and 2020, from the March row.
        // The loop selects 2020 whatever its position.
        assertEquals(2, years.getAdapter().getCount());
        for (int i = 0; i < years.getAdapter().getCount(); i++) {
            if ("2020".equals(years.getAdapter().getItem(i))) {
                years.setSelection(i);
            }
        }
        ((ListView) months.findViewById(R.id.lv_bulan)).performItemClick(null, 2, 2);
        Screens.idle();
        assertEquals(new DateFormatSymbols().getMonths()[2] + " 2020", label(R.id.tv_date));
        assertEquals(1, report().size());
        assertEquals(70.0, graphAt(15), 0);

        // A year of the list
        v(R.id.tv_date).performClick();
        click(dialog(), R.id.ll_tahunan_lplaporan);
        ListView yearList = dialog().findViewById(R.id.lv_tahun);
        // Stays -1 if no list item reads "2020". The loop keeps the last matching position.
        int pos = -1;
        for (int i = 0; i < yearList.getAdapter().getCount(); i++) {
            if ("2020".equals(yearList.getAdapter().getItem(i))) {
                pos = i;
            }
        }
        yearList.performItemClick(null, pos, pos);
        Screens.idle();
        assertEquals("2020", label(R.id.tv_date));
        assertEquals(1, report().size());
        assertEquals("7", label(R.id.tv_qtyout_report_rekap));
        // In the year view the x axis counts months, so the March row's $70 sits at x = 3.
        assertEquals(70.0, graphAt(3), 0);
    }

    @Test
    public void monthListHasTwelveMonths() {
        openReport();
        v(R.id.tv_date).performClick();
        click(dialog(), R.id.ll_bulanan_lplaporan);
        // The month list has twelve entries even with no transactions seeded.
        assertEquals(12, ((ListView) dialog().findViewById(R.id.lv_bulan)).getAdapter().getCount());
    }

    @Test
    public void periodChoicesSaySoWithoutTransactions() {
        openReport();
        // With an empty database both the list's and the recap's empty layouts are shown.
        assertEquals(View.VISIBLE, v(R.id.ll_empty).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.ll_empty_rekap).getVisibility());
        v(R.id.tv_date).performClick();
        Dialog period = dialog();
        click(period, R.id.ll_bulanan_lplaporan);
        ((ListView) dialog().findViewById(R.id.lv_bulan)).performItemClick(null, 0, 0);
        Screens.idle();
        assertEquals("Nothing Transaction", ShadowToast.getTextOfLatestToast());
        assertFalse(period.isShowing());

        v(R.id.tv_date).performClick();
        click(dialog(), R.id.ll_tahunan_lplaporan);
        ListView years = dialog().findViewById(R.id.lv_tahun);
        // The year list holds one placeholder item instead of years.
        assertEquals(1, years.getAdapter().getCount());
        assertEquals("Nothing transaction", years.getAdapter().getItem(0));
    }

    @Test
    public void sortAndFilterFromTheMenu() {
        seed();
        openReport();
        // The default order is shown as "Date (9-1)".
        assertEquals("Date (9-1)", label(R.id.tv_sortir_report));
        menu(R.id.misortir);
        click(dialog(), R.id.rb_totalasc_lsusun);
        assertEquals("Total (1-9)", label(R.id.tv_sortir_report));
        List<String> rows = report();
        // Total ascending orders today's rows as $20, $30, $50.
        assertTrue(rows.get(0).endsWith("|$20|") && rows.get(1).endsWith("|$30|") && rows.get(2).endsWith("|$50|"));

        menu(R.id.misortir);
        click(dialog(), R.id.rb_goodsdesc_lsusun);
        assertEquals("ID Goods (Z-A)", label(R.id.tv_sortir_report));
        // ID Goods descending puts G2 (Nut) before G1 (Bolt). Row numbers restart at 1 after each
        // sort.
        assertTrue(report().get(0), report().get(0).startsWith("1|Nut|"));

        menu(R.id.mifilter);
        Dialog filter = dialog();
        ((CheckBox) filter.findViewById(R.id.cb_1)).setChecked(true);
        ((Spinner) filter.findViewById(R.id.spn_1)).setSelection(1);
        click(filter, R.id.btn_terapkan_lfkeluar);
        assertEquals("Filter : out", label(R.id.tv_filter_report));
        rows = report();
        // Only today's two out rows remain: Bolt 2 and Nut 1. The recap then reads quantity 2+1=3
        // and money $30+$20=$50.
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("|out|") && rows.get(1).contains("|out|"));
        assertEquals("3", label(R.id.tv_totalqty_report_rekap));
        assertEquals("$50", label(R.id.tv_totaltotal_report_rekap));

        // Unticked, the filter goes back to all transactions
        menu(R.id.mifilter);
        click(dialog(), R.id.btn_terapkan_lfkeluar);
        assertEquals("Filter : Default", label(R.id.tv_filter_report));
        assertEquals(3, report().size());
    }

    @Test
    public void rowShowsItsDetailsAndDeletesAfterConfirm() {
        seed();
        openReport();
        menu(R.id.misortir);
        // Quantity descending puts Bolt's in 5 first (5 > 2 > 1), so the first row is the one with
        // note "first".
        click(dialog(), R.id.rb_qtydesc_lsusun);
        ListView lv = v(R.id.lv_report);
        // Uses a laid-out child, not an adapter view, because the click listener on the row's
        // linearLayout is reached only through the list's own children.
        lv.getChildAt(0).findViewById(R.id.linearLayout).performClick();
        Screens.idle();
        Dialog detail = dialog();
        assertEquals("Bolt", text(detail, R.id.tv_goods_lvreport));
        assertEquals(TODAY, text(detail, R.id.tv_date_lvreport));
        assertEquals("08:00:00", text(detail, R.id.tv_time_lvreport));
        assertEquals("first", text(detail, R.id.tv_note_lvreport));
        assertEquals("in", text(detail, R.id.tv_type_lvreport));
        assertEquals("5", text(detail, R.id.tv_qty_lvreport));
        // The detail dialog shows the bare total, without the "$" the list row adds.
        assertEquals("50", text(detail, R.id.tv_total_lvreport));

        // Back in the confirmation keeps the transaction
        click(detail, R.id.ib_delete_lvreport);
        // The back button of the confirmation leaves all three rows. The detail dialog stays open,
        // so its delete button can be clicked again.
        click(dialog(), R.id.btn_kembali_lsusun);
        assertEquals(3, report().size());

        click(detail, R.id.ib_delete_lvreport);
        click(dialog(), R.id.btn_hapus_lsusun);
        assertEquals("Transaction was deleted", ShadowToast.getTextOfLatestToast());
        // A confirmed delete closes the detail dialog as well as the confirmation.
        assertFalse(detail.isShowing());
        assertEquals(2, report().size());
        assertFalse(report().toString(), report().toString().contains("|in|"));
        // Two laid-out children show that the ListView itself was refreshed, not only its adapter.
        assertEquals(2, lv.getChildCount());
        assertEquals(0, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "trans", "type_transaction='in'"));
        // Three rows remain in the trans table: today's two outs and the 2020 out.
        assertEquals(3, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "trans"));
    }

    @Test
    public void helpOpensHelpActivity() {
        openReport();
        menu(R.id.mihelp);
        HelpActivity help = Screens.next(main, HelpActivity.class);
        assertEquals(help.getString(R.string.title_help), ((Toolbar) help.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void printIsBehindProAndWritesTheReportFiles() throws Exception {
        seed();
        openReport();
        menu(R.id.miprint);
        // The menu item does not print. It shows this toast and starts ProActivity, which next()
        // checks.
        assertEquals("Upgrade to PRO for this feature", ShadowToast.getTextOfLatestToast());
        Screens.next(main, ProActivity.class);

        // Behind the lock: the print dialog itself
        Fragment report = main.getSupportFragmentManager().findFragmentById(R.id.fl_main);
        // The private klikPrint method is called by reflection to open the print dialog that the
        // menu item does not reach.
        Method klikPrint = report.getClass().getDeclaredMethod("klikPrint");
        klikPrint.setAccessible(true);
        klikPrint.invoke(report);
        Screens.idle();
        Dialog print = dialog();
        // Each of the three rows writes its own file. The dialog is held in print, so all three
        // clicks reach it even if another dialog opens.
        click(print, R.id.rl_in_lpreport);
        click(print, R.id.rl_out_lpreport);
        click(print, R.id.rl_all_lpreport);
        File dir = new File(Environment.getExternalStorageDirectory(), "Warehouse Stock/Report");
        // With the period on today, the in file holds Bolt's single in row and the out file holds
        // the two outs; the 2020 row is in none of them.
        assertEquals("[in]", types(new File(dir, "Report in " + TODAY + ".xls"), "In Report"));
        assertEquals("[out, out]", types(new File(dir, "Report out " + TODAY + ".xls"), "Out Report"));
        // A list printed as "[in, out, out]" splits on "," into 3 parts.
        assertEquals(3, types(new File(dir, "Report all " + TODAY + ".xls"), "All Report").split(",").length);
        for (Class<?> c : new Class<?>[]{SaveExcelReportIn.class, SaveExcelReportOut.class, SaveExcelReportAll.class}) {
            Screens.noOpenCursor(c);
        }
        // The page's own list keeps every row
        assertEquals(3, report().size());
    }

    /** The type column of the data rows of a written report, after checking its title. */
    private static String types(File file, String title) throws Exception {
        // Fails with the path as message if the file was not written.
        assertTrue(file.getPath(), file.exists());
        List<String> types = new ArrayList<>();
        try (FileInputStream in = new FileInputStream(file)) {
            // Reads the sheet named Report. The titles are checked in cell 1 of rows 1 and 3,
            // counting rows and cells from 0.
            Sheet sheet = new HSSFWorkbook(in).getSheet("Report");
            assertEquals("Warehouse stock", sheet.getRow(1).getCell(1).getStringCellValue());
            assertEquals(title, sheet.getRow(3).getCell(1).getStringCellValue());
            // Data rows start at row 7. Rows without cell 4 are skipped, so only rows carrying a
            // type are collected.
            for (int i = 7; i <= sheet.getLastRowNum(); i++) {
                Row row = sheet.getRow(i);
                if (row != null && row.getCell(4) != null) {
                    types.add(row.getCell(4).getStringCellValue());
                }
            }
        }
        return types.toString();
    }
}
