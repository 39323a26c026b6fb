/*
 * Holds two private strings, security and notifikasi, with no constructor or accessors, so nothing
 * outside this class can read or set them.
 */
package com.zalrirel.warehousestock.model;

public class SettingsModel {
    private String security;
    private String notifikasi;
}
