/*
 * Writes a smaller .xls export of goods to the path in filename. It uses the same four centered
 * title rows and row-6 header as SaveExcelGoods, but only the No., ID, Name and Barcode columns.
 * saveExcel builds the sheet in memory, creates the folder path if missing, writes the file, and
 * returns true only on a successful write.
 */
package com.zalrirel.warehousestock.utils;

import android.content.Context;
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

public class SaveExcelGoodsBarcode {

    private Context context;
    private String filename, folder, tgl, catatan, namausaha, alamatusaha, type;
    private ArrayList<GoodsModel> list;

    private DBHelper dbHelper;

    /**
     * The argument order differs from SaveExcelGoods: here type comes after alamatusaha, so
     * callers switching between the two classes must reorder their arguments.
     */
    public SaveExcelGoodsBarcode(Context context, String filename, String folder, String tgl, String catatan, String namausaha, String alamatusaha, String type, ArrayList<GoodsModel> list) {
        this.context = context;
        this.filename = filename;
        this.folder = folder;
        this.tgl = tgl;
        this.catatan = catatan;
        this.namausaha = namausaha;
        this.alamatusaha = alamatusaha;
        this.type = type;
        this.list = list;
        dbHelper = new DBHelper(context);
    }

    public boolean saveExcel(){
        //create a new workbook
        Workbook wb = new HSSFWorkbook();
        Row[] row;

        dbHelper.getReadableDatabase();

//        cell style for header row
        CellStyle cs = wb.createCellStyle();
        cs.setFillForegroundColor((short) 48);
        // SOLID_FOREGROUND is needed for the header fill color to appear.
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

        // Slots run from 0 to list.size() + 9, and slot 0 is never created. With 2 goods, rows 1
        // to 11 exist, the goods sit in rows 7 and 8, and rows 9 to 11 stay empty.
        row = new Row[list.size() + 7 + 3];
        for (int i = 1; i < list.size() + 7 + 3; i++) {
            row[i] = sheet1.createRow(i);
            row[i].setHeight((short) 300);
        }

        for (int i = 1; i <= 4; i++) {
            // Title rows 1 to 4 span columns 1 to 4, the width of the four header columns, so the
            // centered titles line up over the table.
            sheet1.addMergedRegion(new CellRangeAddress(i, i, 1, 4));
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

        //sheet for list of goods
        Cell cell6 = row[6].createCell(1);
        // Row 5 stays blank as a gap, and row 6 is the filled header.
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

        //column width
        sheet1.setColumnWidth(1, (30 * 75));
        // Widths are in units of 1/256 of a character, so 60 * 75 = 4500 gives Name and Barcode
        // about 17.6 characters each.
        sheet1.setColumnWidth(2, (40 * 75));
        sheet1.setColumnWidth(3, (60 * 75));
        sheet1.setColumnWidth(4, (60 * 75));
        sheet1.setColumnWidth(5, (40 * 75));

        // Row i holds list entry i - 7 and shows i - 6 as its number, so an empty list leaves only
        // the titles and the header.
        for (int i = 7; i < list.size() + 7; i++) {
            Cell no = row[i].createCell(1);
            no.setCellValue(i - 6);

            Cell id = row[i].createCell(2);
            id.setCellValue(list.get(i - 7).getId());

            Cell name = row[i].createCell(3);
            name.setCellValue(list.get(i - 7).getName());

            Cell barcode = row[i].createCell(4);
            barcode.setCellValue(list.get(i - 7).getBarcode());
        }

        File file = new File(filename);

        // mkdirs creates the folder and any missing parent directories before the file is touched.
        File folder1 = new File(folder);
        if (!folder1.exists()) {
            folder1.mkdirs();
        }

        // A createNewFile failure is logged and shown as a Toast but does not stop the method; the
        // write below decides the result.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("FileCreated","filsesss");
                Toast.makeText(context, "File is exists", Toast.LENGTH_SHORT).show();
            }
        }

        FileOutputStream os = null;

        try {
            // Opening the stream replaces any earlier file content. Errors from close in the
            // finally block are ignored, and false is returned only when opening or writing threw
            // an exception.
            os = new FileOutputStream(file);
            wb.write(os);
            Log.w("FileUtils", "Writing file" + file);
            Toast.makeText(context, "File was maked", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            Log.w("FileUtils", "Error writing " + file, e);
        } finally {
            try {
                if (null != os)
                    os.close();
            } catch (Exception ex) {
            }
        }

        return false;
    }
}
