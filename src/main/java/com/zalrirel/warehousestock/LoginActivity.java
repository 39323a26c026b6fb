/*
 * A screen with one button that starts MainActivity in a new task, clearing every screen under it,
 * and then closes itself. The static la field holds the instance most recently created. signOut
 * only ends the current Firebase Authentication session and does not move the user to another
 * screen.
 */
package com.zalrirel.warehousestock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Opened after a sign-out, a restore or a delete of data; it leads on to a new main screen, which
 * reads the data afresh.
 */
public class LoginActivity extends BaseActivity {
    public static LoginActivity la;
    private Button btnlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        la = this;
        Initials();
        TerimaData();
        Klik();
    }

    @Override
    public void Initials() {
        btnlogin = findViewById(R.id.btn_login);
    }

    @Override
    public void TerimaData() {
    }

    @Override
    public void Klik() {
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every screen in the task, so pressing
                // back on the new main screen leaves the app rather than returning here or to
                // older pages.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Signing out leaves this screen as it is; the caller decides where to go next.
     */
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }
}
