/*
 * Text screen for the Pro version page, filled in by TextActivity.
 */
package com.zalrirel.warehousestock;

public class ProActivity extends TextActivity {
    @Override
    protected int getTitleRes() {
        return R.string.title_pro;
    }

    @Override
    protected int getTextRes() {
        return R.string.text_pro;
    }
}
