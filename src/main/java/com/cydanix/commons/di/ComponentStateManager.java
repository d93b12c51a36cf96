/*
 * Keeps at most one fragment component per fragment class, so a component stored once can be
 * fetched again by the same class key.
 */
package com.cydanix.commons.di;

import android.support.v4.app.Fragment;

import com.cydanix.commons.di.fragment.FragmentComponent;

import java.util.HashMap;
import java.util.Map;

public class ComponentStateManager {

    private final Map<Class<? extends Fragment>, FragmentComponent<? extends Fragment>> components
            = new HashMap<>();

    /**
     * Putting into the HashMap replaces any component already stored for the same class.
     */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> void add(Class<T> clazz, FragmentComponent<T> component) {
        components.put(clazz, component);
    }

    public <T extends Fragment> void remove(Class<T> clazz) {
        components.remove(clazz);
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> FragmentComponent<T> get(Class<T> clazz) {
        // The cast holds because add pairs each Class<T> key with a FragmentComponent<T>. Returns
        // null when nothing is stored for the class.
        return (FragmentComponent<T>) components.get(clazz);
    }

    public <T extends Fragment> boolean has(Class<T> clazz) {
        // Unlike get, this tells a stored null component apart from a missing key.
        return components.keySet().contains(clazz);
    }
}
