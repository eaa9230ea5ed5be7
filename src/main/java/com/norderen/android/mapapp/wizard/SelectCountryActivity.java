/*
 * Hosts SelectCountryFragment and keeps the OK button disabled until the fragment reports a chosen
 * country through onCountrySet. When the "hideToolbar" extra hides the action bar, the fragment is
 * asked to show its own header instead. OK finishes with SELECT_COUNTRY_COMPLETED_REQUEST_CODE as
 * the result code, while back finishes without setting a result here.
 */
package com.norderen.android.mapapp.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.views.ToolbarBaseActivity;

/**
 * Activity used to select the country shown on the map.
 */
public class SelectCountryActivity extends ToolbarBaseActivity implements SelectCountryFragment.OnCountrySetListener {
    public static final int SELECT_COUNTRY_COMPLETED_REQUEST_CODE = 7002;
    Button button;
    /**
     * Value of the "restartOnOk" intent extra.
     */
    private boolean restartOnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);

        initialize(getString(R.string.choose_country_title));

        Intent intent = getIntent();
        // Becomes true only when an action bar really was hidden, so the screen keeps exactly one
        // title area.
        boolean showHeader = false;
        restartOnOk = false;

        if (intent != null) {
            if (intent.getBooleanExtra("hideToolbar", false)) {
                ActionBar actionBar = getSupportActionBar();

                if (actionBar != null) {
                    actionBar.hide();
                    showHeader = true;
                }
            }

            restartOnOk = intent.getBooleanExtra("restartOnOk", false);
        }

        button = findViewById(R.id.buttonSelectCountryOk);
        // The field is assigned before the fragment is added, because the fragment calls
        // onCountrySet, which uses this field, during its view creation whenever a current region
        // is already set.
        button.setEnabled(false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container, including one restored after
        // recreation, and puts in a fresh one.
        transaction.replace(R.id.fragment_container, SelectCountryFragment.newInstance(showHeader));
        transaction.commit();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                // finishActivity(0) also finishes any activity this one started with request code
                // 0.
                finishActivity(0);
            }
        });
    }

    @Override
    public void onCountrySet() {
        button.setEnabled(true);
    }

    public void onOkClick(View view) {
        // The result code is this constant rather than a standard result, so callers compare
        // against it.
        setResult(SELECT_COUNTRY_COMPLETED_REQUEST_CODE, new Intent());
        finish();
    }
}
