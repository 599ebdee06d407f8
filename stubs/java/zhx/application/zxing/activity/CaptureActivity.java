/*
 * Stand-in for the QR code scanner screen of the zxing library module (not available here). The
 * scanner needs the device's camera, so this screen only shows its title and a back button; it
 * never delivers a scan and finishes with RESULT_CANCELED.
 */
package zhx.application.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

import zhx.application.R;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setResult(RESULT_CANCELED);
        findViewById(R.id.btn_capture_back).setOnClickListener(v -> finish());
    }
}
