/*
 * Binding adapter that lets layouts set a floating action button's icon from a PathLogState
 * through the playIcon attribute.
 */
package com.norderen.android.mapapp.infrastructure;

import androidx.databinding.BindingAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norderen.android.mapapp.PathLogState;
import com.norderen.android.mapapp.R;

public class DataBindingUtils {

  @BindingAdapter(value = "playIcon")
  public static void setIcon(FloatingActionButton fab, PathLogState state) {
    // Only LOGGING shows the pause icon; every other state, including null, shows the play arrow.
    if(state == PathLogState.LOGGING){
      fab.setImageResource(R.drawable.ic_pause);
    } else {
      fab.setImageResource(R.drawable.ic_play_arrow);
    }
  }
}
