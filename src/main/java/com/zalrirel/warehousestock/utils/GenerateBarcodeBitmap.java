/*
 * Encodes the stored text as a 200 by 200 QR code bitmap and returns it to the caller, working
 * like GenerateBarcode but without a view.
 */
package com.zalrirel.warehousestock.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class GenerateBarcodeBitmap {

    private String text;

    public GenerateBarcodeBitmap(String text) {
        this.text = text;
    }

    /**
     * Returns null when ZXing throws a WriterException, so callers must check the result before
     * using it.
     */
    public Bitmap buat() {
        final Bitmap bitmap;
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bitMatrix);

        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
}
