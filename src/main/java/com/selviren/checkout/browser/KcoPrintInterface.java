/*
 * Exposes a print() method to the page shown in a web view and prints that web view's content
 * through the platform print service. JavaScript bridge calls arrive off the main thread, so print
 * posts the work to the main looper before touching the WebView. Below API 19 the call does
 * nothing.
 */
package com.selviren.checkout.browser;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class KcoPrintInterface {

	private final WebView webView;
	
	public KcoPrintInterface(WebView webView) {
		this.webView = webView;
	}
	
	@JavascriptInterface
	public void print() {
		if (Build.VERSION.SDK_INT >= 19) {
			(new Handler(Looper.getMainLooper())).post(new Runnable() {
				@Override
				public void run() {
					// Print the WebView's documents using Android print framework.
					PrintManager printManager = (PrintManager) webView.getContext().getSystemService(Context.PRINT_SERVICE);
					PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter();
					
					String title = webView.getTitle();
					if (title == null) {
						title = "Untitled Web Document";
					}

					printManager.print(title, adapter, new PrintAttributes.Builder().build());
				}
			});
		}
	}
}
