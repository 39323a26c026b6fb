// Stand-in for the online file storage's reference: with no storage server, an upload fails.
package com.google.firebase.storage;

import android.net.Uri;

public class StorageReference {
    public UploadTask putFile(Uri file) {
        return new UploadTask(new Exception("No storage server for " + file));
    }
}
