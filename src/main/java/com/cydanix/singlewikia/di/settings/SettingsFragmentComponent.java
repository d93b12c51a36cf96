/*
 * Declares the Dagger subcomponent that injects a SettingsFragment, using a module that passes the
 * fragment it is constructed with to FragmentModule. The nested Builder takes that module through
 * FragmentComponentBuilder and produces this component.
 */
package com.cydanix.singlewikia.di.settings;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;
import com.cydanix.singlewikia.ui.SettingsFragment;

import dagger.Module;
import dagger.Subcomponent;

@Subcomponent(modules = SettingsFragmentComponent.SettingsFragmentModule.class)
public interface SettingsFragmentComponent extends FragmentComponent<SettingsFragment> {

  @Subcomponent.Builder
  interface Builder extends FragmentComponentBuilder<SettingsFragmentModule, SettingsFragmentComponent> {

  }

  @Module
  class SettingsFragmentModule extends FragmentModule<SettingsFragment> {

    public SettingsFragmentModule(SettingsFragment fragment) {
      super(fragment);
    }
  }
}
