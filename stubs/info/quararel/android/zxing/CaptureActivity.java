// Stand-in for the camera barcode scanner (a device, not rebuilt here): shows the prompt, takes
// the code typed into a field and returns it on OK as a scan result; back cancels.
package info.quararel.android.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView prompt = new TextView(this);
        prompt.setText(getIntent().getStringExtra(CaptureActivityIntents.PROMPT_MESSAGE));
        final EditText code = new EditText(this);
        code.setHint("Code");
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("SCAN_RESULT", code.getText().toString());
                result.putExtra("SCAN_RESULT_FORMAT", "TYPED");
                setResult(RESULT_OK, result);
                finish();
            }
        });
        layout.addView(prompt);
        layout.addView(code);
        layout.addView(ok);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }
}
