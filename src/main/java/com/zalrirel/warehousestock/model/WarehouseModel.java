/*
 * Carries one warehouse record with an int id, text fields and image bytes, all set by the
 * constructor and read through getters.
 */
package com.zalrirel.warehousestock.model;

/**
 * Plain holder for one warehouse row.
 */
public class WarehouseModel {
    private int id;
    private String name;
    private String address;
    private String information;
    private byte[] photos;

    /**
     * photos is kept as the array passed in, so later changes to that array show up in getPhotos.
     */
    public WarehouseModel(int id, String name, String address, String information, byte[] photos) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.information = information;
        this.photos = photos;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getInformation() {
        return information;
    }

    public byte[] getPhotos() {
        return photos;
    }
}
