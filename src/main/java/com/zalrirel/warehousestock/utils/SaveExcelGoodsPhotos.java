/*
 * Exports a list of goods to a one-sheet legacy Excel (.xls) workbook built with Apache POI HSSF,
 * and writes it to the path given as filename. The constructor only stores the report inputs.
 * saveExcel does the rest in one pass: it builds the styles and creates every row up front, fills
 * four merged title rows, a header row and one row per list item, then makes the folder and writes
 * the file. Row positions are fixed, with titles on rows 1 to 4, headers on row 6 and data from
 * row 7.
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

public class SaveExcelGoodsPhotos {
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
     * Only stores the arguments and opens a DBHelper on the given context; nothing is built or
     * written until saveExcel runs.
     */
    public SaveExcelGoodsPhotos(Context context, String filename, String folder, String tgl, String catatan, String namausaha, String alamatusaha, String type, ArrayList<GoodsModel> list) {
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
     * Returns true once workbook.write has finished and false if opening or writing the stream
     * throws; a toast reports success.
     */
    public boolean saveExcel() {
        Workbook workbook = new HSSFWorkbook();
        dbHelper.getReadableDatabase();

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
        // Row 0 is never created and stays null, so row[0] must not be used. With 3 items the
        // array has 13 slots and rows 1 to 12 are created: titles use 1 to 4, the header uses 6,
        // data uses 7 to 9, and rows 10 to 12 stay empty. A height of 300 is in twentieths of a
        // point, which is 15 pt.
        for (int r = 1; r < list.size() + 7 + 3; r++) {
            row[r] = sheet_goods.createRow(r);
            row[r].setHeight((short) 300);
        }
        /*
         * Title
         * */
        for (int rr = 1; rr <= 4; rr++) {
            // Each title row is merged across columns 1 to 5, the same columns as the table. Only
            // the top-left cell of a merged region is shown, so every title value goes in column
            // 1.
            sheet_goods.addMergedRegion(new CellRangeAddress(rr, rr, 1, 5));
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
        // The title reads as the type value followed by " Goods"; a null type would print as "null
        // Goods".
        cell_type.setCellValue(type + " Goods");
        cell_type.setCellStyle(titleCellStyle);
        Cell cell_date = row[4].createCell(1);
        cell_date.setCellValue(tgl);
        cell_date.setCellStyle(titleCellStyle);

        /*
         * Column Head
         * */
        Cell cell_no = row[6].createCell(1);
        // Row 5 is left empty as a gap between the title block and the table header.
        cell_no.setCellValue("No.");
        cell_no.setCellStyle(headerCellStyle);
        Cell cell_id = row[6].createCell(2);
        cell_id.setCellValue("ID");
        cell_id.setCellStyle(headerCellStyle);
        Cell cell_name = row[6].createCell(3);
        cell_name.setCellValue("Name");
        cell_name.setCellStyle(headerCellStyle);
        Cell cell_barcode = row[6].createCell(4);
        cell_barcode.setCellValue("Barcode");
        cell_barcode.setCellStyle(headerCellStyle);
        Cell cell_amount = row[6].createCell(5);
        cell_amount.setCellValue("Amount");
        cell_amount.setCellStyle(headerCellStyle);
        /*
         * Lebar Kolom
         * */
        sheet_goods.setColumnWidth(1, (9 * 250));
        // POI column widths are in 1/256ths of a character width, so 12 * 250 is a little under 12
        // characters.
        sheet_goods.setColumnWidth(2, (12 * 250));
        sheet_goods.setColumnWidth(3, (18 * 250));
        sheet_goods.setColumnWidth(4, (18 * 250));
        sheet_goods.setColumnWidth(5, (12 * 250));
        /*
         * Data
         * */
        for (int rrr = 7; rrr < list.size() + 7; rrr++) {
            // Sheet row rrr holds list item rrr - 7, and the "No." column shows rrr - 6. For
            // example, row 7 holds item 0 numbered 1. An empty list writes no data rows.
            Cell cellga_no = row[rrr].createCell(1);
            cellga_no.setCellValue(rrr - 6);
            Cell cellga_id = row[rrr].createCell(2);
            cellga_id.setCellValue(list.get(rrr - 7).getId());
            Cell cellga_name = row[rrr].createCell(3);
            cellga_name.setCellValue(list.get(rrr - 7).getName());
            Cell cellga_barcode = row[rrr].createCell(4);
            cellga_barcode.setCellValue(list.get(rrr - 7).getBarcode());
            Cell cellga_amount = row[rrr].createCell(5);
            cellga_amount.setCellValue(list.get(rrr - 7).getAmount());
        }

        // The folder is created on its own, apart from filename, so the write only works when
        // filename's parent directory exists by the time the stream opens.
        File file = new File(filename); //Save the path
        File folder_file = new File(folder); //Save the path
        if (!folder_file.exists()) {
            folder_file.mkdirs();
        }
        if (!file.exists()) {
            try {
                // A failure here only logs and shows a toast. The method still goes on, and the
                // stream open below then decides whether it returns true or false.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("FileCreated", "filsesss");
                Toast.makeText(context, "File is exists", Toast.LENGTH_SHORT).show();
            }
        }

        FileOutputStream fileOut = null;
        try {
            // FileOutputStream truncates an existing file, so an earlier export at the same path
            // is replaced, not appended to.
            fileOut = new FileOutputStream(file);
            workbook.write(fileOut);
            Log.w("FileUtils", "Writing file" + file);
            Toast.makeText(context, "File was maked", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            Log.w("FileUtils", "Error writing " + file, e);
        } finally {
            try {
                // The stream is closed on every path, and any error from close is ignored, so it
                // cannot change the result already decided.
                if (null != fileOut) {
                    fileOut.close();
                }
            } catch (Exception e) {
            }
        }
        // Reached only after the catch above, meaning the workbook was not fully written.
        return false;
    }
}
