/*
 * Exports a list of racks to a one-sheet legacy Excel (.xls) workbook through Apache POI HSSF. The
 * constructor stores the inputs, and saveExcelFile does the rest in order: styles, pre-created
 * rows, four merged title rows with the fixed label "Rack", a header row, then one row per rack.
 * Each row shows the warehouse name looked up by the rack's warehouse id. The database is released
 * before the file is created and written, and the method returns whether that write finished.
 */
package com.zalrirel.warehousestock.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.RackModel;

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

public class SaveExcelRack {
    private String filename;
    private String folder;
    private String tgl;
    private String catatan;
    private String namausaha;
    private String alamatusaha;
    private Context context;
    private ArrayList<RackModel> list;
    private DBHelper dbHelper;

    /**
     * Stores the inputs and opens a DBHelper on the context. This class has no type argument
     * because its title label is fixed as "Rack".
     */
    public SaveExcelRack(Context context, String filename, String folder, String tgl, String catatan, String namausaha, String alamatusaha, ArrayList<RackModel> list) {
        this.context = context;
        this.filename = filename;
        this.folder = folder;
        this.tgl = tgl;
        this.catatan = catatan;
        this.namausaha = namausaha;
        this.alamatusaha = alamatusaha;
        this.list = list;
        this.dbHelper = new DBHelper(this.context);
    }

    /**
     * Returns true only when the workbook stream is fully written and false if opening or writing
     * it throws.
     */
    public boolean saveExcelFile() {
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
        Sheet sheet_rack = workbook.createSheet("Rack");

        /*
         * Row
         * */
        Row[] row = new Row[list.size() + 7 + 3];
        // Slot 0 is never filled. With 2 racks the array has 12 slots and rows 1 to 11 are
        // created: titles on 1 to 4, the header on 6, data on 7 and 8, and the last three rows
        // stay empty.
        for (int r = 1; r < list.size() + 7 + 3; r++) {
            row[r] = sheet_rack.createRow(r);
            row[r].setHeight((short) 300);
        }
        /*
         * Title
         * */
        for (int rr = 1; rr <= 4; rr++) {
            // The merge spans columns 1 to 4, matching the four table columns, so each title is
            // written in column 1 only.
            sheet_rack.addMergedRegion(new CellRangeAddress(rr, rr, 1, 4));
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
        // The third title line is always the literal "Rack".
        cell_type.setCellValue("Rack");
        cell_type.setCellStyle(titleCellStyle);
        Cell cell_date = row[4].createCell(1);
        cell_date.setCellValue(tgl);
        cell_date.setCellStyle(titleCellStyle);

        /*
         * Column Head
         * */
        Cell cell_no = row[6].createCell(1);
        // Row 5 is left empty between the title block and this header row.
        cell_no.setCellValue("No.");
        cell_no.setCellStyle(headerCellStyle);
        Cell cell_name = row[6].createCell(2);
        cell_name.setCellValue("Name");
        cell_name.setCellStyle(headerCellStyle);
        Cell cell_inform = row[6].createCell(3);
        cell_inform.setCellValue("Information");
        cell_inform.setCellStyle(headerCellStyle);
        Cell cell_warehouse = row[6].createCell(4);
        cell_warehouse.setCellValue("Warehouse");
        cell_warehouse.setCellStyle(headerCellStyle);
        /*
         * Lebar Kolom
         * */
        sheet_rack.setColumnWidth(1, (9 * 250));
        // Widths are in 1/256ths of a character, so 12 * 250 is just under 12 characters.
        sheet_rack.setColumnWidth(2, (12 * 250));
        sheet_rack.setColumnWidth(3, (18 * 250));
        sheet_rack.setColumnWidth(4, (15 * 250));
        /*
         * Data
         * */
        for (int rrr = 7; rrr < list.size() + 7; rrr++) {
            Cell cellga_no = row[rrr].createCell(1);
            // Row rrr maps to list item rrr - 7 and shows the number rrr - 6, so numbering starts
            // at 1 on row 7.
            cellga_no.setCellValue(rrr - 6);
            Cell cellga_name = row[rrr].createCell(2);
            cellga_name.setCellValue(list.get(rrr - 7).getNama());
            Cell cellga_info = row[rrr].createCell(3);
            cellga_info.setCellValue(list.get(rrr - 7).getInformation());
            /*
             * Search Name Warehouse By Id
             * */
            Cursor cursor_warehouse = db.rawQuery("SELECT name_warehouse FROM warehouse WHERE id_warehouse=?;", new String[]{String.valueOf(list.get(rrr - 7).getIdwarehouse())});
            // If no warehouse row matches the id, the cell shows the text "0" instead of a name.
            String name_warehouse = "0";
            if (cursor_warehouse.getCount() != 0) {
                cursor_warehouse.moveToFirst();
                name_warehouse = cursor_warehouse.getString(0);
            }
            // The cursor is closed inside the loop, so only one is open at a time.
            cursor_warehouse.close();
            Cell cellga_warehouse = row[rrr].createCell(4);
            cellga_warehouse.setCellValue(name_warehouse);
        }
        // The database is closed once every lookup is done. Any database access added after this
        // point would need to open it again.
        dbHelper.close();

        // The folder is created apart from filename, so filename's parent directory must exist by
        // the time the stream opens.
        File file = new File(filename); //Save the path
        File folder_file = new File(folder); //Save the path
        if (!folder_file.exists()) {
            folder_file.mkdirs();
        }
        if (!file.exists()) {
            try {
                // A failure here only logs and shows a toast, and the stream open below still
                // decides the result.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("FileCreated", "filsesss");
                Toast.makeText(context, "File is exists", Toast.LENGTH_SHORT).show();
            }
        }

        FileOutputStream fileOut = null;
        try {
            // Opening the stream replaces the contents of any existing file at this path.
            fileOut = new FileOutputStream(file);
            workbook.write(fileOut);
            Log.w("FileUtils", "Writing file" + file);
            Toast.makeText(context, "File was maked", Toast.LENGTH_LONG).show();
            return true;
        } catch (Exception e) {
            Log.w("FileUtils", "Error writing " + file, e);
        } finally {
            try {
                if (null != fileOut) {
                    // The stream is closed on every path, and close errors are ignored so they
                    // cannot change the return value.
                    fileOut.close();
                }
            } catch (Exception e) {
            }
        }
        // Reached only when the catch above ran, meaning the workbook was not written.
        return false;
    }
}
