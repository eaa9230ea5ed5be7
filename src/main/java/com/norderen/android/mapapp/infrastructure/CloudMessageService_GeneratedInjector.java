/*
 * Entry point through which a CloudMessageService instance gets its injected fields filled.
 */
package com.norderen.android.mapapp.infrastructure;

public interface CloudMessageService_GeneratedInjector {
  void injectCloudMessageService(CloudMessageService cloudMessageService);
}
