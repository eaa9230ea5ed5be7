// Stand-in for the checkout SDK's signal callback: not the real payment SDK.
package com.selviren.checkout;

import org.json.JSONObject;

/**
 * Receives the checkout page's signals by event name, e.g. "complete" with the confirmation "uri".
 */
public interface SignalListener {
    void onSignal(String eventName, JSONObject data);
}
