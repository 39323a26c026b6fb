package com.zalrirel.warehousestock;

import android.support.v7.app.AppCompatActivity;

/**
 * Base screen that declares the three setup steps; each screen calls them itself from onCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public abstract void Initials();
    public abstract void TerimaData();
    public abstract void Klik();
}
