/*
 * Base fragment that gives its subclass a dependency-injection context and component. inject
 * builds a context wrapper lazily; getContext returns it and the layout inflater uses it. The
 * component manager is created once, under a lock, on first use, and the default ViewModel factory
 * is routed through ViewModelFactories. Either onAttach overload creates the wrapper, and the
 * first attach also fetches the entry point from the component.
 */
package ru.zalsavel.features.selfemploymentconfirmation.presentation;

import fragmentcontext.FragmentContextHelper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.i1;

import components.ActivityComponentManager;
import components.FragmentContextWrapper;

import generated.GeneratedComponentManager;

import injection.Preconditions;
import injection.ViewModelFactories;

import selfemploymentdi.SelfEmploymentFragmentEntryPoint;

import ru.zalsavel.core.fragment.BaseViewModelFragment;

public abstract class Hilt_SelfEmploymentFragment extends BaseViewModelFragment implements GeneratedComponentManager {
    /**
     * Guards only the creation of componentManager; reads after creation take no lock.
     */
    public final Object componentLock = new Object();
    public FragmentContextWrapper componentContext;
    public boolean contextInitialized;
    public volatile ActivityComponentManager componentManager;
    public boolean injected = false;

    public Hilt_SelfEmploymentFragment() {
        // The layout resource is handed to the base class for inflation.
        super(cards.baranka.R.layout.fragment_self_employment);
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the wrapper as their context instead of the host's.
        return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked creation; the volatile field makes other threads see a fully constructed
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final i1 getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void inject() {
        // Builds the wrapper only once, from whatever context the superclass holds at that moment.
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            contextInitialized = FragmentContextHelper.isEnabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null when the superclass has no context and contextInitialized is false. Once
        // the helper check has set it, the stored wrapper is returned even without a superclass
        // context.
        if (super.getContext() == null && !contextInitialized) {
            return null;
        } else {
            inject();
            return componentContext;
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        F = true;
        FragmentContextWrapper wrapperContext = componentContext;
        // A repeat attach must resolve to the same activity as the existing wrapper, or checkState
        // fails with the given message.
        Preconditions.checkState(wrapperContext == null || ActivityComponentManager.findActivity(wrapperContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
        // The flag makes the entry-point lookup happen once across both onAttach overloads.
        if (!injected) {
            injected = true;
            SelfEmploymentFragmentEntryPoint entryPoint = (SelfEmploymentFragmentEntryPoint) generatedComponent();
            SelfEmploymentFragment fragment = (SelfEmploymentFragment) this;
            // Nothing is injected; the component is only null-checked.
            entryPoint.getClass();
        }
    }

    @Override
    public final void onAttach(Context context) {
        // The superclass attaches first so that inject wraps the new host context.
        super.onAttach(context);
        inject();
        if (!injected) {
            injected = true;
            SelfEmploymentFragmentEntryPoint entryPoint = (SelfEmploymentFragmentEntryPoint) generatedComponent();
            SelfEmploymentFragment fragment = (SelfEmploymentFragment) this;
            // Nothing is injected; the component is only null-checked.
            entryPoint.getClass();
        }
    }
}
