/*
 * Resolves binding objects for three layouts: INTERNAL_LAYOUT_ID_LOOKUP turns a resource id into a
 * local constant, the root view's tag chooses the class, and any other layout yields null.
 * getLayoutId maps a tag back to a resource id, and convertBrIdToString maps a BR number to its
 * property name. collectDependencies returns the base-adapters mapper as the one dependency.
 */
package com.norderen.android.mapapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.norderen.android.mapapp.databinding.ActivityCheckoutBindingImpl;
import com.norderen.android.mapapp.databinding.ActivityPrintBindingImpl;
import com.norderen.android.mapapp.databinding.FragmentInfoPaneBindingImpl;
import com.norderen.android.mapapp.databinding.FragmentInfoPaneBindingLandImpl;
import com.norderen.android.mapapp.databinding.FragmentInfoPaneBindingLargeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Chooses the binding class of fragment_info_pane, activity_checkout or activity_print from the root
 * view's tag, which names the resource qualifier the layout was inflated from.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Constants start at 1 because SparseIntArray.get returns 0 for a missing key, which is how
   * unmapped layouts are detected.
   */
  private static final int LAYOUT_FRAGMENTINFOPANE = 1;
  private static final int LAYOUT_ACTIVITYCHECKOUT = 2;
  private static final int LAYOUT_ACTIVITYPRINT = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info_pane, LAYOUT_FRAGMENTINFOPANE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_checkout, LAYOUT_ACTIVITYCHECKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_print, LAYOUT_ACTIVITYPRINT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A mapped layout whose root has no tag throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTINFOPANE: {
          // Example: a tag of "layout-land/fragment_info_pane_0" skips the first test and yields
          // FragmentInfoPaneBindingLandImpl.
          if ("layout/fragment_info_pane_0".equals(tag)) {
            return new FragmentInfoPaneBindingImpl(component, view);
          }
          if ("layout-land/fragment_info_pane_0".equals(tag)) {
            return new FragmentInfoPaneBindingLandImpl(component, view);
          }
          if ("layout-large/fragment_info_pane_0".equals(tag)) {
            return new FragmentInfoPaneBindingLargeImpl(component, view);
          }
          // A tag naming a qualifier not listed here throws instead of falling back to the default
          // variant.
          throw new IllegalArgumentException("The tag for fragment_info_pane is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHECKOUT: {
          if ("layout/activity_checkout_0".equals(tag)) {
            return new ActivityCheckoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRINT: {
          if ("layout/activity_print_0".equals(tag)) {
            return new ActivityPrintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_print is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The switch below has no cases, so this always returns null; for a mapped layout it first
    // requires a tag on the first view.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // The three fragment_info_pane tags resolve to the same layout id; null or unknown tags give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for ids outside 0 to 12.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because that mapper has the same simple name as this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Sized for the thirteen ids in BR.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(13);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "altitude");
      sKeys.put(2, "coordinates");
      sKeys.put(3, "distance");
      sKeys.put(4, "duration");
      sKeys.put(5, "isExpanded");
      sKeys.put(6, "isLogging");
      sKeys.put(7, "isVisible");
      sKeys.put(8, "measuredDistance");
      sKeys.put(9, "measuredDistanceVisible");
      sKeys.put(10, "pathLogState");
      sKeys.put(11, "speed");
      sKeys.put(12, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Sized for the five tags; three of them share the fragment_info_pane id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/fragment_info_pane_0", com.norderen.android.mapapp.R.layout.fragment_info_pane);
      sKeys.put("layout-land/fragment_info_pane_0", com.norderen.android.mapapp.R.layout.fragment_info_pane);
      sKeys.put("layout-large/fragment_info_pane_0", com.norderen.android.mapapp.R.layout.fragment_info_pane);
      sKeys.put("layout/activity_checkout_0", com.norderen.android.mapapp.R.layout.activity_checkout);
      sKeys.put("layout/activity_print_0", com.norderen.android.mapapp.R.layout.activity_print);
    }
  }
}
