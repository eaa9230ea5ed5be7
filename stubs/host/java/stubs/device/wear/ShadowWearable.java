// Stand-in for the Wear data layer of Google Play services: not the real service. The app's
// message, channel and node clients are those of the stand-in watch (Watch).
package stubs.device.wear;

import android.content.Context;

import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.Wearable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Shadows play-services-wearable 19.0.0's Wearable client getters the app calls. */
@Implements(value = Wearable.class, isInAndroidSdk = false)
public class ShadowWearable {

    @Implementation
    protected static MessageClient getMessageClient(Context context) {
        return new Watch.PhoneMessageClient(context);
    }

    @Implementation
    protected static ChannelClient getChannelClient(Context context) {
        return new Watch.PhoneChannelClient(context);
    }

    @Implementation
    protected static NodeClient getNodeClient(Context context) {
        return new Watch.PhoneNodeClient(context);
    }
}
