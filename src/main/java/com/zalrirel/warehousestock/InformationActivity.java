/*
 * Text screen for the information title and text, built by TextActivity.
 */
package com.zalrirel.warehousestock;

public class InformationActivity extends TextActivity {
    @Override
    protected int getTitleRes() {
        return R.string.title_information;
    }

    @Override
    protected int getTextRes() {
        return R.string.text_information;
    }
}
