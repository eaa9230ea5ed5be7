/*
 * Shows a print order's checkout page in a WebView and finishes when a DoneMessage arrives.
 * onCreate restores print data, products and checkout link from the intent or a saved bundle and
 * hands them to a CheckoutViewModel. It loads the link at once if known, otherwise when a
 * NewOrderCreatedMessage arrives. A complete signal from the checkout library loads the returned
 * uri and marks the view model completed.
 */
package com.norderen.android.mapapp.print;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.NavUtils;
import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.selviren.checkout.KlarnaCheckout;
import com.selviren.checkout.SignalListener;
import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.databinding.ActivityCheckoutBinding;
import com.norderen.android.mapapp.purchase.datacontract.PrintData;
import com.norderen.android.mapapp.purchase.datacontract.PrintProduct;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.utils.StringUtils;
import com.norderen.android.mapapp.views.ToolbarBaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckoutActivity extends ToolbarBaseActivity {
    public final static String PRINT_DATA = "PRINT_DATA";
    public final static String PRODUCTS = "PRODUCTS";
    public static final String CHECKOUT_HREF = "CHECKOUT_HREF";

    private KlarnaCheckout klarnaCheckout;
    private WebView webView;

    private CheckoutViewModel viewModel;
    /**
     * Holder for what populateState restores: Products and CheckoutHref may be null, while
     * PrintData is never null because of the test-order fallback.
     */
    public class State {
        public PrintData PrintData;
        public PrintProduct[] Products;
        public String CheckoutHref;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityCheckoutBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_checkout);
        initialize(this.getString(R.string.checkout_header));
        webView = findViewById(R.id.klarnaWebView);
        State data = populateState(savedInstanceState);

        // Create the view model and set it to the binding variable
        viewModel = new CheckoutViewModel(eventBus, this, new MapAppLogger(), data.PrintData, data.Products, data.CheckoutHref);
        binding.setViewModel(viewModel);

        // With no link the WebView stays empty until onNewOrderCreated supplies one.
        if (data.CheckoutHref != null) {
            checkout(data.CheckoutHref);
        }
    }

    private State populateState(Bundle savedInstanceState) {
        String json = null;
        String productsJson = null;
        String checkoutHref = null;

        // A null bundle means a fresh launch, so values come from the intent; after recreation
        // they come from what onSaveInstanceState stored under the same keys.
        if(savedInstanceState == null) {
            json = getIntent().getStringExtra(PRINT_DATA);
            productsJson = getIntent().getStringExtra(PRODUCTS);
            checkoutHref = getIntent().getStringExtra(CHECKOUT_HREF);
        }
        else {
            // We have a saved instance, attempt to restore the state
            json = savedInstanceState.getString(PRINT_DATA);
            productsJson = savedInstanceState.getString(PRODUCTS);
            checkoutHref = savedInstanceState.getString(CHECKOUT_HREF);
        }
        State data = new State();

        if(productsJson != null) {
            // Gson parses the JSON array written by the caller or by onSaveInstanceState; without
            // it Products stays null.
            data.Products = new Gson().fromJson(productsJson, PrintProduct[].class);
        }

        // Fall back to the test order when no print data is given
        if(StringUtils.isNullOrEmpty(json)) {
            data.PrintData = getTestOrder();
        }
        else {
            data.PrintData = new Gson().fromJson(json, PrintData.class);
        }
        data.CheckoutHref = checkoutHref;
        return data;
    }

    /**
     * ThreadMode.MAIN delivers the message on the main thread, where WebView calls must be made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewOrderCreated(CheckoutViewModel.NewOrderCreatedMessage message) {
        checkout(message.CheckoutHref);
    }

    private void checkout(String checkoutHref) {
        //Configure the WebView
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every navigation inside this WebView instead of passing it
                // to another app.
                return false;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        initKlarnaCheckout();
        webView.loadUrl(checkoutHref);
    }

    protected void initKlarnaCheckout(){
        String url = "mapapp-android://checkout";
        klarnaCheckout = new KlarnaCheckout(this, url);
        klarnaCheckout.setWebView(webView);
        klarnaCheckout.setSignalListener(new SignalListener() {
            @Override
            public void onSignal(String name, JSONObject data) {
                // Only the complete signal is handled; other signal names are ignored.
                if (name.equals("complete")) {
                    try {
                        String uri = data.getString("uri");
                        webView.loadUrl(uri);
                    } catch (JSONException e) {
                        // If the data has no readable uri the error is only logged, and
                        // setCompleted below still runs.
                        Log.e(e.getMessage(), e.toString());
                    }

                    viewModel.setCompleted();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow navigates to the parent activity and consumes the event; other
        // items go to the base class.
        if (id == android.R.id.home) {
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // If the view model was never created nothing is saved, so a restore finds null values and
        // populateState falls back to the test order with no link.
        if(viewModel != null) {
            if(viewModel.getPrintData() != null) {
                outState.putString(PRINT_DATA, new Gson().toJson(viewModel.getPrintData()));
            }

            if(viewModel.getProducts() != null) {
                outState.putString(PRODUCTS, new Gson().toJson(viewModel.getProducts()));
            }

            // Stored even when null, which restores as null and skips the automatic checkout load
            // in onCreate.
            outState.putString(CHECKOUT_HREF, viewModel.getCheckoutHref());
        }
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDone(CheckoutViewModel.DoneMessage message) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // klarnaCheckout is only set once checkout has run, so it is null if no link was ever
        // loaded.
        if(klarnaCheckout != null) {
            klarnaCheckout.destroy();
        }
        super.onDestroy();
    }

    // Fixed sample print order used when no print data was passed in
    private PrintData getTestOrder() {
        PrintData data = new PrintData();
        data.Type = "A1_Landscape";
        data.Scale = 100000;
        data.XMin = 570528;
        data.XMax = 652528;
        data.YMin = 7441065;
        data.YMax = 7499065;
        return data;
    }
}
