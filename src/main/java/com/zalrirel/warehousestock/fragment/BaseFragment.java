/*
 * Declares the three setup steps Initials, TerimaData and Klik, each given the fragment's view,
 * for subclasses to implement; onCreate only defers to Fragment.
 */
package com.zalrirel.warehousestock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public abstract void Initials(View view);
    public abstract void TerimaData(View view);
    public abstract void Klik(View view);
}
