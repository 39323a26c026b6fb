/*
 * Carries one goods record between the database and the screens. The constructor sets every field
 * and the getters only read them, so nothing in the object is reassigned after it is built. The
 * photos array is stored and returned as the same reference, so changes made to that array through
 * any holder are seen by all of them.
 */
package com.zalrirel.warehousestock.model;

/**
 * Plain holder for one goods row, in the goods table's column order.
 */
public class GoodsModel {
    /**
     * A text key, unlike the int ids held in the other models; the tests insert values such as G9.
     */
    private String id;
    private String name;
    private String barcode;
    private String brand;
    private String piece;
    /**
     * Both dates are kept as the stored text and are not parsed; the expiry rows the tests write
     * use the yyyy-MM-dd pattern.
     */
    private String dateentry;
    private String expiration;
    /**
     * Price and amount are whole numbers, so no fractional price can be held.
     */
    private int price;
    private int amount;
    private String information;
    private byte[] photos;
    /**
     * Each goods row points at a supplier, a warehouse and a rack by their int ids.
     */
    private int idsupplier;
    private int idwarehouse;
    private int idrack;
    private String category;

    /**
     * Arguments follow the field order above. Several neighbours share a type, such as the String
     * fields name, barcode and brand or the three id ints, so swapped arguments still compile.
     */
    public GoodsModel(String id, String name, String barcode, String brand, String piece, String dateentry, String expiration, int price, int amount, String information, byte[] photos, int idsupplier, int idwarehouse, int idrack, String category) {
        this.id = id;
        this.name = name;
        this.barcode = barcode;
        this.brand = brand;
        this.piece = piece;
        this.dateentry = dateentry;
        this.expiration = expiration;
        this.price = price;
        this.amount = amount;
        this.information = information;
        this.photos = photos;
        this.idsupplier = idsupplier;
        this.idwarehouse = idwarehouse;
        this.idrack = idrack;
        this.category = category;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBrand() {
        return brand;
    }

    public String getPiece() {
        return piece;
    }

    public String getDateentry() {
        return dateentry;
    }

    public String getExpiration() {
        return expiration;
    }

    public int getPrice() {
        return price;
    }

    public int getAmount() {
        return amount;
    }

    public String getInformation() {
        return information;
    }

    public byte[] getPhotos() {
        return photos;
    }

    public int getIdsupplier() {
        return idsupplier;
    }

    public int getIdwarehouse() {
        return idwarehouse;
    }

    public int getIdrack() {
        return idrack;
    }

    public String getCategory() {
        return category;
    }
}
