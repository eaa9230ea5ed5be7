// Stand-in for the device side of the app's outside services (Google Play services installed,
// Google sign-in, Firebase, the map server): not the real services. One setup for the tests and
// the start command.
package stubs.device;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Base64;

import com.google.firebase.FirebaseApp;

import com.norderen.android.mapapp.ApplicationState;
import com.norderen.android.mapapp.MapAppApplication;
import com.norderen.android.mapapp.map.IndividualCollection;
import com.norderen.android.mapapp.map.MapCollection;
import com.norderen.android.mapapp.service.ForegroundService;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.util.List;

import stubs.server.MapServer;

import static org.robolectric.Shadows.shadowOf;

public final class Device {
    /** The certificate play-services-basement checks Play services and the Play Store against. */
    private static final String GOOGLE_CERTIFICATE = ""
            + "MIIEQzCCAyugAwIBAgIJAMLgh0ZkSjCNMA0GCSqGSIb3DQEBBAUAMHQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpDYWxpZm9y"
            + "bmlhMRYwFAYDVQQHEw1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5kcm9pZDEQMA4G"
            + "A1UEAxMHQW5kcm9pZDAeFw0wODA4MjEyMzEzMzRaFw0zNjAxMDcyMzEzMzRaMHQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpD"
            + "YWxpZm9ybmlhMRYwFAYDVQQHEw1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5kcm9p"
            + "ZDEQMA4GA1UEAxMHQW5kcm9pZDCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBAKtWLgDYO6IIrgqWbxJOKdoR8qtW"
            + "0I9Y4sypEwPpt1TTcvZApxsdyxMJZ2JORland2qSGT2y5b+3JKkedxiLDmpHpDsz2WCbdxgxRczfey5YZnTJ4VZbH0xqWVW/"
            + "8lGmPav5xVwnIiJS6HXk+BVKZF+JcWjAsb/GEuq/eFdpuzSqeYTcfi6idkyugwfYwXFU1+5fZKUaRKYCwkkFQVfcAs1fXA5V"
            + "+++FGfvjJ/CxURaSxaBvGdGDhfXE28LWuT9ozCl5xw4Yq5OGazvV24mZVSoOO0yZ31j7kYvtwYK6NeADwbSxDdJEqO4k//0z"
            + "OHKrUiGYXtqw/A0LFFtqoZKFjnkCAQOjgdkwgdYwHQYDVR0OBBYEFMd9jMIhF1Ylmn/Tgt9r45jk14alMIGmBgNVHSMEgZ4w"
            + "gZuAFMd9jMIhF1Ylmn/Tgt9r45jk14aloXikdjB0MQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UE"
            + "BxMNTW91bnRhaW4gVmlldzEUMBIGA1UEChMLR29vZ2xlIEluYy4xEDAOBgNVBAsTB0FuZHJvaWQxEDAOBgNVBAMTB0FuZHJv"
            + "aWSCCQDC4IdGZEowjTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBAUAA4IBAQBt0lLO74UwLDYKqs6Tm8/yzKkEu116FmH4"
            + "rkaymUIE0P9KaMftGlMexFlaYjzmB2OxZyl6euNXEsQH8gjwyxCUKRJNexBiGcCEyj6z+a1fuHHvkiaai+KL8W1EyNmgjmyy"
            + "8AW7P+LLlkR+ho5zEHatRbM/YAnqGcFh5iZBqpknHf1SKMXFh4dd239FJ1jWYfbMDMy3NS5CTMQ2XFI1MvcyUTdZPErjQfTb"
            + "Qe3aDQsQcafEQPD+nqActifKZ0Np0IS9L9kR/wbNvyz6ENwPiTrjV2KRkEjH78ZMcUQXg0L3BYHJ3lc69Vs5Ddf9uUGGMYld"
            + "X3WfMBEmh/9iFBDAaTCK";

    private static TestAccount signInAccount;

    private Device() {
    }

    /**
     * Call after the Application is created (in a test's @Before, or in the start command before
     * the first activity). MapAppApplication.onCreate uses none of these services.
     */
    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Each test is a fresh install in a new process: the app's process-wide state an earlier
        // test left in this JVM is dropped, and the application's start-up runs again.
        ReflectionHelpers.setStaticField(ApplicationState.class, "instance", null);
        ReflectionHelpers.setStaticField(IndividualCollection.class, "_instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ForegroundService.IS_SERVICE_RUNNING = false;
        MapCollection.getInstance().clear();
        // As FirebaseInitProvider would before Application.onCreate, from the app's string values.
        // FirebaseApp is static, so one made for an earlier test's Application is replaced.
        List<FirebaseApp> apps = FirebaseApp.getApps(app);
        if (apps.isEmpty() || apps.get(0).getApplicationContext() != app) {
            FirebaseApp.clearInstancesForTest();
            FirebaseApp.initializeApp(app);
        }
        ((MapAppApplication) app).initialize();
        try {
            // Each test begins with a server that knows no clients or groups yet.
            MapServer.start(MapServer.DEFAULT_PORT).stop();
            MapServer.start(MapServer.DEFAULT_PORT);
        } catch (BindException e) {
            // Already listening: each Robolectric sandbox (one per distinct @Config) loads its own
            // MapServer class, and the first one started the server for this JVM.
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        installGooglePackage(app, "com.google.android.gms");
        installGooglePackage(app, "com.android.vending");
        signInAccount = TestAccount.FIRST;
    }

    /** The account the next Google sign-in picks; null makes it fail with no credential. */
    public static void signInAs(TestAccount account) {
        signInAccount = account;
    }

    public static TestAccount signInAccount() {
        return signInAccount;
    }

    private static void installGooglePackage(Application app, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 12451000;
        info.setLongVersionCode(12451000);
        info.signatures = new Signature[]{new Signature(Base64.decode(GOOGLE_CERTIFICATE, Base64.DEFAULT))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
