/*
 * Dagger factory for EventBusImpl with no dependencies, so one shared factory serves every create
 * call, while get() still builds a new EventBusImpl each time.
 */
package com.norderen.android.mapapp.infrastructure;

import dagger.internal.Factory;

public final class EventBusImpl_Factory implements Factory<EventBusImpl> {
  @Override
  public EventBusImpl get() {
    return newInstance();
  }

  public static EventBusImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EventBusImpl newInstance() {
    return new EventBusImpl();
  }

  /**
   * The holder class delays creating the shared factory until create is first called, and class
   * initialization makes that creation thread-safe.
   */
  private static final class InstanceHolder {
    static final EventBusImpl_Factory INSTANCE = new EventBusImpl_Factory();
  }
}
