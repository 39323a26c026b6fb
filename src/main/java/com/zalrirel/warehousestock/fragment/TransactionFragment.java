/*
 * Hosts the In and Out transaction tabs in a ViewPager linked to a TabLayout. It uses the child
 * fragment manager because the two tab fragments are nested inside this one. TerimaData fills the
 * adapter and links the tabs, and Klik keeps the highlighted tab in step with the page the user
 * selects.
 */
package com.zalrirel.warehousestock.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.adapter.TabAdapter;

public class TransactionFragment extends Fragment {

    private ViewPager viewpager;
    private TabLayout slidingtabs;
    private TabAdapter tabAdapter;

    /**
     * Icons in tab order: index 0 for In and index 1 for Out, matching the order addFragment is
     * called.
     */
    private int[] tabIcons = {
            R.drawable.incomes,
            R.drawable.out
    };

    public TransactionFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction, container, false);
        Initials(view);
        TerimaData(view);
        Klik(view);


        return view;
    }

    public void Initials(View v) {
        viewpager = v.findViewById(R.id.viewpager);
        slidingtabs = v.findViewById(R.id.sliding_tabs);
    }

    public void TerimaData(View v) {
        // The child fragment manager ties the two tab fragments to this fragment's lifecycle.
        tabAdapter = new TabAdapter(getChildFragmentManager(), getActivity());
        tabAdapter.addFragment(new InFragment(), "In",tabIcons[0]);
        tabAdapter.addFragment(new OutFragment(), "Out", tabIcons[1]);
        viewpager.setAdapter(tabAdapter);
        slidingtabs.setupWithViewPager(viewpager);
        // The page-change listener is added only later, in Klik, and no selection event fires for
        // the starting page, so tab 0 is highlighted here directly.
        highLightCurrentTab(0);
    }

    public void Klik(View v) {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                highLightCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Gives every tab the plain view from getTabView, then gives the selected tab the view from
     * getSelectedTabView. Each custom view is cleared with null before the new one is set. With
     * two tabs and position 1, for example, In keeps the plain view and Out gets the selected one.
     */
    private void highLightCurrentTab(int position) {
        for (int i = 0; i < slidingtabs.getTabCount(); i++) {
            TabLayout.Tab tab = slidingtabs.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(tabAdapter.getTabView(i));
        }
        TabLayout.Tab tab = slidingtabs.getTabAt(position);
        tab.setCustomView(null);
        tab.setCustomView(tabAdapter.getSelectedTabView(position));
    }

}
