/*
 * Gates entry to MainActivity behind a four-digit PIN typed on an on-screen keypad. onCreate sets
 * up the window and toolbar, then calls Initials to bind the views, TerimaData to open the
 * database helper and read the expected PIN from the launching intent's "pin" extra, and Klik to
 * attach the listeners. Each digit tap appends to the typed string pin1 and colours the next of
 * four indicator cards, and the fourth digit triggers the comparison with pin. The delete button,
 * a wrong code and onPause all clear the entry, and onDestroy closes the database helper opened in
 * TerimaData.
 */
package com.zalrirel.warehousestock;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrirel.warehousestock.database.DBHelper;

/**
 * Subclass of BaseActivity that overrides the Initials, TerimaData and Klik hooks and calls them
 * from onCreate. All entry state lives in the two String fields and the background colours of the
 * four indicator cards.
 */
public class LoginSecurityActivity extends BaseActivity {

    /**
     * One indicator card per PIN position. Their background colour is the only on-screen sign of
     * how many digits have been typed: secondary_text while a position is empty, blue_login1 once
     * it is filled.
     */
    private CardView cvpin1lsecurity, cvpin2lsecurity, cvpin3lsecurity, cvpin4lsecurity;
    /**
     * Keypad cards for the digits 0 to 9. Each gets its own listener in Klik that appends exactly
     * its own digit to pin1.
     */
    private CardView cvnum1lsecurity, cvnum2lsecurity, cvnum3lsecurity, cvnum4lsecurity, cvnum5lsecurity, cvnum6lsecurity, cvnum7lsecurity, cvnum8lsecurity, cvnum9lsecurity, cvnum0lsecurity;
    /**
     * Clears the whole entry in one tap rather than removing only the last digit.
     */
    private ImageView cvdeletelsecurity;
    private TextView tvcontactlsecurity;
    /**
     * Hidden in TerimaData and onPause, and shown only after a correct PIN while MainActivity is
     * being started.
     */
    private ProgressBar pblsecurity;
    private SQLiteDatabase dbread;
    /**
     * dbHelper is created in TerimaData and closed in onDestroy. dbread is the readable database
     * obtained from it.
     */
    private DBHelper dbHelper;
    /**
     * pin is the expected code from the intent extra, and pin1 is what has been typed so far, from
     * "" up to four characters. The coloured cards must always match pin1's length, so every path
     * that empties pin1 also greys all four cards.
     */
    private String pin, pin1;

    /**
     * Setup order matters. The window flag and content view come first, so that the findViewById
     * calls in Initials can find the views from activity_login_security.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen's normal bounds, so
        // content can extend under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_login_security);

        Toolbar mtoolbar = findViewById(R.id.toolbar);
        // Sets an empty title so the toolbar shows no text once it is installed as the support
        // action bar.
        mtoolbar.setTitle("");
        setSupportActionBar(mtoolbar);

        // Initials must run first, because TerimaData hides pblsecurity and Klik attaches
        // listeners to the views that Initials binds. Calling either of them earlier would
        // dereference null fields.
        Initials();
        TerimaData();
        Klik();
    }

    /**
     * Binds every view field by its id. No listeners or state are set here; that happens in
     * TerimaData and Klik.
     */
    @Override
    public void Initials(){
        tvcontactlsecurity = findViewById(R.id.tv_contact_lsecurity);

        pblsecurity = findViewById(R.id.pb_lsecurity);

        cvnum0lsecurity = findViewById(R.id.cv_num0_lsecurity);
        cvnum9lsecurity = findViewById(R.id.cv_num9_lsecurity);
        cvnum8lsecurity = findViewById(R.id.cv_num8_lsecurity);
        cvnum7lsecurity = findViewById(R.id.cv_num7_lsecurity);
        cvnum6lsecurity = findViewById(R.id.cv_num6_lsecurity);
        cvnum5lsecurity = findViewById(R.id.cv_num5_lsecurity);
        cvnum4lsecurity = findViewById(R.id.cv_num4_lsecurity);
        cvnum3lsecurity = findViewById(R.id.cv_num3_lsecurity);
        cvnum2lsecurity = findViewById(R.id.cv_num2_lsecurity);
        cvnum1lsecurity = findViewById(R.id.cv_num1_lsecurity);
        cvdeletelsecurity = findViewById(R.id.cv_delete_lsecurity);
        cvpin4lsecurity = findViewById(R.id.cv_pin4_lsecurity);
        cvpin3lsecurity = findViewById(R.id.cv_pin3_lsecurity);
        cvpin2lsecurity = findViewById(R.id.cv_pin2_lsecurity);
        cvpin1lsecurity = findViewById(R.id.cv_pin1_lsecurity);
    }

    /**
     * Opens the database helper, reads the expected PIN and resets the entry state. It requires
     * the launching intent to carry extras holding a "pin" string.
     */
    @Override
    public void TerimaData(){
        dbHelper = new DBHelper(this);
        dbread = dbHelper.getReadableDatabase();
        // The expected PIN is used exactly as passed, with no trimming or length check. Because
        // the comparison runs only once pin1 reaches four characters, only a four-character value
        // can ever match.
        pin = getIntent().getExtras().getString("pin");
        // The entry starts empty, so the first digit tap gives length 1 and lights the first card.
        pin1 = "";
        pblsecurity.setVisibility(View.GONE);
    }

    /**
     * Attaches one listener to the delete button, one to the contact link and one to each digit
     * key. The ten digit listeners have the same body apart from the appended character, so any
     * change to the colouring or matching logic has to be repeated in all ten.
     */
    @Override
    public void Klik(){
        cvdeletelsecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: after typing 3 and 7, pin1 is "37" and two cards are coloured. This tap
                // sets pin1 to "" and greys all four cards, so the next digit lights card one
                // again.
                pin1 = "";
                cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
            }
        });

        tvcontactlsecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ContactActivity. Leaving this screen fires onPause, which clears any
                // partly typed PIN.
                startActivity(new Intent(LoginSecurityActivity.this, ContactActivity.class));
            }
        });

        // Digit 0 listener. Its flow is the template that the other nine digit listeners copy.
        cvnum0lsecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The digit is appended first and the new length is switched on afterwards, so a
                // length of n lights card n.
                pin1 += "0";
                // Lengths 1 to 3 only colour a card. No case handles a length above four, so a tap
                // that arrives while pin1 still holds four characters after a match appends a
                // fifth character and changes nothing visible until onPause clears the entry.
                switch (pin1.length()){
                    case 1:
                        cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 2:
                        cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 3:
                        cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 4:
                        cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        // The comparison happens only at exactly four digits. Example: with pin
                        // "2580", the taps 2, 5, 8, 0 build pin1 "2580", which is equal, so
                        // MainActivity starts. The taps 2, 5, 8, 1 build "2581", which is not
                        // equal, so the else branch resets the entry.
                        if (pin.equals(pin1)) {
                            // On a match, pin1 is left at four characters and this activity is not
                            // finished here. The reset waits for onPause, which runs when
                            // MainActivity comes to the front.
                            pblsecurity.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(LoginSecurityActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            // A wrong code clears the entry and greys every card before the toast
                            // appears. The user can retry at once without tapping delete.
                            pin1 = "";
                            cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            Toast.makeText(LoginSecurityActivity.this, "Wrong pin, try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        // Digit 1 listener. It follows the same flow as digit 0, with "1" appended.
        cvnum1lsecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pin1 += "1";
                switch (pin1.length()){
                    case 1:
                        cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 2:
                        cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 3:
                        cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 4:
                        cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        // Same four-digit check as for digit 0: a match opens MainActivity, and a
                        // mismatch resets the entry and shows the toast.
                        if (pin.equals(pin1)) {
                            pblsecurity.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(LoginSecurityActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            pin1 = "";
                            cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            Toast.makeText(LoginSecurityActivity.this, "Wrong pin, try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        // Digit 2 listener, with "2" appended and otherwise the same as digit 0.
        cvnum2lsecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pin1 += "2";
                switch (pin1.length()){
                    case 1:
                        cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 2:
                        cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 3:
                        cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 4:
                        cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        // Example: with pin "0042", the taps 0, 0, 4, 2 end here with pin1 "0042".
                        // Leading zeros are kept because both values are compared as Strings, not
                        // numbers.
                        if (pin.equals(pin1)) {
                            pblsecurity.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(LoginSecurityActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            pin1 = "";
                            cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            Toast.makeText(LoginSecurityActivity.this, "Wrong pin, try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        // Digit 3 listener, with "3" appended.
        cvnum3lsecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pin1 += "3";
                switch (pin1.length()){
                    case 1:
                        cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 2:
                        cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 3:
                        cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 4:
                        cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        if (pin.equals(pin1)) {
                            pblsecurity.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(LoginSecurityActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            // Resetting to "" rather than dropping only the last digit means the
                            // next tap always starts a fresh four-digit attempt at card one.
                            pin1 = "";
                            cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            Toast.makeText(LoginSecurityActivity.this, "Wrong pin, try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        // Digit 4 listener, with "4" appended.
        cvnum4lsecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pin1 += "4";
                switch (pin1.length()){
                    case 1:
                        cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 2:
                        cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 3:
                        cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    // The fourth card is coloured before the comparison, so on a mismatch it is
                    // immediately greyed again together with the other three.
                    case 4:
                        cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        if (pin.equals(pin1)) {
                            pblsecurity.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(LoginSecurityActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            pin1 = "";
                            cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            Toast.makeText(LoginSecurityActivity.this, "Wrong pin, try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        // Digit 5 listener, with "5" appended.
        cvnum5lsecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pin1 += "5";
                switch (pin1.length()){
                    case 1:
                        cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 2:
                        cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 3:
                        cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 4:
                        cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        if (pin.equals(pin1)) {
                            pblsecurity.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(LoginSecurityActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            pin1 = "";
                            cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            Toast.makeText(LoginSecurityActivity.this, "Wrong pin, try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        // Digit 6 listener, with "6" appended.
        cvnum6lsecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pin1 += "6";
                switch (pin1.length()){
                    case 1:
                        cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 2:
                        cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 3:
                        cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 4:
                        cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        if (pin.equals(pin1)) {
                            pblsecurity.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(LoginSecurityActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            pin1 = "";
                            cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            Toast.makeText(LoginSecurityActivity.this, "Wrong pin, try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        // Digit 7 listener, with "7" appended.
        cvnum7lsecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pin1 += "7";
                switch (pin1.length()){
                    case 1:
                        cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 2:
                        cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 3:
                        cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 4:
                        cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        if (pin.equals(pin1)) {
                            pblsecurity.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(LoginSecurityActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            pin1 = "";
                            cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            Toast.makeText(LoginSecurityActivity.this, "Wrong pin, try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        // Digit 8 listener, with "8" appended.
        cvnum8lsecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pin1 += "8";
                switch (pin1.length()){
                    case 1:
                        cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 2:
                        cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 3:
                        cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 4:
                        cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        if (pin.equals(pin1)) {
                            pblsecurity.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(LoginSecurityActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            pin1 = "";
                            cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            Toast.makeText(LoginSecurityActivity.this, "Wrong pin, try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });

        // Digit 9 listener, with "9" appended. Keys 0 to 9 each have their own listener and no
        // other input writes to pin1, so pin1 only ever contains the characters 0 to 9.
        cvnum9lsecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pin1 += "9";
                switch (pin1.length()){
                    case 1:
                        cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 2:
                        cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 3:
                        cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        break;
                    case 4:
                        cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.blue_login1));
                        if (pin.equals(pin1)) {
                            pblsecurity.setVisibility(View.VISIBLE);
                            Intent intent = new Intent(LoginSecurityActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            pin1 = "";
                            cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
                            Toast.makeText(LoginSecurityActivity.this, "Wrong pin, try again", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Runs whenever this screen leaves the foreground, including after a match starts MainActivity
     * or the contact link opens ContactActivity. It empties pin1, greys all four cards and hides
     * the progress bar, so coming back shows a fresh, empty keypad. Without this reset, a user
     * returning after a match would find pin1 at four characters, where further taps match no
     * switch case.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pin1 = "";
        cvpin1lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
        cvpin2lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
        cvpin3lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
        cvpin4lsecurity.setCardBackgroundColor(getResources().getColor(R.color.secondary_text));
        // Hides the progress bar shown on a successful match, so it is not still visible when this
        // screen is resumed.
        pblsecurity.setVisibility(View.GONE);
    }

    /**
     * Closes the helper created in TerimaData, pairing with the open done there. The helper is not
     * reopened afterwards, so nothing may use dbread after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }
}
