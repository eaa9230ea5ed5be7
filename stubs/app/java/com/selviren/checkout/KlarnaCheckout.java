// Stand-in for the checkout SDK: not the real payment service. The caller's WebView loads the
// checkout page itself; this stand-in never reports a completed payment.
package com.selviren.checkout;

import android.app.Activity;
import android.webkit.WebView;

public class KlarnaCheckout {

    private WebView webView;
    private SignalListener signalListener;

    /**
     * The return URL is where the real SDK would send the user after paying; nothing goes there.
     */
    public KlarnaCheckout(Activity activity, String returnUrl) {
    }

    /**
     * Loads nothing; the caller loads the checkout page into the WebView.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Kept but never called: no signal, "complete" included, comes from this stand-in.
     */
    public void setSignalListener(SignalListener signalListener) {
        this.signalListener = signalListener;
    }

    public void destroy() {
        webView = null;
        signalListener = null;
    }
}
