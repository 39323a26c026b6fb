// Stand-in for the camera barcode scanner (a device, not rebuilt here): the prompt it shows.
package info.quararel.android.zxing;

import android.content.Intent;

public class CaptureActivityIntents {
    static final String PROMPT_MESSAGE = "PROMPT_MESSAGE";

    public static void setPromptMessage(Intent intent, String message) {
        intent.putExtra(PROMPT_MESSAGE, message);
    }
}
