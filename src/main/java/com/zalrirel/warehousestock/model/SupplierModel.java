/*
 * Carries one supplier record: the constructor sets every field and the getters only read them,
 * and photos is returned as the same array that was passed in.
 */
package com.zalrirel.warehousestock.model;

/**
 * Plain holder for one supplier row.
 */
public class SupplierModel {
    private int id;
    private String nama;
    private String email;
    private String phone;
    private String address;
    private String information;
    private byte[] photos;

    /**
     * The four String arguments after id sit next to each other, so passing them in the wrong
     * order still compiles.
     */
    public SupplierModel(int id, String nama, String email, String phone, String address, String information, byte[] photos) {
        this.id = id;
        this.nama = nama;
        this.email = email;
        this.phone = phone;
        this.address = address;
        this.information = information;
        this.photos = photos;
    }

    public int getId() {
        return id;
    }

    public String getNama() {
        return nama;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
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
