/*
 * Contract for connecting a client or loading its info, each reporting back through a listener.
 */
package com.norderen.android.mapapp.purchase.service;

public interface ClientRepository {
    void loadClientInfoAsync(ClientRepositoryImpl.Listener listener);

    void connectClientAsync(ClientRepositoryImpl.Listener listener);
}
