/*
 * Shows the dialogs that save and restore database copies in a fixed folder on external storage,
 * and shows an interstitial ad after each backup, restore or delete. The constructor initializes
 * the Mobile Ads SDK and starts one interstitial load, which all three actions then share through
 * mInterstitialAd. performBackup asks for a name and passes DBHelper.backup a path built from the
 * caller's prefix. performRestore lists the folder's entries and filters them with a search box;
 * it imports a tapped entry through DBHelper.importDB and deletes a long-pressed entry after
 * confirmation. The Context passed in is used for every dialog, popup, toast and ad call.
 */
package com.zalrirel.warehousestock.service;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.warehousestock.R;
import com.zalrirel.warehousestock.database.DBHelper;

import java.io.File;
import java.io.IOException;

public class LocalBackup {
    /**
     * One interstitial, loaded once in the constructor, is shown after each backup, restore or
     * delete when its load has finished; otherwise only a debug log line is written.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Used to build every Dialog and PopupMenu, so it must be a Context that can show windows,
     * such as an Activity.
     */
    private Context context;

    public LocalBackup(Context c){
        this.context = c;
        // The app id comes from the id_admob string resource, and initialization happens before
        // the interstitial is created and loaded.
        MobileAds.initialize(context,context.getResources().getString(R.string.id_admob));

        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // This is the only load request in the class, so every later isLoaded check depends on it
        // having finished.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Opens a dialog that asks for a backup name, then passes outFileNam + name + ".db" to
     * db.backup. outFileNam is used as a plain string prefix, so it must already end with any
     * separator the caller needs. Nothing happens to the database until Save is tapped with a
     * non-empty name.
     */
    public void performBackup(final DBHelper db, final String outFileNam) {
        // status stays true when the folder already exists; otherwise it takes the result of
        // mkdirs, and false means the folder could not be created.
        boolean status = true;
        // The folder is fixed under the external storage root, and performRestore lists the same
        // path.
        File dir = new File(Environment.getExternalStorageDirectory()+ File.separator +"/Warehouse Stock/Data/");
        if(!dir.exists())
            status = dir.mkdirs();

        if(status){
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The views below are looked up on the dialog after setContentView, because they live
            // in layout_backup_setting.
            dialog.setContentView(R.layout.layout_backup_setting);

            final Button btnSave = (Button)dialog.findViewById(R.id.btn_save_lbackup);
            final Button btnBack = (Button)dialog.findViewById(R.id.btn_back_lbackup);
            final ImageView ivBackup = (ImageView)dialog.findViewById(R.id.iv_backup);
            final EditText etname = (EditText)dialog.findViewById(R.id.et_name);
            final TextView tvHeader = (TextView)dialog.findViewById(R.id.tv_header_lfkeluar);

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nama = etname.getText().toString();

                    //cek validate
                    if(nama.isEmpty()){
                        // An empty name only marks the field with an error and leaves the dialog
                        // open; the text is not trimmed, so a name made only of spaces passes.
                        etname.setError("Cannot be empty");
                    }
                    //end cek validate
                    else {
                        //proses insert
                        String nametodb = outFileNam+nama+".db";
                        // Example: with outFileNam "P/" and the typed name "stock", db.backup
                        // receives "P/stock.db".
                        db.backup(nametodb);
                        //end proses insert

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }

                        // The dialog closes once the backup call returns, whether or not the ad
                        // was shown.
                        dialog.dismiss();
                    }
                }
            });

            //show
            dialog.show();
        }else {
            // Reached only when the folder was missing and mkdirs returned false.
            Toast.makeText(context, "Something wrong. Try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lists every entry of the backup folder in a searchable dialog, where a tap imports that
     * entry into db and a long press offers to delete it. If the folder does not exist, only a
     * toast is shown.
     */
    public void performRestore(final DBHelper db) {
        File dir = new File(Environment.getExternalStorageDirectory()+ File.separator +"/Warehouse Stock/Data/");
        if(dir.exists()){
            // listFiles returns every entry in the folder, not only names ending in .db, and in no
            // guaranteed order.
            final File[] files = dir.listFiles();

            //array adapter name
            final ArrayAdapter<String> adname =new ArrayAdapter<String>(context,android.R.layout.select_dialog_item);
            // The search filters the adapter, so a list position is mapped back to its file by the
            // name the adapter holds there.
            for (File file : files){
                adname.add(file.getName());
            }

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_restore_setting);

            final Button btnBack = (Button)dialog.findViewById(R.id.btn_back_lrestore);
            final ListView lvuraianlrestore = (ListView)dialog.findViewById(R.id.lv_uraian_lrestore);
            final LinearLayout layout = (LinearLayout)dialog.findViewById(R.id.ll_empty);
            final SearchView svRestore = (SearchView)dialog.findViewById(R.id.sv_lrestore);

            lvuraianlrestore.setAdapter(adname);

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });



            // The empty-state layout depends only on the folder's contents when the dialog opens;
            // a search that matches nothing does not show it.
            if(files.length==0) {
                layout.setVisibility(View.VISIBLE);
            }else
                layout.setVisibility(View.GONE);


            //set on query
            svRestore.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting and each text change both run the adapter's filter; returning
                    // false leaves the SearchView's own default handling in place.
                    adname.getFilter().filter(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    adname.getFilter().filter(newText);
                    return false;
                }
            });


            lvuraianlrestore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //import data
                    try
                    {
                     // The file is rebuilt from dir and the name the adapter holds at the tapped
                     // position. The ad is shown only when importDB returns without throwing.
                     db.importDB(new File(dir, adname.getItem(position)).getPath(),context);

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                        }
                }
                    catch(Exception e)
                    {
                       // Any exception from importDB or the ad calls ends up here, and its text
                       // goes into the toast while the dialog stays open.
                       Toast.makeText(context, "Error "+e+". Try again", Toast.LENGTH_SHORT).show();
                    }

                }
            });


            lvuraianlrestore.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The popup is anchored to the whole ListView, not to the pressed row.
                    final PopupMenu popupMenu = new PopupMenu(context,lvuraianlrestore);
                    popupMenu.getMenuInflater().inflate(R.menu.delete,popupMenu.getMenu());
                    // The listener does not check which item was chosen, so every item of the
                    // delete menu leads to the same confirmation.
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            //alert dialog
                            AlertDialog.Builder adb = new AlertDialog.Builder(context);
                            adb.setIcon(R.drawable.ui_logo);
                            adb.setTitle("Confirm");
                            adb.setMessage("Are you sure delete this data?");
                            adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel only dismisses the popup; the AlertDialog button
                                    // closes the confirmation by itself.
                                    popupMenu.dismiss();
                                }
                            });
                            adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // delete file
                                    String[] command = new String[]{"rm", "-r", new File(dir, adname.getItem(position)).getPath()};
                                    // The chosen name is turned back into a path under dir, and rm
                                    // -r runs as a separate process; exec returns once that
                                    // process starts and is not waited on, so the ad can show
                                    // before the file is gone.
                                    Runtime run = Runtime.getRuntime();
                                    try {
                                        run.exec(command);

                                        //interstitial
                                        if (mInterstitialAd.isLoaded()) {
                                            mInterstitialAd.show();
                                        } else {
                                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                                        }

                                    } catch (IOException e) {

                                        // Only an IOException from starting the process is caught,
                                        // and its text goes into the toast.
                                        Toast.makeText(context, "Something wrong with " + e + "\nTry again", Toast.LENGTH_SHORT).show();

                                    }

                                    // This dialog is the confirmation's DialogInterface parameter,
                                    // which shadows the restore Dialog, so the restore list stays
                                    // open after a delete.
                                    dialog.dismiss();
                                }
                            });
                            adb.create().show();
                            return false;
                        }
                    });
                    popupMenu.show();
                    // Returning true consumes the long press, so the item click listener does not
                    // also import the entry.
                    return true;
                }
            });
            dialog.show();
        }else {
            // Shown when the backup folder has never been created.
            Toast.makeText(context, "Nothing folder.\nDo backup first before restore!", Toast.LENGTH_SHORT).show();
        }
    }
}
