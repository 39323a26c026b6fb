/*
 * Keeps three parallel lists (fragments, titles and icons) that addFragment fills together, so
 * index i in each list belongs to the same page. The pager reads pages and titles through getItem,
 * getCount and getPageTitle. Tab views are built by tabView, using the secondary_text colour for a
 * plain tab and blue_login1 for the selected one.
 */
package com.zalrirel.warehousestock.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrirel.warehousestock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a ViewPager, each with a title and an icon for its tab; the selected tab's view is told
 * apart by its colour.
 */
public class TabAdapter extends FragmentPagerAdapter {
    /**
     * FragmentPagerAdapter looks for an existing fragment in the manager before it calls getItem,
     * so an instance held here is used only when its position has not been built yet.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> icons = new ArrayList<>();
    private Context context;

    public TabAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * The three lists grow only here and always together, which keeps them the same length;
     * getPageTitle and tabView rely on that. A position past the end throws
     * IndexOutOfBoundsException.
     */
    public void addFragment(Fragment fragment, String title, int icon) {
        fragments.add(fragment);
        titles.add(title);
        icons.add(icon);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public View getTabView(int position) {
        return tabView(position, R.color.secondary_text);
    }

    public View getSelectedTabView(int position) {
        return tabView(position, R.color.blue_login1);
    }

    private View tabView(int position, int color) {
        // The view is inflated with no parent, so the root layout parameters of custom_tab are
        // dropped and whoever adds the view decides its size.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_tab, null);
        TextView tvtab = view.findViewById(R.id.tv_tab);
        tvtab.setText(titles.get(position));
        // The same colour tints both the text and the icon, so a selected tab and a plain tab
        // differ only in that colour.
        tvtab.setTextColor(context.getResources().getColor(color));
        ImageView ivtab = view.findViewById(R.id.iv_tab);
        ivtab.setImageResource(icons.get(position));
        ivtab.setColorFilter(context.getResources().getColor(color));
        return view;
    }
}
