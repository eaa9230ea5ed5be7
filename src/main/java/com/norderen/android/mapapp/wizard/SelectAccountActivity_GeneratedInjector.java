/*
 * Declares one method that takes a SelectAccountActivity to inject into.
 */
package com.norderen.android.mapapp.wizard;

public interface SelectAccountActivity_GeneratedInjector {
    void injectSelectAccountActivity(SelectAccountActivity selectAccountActivity);
}
