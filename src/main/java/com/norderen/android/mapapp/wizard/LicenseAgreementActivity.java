/*
 * Hosts the license fragment and keeps the accept button disabled until the fragment reports the
 * checkbox ticked. The back button is swallowed, so the screen closes only through onOkClick.
 */
package com.norderen.android.mapapp.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.views.MapAppBaseActivity;

public class LicenseAgreementActivity extends MapAppBaseActivity
        implements LicenseAgreementFragment.OnLicenseAcceptedListener {

    /**
     * Request code for the accept license completed activity.
     */
    public static final int ACCEPT_LCIENSE_COMPLETED_REQUEST_CODE = 7003;

    Button _button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_agreement);

        _button = findViewById(R.id.buttonAcceptLicense);
        _button.setEnabled(false);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Do Nothing.
            }
        });
    }

    public void onOkClick(View view) {
        // The result code is 7003 with an empty Intent, not RESULT_OK, so the caller must compare
        // against this constant.
        setResult(ACCEPT_LCIENSE_COMPLETED_REQUEST_CODE, new Intent());
        finish();
    }


    @Override
    public void onLicenseAccepted(boolean state) {
        // The fragment calls this on every checkbox change, and on creation when the region's
        // license was already accepted.
        _button.setEnabled(state);
    }
}
