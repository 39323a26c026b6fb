/*
 * Supplies two tab pages, an InFragment at position 0 and an OutFragment at position 1, with the
 * titles "In" and "Out". Each call to getItem builds a new fragment.
 */
package com.zalrirel.warehousestock.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zalrirel.warehousestock.fragment.InFragment;
import com.zalrirel.warehousestock.fragment.OutFragment;

public class SlidingTabAdapter extends FragmentPagerAdapter {
    private Context mContext;

    public SlidingTabAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Any other position falls back to a new InFragment, though getCount keeps positions to 0
        // and 1.
        if (position==0)
            return new InFragment();
        else if (position==1)
            return new OutFragment();

        return new InFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "In";
            case 1:
                return "Out";
        }
        // Positions other than 0 and 1 have no title.
        return null;
    }
}
