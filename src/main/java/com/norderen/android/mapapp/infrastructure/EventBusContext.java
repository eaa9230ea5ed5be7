/*
 * Event bus abstraction: subscribers register and unregister, and events are posted either plainly
 * or as sticky events.
 */
package com.norderen.android.mapapp.infrastructure;

public interface EventBusContext {

    public void register(Object object);

    public void unregister(Object object);

    public void post(Object event);

    public void postSticky(Object event);
}
