// Stand-in for Google Play services' silent sign-in: not the real service. It signs in the account
// the app stored (key_account_name) with an ID token the map server stand-in reads.
package stubs.device;

import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.norderen.android.mapapp.purchase.Globals;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;

/** Shadows play-services-auth 20.7.0's GoogleSignInApi implementation (obfuscated name). */
@Implements(className = "com.google.android.gms.auth.api.signin.internal.zbd", isInAndroidSdk = false)
public class ShadowGoogleSignInApi {

    @Implementation
    protected OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        String email = PreferenceManager.getDefaultSharedPreferences(client.getContext().getApplicationContext())
                .getString(Globals.PREFS_KEY_ACCOUNT_NAME, null);
        if (email == null)
            return PendingResults.immediatePendingResult(
                    new GoogleSignInResult(null, new Status(CommonStatusCodes.SIGN_IN_REQUIRED)), client);

        TestAccount account = TestAccount.byEmail(email);
        // Unlike a real Google account, the id here is the e-mail's hashCode with the sign bit
        // cleared (a hash of -5 gives 2147483643), and the token always expires one hour from now.
        GoogleSignInAccount signInAccount = GoogleSignInAccount.zaa(
                Integer.toString(email.hashCode() & 0x7fffffff), account.idToken(), account.email, account.name,
                null, null, account.photoUrl(), System.currentTimeMillis() / 1000 + 3600,
                Integer.toString(email.hashCode() & 0x7fffffff), new HashSet<>());
        return PendingResults.immediatePendingResult(new GoogleSignInResult(signInAccount, Status.RESULT_SUCCESS), client);
    }
}
