// Stand-in for the Android runtime as Retrofit finds it on a device: not a real device. On this
// JVM host Retrofit sees no Dalvik VM and would run enqueue callbacks on OkHttp's threads; on a
// device they run on the main thread, as the app's callbacks that touch views expect.
package stubs.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Constructor;

/** Shadows retrofit 2.9.0's platform lookup: the Android platform, as on a device. */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected static Object findPlatform() throws ReflectiveOperationException {
        Constructor<?> android = Class.forName("retrofit2.Platform$Android").getDeclaredConstructor();
        android.setAccessible(true);
        return android.newInstance();
    }
}
