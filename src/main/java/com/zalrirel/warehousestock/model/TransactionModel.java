/*
 * Carries one transaction record: the constructor fixes every field and the getters expose them.
 */
package com.zalrirel.warehousestock.model;

/**
 * Plain holder for one transaction row; idgoods holds the goods' id text.
 */
public class TransactionModel {
    private int id;
    /**
     * The kind of transaction, stored as text; the tests insert the value in.
     */
    private String type;
    /**
     * Date and time are held as two separate texts, exactly as stored, and are never parsed here.
     */
    private String date;
    private String time;
    /**
     * Refers to goods by the same text key that GoodsModel uses, not by an int.
     */
    private String idgoods;
    private int qty;
    private String note;
    /**
     * Price and quantity are whole numbers.
     */
    private int price;

    public TransactionModel(int id, String type, String date, String time, String idgoods, int qty, String note, int price) {
        this.id = id;
        this.type = type;
        this.date = date;
        this.time = time;
        this.idgoods = idgoods;
        this.qty = qty;
        this.note = note;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getIdgoods() {
        return idgoods;
    }

    public int getQty() {
        return qty;
    }

    public String getNote() {
        return note;
    }

    public int getPrice() {
        return price;
    }
}
