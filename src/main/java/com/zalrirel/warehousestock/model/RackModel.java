/*
 * Holds one rack record as mutable data: an int id, the nama string, an information string and the
 * int id of the warehouse the rack belongs to. The constructor takes information before
 * idwarehouse, which differs from the field order, so callers must pass arguments in the
 * constructor's order. Every field has a plain getter and setter.
 */
package com.zalrirel.warehousestock.model;

public class RackModel {
    private int id;
    private String nama;
    private int idwarehouse;
    private String information;

    public RackModel(int id,String nama, String information, int idwarehouse) {
        this.id = id;
        this.nama = nama;
        this.information = information;
        this.idwarehouse = idwarehouse;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdwarehouse() {
        return idwarehouse;
    }

    public void setIdwarehouse(int idwarehouse) {
        this.idwarehouse = idwarehouse;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }
}
