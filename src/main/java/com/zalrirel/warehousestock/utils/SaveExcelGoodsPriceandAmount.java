/*
 * Exports a list of goods with price, current stock and piece to a one-sheet legacy Excel (.xls)
 * workbook through Apache POI HSSF. The constructor stores the inputs; saveExcel builds the
 * styles, rows, merged title block and header, and then writes the data rows. For each item it
 * queries the trans table twice to total the in and out quantities, and it adjusts the item's
 * stored amount by the difference. It then creates the folder, writes the file and returns whether
 * the write finished.
 */
package com.zalrirel.warehousestock.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.GoodsModel;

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

public class SaveExcelGoodsPriceandAmount {
    private String filename;
    private String folder;
    private String tgl;
    private String catatan;
    private String namausaha;
    private String alamatusaha;
    private String type;
    private Context context;
    private ArrayList<GoodsModel> list;
    private DBHelper dbHelper;

    /**
     * Stores the inputs and opens a DBHelper on the context; the database is first opened when
     * saveExcel runs.
     */
    public SaveExcelGoodsPriceandAmount(Context context, String filename, String folder, String tgl, String catatan, String namausaha, String alamatusaha, String type, ArrayList<GoodsModel> list) {
        this.context = context;
        this.filename = filename;
        this.folder = folder;
        this.tgl = tgl;
        this.catatan = catatan;
        this.namausaha = namausaha;
        this.alamatusaha = alamatusaha;
        this.type = type;
        this.list = list;
        this.dbHelper = new DBHelper(this.context);
    }

    /**
     * The readable database opened here serves the two per-item aggregate queries in the data
     * loop.
     */
    public boolean saveExcel() {
        Workbook workbook = new HSSFWorkbook();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        /*
         * Column Head
         * */
        CellStyle headerCellStyle = workbook.createCellStyle();
        // Solid fill, centred horizontally and vertically
        headerCellStyle.setFillForegroundColor((short) 48);
        headerCellStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
        headerCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
        headerCellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        /*
         *
         * Title cells (company name, address, type and date)
         * */
        CellStyle titleCellStyle = workbook.createCellStyle();
        titleCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
        titleCellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        DataFormat df = workbook.createDataFormat();
        workbook.createCellStyle().setDataFormat(df.getFormat("#,##0.###"));

        /*
         * create sheet
         * */
        Sheet sheet_goods = workbook.createSheet("Goods");

        /*
         * Row
         * */
        Row[] row = new Row[list.size() + 7 + 3];
        // Row 0 is never created. For n items, rows 1 to n + 9 exist: titles on 1 to 4, the header
        // on 6, data on 7 to n + 6, and the last three rows stay empty. A height of 300 is in
        // twentieths of a point (15 pt).
        for (int r = 1; r < list.size() + 7 + 3; r++) {
            row[r] = sheet_goods.createRow(r);
            row[r].setHeight((short) 300);
        }
        /*
         * Title
         * */
        for (int rr = 1; rr <= 4; rr++) {
            // The title rows are merged across columns 1 to 6 to span all six table columns, so
            // their text is written only in column 1.
            sheet_goods.addMergedRegion(new CellRangeAddress(rr, rr, 1, 6));
        }
        /*
         * Head Of Title
         * */
        Cell cell_namausaha = row[1].createCell(1);
        cell_namausaha.setCellValue(namausaha);
        cell_namausaha.setCellStyle(titleCellStyle);
        Cell cell_address = row[2].createCell(1);
        cell_address.setCellValue(alamatusaha);
        cell_address.setCellStyle(titleCellStyle);
        Cell cell_type = row[3].createCell(1);
        // The title reads as the type value followed by " Goods".
        cell_type.setCellValue(type + " Goods");
        cell_type.setCellStyle(titleCellStyle);
        Cell cell_date = row[4].createCell(1);
        cell_date.setCellValue(tgl);
        cell_date.setCellStyle(titleCellStyle);

        /*
         * Column Head
         * */
        Cell cell_no = row[6].createCell(1);
        // The header sits on row 6, and row 5 stays blank as a spacer.
        cell_no.setCellValue("No.");
        cell_no.setCellStyle(headerCellStyle);
        Cell cell_id = row[6].createCell(2);
        cell_id.setCellValue("ID");
        cell_id.setCellStyle(headerCellStyle);
        Cell cell_name = row[6].createCell(3);
        cell_name.setCellValue("Name");
        cell_name.setCellStyle(headerCellStyle);
        Cell cell_price = row[6].createCell(4);
        cell_price.setCellValue("Price");
        cell_price.setCellStyle(headerCellStyle);
        Cell cell_amount = row[6].createCell(5);
        cell_amount.setCellValue("Amount");
        cell_amount.setCellStyle(headerCellStyle);
        Cell cell_piece = row[6].createCell(6);
        cell_piece.setCellValue("Piece");
        cell_piece.setCellStyle(headerCellStyle);
        /*
         * Lebar Kolom
         * */
        sheet_goods.setColumnWidth(1, (9 * 250));
        // Widths are in 1/256ths of a character, so 18 * 250 gives about 17.6 characters for the
        // Name and Price columns.
        sheet_goods.setColumnWidth(2, (12 * 250));
        sheet_goods.setColumnWidth(3, (18 * 250));
        sheet_goods.setColumnWidth(4, (18 * 250));
        sheet_goods.setColumnWidth(5, (12 * 250));
        sheet_goods.setColumnWidth(6, (12 * 250));
        /*
         * Data
         * */
        for (int rrr = 7; rrr < list.size() + 7; rrr++) {
            Cell cellga_no = row[rrr].createCell(1);
            // Sheet row rrr holds list item rrr - 7 and is numbered rrr - 6, so the first item
            // goes on row 7 as number 1.
            cellga_no.setCellValue(rrr - 6);
            Cell cellga_id = row[rrr].createCell(2);
            cellga_id.setCellValue(list.get(rrr - 7).getId());
            Cell cellga_name = row[rrr].createCell(3);
            cellga_name.setCellValue(list.get(rrr - 7).getName());
            Cell cellga_price = row[rrr].createCell(4);
            cellga_price.setCellValue(list.get(rrr - 7).getPrice());
            /*
             * Calculating Amount
             * */
            Cursor cursor_in = db.rawQuery("SELECT SUM(IFNULL(qty_transaction,0)) FROM trans WHERE type_transaction='in' AND goods_transaction=?;", new String[]{String.valueOf(list.get(rrr - 7).getId())});
            int in = 0;
            int out = 0;
            // An aggregate query without GROUP BY always returns one row, so this count is not
            // zero. When no transaction matches, SUM gives NULL and not a number.
            if (cursor_in.getCount() == 0) {
            } else {
                cursor_in.moveToFirst();
                in = cursor_in.getInt(0);
            }
            // Each cursor is closed before the next query opens, so at most one is open per item.
            cursor_in.close();
            Cursor cursor_out = db.rawQuery("SELECT SUM(IFNULL(qty_transaction,0)) FROM trans WHERE type_transaction='out' AND goods_transaction=?;", new String[]{String.valueOf(list.get(rrr - 7).getId())});
            if (cursor_out.getCount() == 0) {
            } else {
                cursor_out.moveToFirst();
                out = cursor_out.getInt(0);
            }
            cursor_out.close();
            Cell cellga_amount = row[rrr].createCell(5);
            // The cell holds the stored amount plus in minus out. For example, a stored amount of
            // 10 with 5 in and 3 out is written as 12.
            cellga_amount.setCellValue((list.get(rrr - 7).getAmount() + (in - out)));
            Cell cellga_piece = row[rrr].createCell(6);
            cellga_piece.setCellValue(list.get(rrr - 7).getPiece());
        }

        File file = new File(filename); //Save the path
        File folder_file = new File(folder); //Save the path
        if (!folder_file.exists()) {
            folder_file.mkdirs();
        }
        if (!file.exists()) {
            try {
                // If creating the file fails, the method still tries to open the stream, and that
                // attempt decides the return value.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("FileCreated", "filsesss");
                Toast.makeText(context, "File is exists", Toast.LENGTH_SHORT).show();
            }
        }

        FileOutputStream fileOut = null;
        try {
            // Opening the stream truncates any file already at this path.
            fileOut = new FileOutputStream(file);
            workbook.write(fileOut);
            Log.w("FileUtils", "Writing file" + file);
            Toast.makeText(context, "File was maked", Toast.LENGTH_LONG).show();
            // Returning here still runs the finally block, so the stream is closed before the
            // caller sees true.
            return true;
        } catch (Exception e) {
            Log.w("FileUtils", "Error writing " + file, e);
        } finally {
            try {
                if (null != fileOut) {
                    // Errors from close are dropped, so a failed close never changes the result.
                    fileOut.close();
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
}
