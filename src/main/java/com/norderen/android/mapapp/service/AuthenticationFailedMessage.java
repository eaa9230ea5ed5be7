/*
 * Carries an authentication failure from one of two sources, a Status or a ConnectionResult. Each
 * constructor sets the other field to null, so a receiver checks which field is non-null to tell
 * where the failure came from.
 */
package com.norderen.android.mapapp.service;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

public class AuthenticationFailedMessage {
    public final Status status;
    public final ConnectionResult connectionResult;

    public AuthenticationFailedMessage(Status status){
        this.status = status;
        this.connectionResult = null;
    }

    public AuthenticationFailedMessage(ConnectionResult connectionResult){
        this.connectionResult = connectionResult;
        this.status = null;
    }

    @Override
    public String toString() {
        // Both fields are printed, and the unset one shows as null.
        return "AuthenticationFailedMessage{" +
                "status=" + status +
                ", connectionResult=" + connectionResult +
                '}';
    }
}
