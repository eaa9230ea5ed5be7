// Stand-in for the connection to the Google Play services process: not the real service. A
// blocking connect succeeds at once; there is no process to bind to on this host.
package stubs.device;

import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.TimeUnit;

/** Shadows play-services-base 18.5.0's GoogleApiClient implementation (obfuscated name). */
@Implements(className = "com.google.android.gms.common.api.internal.zabe", isInAndroidSdk = false)
public class ShadowGoogleApiClientImpl {

    @Implementation
    protected ConnectionResult blockingConnect() {
        // As the real one, it refuses the main thread.
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("blockingConnect must not be called on the UI thread");
        return ConnectionResult.RESULT_SUCCESS;
    }

    @Implementation
    protected ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        return blockingConnect();
    }
}
