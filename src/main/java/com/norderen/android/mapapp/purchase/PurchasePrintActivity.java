/*
 * Shows the price of one fixed print product and lets the user pick a print orientation and scale,
 * which go back to the caller as the activity result. onCreate sets up the views, renders the HTML
 * help text with clickable links and starts an asynchronous price request. The callback hides the
 * progress indicator and either writes the matching product's price into the info text or logs the
 * error and shows a toast. onOKPressed turns the two radio choices into string extras, sets
 * RESULT_OK and finishes.
 */
package com.norderen.android.mapapp.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.purchase.datacontract.PrintProduct;
import com.norderen.android.mapapp.purchase.datacontract.PrintProductsResponse;
import com.norderen.android.mapapp.service.ApiManager;
import com.norderen.android.mapapp.utils.StringUtils;
import com.norderen.android.mapapp.views.ToolbarBaseActivity;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchasePrintActivity extends ToolbarBaseActivity {

    private static final String TAG = "PurchasePrintActivity";

    private TextView textViewInfo;
    private View progressBar;

    /**
     * This code is sent as the request parameter and is also used to pick the matching entry out
     * of the response.
     */
    private final String defaultProduct = "A1_Landscape";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_print);
        initialize(getString(R.string.title_activity_purchase_print));

        textViewInfo = findViewById(R.id.textViewHowTo);
        progressBar = findViewById(R.id.progressBar2);

        final TextView textView = findViewById(R.id.textViewDetailedInfo);
        textView.setText(HtmlCompat.fromHtml(getString(R.string.print_extra_information), HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Without LinkMovementMethod the links in the HTML text would show but not respond to
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        // The request is made on every onCreate, including recreation after a configuration
        // change.
        getProductInfo();
    }

    private void getProductInfo() {
        // Retrofit's enqueue runs the call off the main thread and, on Android, delivers the
        // callbacks on the main thread, so the views can be touched directly.
        final Call<PrintProductsResponse> call = ApiManager.getMapAppApi().getPrintProducts(defaultProduct);
        call.enqueue(new Callback<PrintProductsResponse>() {
            @Override
            public void onResponse(final Call<PrintProductsResponse> call, final Response<PrintProductsResponse> response) {

                // The indicator is hidden on both the success path and the failure paths, so it
                // stays visible only while the request is pending.
                progressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    evaluatePrice(response.body().Products);
                    return;
                }

                // The server's error body text goes to the log, while the user sees only the fixed
                // localized message.
                final String errorMessage = getErrorMessage(response, getString(R.string.print_could_not_get_prices));
                logger.logError(TAG, errorMessage, null);
                Toast.makeText(PurchasePrintActivity.this, getString(R.string.print_could_not_get_prices), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(final Call<PrintProductsResponse> call, final Throwable t) {
                progressBar.setVisibility(View.GONE);
                logger.logError(TAG, "getPrintProduct failed", t);
                Toast.makeText(PurchasePrintActivity.this, getString(R.string.print_could_not_get_prices), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void evaluatePrice(final PrintProduct[] products) {
        for (final PrintProduct product : products) {
            // Products with other codes are skipped. If several entries match, each one overwrites
            // the text and the last one wins. If none matches, the text keeps its layout value.
            if (!StringUtils.equals(product.Code, defaultProduct)) {
                continue;
            }

            // The int cast drops any fractional part, so a price of 49.9 is shown as 49.
            final String text = getString(R.string.print_price_information, String.valueOf((int) product.Price));
            textViewInfo.setText(text);
        }
    }

    /**
     * Each choice becomes one string extra. An unchecked landscape button means portrait and an
     * unchecked small button means large, so both keys are always set.
     */
    public void onOKPressed(final View view) {
        final Intent data = new Intent();

        final RadioButton radioLandscape = findViewById(R.id.print_orientation_landscape);
        if (radioLandscape.isChecked()) {
            data.putExtra("com.norderen.android.mapapp.PRINT_MAP_ORIENTATION", "com.norderen.android.mapapp.PRINT_MAP_ORIENTATION_LANDSCAPE");
        }
        else {
            data.putExtra("com.norderen.android.mapapp.PRINT_MAP_ORIENTATION", "com.norderen.android.mapapp.PRINT_MAP_ORIENTATION_PORTRAIT");
        }

        final RadioButton radioButtonSmall = findViewById(R.id.print_scale_small);
        if (radioButtonSmall.isChecked()) {
            data.putExtra("com.norderen.android.mapapp.PRINT_MAP_SCALE", "com.norderen.android.mapapp.PRINT_MAP_SCALE_SMALL");
        }
        else {
            data.putExtra("com.norderen.android.mapapp.PRINT_MAP_SCALE", "com.norderen.android.mapapp.PRINT_MAP_SCALE_LARGE");
        }

        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reads the error body as text. If reading throws IOException, the given default message is
     * returned instead.
     */
    private String getErrorMessage(final Response<?> response, final String defaultMessage) {
        try {
            return response.errorBody().string();
        }
        catch (final IOException e) {
            return defaultMessage;
        }
    }
}
