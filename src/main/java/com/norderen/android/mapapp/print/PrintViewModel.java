/*
 * Empty observable model bound to the print layout; holds no state.
 */
package com.norderen.android.mapapp.print;

import androidx.databinding.BaseObservable;

public class PrintViewModel extends BaseObservable {

}
