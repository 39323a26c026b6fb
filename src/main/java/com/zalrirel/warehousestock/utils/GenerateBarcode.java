/*
 * Encodes the stored text as a 200 by 200 QR code with ZXing and shows the resulting bitmap in the
 * given ImageView.
 */
package com.zalrirel.warehousestock.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class GenerateBarcode {

    private String text;
    private ImageView imageView;

    public GenerateBarcode(String text, ImageView imageView) {
        this.text = text;
        this.imageView = imageView;
    }

    /**
     * If encoding throws a WriterException, the stack trace is printed and the ImageView keeps
     * whatever image it already had.
     */
    public void buat() {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
            imageView.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
