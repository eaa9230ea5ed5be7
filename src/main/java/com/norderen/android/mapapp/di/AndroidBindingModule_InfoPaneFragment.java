/*
 * Registers the injector for InfoPaneFragment. It declares a subcomponent and binds that
 * subcomponent's builder under the InfoPaneFragment key in the map for androidx fragments, which
 * is why the support FragmentKey is used here.
 */
package com.norderen.android.mapapp.di;

import androidx.fragment.app.Fragment;

import com.norderen.android.mapapp.infopane.InfoPaneFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        AndroidBindingModule_InfoPaneFragment.InfoPaneFragmentSubcomponent.class
)
public abstract class AndroidBindingModule_InfoPaneFragment {
  /**
   * The private constructor blocks instantiation; only the annotations matter.
   */
  private AndroidBindingModule_InfoPaneFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(InfoPaneFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      InfoPaneFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface InfoPaneFragmentSubcomponent extends AndroidInjector<InfoPaneFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<InfoPaneFragment> {}
  }
}
