// Stand-in for the sign-in service's user (not rebuilt here): the getters the app reads.
package com.google.firebase.auth;

import android.net.Uri;

public abstract class FirebaseUser {
    public abstract String getDisplayName();

    public abstract String getEmail();

    public abstract Uri getPhotoUrl();

    public abstract boolean isEmailVerified();

    public abstract String getUid();
}
