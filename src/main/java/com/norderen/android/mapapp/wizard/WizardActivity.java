/*
 * Runs a three-page setup wizard in a pager with swiping turned off: account at position 0,
 * country at 1 and license at 2. Only the forward button and the back handler move between pages.
 * Each fragment reports through its listener, which sets userAccountSet, countrySet or
 * licenseAccepted and calls evaluateCanContinue to enable the forward button once the current
 * step's prerequisites hold. Forward on the last page with every flag set stores
 * PREFS_WIZARD_COMPLETED, sets WIZARD_COMPLETED_REQUEST_CODE as the result and finishes.
 * currentStep is counted apart from the pager's item, so onNextPressed and the back handler must
 * change both together.
 */
package com.norderen.android.mapapp.wizard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.controls.CustomViewPager;
import com.norderen.android.mapapp.infrastructure.ViewContext;
import com.norderen.android.mapapp.views.MapAppBaseActivity;

/**
 * Wizard activity that guides the user through account selection, country selection and license
 * agreement, and updates the navigation components accordingly.
 */
public class WizardActivity extends MapAppBaseActivity implements SelectAccountFragment.OnUserAccountSetListener,
        SelectCountryFragment.OnCountrySetListener, LicenseAgreementFragment.OnLicenseAcceptedListener, ViewContext,
        GoogleApiClient.OnConnectionFailedListener, HasGoogleApiClient {

    public static final String PREFS_WIZARD_COMPLETED = "WizardCompleted";
    public static final int WIZARD_COMPLETED_REQUEST_CODE = 7001;

    /**
     * Must match the positions handled by getItem (0 to 2) and the step == 2 check in
     * evaluateButtonVisibility.
     */
    private static final int PAGE_COUNT = 3;
    private ScreenSlidePagerAdapter pagerAdapter;
    /**
     * Mirrors the pager position for evaluateCanContinue and is saved across recreation.
     */
    private int currentStep;
    private RelativeLayout relativeLayoutNavigation;
    private TextView textViewPageNumber;
    private Button btnForward;
    private boolean userAccountSet;
    private boolean countrySet;
    private boolean licenseAccepted;
    private CustomViewPager viewPager;
    private GoogleApiClient googleApiClient;
    /**
     * Set only by evaluateButtonVisibility and read by canFinish and for the button label.
     */
    private boolean lastStepSelected;

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Shows the page 1-based with the total; position 1, for example, shows "2(3)".
            textViewPageNumber.setText(String.valueOf(position + 1) + "(" + PAGE_COUNT + ")");
            evaluateButtonVisibility(position);
            // Also after recreation, when the pager restores its page.
            evaluateCanContinue();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken(getString(R.string.default_web_client_id)).build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        relativeLayoutNavigation = findViewById(R.id.layout_navigation);
        btnForward = findViewById(R.id.btn_navigate_forward);
        textViewPageNumber = findViewById(R.id.textViewPageNumber);

        // After recreation the pager restores its page, so the step and the account and country
        // flags are restored too. The license page reports its stored acceptance again itself.
        if (savedInstanceState != null) {
            currentStep = savedInstanceState.getInt("currentStep");
            userAccountSet = savedInstanceState.getBoolean("userAccountSet");
            countrySet = savedInstanceState.getBoolean("countrySet");
        } else
            currentStep = 0;

        viewPager = findViewById(R.id.pager);
        viewPager.setPagingEnabled(false);
        viewPager.addOnPageChangeListener(onPageChangeListener);

        pagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The first call enables the button, and the second call disables it again because step 0
        // is not the last page. The button therefore starts disabled until an account is reported.
        evaluateVisibility();
        evaluateButtonVisibility(0);

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back on the first step closes the wizard without a result and without storing
                // completion.
                if (currentStep == 0) {
                    finish();
                    finishActivity(0);
                } else {
                    // The step is lowered before the page moves, so the page-change callback's
                    // evaluateCanContinue already sees the new step.
                    currentStep--;
                    pagerAdapter.previousPage();
                    evaluateCanContinue();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentStep", currentStep);
        outState.putBoolean("userAccountSet", userAccountSet);
        outState.putBoolean("countrySet", countrySet);
    }

    public void onNextPressed(View view) {

        // The step is raised before canFinish runs. On page 1 with account and country set, the
        // step becomes 2, canFinish is false because lastStepSelected is still false, and the
        // pager moves to the license page, whose selection then sets lastStepSelected and the
        // label "done".
        currentStep++;

        if (canFinish())
            finishWizard();
        else
            pagerAdapter.nextPage();

        evaluateCanContinue();
    }

    /**
     * Marks the wizard as completed and closes the activity.
     */
    private void finishWizard() {

        setWizardFinished();
        setResult(WIZARD_COMPLETED_REQUEST_CODE, new Intent());
        finish();
    }

    private void setWizardFinished() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREFS_WIZARD_COMPLETED, true);
        // commit writes synchronously, so the flag is stored before the activity finishes.
        editor.commit();
    }

    private boolean canFinish() {

        // lastStepSelected requires the license page to be showing, so the flags alone never
        // finish the wizard from an earlier page.
        boolean result = userAccountSet && countrySet && licenseAccepted && lastStepSelected;
        return result;
    }

    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }

    private void evaluateVisibility() {

        relativeLayoutNavigation.setVisibility(View.VISIBLE);
        evaluateBtnForwardEnabled(true);
    }

    /**
     * Only position 2 counts as the last page, which also switches the label in
     * evaluateBtnForwardEnabled.
     */
    private void evaluateButtonVisibility(int step) {

        if (step == 2) {
            evaluateBtnForwardEnabled(true);
            lastStepSelected = true;
        } else {
            evaluateBtnForwardEnabled(false);
            lastStepSelected = false;
        }
    }

    @Override
    public void onUserAccountSet() {

        userAccountSet = true;
        evaluateCanContinue();
    }

    @Override
    public void onCountrySet() {

        // evaluate if license text is to be initialized
        LicenseAgreementFragment agreementFragment = (LicenseAgreementFragment) pagerAdapter.registeredFragments.get(2);

        // registeredFragments holds only pages the pager has instantiated and not yet destroyed,
        // so the license page may be absent; then no license text is initialized here.
        if (agreementFragment != null) {
            agreementFragment.initializeLicenseText();
        }

        countrySet = true;
        evaluateCanContinue();
    }

    @Override
    public void onLicenseAccepted(boolean accepted) {

        licenseAccepted = accepted;
        evaluateCanContinue();
    }

    /**
     * Each later condition only adds cases where the button is enabled, and all of them need an
     * account. For example, step 1 with account and country gives enabled, and step 2 without
     * license acceptance gives disabled.
     */
    private void evaluateCanContinue() {

        boolean enabled = false;

        if (currentStep == 0 && userAccountSet)
            enabled = true;

        if (currentStep <= 1 && userAccountSet && countrySet)
            enabled = true;

        if (currentStep <= 2 && userAccountSet && countrySet && licenseAccepted)
            enabled = true;

        evaluateBtnForwardEnabled(enabled);
    }

    /**
     * The enabled state is the same in both branches; only the label differs, "done" on the last
     * page and "next" otherwise.
     */
    private void evaluateBtnForwardEnabled(boolean enabled) {

        btnForward.setEnabled(enabled);

        if (lastStepSelected) {
            btnForward.setText(R.string.done);
            btnForward.setEnabled(enabled);
        } else {
            btnForward.setText(R.string.next);
            btnForward.setEnabled(enabled);
        }
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    /**
     * Adapter returning the wizard fragment for every step.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps positions to live fragments and is kept current by instantiateItem and destroyItem,
         * so onCountrySet can reach the license page.
         */
        SparseArray<Fragment> registeredFragments = new SparseArray<>();

        ScreenSlidePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {

            // The account page is always created in first-authentication mode, and the country
            // page always shows its header.
            if (position == 0) {
                return SelectAccountFragment.newInstance(true);
            }

            if (position == 1) {
                return SelectCountryFragment.newInstance(true);
            }

            if (position == 2) {
                return LicenseAgreementFragment.newInstance();
            }

            throw new IllegalArgumentException("Position is not allowed: " + position);
        }

        void nextPage() {

            int currentItem = viewPager.getCurrentItem();
            int pages = viewPager.getAdapter().getCount();

            // Stops at the end; with 3 pages, item 2 returns without moving.
            if (currentItem + 1 >= pages) return;

            // The smooth move fires onPageSelected, which updates the page number, the label and
            // the button state.
            viewPager.setCurrentItem(currentItem + 1, true);
        }

        void previousPage() {

            int currentItem = viewPager.getCurrentItem();

            if (currentItem - 1 < 0) return;

            viewPager.setCurrentItem(currentItem - 1, true);
        }

        @Override
        public Object instantiateItem(ViewGroup pager, int position) {
            // Gets either the restored fragment or a new one from getItem, and records it for
            // lookups by position.
            Fragment result = (Fragment) super.instantiateItem(pager, position);
            registeredFragments.put(position, result);
            return result;
        }

        @Override
        public void destroyItem(ViewGroup pager, int position, Object result) {
            registeredFragments.remove(position);
            super.destroyItem(pager, position, result);
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
