// Stand-in for the device's Credential Manager: not the real service. Every request is answered
// with a Google ID-token credential for the account Device.signInAs chose.
package stubs.device;

import android.content.Context;
import android.credentials.Credential;
import android.credentials.CredentialManager;
import android.credentials.GetCredentialException;
import android.credentials.GetCredentialRequest;
import android.credentials.GetCredentialResponse;
import android.os.CancellationSignal;
import android.os.OutcomeReceiver;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

@Implements(value = CredentialManager.class, minSdk = 34)
public class ShadowCredentialManager {

    /**
     * Unlike the platform service, which asks the user and picks from the request's options, this
     * stub ignores the request and the cancellation signal and answers at once.
     */
    @Implementation
    protected void getCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                 Executor executor, OutcomeReceiver<GetCredentialResponse, GetCredentialException> callback) {
        TestAccount account = Device.signInAccount();
        if (account == null) {
            executor.execute(() -> callback.onError(new GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "No test account")));
            return;
        }
        GoogleIdTokenCredential idToken = new GoogleIdTokenCredential.Builder()
                .setId(account.email)
                .setIdToken(account.idToken())
                .setDisplayName(account.name)
                .setProfilePictureUri(account.photoUrl())
                .build();
        executor.execute(() -> callback.onResult(new GetCredentialResponse(new Credential(idToken.getType(), idToken.getData()))));
    }
}
