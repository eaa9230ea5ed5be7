package com.norderen.android.mapapp.views;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.norderen.android.mapapp.R;

/**
 * Base for screens whose layout includes the shared toolbar (R.id.toolbar). Subclasses set their
 * content view and then call initialize with the title.
 */
public abstract class ToolbarBaseActivity extends MapAppBaseActivity {

    /**
     * Makes the toolbar the action bar, with the given title and an up arrow.
     */
    protected void initialize(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Up acts as back, so back callbacks a screen has registered run for it too. Screens that
     * handle home themselves override this first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
