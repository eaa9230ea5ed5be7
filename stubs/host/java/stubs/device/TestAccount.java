// Stand-in for a Google account on the device: not a real account. Its ID token is the unsigned
// token the map server stand-in reads.
package stubs.device;

import android.net.Uri;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubs.server.MapServer;

public final class TestAccount {
    public static final TestAccount FIRST = new TestAccount("first.tester@example.com", "First Tester");
    public static final TestAccount SECOND = new TestAccount("second.tester@example.com", "Second Tester");

    public final String email;
    public final String name;

    public TestAccount(String email, String name) {
        this.email = email;
        this.name = name;
    }

    /** One of the two above by e-mail, or a new account named after the address. */
    public static TestAccount byEmail(String email) {
        for (TestAccount account : new TestAccount[]{FIRST, SECOND})
            if (account.email.equals(email))
                return account;
        return new TestAccount(email, email.substring(0, Math.max(email.indexOf('@'), 0)));
    }

    public String idToken() {
        return MapServer.idToken(email, name);
    }

    /** The profile photo the map server stand-in serves for this account. */
    public Uri photoUrl() {
        return Uri.parse("http://localhost:" + MapServer.DEFAULT_PORT + "/photo/" + URLEncoder.encode(email, StandardCharsets.UTF_8));
    }
}
