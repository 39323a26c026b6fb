/*
 * Builds a one-sheet legacy .xls workbook in memory from a supplier list and writes it to the path
 * given at construction. The constructor only stores the title strings, the paths and the list.
 * saveExcelFile then lays out a four-line title block merged over columns 1 to 6, a styled header
 * in row 6 and one numbered row per supplier from row 7. It creates the folder and file if they
 * are absent, streams the workbook out and returns true only when that write completes. It shows
 * Toasts, so it needs a Context that can display them.
 */
package com.zalrirel.warehousestock.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zalrirel.warehousestock.database.DBHelper;
import com.zalrirel.warehousestock.model.SupplierModel;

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

public class SaveExcelSupplier {

    private Context context;
    private ArrayList<SupplierModel> list;
    private String filename;
    private String tgl;
    private String namausaha, alamatusaha;
    private String folder;
    private String catatan;
    private DBHelper dbHelper;

    /**
     * Stores the arguments as given and validates none of them, so a null list fails only later,
     * at list.size() in saveExcelFile.
     */
    public SaveExcelSupplier(Context context, String filename, String folder, String tgl, String catatan, String namausaha, String alamatusaha, ArrayList<SupplierModel> list) {
        this.context = context;
        this.filename = filename;
        this.folder = folder;
        this.tgl = tgl;
        this.catatan = catatan;
        this.namausaha = namausaha;
        this.alamatusaha = alamatusaha;
        this.list = list;
        dbHelper = new DBHelper(context);
    }

    /**
     * Returns false only when opening or writing the output stream throws. A failed mkdirs or
     * createNewFile does not by itself change the result, because the later FileOutputStream
     * decides it.
     */
    public boolean saveExcelFile() {
        boolean result = false;

        Workbook wb = new HSSFWorkbook();
        dbHelper.getReadableDatabase();

        // Header style: colour index 48, solid fill, centered
        CellStyle cellStyleHeader = wb.createCellStyle();
        cellStyleHeader.setFillForegroundColor((short) 48);
        cellStyleHeader.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cellStyleHeader.setAlignment(CellStyle.ALIGN_CENTER);
        cellStyleHeader.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        CellStyle cellStyleCentered = wb.createCellStyle();
        cellStyleCentered.setAlignment(CellStyle.ALIGN_CENTER);
        cellStyleCentered.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        CellStyle cellStyleNumber = wb.createCellStyle();
        DataFormat dataFormat = wb.createDataFormat();
        cellStyleNumber.setDataFormat(dataFormat.getFormat("#,##0.###"));

        Sheet sheet = wb.createSheet("Supplier");
        // Sized for row 0, title rows 1 to 4, blank row 5, header row 6, n data rows and three
        // trailing rows. With 2 suppliers the array has 12 slots.
        Row[] rows = new Row[7 + list.size() + 3];

        // Starts at 1, so rows[0] stays null. Every other slot becomes a sheet row 300 twips (15
        // pt) high, including the three trailing rows that get no cells. Every later rows[i]
        // access depends on this loop having filled that index.
        for (int i = 1; i < 7 + list.size() + 3; i++) {
            rows[i] = sheet.createRow(i);
            rows[i].setHeight((short) 300);
        }
        // Each title line spans columns 1 to 6 so it centres over the six table columns. Only the
        // cell in column 1 of each merged row holds a value.
        for (int i = 1; i <= 4; i++) {
            sheet.addMergedRegion(new CellRangeAddress(i, i, 1, 6));
        }

        Cell cellusahanama = rows[1].createCell(1);
        cellusahanama.setCellValue(namausaha);
        cellusahanama.setCellStyle(cellStyleCentered);

        Cell cellusahaalamat = rows[2].createCell(1);
        cellusahaalamat.setCellValue(alamatusaha);
        cellusahaalamat.setCellStyle(cellStyleCentered);

        Cell celljudul = rows[3].createCell(1);
        celljudul.setCellValue("Supplier");
        celljudul.setCellStyle(cellStyleCentered);

        Cell celltanggal = rows[4].createCell(1);
        celltanggal.setCellValue(tgl);
        celltanggal.setCellStyle(cellStyleCentered);

        Cell cellno = rows[6].createCell(1);
        cellno.setCellValue("No.");
        cellno.setCellStyle(cellStyleHeader);

        Cell cellName = rows[6].createCell(2);
        cellName.setCellValue("Name");
        cellName.setCellStyle(cellStyleHeader);

        Cell cellEmail = rows[6].createCell(3);
        cellEmail.setCellValue("Email");
        cellEmail.setCellStyle(cellStyleHeader);

        Cell cellPhone = rows[6].createCell(4);
        cellPhone.setCellValue("Phone");
        cellPhone.setCellStyle(cellStyleHeader);

        Cell cellAddress = rows[6].createCell(5);
        cellAddress.setCellValue("Address");
        cellAddress.setCellStyle(cellStyleHeader);

        Cell cellInfo = rows[6].createCell(6);
        cellInfo.setCellValue("Information");
        cellInfo.setCellStyle(cellStyleHeader);

        // Widths are in 1/256 of a character, so 2250 is about 8.8 characters for the number
        // column and 4500 about 17.6.
        sheet.setColumnWidth(1, 2250);
        sheet.setColumnWidth(2, 3000);
        sheet.setColumnWidth(3, 4500);
        sheet.setColumnWidth(4, 3000);
        sheet.setColumnWidth(5, 4500);
        sheet.setColumnWidth(6, 4500);
        // Sheet row i holds list element i - 7 and shows i - 6 as its 1-based number, so row 7
        // shows 1 for element 0. Data cells get no style, and an empty list leaves only the title
        // block and the header.
        for (int i = 7; i < 7 + list.size(); i++) {
            rows[i].createCell(1).setCellValue((i - 6));
            rows[i].createCell(2).setCellValue((list.get(i - 7).getNama()));
            rows[i].createCell(3).setCellValue((list.get(i - 7).getEmail()));
            rows[i].createCell(4).setCellValue((list.get(i - 7).getPhone()));
            rows[i].createCell(5).setCellValue((list.get(i - 7).getAddress()));
            rows[i].createCell(6).setCellValue((list.get(i - 7).getInformation()));
        }
        File file;
        FileOutputStream outputStream = null;
        file = new File(this.filename);
        // filename is opened as its own path, so creating folder helps the write only when folder
        // is that path's parent directory.
        File newFolder = new File(this.folder);
        if (!newFolder.exists()) {
            newFolder.mkdirs();
        }
        // If creation fails the method still continues, and the FileOutputStream below decides
        // whether the write can succeed.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("FileCreated", "filsesss");
                Toast.makeText(context, "File is exists", Toast.LENGTH_SHORT).show();
            }
        }

        try {
            // Opening a FileOutputStream this way truncates an existing file, so an earlier export
            // at the same path is replaced rather than appended to.
            outputStream = new FileOutputStream(file);
            wb.write(outputStream);
            Log.w("FileUtils", "Writing file" + file);
            Toast.makeText(context, "File was maked", Toast.LENGTH_LONG).show();
            result = true;
        } catch (Exception e) {
            Log.w("FileUtils", "Error writing " + file, e);
        } finally {
            // Errors on close are swallowed, so result reflects only whether wb.write returned
            // without an exception.
            try {
                if (null != outputStream) {
                    outputStream.close();
                }
            } catch (Exception ex) {
            }
        }

        return result;
    }

}
