/*
 * Gives several plain screens one layout. Initials finds the toolbar and the text view, TerimaData
 * fills them from the subclass's resource ids, and Klik turns on the up arrow, which
 * onSupportNavigateUp handles by closing the screen.
 */
package com.zalrirel.warehousestock;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

/**
 * A screen of text under a Toolbar with a back arrow; each subclass gives its title and text.
 */
public abstract class TextActivity extends BaseActivity {
    private Toolbar toolbar;
    private TextView tvtext;

    protected abstract int getTitleRes();

    protected abstract int getTextRes();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        Initials();
        TerimaData();
        Klik();
    }

    @Override
    public void Initials() {
        toolbar = findViewById(R.id.toolbar);
        tvtext = findViewById(R.id.tv_text);
    }

    @Override
    public void TerimaData() {
        // The title is set before setSupportActionBar, because a toolbar that already has a title
        // keeps it; a toolbar with no title takes the activity's label.
        toolbar.setTitle(getTitleRes());
        setSupportActionBar(toolbar);
        tvtext.setText(getTextRes());
    }

    @Override
    public void Klik() {
        // This relies on TerimaData having already made the toolbar the action bar; if it ran
        // earlier, getSupportActionBar would return null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
