/*
 * Builds a one-sheet .xls (HSSF) workbook from a list of transactions and writes it to a file,
 * returning whether the write succeeded. The constructor stores the report texts, the output
 * paths, the list and a DBHelper. saveExcelFile then lays out four merged title rows and a header
 * row, and adds one row per transaction in list order, with no filtering by type. Each row's goods
 * name is looked up in the goods table as the row is written. Success and failure are reported
 * through Toast and Log, so the call must run on a thread that can show a Toast.
 */
package com.zalrirel.warehousestock.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.TransactionModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class SaveExcelReportAll
{
    private Context context;
    private DBHelper dbHelper;
    private String filename;
    private String folder;
    private String type;
    private String tgl;
    private String catatan;
    private String namausaha;
    private String alamatusaha;

    private ArrayList<TransactionModel> list;


    /**
     * Keeps the list reference itself, not a copy, and builds the DBHelper that saveExcelFile uses
     * for its goods-name lookups.
     */
    public SaveExcelReportAll(Context context, String filename, String fileType, String folder, String tgl, String catatan, String namausaha, String alamatusaha, ArrayList<TransactionModel> list)
    {
        this.context = context;
        this.filename = filename;
        this.type = fileType;
        this.folder = folder;
        this.tgl = tgl;
        this.catatan = catatan;
        this.namausaha = namausaha;
        this.alamatusaha = alamatusaha;
        this.list = list;
        dbHelper = new DBHelper(context);
    }

    public boolean saveExcelFile() {
        Workbook wb = new HSSFWorkbook();

        // One readable database handle is opened here and reused for every per-row lookup in the
        // data loop.
        SQLiteDatabase sd = dbHelper.getReadableDatabase();

        // header cells: solid fill, centered
        CellStyle cellStyleHeader = wb.createCellStyle();
        cellStyleHeader.setFillForegroundColor((short) 48);
        cellStyleHeader.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyleHeader.setAlignment(CellStyle.ALIGN_CENTER);
        cellStyleHeader.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        CellStyle cellStyleHeaderMerge = wb.createCellStyle();
        cellStyleHeaderMerge.setAlignment(CellStyle.ALIGN_CENTER);
        cellStyleHeaderMerge.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        DataFormat dataFormat = wb.createDataFormat();

        CellStyle cellStyleContent = wb.createCellStyle();
        cellStyleContent.setDataFormat(dataFormat.getFormat("#,##0.###"));

        Sheet sheet = wb.createSheet("Report");

        //create empty row
        Row[] row = new Row[this.list.size() + 7 + 3];
        // For n transactions the array has n + 10 slots. Slot 0 stays null and rows 1 to n + 9 are
        // created, so n = 3 gives rows 1–12, with data in 7–9 and 10–12 left blank. A height of
        // 300 is in twentieths of a point, which is 15 pt per row.
        for (int i = 1; i < (this.list.size() + 7 + 3); i++) {
            row[i] = sheet.createRow(i);
            row[i].setHeight((short) 300);
        }

        // Rows 1–4 each span columns 1 to 8 (B to I), matching the eight header columns, so the
        // title lines center over the table and column A stays empty.
        for(int i=1; i<=4; i++){
            sheet.addMergedRegion(new CellRangeAddress(i, i, 1, 8));
        }

        // Only the first cell of each merged range gets a value and a style, because that cell is
        // what the merged area displays.
        Cell cell = row[1].createCell(1);
        cell.setCellValue(this.namausaha);
        cell.setCellStyle(cellStyleHeaderMerge);

        Cell cell2 = row[2].createCell(1);
        cell2.setCellValue(this.alamatusaha);
        cell2.setCellStyle(cellStyleHeaderMerge);

        Cell cell3 = row[3].createCell(1);
        cell3.setCellValue("All Report");
        cell3.setCellStyle(cellStyleHeaderMerge);

        Cell cell4 = row[4].createCell(1);
        cell4.setCellValue(this.tgl);
        cell4.setCellStyle(cellStyleHeaderMerge);

        // Row 5 is left blank as a gap, and row 6 holds the headings in columns 1–8.
        Cell no = row[6].createCell(1);
        no.setCellValue("No.");
        no.setCellStyle(cellStyleHeader);

        Cell date = row[6].createCell(2);
        date.setCellValue("Date");
        date.setCellStyle(cellStyleHeader);

        Cell time = row[6].createCell(3);
        time.setCellValue("Time");
        time.setCellStyle(cellStyleHeader);

        Cell type = row[6].createCell(4);
        type.setCellValue("Type");
        type.setCellStyle(cellStyleHeader);

        Cell goods = row[6].createCell(5);
        goods.setCellValue("Goods");
        goods.setCellStyle(cellStyleHeader);

        Cell qty = row[6].createCell(6);
        qty.setCellValue("QTY");
        qty.setCellStyle(cellStyleHeader);

        Cell total = row[6].createCell(7);
        total.setCellValue("Total");
        total.setCellStyle(cellStyleHeader);

        Cell note = row[6].createCell(8);
        note.setCellValue("Note");
        note.setCellStyle(cellStyleHeader);

        // Widths are in 1/256 of a character, so 15 * 150 = 2250 is about 8.8 characters, 20 * 150
        // = 3000 about 11.7 and 30 * 150 = 4500 about 17.6.
        sheet.setColumnWidth(1, (15 * 150));
        sheet.setColumnWidth(2, (20 * 150));
        sheet.setColumnWidth(3, (20 * 150));
        sheet.setColumnWidth(4, (30 * 150));
        sheet.setColumnWidth(5, (30 * 150));
        sheet.setColumnWidth(6, (20 * 150));
        sheet.setColumnWidth(7, (20 * 150));
        sheet.setColumnWidth(8, (20 * 150));




        FileOutputStream os = null;

        //row[6] is header colomn
        for (int i = 7; i < (this.list.size() + 7); i++) {
            // Sheet row 7 maps to list index 0, so the loop fills exactly list.size() rows
            // directly under the header.
            int index = i - 7;

            Cell nox = row[i].createCell(1);
            // Numbering starts at 1 on row 7 (7 − 6) and is stored as a numeric cell.
            nox.setCellValue(i - 6);

            Cell datex = row[i].createCell(2);
            datex.setCellValue(this.list.get(index).getDate());

            Cell timex = row[i].createCell(3);
            timex.setCellValue(this.list.get(index).getTime());

            Cell typex = row[i].createCell(4);
            typex.setCellValue(this.list.get(index).getType());

            Cell goodsx = row[i].createCell(5);
            String goodsname = "";
            String query = "SELECT name_goods FROM goods WHERE id_goods=?;";
            // The id is passed as a bound ? argument. If no goods row matches, the cell gets the
            // empty string, and closing the cursor every iteration keeps only one open at a time.
            Cursor cursorgoods = sd.rawQuery(query, new String[]{String.valueOf(this.list.get(index).getIdgoods())});
            if(cursorgoods.getCount() != 0){
                cursorgoods.moveToFirst();
                goodsname = cursorgoods.getString(0);
            }
            cursorgoods.close();
            goodsx.setCellValue(goodsname);

            Cell qtyx = row[i].createCell(6);
            // Quantity and price are turned into text, so these cells hold strings rather than
            // numbers.
            qtyx.setCellValue(Integer.toString(this.list.get(index).getQty()));

            Cell totalx = row[i].createCell(7);
            totalx.setCellValue(Integer.toString(this.list.get(index).getPrice()));

            Cell notx = row[i].createCell(8);
            notx.setCellValue(this.list.get(index).getNote());


        }

        String fileName = this.filename;
        // The output file comes from filename alone, and folder is only used to create
        // directories, so those directories matter only when filename lies inside folder.
        File file = new File(fileName);

        String path = this.folder;

        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();

        // A failed createNewFile is only logged and shown in a Toast, and the write attempt below
        // still runs and decides the result.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("FileCreated", "filsesss");
                Toast.makeText(this.context, "File is exists", Toast.LENGTH_SHORT).show();
            }
        }


        try {
            // FileOutputStream creates or truncates the file, so a report already at this path is
            // overwritten.
            os = new FileOutputStream(file);
            wb.write(os);
            Log.w("FileUtils", "Writing file" + file);
            Toast.makeText(this.context, "File was maked", Toast.LENGTH_LONG).show();
            // True is returned only after the whole workbook has been written; any exception from
            // opening or writing leads to false.
            return true;
        } catch (Exception e) {
            Log.w("FileUtils", "Error writing " + file, e);

        } finally {
            // The finally block runs on both the success and failure paths, so the stream is
            // closed before either result reaches the caller, and errors from close are ignored.
            try {
                if (null != os)
                    os.close();
            } catch (Exception ex) {
            }
        }

        return false;
    }
}
