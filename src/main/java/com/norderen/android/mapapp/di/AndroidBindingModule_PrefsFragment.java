/*
 * Registers the injector for PrefsFragment. A subcomponent is declared, and its builder is bound
 * under the PrefsFragment key in the androidx fragment injector map, so the fragment's injection
 * request finds its factory there.
 */
package com.norderen.android.mapapp.di;

import androidx.fragment.app.Fragment;

import com.norderen.android.mapapp.preferences.PrefsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents =
        AndroidBindingModule_PrefsFragment.PrefsFragmentSubcomponent.class
)
public abstract class AndroidBindingModule_PrefsFragment {
  /**
   * The private constructor blocks instantiation; only the annotations matter.
   */
  private AndroidBindingModule_PrefsFragment() {}

  @Binds
  @IntoMap
  @FragmentKey(PrefsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
      PrefsFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface PrefsFragmentSubcomponent extends AndroidInjector<PrefsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PrefsFragment> {}
  }
}
