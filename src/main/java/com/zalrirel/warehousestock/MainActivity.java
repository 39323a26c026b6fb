/*
 * Shows one page at a time in the fl_main container and keeps the toolbar title matched to that
 * page. onCreate finds the toolbar and the bottom navigation, shows Home only on a first start,
 * and then sets the navigation listener. Every tap builds a new fragment for the chosen page and
 * passes it to showPage, which sets the title first and then swaps the fragment.
 */
package com.zalrirel.warehousestock;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zalrirel.warehousestock.fragment.AccountFragment;
import com.zalrirel.warehousestock.fragment.HomeFragment;
import com.zalrirel.warehousestock.fragment.ReportFragment;
import com.zalrirel.warehousestock.fragment.TransactionFragment;

/**
 * The main screen: the Home, Transaction, Report and Account pages, switched by the bottom
 * navigation, under a Toolbar that carries each page's menu.
 */
public class MainActivity extends BaseActivity {
    public static int idusermain;
    private Toolbar toolbar;
    private BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Initials();
        // On a recreation, the fragment manager restores the page that was showing; showing Home
        // again here would replace that page.
        if (savedInstanceState == null) {
            TerimaData();
        }
        Klik();
    }

    @Override
    public void Initials() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigation = findViewById(R.id.navigation);
    }

    @Override
    public void TerimaData() {
        // Home takes a fixed title, while the other pages take the title of the menu item that was
        // tapped.
        showPage(new HomeFragment(), "Warehouse Stock");
    }

    @Override
    public void Klik() {
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        showPage(new HomeFragment(), "Warehouse Stock");
                        return true;
                    case R.id.nav_transaction:
                        showPage(new TransactionFragment(), item.getTitle());
                        return true;
                    case R.id.nav_report:
                        showPage(new ReportFragment(), item.getTitle());
                        return true;
                    case R.id.nav_account:
                        showPage(new AccountFragment(), item.getTitle());
                        return true;
                }
                // Returning false for an unknown item id tells the navigation not to mark that
                // item as selected.
                return false;
            }
        });
    }

    private void showPage(Fragment fragment, CharSequence title) {
        toolbar.setTitle(title);
        // replace removes whatever fragment was in fl_main. The transaction is not added to the
        // back stack, so back leaves this screen instead of returning to the previous page.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, fragment).commit();
    }
}
