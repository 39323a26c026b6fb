// Stand-in for the online file storage (not to be had here): only the type the app declares.
package com.google.firebase.storage;

public class FirebaseStorage {
}
