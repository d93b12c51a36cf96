/*
 * Declares the Dagger subcomponent that injects MyContentProfileFragment. Its builder takes a
 * module constructed from the fragment instance, which hands that fragment to FragmentModule.
 */
package com.cydanix.singlewikia.ui.profile;

import com.cydanix.commons.di.FragmentComponentBuilder;
import com.cydanix.commons.di.fragment.FragmentComponent;
import com.cydanix.commons.di.fragment.FragmentModule;

import dagger.Module;
import dagger.Subcomponent;

@Subcomponent(
    modules = {
        MyContentProfileFragmentComponent.MyContentProfileFragmentModule.class
    }
)
public interface MyContentProfileFragmentComponent extends FragmentComponent<MyContentProfileFragment> {

    @Module
    class MyContentProfileFragmentModule extends FragmentModule<MyContentProfileFragment> {
        /**
         * The fragment must be supplied when this module is built, before the builder creates the
         * component.
         */
        public MyContentProfileFragmentModule(MyContentProfileFragment fragment) {
            super(fragment);
        }
    }

    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder<MyContentProfileFragmentModule, MyContentProfileFragmentComponent> {}
}
