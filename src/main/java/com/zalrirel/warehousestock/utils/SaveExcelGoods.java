/*
 * Builds a single-sheet .xls workbook listing goods and writes it to the path in filename,
 * creating the folder path first if it is missing. saveExcelFile lays out the sheet from the top
 * down: four centered title rows (namausaha, alamatusaha, type plus " Goods", tgl), a blank row 5,
 * a filled header in row 6, then one row per list entry starting at row 7. For each item it looks
 * up the warehouse, supplier and rack names in the SQLite database opened through DBHelper. It
 * returns true only when the workbook was written, and shows a Toast on success.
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

public class SaveExcelGoods {

    private Context context;
    private String filename, type, folder, tgl, catatan, namausaha, alamatusaha;
    private ArrayList<GoodsModel> list;

    private DBHelper dbHelper;

    /**
     * Only stores its arguments; the DBHelper created here is asked for a readable database later,
     * when saveExcelFile runs.
     */
    public SaveExcelGoods(Context context, String filename, String type, String folder, String tgl, String catatan, String namausaha, String alamatusaha, ArrayList<GoodsModel> list) {
        this.context = context;
        this.filename = filename;
        this.type = type;
        this.folder = folder;
        this.tgl = tgl;
        this.catatan = catatan;
        this.namausaha = namausaha;
        this.alamatusaha = alamatusaha;
        this.list = list;
        dbHelper = new DBHelper(context);
    }

    public boolean saveExcelFile() {

        //create a new workbook
        Workbook wb = new HSSFWorkbook();
        Row[] row;

        // This one database handle serves all three name lookups for every item in the loop below.
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

//        cell style for header row
        CellStyle cs = wb.createCellStyle();
        cs.setFillForegroundColor((short) 48);
        // POI fill colors only show when a fill pattern is set, so SOLID_FOREGROUND is needed for
        // the header background set just above.
        cs.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cs.setAlignment(CellStyle.ALIGN_CENTER);
        cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

//        business name, address, title and date
        CellStyle csNoBold = wb.createCellStyle();
        csNoBold.setAlignment(CellStyle.ALIGN_CENTER);
        csNoBold.setVerticalAlignment(CellStyle.VERTICAL_CENTER);


        DataFormat format = wb.createDataFormat();
        CellStyle cellStyle = wb.createCellStyle();
        cellStyle.setDataFormat(format.getFormat("#,##0.###"));

        //create a new sheet
        Sheet sheet1 = wb.createSheet("Goods");

        // Slots run from 0 to list.size() + 9, and slot 0 is never created, so row 0 is absent
        // from the sheet. With 3 goods the array has 13 slots and rows 1 to 12 are created, each
        // 300 twentieths of a point (15 pt) tall; the goods fill rows 7 to 9 and rows 10 to 12
        // stay empty.
        row = new Row[list.size() + 7 + 3];
        for (int i = 1; i < list.size() + 7 + 3; i++) {
            row[i] = sheet1.createRow(i);
            row[i].setHeight((short) 300);
        }

        // Merge cells for business name, address, title and date
        for (int i = 1; i <= 4; i++) {
            // Rows 1 to 4 each span columns 1 to 15, the full width of the header, so the centered
            // title text sits over the whole table.
            sheet1.addMergedRegion(new CellRangeAddress(i, i, 1, 15));
        }

        //sheet for business name, address, title and date
        Cell title = row[1].createCell(1);
        title.setCellValue(namausaha);
        title.setCellStyle(csNoBold);

        Cell address = row[2].createCell(1);
        address.setCellValue(alamatusaha);
        address.setCellStyle(csNoBold);

        Cell goods_title = row[3].createCell(1);
        goods_title.setCellValue(type + " Goods");
        goods_title.setCellStyle(csNoBold);

        Cell date = row[4].createCell(1);
        date.setCellValue(tgl);
        date.setCellStyle(csNoBold);

        // Row 6 holds the header, one cell for each column from 1 to 15, all in the filled style
        // cs; row 5 is left blank as a gap.
        Cell cell6 = row[6].createCell(1);
        cell6.setCellValue("No.");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(2);
        cell6.setCellValue("ID");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(3);
        cell6.setCellValue("Name");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(4);
        cell6.setCellValue("Barcode");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(5);
        cell6.setCellValue("Brand");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(6);
        cell6.setCellValue("Piece");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(7);
        cell6.setCellValue("Date entry");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(8);
        cell6.setCellValue("Expiration");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(9);
        cell6.setCellValue("Price");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(10);
        cell6.setCellValue("Amount");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(11);
        cell6.setCellValue("Information");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(12);
        cell6.setCellValue("Supplier");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(13);
        cell6.setCellValue("Warehouse");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(14);
        cell6.setCellValue("Rack");
        cell6.setCellStyle(cs);

        cell6 = row[6].createCell(15);
        cell6.setCellValue("Category");
        cell6.setCellStyle(cs);

        //column width
        sheet1.setColumnWidth(1, (30 * 75));
        // Widths are in units of 1/256 of a character, so 30 * 75 = 2250 is about 8.8 characters
        // and 80 * 75 = 6000 is about 23.4 characters for Information.
        sheet1.setColumnWidth(2, (40 * 75));
        sheet1.setColumnWidth(3, (60 * 75));
        sheet1.setColumnWidth(4, (40 * 75));
        sheet1.setColumnWidth(5, (60 * 75));
        sheet1.setColumnWidth(6, (40 * 75));
        sheet1.setColumnWidth(7, (40 * 75));
        sheet1.setColumnWidth(8, (40 * 75));
        sheet1.setColumnWidth(9, (60 * 75));
        sheet1.setColumnWidth(10, (30 * 75));
        sheet1.setColumnWidth(11, (80 * 75));
        sheet1.setColumnWidth(12, (60 * 75));
        sheet1.setColumnWidth(13, (60 * 75));
        sheet1.setColumnWidth(14, (60 * 75));
        sheet1.setColumnWidth(15, (60 * 75));

        // Sheet row i shows list entry i - 7 and numbers it i - 6, so row 7 holds entry 0 numbered
        // 1. The setCellValue overload used for each cell is chosen by its getter's return type.
        for (int i = 7; i < list.size() + 7; i++) {
            Cell no = row[i].createCell(1);
            no.setCellValue(i - 6);

            Cell id = row[i].createCell(2);
            id.setCellValue(list.get(i - 7).getId());

            Cell name = row[i].createCell(3);
            name.setCellValue(list.get(i - 7).getName());

            Cell barcode = row[i].createCell(4);
            barcode.setCellValue(list.get(i - 7).getBarcode());

            Cell brand = row[i].createCell(5);
            brand.setCellValue(list.get(i - 7).getBrand());

            Cell piece = row[i].createCell(6);
            piece.setCellValue(list.get(i - 7).getPiece());

            Cell dateentry = row[i].createCell(7);
            dateentry.setCellValue(list.get(i - 7).getDateentry());

            Cell expiration = row[i].createCell(8);
            expiration.setCellValue(list.get(i - 7).getExpiration());

            Cell price = row[i].createCell(9);
            price.setCellValue(list.get(i - 7).getPrice());

            Cell amount = row[i].createCell(10);
            amount.setCellValue(list.get(i - 7).getAmount());

            Cell information = row[i].createCell(11);
            information.setCellValue(list.get(i - 7).getInformation());

            // The warehouse, supplier and rack cells start as "Empty" and are overwritten only
            // when the lookup returns a row, so an id with no match still leaves a readable cell.
            Cell warehousename = row[i].createCell(13);
            warehousename.setCellValue("Empty");

            // Each item runs three separate queries, one per table, with the id concatenated into
            // the SQL text. Only the first matching row's name is used, and each cursor is closed
            // before the next query.
            Cursor kode_warehouse = sqLiteDatabase.rawQuery("SELECT name_warehouse FROM warehouse WHERE id_warehouse=" + list.get(i - 7).getIdwarehouse() + ";", null);
            if (kode_warehouse.getCount() != 0) {
                kode_warehouse.moveToFirst();
                warehousename.setCellValue(kode_warehouse.getString(0));
            }
            kode_warehouse.close();

            Cell suppliername = row[i].createCell(12);
            suppliername.setCellValue("Empty");

            Cursor kode_supplier = sqLiteDatabase.rawQuery("SELECT name_supplier FROM supplier WHERE id_supplier=" + list.get(i - 7).getIdsupplier() + ";", null);
            if (kode_supplier.getCount() != 0) {
                kode_supplier.moveToFirst();
                suppliername.setCellValue(kode_supplier.getString(0));
            }
            kode_supplier.close();

            Cell rackname = row[i].createCell(14);
            rackname.setCellValue("Empty");

            Cursor kode_rack = sqLiteDatabase.rawQuery("SELECT name_rack FROM rack WHERE id_rack=" + list.get(i - 7).getIdrack() + ";", null);
            if (kode_rack.getCount() != 0) {
                kode_rack.moveToFirst();
                rackname.setCellValue(kode_rack.getString(0));
            }
            kode_rack.close();

            Cell category = row[i].createCell(15);
            category.setCellValue(list.get(i - 7).getCategory());
        }

        File file = new File(filename);

        // The folder is created separately from the file, and mkdirs also makes any missing parent
        // directories.
        File folder1 = new File(folder);
        if (!folder1.exists()) {
            folder1.mkdirs();
        }

        // A failure here is only logged and shown as a Toast; execution still continues to the
        // write below, whose outcome decides the return value.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("FileCreated", "filsesss");
                Toast.makeText(context, "File is exists", Toast.LENGTH_SHORT).show();
            }
        }

        FileOutputStream os = null;

        // FileOutputStream replaces any existing content at this path, so saving under the same
        // name overwrites the previous export.
        try {
            os = new FileOutputStream(file);
            wb.write(os);
            Log.w("FileUtils", "Writing file" + file);
            Toast.makeText(context, "File was maked", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            Log.w("FileUtils", "Error writing " + file, e);
        } finally {
            // The stream is closed on both the success and the failure path; errors from close are
            // ignored, so the result is already decided before close runs.
            try {
                if (null != os)
                    os.close();
            } catch (Exception ex) {
            }
        }

        // Reached only when opening or writing the stream threw an exception.
        return false;

    }
}
