/*
 * Dagger factory that builds FileSystemResetImpl through its no-argument constructor. create
 * returns one shared factory, while get and newInstance each build a new object.
 */
package com.norderen.android.mapapp.service;

import dagger.internal.Factory;

public final class FileSystemResetImpl_Factory
    implements Factory<FileSystemResetImpl> {
  @Override
  public FileSystemResetImpl get() {
    return newInstance();
  }

  public static FileSystemResetImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FileSystemResetImpl newInstance() {
    return new FileSystemResetImpl();
  }

  /**
   * The holder class is initialized on its first use by create, so the shared factory is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    static final FileSystemResetImpl_Factory INSTANCE = new FileSystemResetImpl_Factory();
  }
}
