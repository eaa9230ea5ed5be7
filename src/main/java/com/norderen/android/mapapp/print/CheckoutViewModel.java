/*
 * Drives the print checkout screen through a string state machine. It fetches print products
 * unless they are passed in, creates a print order on the server once the user has accepted the
 * terms, and then hands the returned checkout link to the web view. Retrofit callbacks feed
 * results back into setCheckoutState and setProducts, which fire data-binding notifications so the
 * progress bar, web view and price texts follow the state. Results leave the class as EventBus
 * messages: one when an order is created and one when the user is done.
 */
package com.norderen.android.mapapp.print;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.norderen.android.mapapp.R;
import com.norderen.android.mapapp.purchase.datacontract.CreateNewPrintOrderResponse;
import com.norderen.android.mapapp.purchase.datacontract.PrintData;
import com.norderen.android.mapapp.purchase.datacontract.PrintOrderCommand;
import com.norderen.android.mapapp.purchase.datacontract.PrintProduct;
import com.norderen.android.mapapp.purchase.datacontract.PrintProductsResponse;
import com.norderen.android.mapapp.purchase.util.MapAppLogger;
import com.norderen.android.mapapp.service.ApiManager;
import com.norderen.android.mapapp.utils.StringUtils;

import java.io.IOException;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckoutViewModel extends BaseObservable {

    private static final String TAG = "CheckoutViewModel";

    private final Context context;
    private final MapAppLogger logger;
    private final EventBus eventBus;

    private final PrintData printData;

    /**
     * Null until products are passed in or downloaded; the formatted getters show "-" while it is
     * null or empty.
     */
    private PrintProduct[] products;

    /**
     * Always one of the STATE_ constants below, or null before the constructor's first set.
     */
    private String checkoutState;

    /**
     * Not observable: it changes without a binding notification, so views must read it when the
     * state changes or take it from NewOrderCreatedMessage.
     */
    private String checkoutHref;


    /**
     * Normal flow is DOWNLOAD_PRODUCT_INFO, PRE_CREATE_ORDER, CREATING_ORDER, CHECKING_OUT,
     * COMPLETE. CREATING_ORDER falls back to PRE_CREATE_ORDER when order creation fails.
     */
    public static final String STATE_DOWNLOAD_PRODUCT_INFO = "STATE_DOWNLOAD_PRODUCT_INFO";
    public static final String STATE_PRE_CREATE_ORDER = "STATE_PRE_CREATE_ORDER";
    public static final String STATE_CREATING_ORDER = "STATE_CREATING_ORDER";
    public static final String STATE_CHECKING_OUT = "STATE_CHECKING_OUT";
    public static final String STATE_COMPLETE = "STATE_COMPLETE";


    public CheckoutViewModel(EventBus eventBus, Context context, MapAppLogger logger, PrintData printData, PrintProduct[] products, String checkoutHref) {
        this.eventBus = eventBus;
        this.context = context;
        this.logger = logger;
        this.printData = printData;

        // Starting in the download state shows the progress bar. When products are supplied, the
        // state moves on at once and no request is made.
        setCheckoutState(STATE_DOWNLOAD_PRODUCT_INFO);
        if ( products == null ) {
            getProductInfo();
        } else {
            setProducts(products);
            setCheckoutState(STATE_PRE_CREATE_ORDER);
        }

        // A link passed in means an order already exists, so the state jumps to CHECKING_OUT and
        // overrides whichever state was set above.
        if ( checkoutHref != null ) {
            setCheckoutHref(checkoutHref);
            setCheckoutState(STATE_CHECKING_OUT);
        }
    }

    private void getProductInfo() {
        // Asynchronous request; Retrofit on Android delivers these callbacks on the main thread,
        // which is why they can show Toasts and touch bound properties.
        ApiManager.getMapAppApi().getPrintProducts(printData.Type).enqueue(new Callback<PrintProductsResponse>() {
            @Override
            public void onResponse(Call<PrintProductsResponse> call, Response<PrintProductsResponse> response) {
                if ( response.isSuccessful() ) {
                    setProducts(response.body().Products);
                    setCheckoutState(STATE_PRE_CREATE_ORDER);
                } else {
                    // Any error body text the server sends is shown as the message; the stock
                    // string is only the fallback.
                    String errorMessage = getErrorMessage(response, context.getString(R.string.checkout_get_product_error));
                    logger.logError(TAG, errorMessage, null);
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PrintProductsResponse> call, Throwable t) {
                // The state is not changed here, so it stays in DOWNLOAD_PRODUCT_INFO and the
                // progress bar keeps showing; nothing retries the request.
                logger.logError(TAG, "getPrintProduct failed", t);
                Toast.makeText(context, context.getString(R.string.checkout_get_product_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    public void checkout() {
        if ( !getAcceptTerms() ) {
            Toast.makeText(context, context.getString(R.string.checkout_must_accept_terms), Toast.LENGTH_LONG).show();
            return;
        }

        // This is set before the request so the progress bar shows while the order is created. On
        // an error response or a failure the state goes back, so the order can be tried again.
        setCheckoutState(STATE_CREATING_ORDER);

        ApiManager.getMapAppApi().createNewPrintOrder(createOrderCommand()).enqueue(new Callback<CreateNewPrintOrderResponse>() {
            @Override
            public void onResponse(Call<CreateNewPrintOrderResponse> call, Response<CreateNewPrintOrderResponse> response) {
                // A successful status with an empty body counts as an error and takes the else
                // branch.
                if ( response.isSuccessful() && response.body() != null ) {
                    // The state is set first so the web view becomes visible, then the link is
                    // stored and broadcast to subscribers.
                    setCheckoutState(STATE_CHECKING_OUT);
                    setCheckoutHref(response.body().CheckoutHref);
                    eventBus.post(new NewOrderCreatedMessage(response.body().CheckoutHref));
                } else {
                    String errorMessage = getErrorMessage(response, context.getString(R.string.checkout_create_order_error));
                    logger.logError(TAG, errorMessage, null);
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                    setCheckoutState(STATE_PRE_CREATE_ORDER);
                }
            }

            @Override
            public void onFailure(Call<CreateNewPrintOrderResponse> call, Throwable t) {
                logger.logError(TAG, "createNewPrintOrder failed", t);
                Toast.makeText(context, context.getString(R.string.checkout_create_order_error), Toast.LENGTH_LONG).show();
                setCheckoutState(STATE_PRE_CREATE_ORDER);
            }
        });
    }

    /**
     * The order always holds exactly one print: this view model's printData wrapped in a
     * one-element array.
     */
    private PrintOrderCommand createOrderCommand() {
        PrintOrderCommand command = new PrintOrderCommand();
        command.Prints = new PrintData[] { printData };

        return command;
    }


    @Bindable
    public String getCheckoutState() {
        return checkoutState;
    }

    /**
     * The equality guard stops redundant rebinds. Each real change notifies three ids because
     * showWebView and showProgressBar derive from the state.
     */
    public void setCheckoutState(String checkoutState) {
        if ( StringUtils.equals(checkoutState, this.checkoutState) ) {
            return;
        }
        // The literal ids below must match the generated BR constants; if the layout's bindable
        // set changes, they can point at the wrong property.
        this.checkoutState = checkoutState;

        // generated binding ids: checkoutState, showWebView, showProgressBar
        notifyPropertyChanged(3);
        notifyPropertyChanged(17);
        notifyPropertyChanged(16);
    }

    @Bindable
    public boolean getShowWebView() {
        // PRE_CREATE_ORDER makes both this and showProgressBar false, leaving only the order form
        // visible.
        return STATE_CHECKING_OUT.equals(checkoutState) || STATE_COMPLETE.equals(checkoutState);
    }

    @Bindable
    public boolean getShowProgressBar() {
        return STATE_DOWNLOAD_PRODUCT_INFO.equals(checkoutState) || STATE_CREATING_ORDER.equals(checkoutState);
    }

    /**
     * Called from outside once checkout has finished; COMPLETE keeps the web view shown and hides
     * the progress bar.
     */
    public void setCompleted() {
        setCheckoutState(STATE_COMPLETE);
    }



    @Bindable
    public PrintProduct[] getProducts() {
        return products;
    }

    public PrintData getPrintData() {
        return printData;
    }

    /**
     * Compares references, so refilling the same array does not notify. The two derived texts are
     * notified along with the array because they are computed from it.
     */
    public void setProducts(PrintProduct[] products) {
        if ( this.products == products ) {
            return;
        }

        this.products = products;
        // generated binding ids: products, formattedProductInfo, productTotal
        notifyPropertyChanged(15);
        notifyPropertyChanged(7);
        notifyPropertyChanged(14);
    }

    public String getCheckoutHref() {
        return checkoutHref;
    }

    public void setCheckoutHref(String checkoutHref) {
        this.checkoutHref = checkoutHref;
    }



    @Bindable
    public Spanned getFormattedProductInfo() {
        if ( products == null || products.length == 0 ) {
            return Html.fromHtml("-");
        }

        StringBuilder info = new StringBuilder();
        for ( PrintProduct product : this.products ) {
            // "#.##" keeps at most two decimals and drops trailing zeros: 12.0 gives "12", 12.5
            // gives "12.5", 3.456 gives "3.46".
            DecimalFormat formatter = new DecimalFormat("#.##");
            String price = formatter.format(product.Price);
            // Each product adds one formatted entry to a single HTML string, parsed once after the
            // loop.
            info.append(context.getString(R.string.checkout_product_info, product.Description, price));
        }

        return Html.fromHtml(info.toString());
    }

    @Bindable
    public Spanned getProductTotal() {
        if ( products == null || products.length == 0 ) {
            return Html.fromHtml("-");
        }

        double total = 0d;
        double vat = 0d;
        // Prices are gross and TaxRate is a percentage. For example, Price 125 with TaxRate 25
        // adds 125 - 12500/125 = 25 of VAT, and 125 to the total.
        for ( PrintProduct product : products ) {
            total += product.Price;

            double price = product.Price;

            // tax share contained in a gross price
            vat += price - (price * 100d) / (product.TaxRate + 100d);
        }

        // Both sums are rounded only at formatting, so two products with a total of 37.50 show as
        // "37.5".
        DecimalFormat formatter = new DecimalFormat("#.##");
        String totalStr = formatter.format(total);
        String vatStr = formatter.format(vat);

        return Html.fromHtml(context.getString(R.string.checkout_product_total_info, totalStr, vatStr));
    }

    /**
     * Only notifies subscribers; the checkout state is left as it is.
     */
    public void done() {
        eventBus.post(new DoneMessage());
    }

    /**
     * The error body can be read only once, so this must be called a single time per response. A
     * read failure falls back to the default message.
     */
    private String getErrorMessage(Response response, String defaultErrorMessage) {
        if ( response.errorBody() == null ) {
            return defaultErrorMessage;
        }
        try {
            return response.errorBody().string();
        } catch (IOException e) {
            return defaultErrorMessage;
        }
    }


    /**
     * Inner (non-static) class, so each message keeps a reference to the view model that posted
     * it.
     */
    public class NewOrderCreatedMessage {
        public final String CheckoutHref;

        public NewOrderCreatedMessage(String CheckoutHref) {
            this.CheckoutHref = CheckoutHref;
        }
    }

    /**
     * Carries no data; its type alone tells subscribers the user has finished.
     */
    public class DoneMessage {

    }

    /**
     * checkout() refuses to create an order while this is false.
     */
    private boolean acceptTerms;

    @Bindable
    public boolean getAcceptTerms() {
        return acceptTerms;
    }

    /**
     * Skips unchanged values so two-way binding does not loop; id 1 is the acceptTerms binding.
     */
    public void setAcceptTerms(boolean acceptTerms) {
        if ( this.acceptTerms == acceptTerms ) {
            return;
        }

        this.acceptTerms = acceptTerms;

        // generated binding id: acceptTerms
        notifyPropertyChanged(1);
    }
}
