/*
 * Text screen for the help title and text, laid out by TextActivity.
 */
package com.zalrirel.warehousestock;

public class HelpActivity extends TextActivity {
    @Override
    protected int getTitleRes() {
        return R.string.title_help;
    }

    @Override
    protected int getTextRes() {
        return R.string.text_help;
    }
}
