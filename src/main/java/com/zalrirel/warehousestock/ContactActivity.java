/*
 * Shows the contact title and text on the shared text screen that TextActivity builds.
 */
package com.zalrirel.warehousestock;

public class ContactActivity extends TextActivity {
    @Override
    protected int getTitleRes() {
        return R.string.title_contact;
    }

    @Override
    protected int getTextRes() {
        return R.string.text_contact;
    }
}
