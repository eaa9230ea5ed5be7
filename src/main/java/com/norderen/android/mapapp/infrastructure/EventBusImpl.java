package com.norderen.android.mapapp.infrastructure;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * EventBusContext on the default greenrobot bus, so it reaches the same subscribers as code that
 * calls EventBus.getDefault() directly.
 */
public class EventBusImpl implements EventBusContext {

    @Inject
    public EventBusImpl() {
    }

    @Override
    public void register(Object object) {
        EventBus.getDefault().register(object);
    }

    @Override
    public void unregister(Object object) {
        EventBus.getDefault().unregister(object);
    }

    @Override
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }
}
