/*
 * Base for screens that show a navigation drawer. initialize, an override of a superclass hook
 * that receives the user name, finds the toolbar and drawer, builds a Google sign-in client tied
 * to the activity, and wires the drawer toggle, back handling and header. Picking a menu item only
 * records its id and closes the drawer; the chosen action runs in onDrawerClosed, so the next
 * screen opens after the drawer has finished closing. Subclasses report their own menu id through
 * getNavItemName, so picking the current screen does nothing (Feedback excepted).
 */
package com.norderen.android.mapapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.navigation.NavigationView;
import com.norderen.android.mapapp.controls.CustomDrawerLayout;
import com.norderen.android.mapapp.groups.GroupActivity;
import com.norderen.android.mapapp.infrastructure.EmailHelper;
import com.norderen.android.mapapp.map.MapCollection;
import com.norderen.android.mapapp.preferences.PrefsActivity;
import com.norderen.android.mapapp.purchase.PurchasePrintActivity;
import com.norderen.android.mapapp.purchase.data.RegionsRepository;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.views.SplashScreenActivity;

import javax.inject.Inject;

public abstract class NavDrawerBaseActivity extends Hilt_NavDrawerBaseActivity implements NavigationView.OnNavigationItemSelectedListener, GoogleApiClient.OnConnectionFailedListener {
    private final static String TAG = "NavDrawerBaseActivity";
    protected CustomDrawerLayout drawer;
    private MapAppLogger logger;
    /**
     * -1 means no selection is waiting. Any other value is a menu item id set by
     * onNavigationItemSelected and consumed once on drawer close.
     */
    private int pendingMenuSelection = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * drawer and logger are assigned here, so the drawer callbacks and onNavigationItemSelected
     * depend on this method having run.
     */
    @Override
    protected void initialize(String userName) {
        super.initialize(userName);
        Toolbar toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        logger = new MapAppLogger();

        // Requests the account email and an ID token issued for the client id held in the
        // default_web_client_id string resource.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(R.string.default_web_client_id))
                .build();

        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // sends unresolved connection failures to onConnectionFailed below.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions);

        GoogleApiClient googleApiClient = builder.build();
        googleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
        {
            @Override
            public void onConnected(@Nullable Bundle bundle)
            {

            }

            @Override
            public void onConnectionSuspended(int i)
            {

            }
        });


        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (pendingMenuSelection != -1)
                {
                    // The pending id is copied and reset before dispatching, so a later drawer
                    // close without a new pick runs nothing. For example, a pick of settings
                    // launches PrefsActivity once, and the next plain close finds -1.
                    int menuItem = pendingMenuSelection;
                    pendingMenuSelection = -1;

                    // Each branch is skipped when the item is the screen already shown. Feedback
                    // has no such check and always runs.
                    if (menuItem == R.id.action_buy_print && getNavItemName() != R.id.action_buy_print)
                    {
                        logger.logInfo(TAG, "buy_print_pressed");
                        startActivityForResult(new Intent(NavDrawerBaseActivity.this, PurchasePrintActivity.class), MainActivity.REQUEST_PURCHASE_PRINT);
                    }
                    else if (menuItem == R.id.action_groups && getNavItemName() != R.id.action_groups)
                    {
                        logger.logInfo(TAG, "groups_pressed");
                        Intent intent = new Intent(NavDrawerBaseActivity.this, GroupActivity.class);
                        // Unlike the other launches, this request code is a literal rather than a
                        // named constant.
                        startActivityForResult(intent, 2001);
                    }
                    else if (menuItem == R.id.action_settings && getNavItemName() != R.id.action_settings)
                    {
                        logger.logInfo(TAG, "settings_pressed");
                        Intent intent = new Intent(NavDrawerBaseActivity.this, PrefsActivity.class);
                        startActivityForResult(intent, PrefsActivity.MAPAPP_PREFERENCE_REQUEST_CODE);
                    }
                    else if (menuItem == R.id.action_change_country && getNavItemName() != R.id.action_change_country)
                    {
                        logger.logInfo(TAG, "change_country_pressed");
                        resetCountry();
                    }
                    else if (menuItem == R.id.action_about && getNavItemName() != R.id.action_about)
                    {
                        logger.logInfo(TAG, "about_pressed");
                        Intent intent = new Intent(NavDrawerBaseActivity.this, AboutActivity.class);
                        startActivity(intent);
                    }
                    else if (menuItem == R.id.action_feedback)
                    {
                        logger.logInfo(TAG, "feedback_pressed");
                        emailHelper.emailFeedback(NavDrawerBaseActivity.this);
                    }
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Created disabled, so Back keeps its normal behaviour while the drawer is closed. The
        // listener below enables it only while the drawer is open, so Back then closes the drawer
        // instead of leaving the screen.
        OnBackPressedCallback callback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                drawer.closeDrawer(GravityCompat.START);
            }
        };
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is at least started.
        getOnBackPressedDispatcher().addCallback(this, callback);
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                callback.setEnabled(true);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                callback.setEnabled(false);
            }
        });

        setupNavDrawer();
    }

    /**
     * Clears the chosen region and loaded maps, then starts the splash screen in a new task with
     * clear-top. finishAffinity then closes this activity and the ones below it in its task with
     * the same affinity, so the user goes back through region selection.
     */
    private void resetCountry()
    {
        RegionsRepository.getInstance().clearCurrentRegion();
        MapCollection.getInstance().clear();
        Intent restartIntent = new Intent(getApplicationContext(), SplashScreenActivity.class);
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(restartIntent);
        finishAffinity();
    }

    private void setupNavDrawer()
    {
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Reads the first header view; display name and email come from the client info held in
        // applicationState.
        View header = navigationView.getHeaderView(0);
        ShapeableImageView imageViewProfileImage = header.findViewById(R.id.profile_image);
        TextView textViewName = header.findViewById(R.id.textViewDisplayName);
        TextView textViewEmailAddress = header.findViewById(R.id.textViewEmail);
        textViewName.setText(applicationState.getClientInfo().DisplayName);
        textViewEmailAddress.setText(applicationState.getClientInfo().Email);
        byte[] photo = applicationState.getProfilePhoto();
        // With no stored photo, the image view keeps whatever the layout already shows.
        if (photo == null)
        {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        imageViewProfileImage.setImageBitmap(bitmap);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item)
    {
        // Only records the id and starts closing the drawer. Returning true marks the item as
        // handled and selected.
        pendingMenuSelection = item.getItemId();
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {

    }

    /**
     * Returns the menu item id of the subclass's own screen, compared with the drawer choices so
     * that reopening the current screen is skipped.
     */
    protected abstract int getNavItemName();

    /**
     * Filled in by injection and used only by the feedback action.
     */
    @Inject
    EmailHelper emailHelper;
}
