/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zalrirel.warehousestock.model;

public class ReportModel {
}
