/*
 * Result of getAuthToken. On failure Exception is set and Token is null; on success Exception is
 * null.
 */
package com.norderen.android.mapapp.purchase;

public class AuthenticationResponse {
    public String Token;
    public Exception Exception;

    public AuthenticationResponse(String token, Exception exception) {
        Token = token;
        Exception = exception;
    }
}
