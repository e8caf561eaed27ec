/*
 * Hilt-generated base for the main fragment that wraps its context and layout inflater in a
 * component-aware wrapper and injects dependencies into MainFragment. The component manager is
 * created lazily under double-checked locking in generatedComponent. Either onAttach overload
 * first builds the wrapper context, then runs injectFragment, which pulls the update checker,
 * session store and deep-link navigation from the singleton component and assigns them to
 * MainFragment's fields. getContext hands out the wrapper rather than the raw host context.
 */
package ru.zalsavel.features.main.presentation

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.l_2
import androidx.lifecycle.ViewModelProvider
import cards.baranka.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import db.UpdateCheckerProvider
import di.FragmentComponentImpl
import io.sentry.hints.h_2
import mainfragment.MainFragmentInjector
import noupdate.NoUpdateChecker
import playupdate.PlayUpdateChecker
import ru.zalsavel.core.fragment.BaseViewModelFragment
import update.UpdateManagerHolder
import updateprompt.UpdatePrompt

abstract class Hilt_MainFragment : BaseViewModelFragment(R.layout.fragment_main), GeneratedComponentManager<Any> {

    /**
     * Built once by ensureComponentContext and returned from getContext for the rest of the
     * fragment's life.
     */
    private var componentContextWrapper: ViewComponentManager.FragmentContextWrapper? = null

    /**
     * When true, getContext returns the wrapper even after super.getContext() has become null.
     */
    private var usesBaseContext: Boolean = false

    /**
     * Volatile so the unlocked first null check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile
    private var generatedComponentManager: FragmentComponentManager? = null
    private val componentManagerLock = Any()

    /**
     * Both onAttach overloads call injectFragment, so this flag keeps the fields from being
     * assigned twice.
     */
    private var injected: Boolean = false

    final override fun onGetLayoutInflater(bundle: Bundle?): LayoutInflater {
        val superLayoutInflater = super.onGetLayoutInflater(bundle)
        // Cloning the inflater with the wrapper makes views inflated by this fragment see the
        // component-aware context.
        return superLayoutInflater.cloneInContext(
            ViewComponentManager.FragmentContextWrapper(superLayoutInflater, this)
        )
    }

    final override fun generatedComponent(): Any {
        if (generatedComponentManager == null) {
            synchronized(componentManagerLock) {
                // Checked again inside the lock so two threads racing past the outer check create
                // only one manager.
                if (generatedComponentManager == null) {
                    generatedComponentManager = FragmentComponentManager(this)
                }
            }
        }
        return generatedComponentManager!!.generatedComponent()
    }

    final override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory())
    }

    private fun ensureComponentContext() {
        if (componentContextWrapper == null) {
            componentContextWrapper = ViewComponentManager.FragmentContextWrapper(super.getContext(), this)
            usesBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    private fun injectFragment() {
        if (injected) return
        injected = true
        // These casts throw ClassCastException unless the component implements both types and this
        // instance is a MainFragment.
        val injector = generatedComponent() as MainFragmentInjector
        val mainFragment = this as MainFragment
        val fragmentComponent = injector as FragmentComponentImpl
        val singletonComponent = fragmentComponent.singletonComponent
        h_2(22)
        val updatePrompt: l_2 = UpdatePrompt()
        updatePrompt.a_5 = singletonComponent.updateRepository()
        val appUpdateManager: AppUpdateManager =
            AppUpdateManagerFactory.create(singletonComponent.contextProvider.get())
        // Play in-app updates only work when Google Play services are present
        val updateChecker: Any =
            if (GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(singletonComponent.contextProvider.get()) == ConnectionResult.SUCCESS
            ) {
                PlayUpdateChecker(appUpdateManager)
            } else {
                NoUpdateChecker
            }
        // The checker chosen above goes in through UpdateCheckerProvider, so on devices without
        // Play services the holder gets NoUpdateChecker.
        mainFragment.updateManagerHolder =
            UpdateManagerHolder(updatePrompt, 6, UpdateCheckerProvider(updateChecker))
        mainFragment.sessionStore = fragmentComponent.singletonComponent.sessionStoreProvider.get()
        mainFragment.deepLinkNavigation = fragmentComponent.singletonComponent.deepLinkNavigationProvider.get()
    }

    final override fun getContext(): Context? {
        // Null means the fragment is not attached, unless the fix flag was disabled, in which case
        // the stale wrapper is still returned.
        if (super.getContext() == null && !usesBaseContext) return null
        ensureComponentContext()
        return componentContextWrapper
    }

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentContextWrapper
        // A wrapper from an earlier attach must belong to this same activity; a retained fragment
        // reattached to a new activity fails here.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        ensureComponentContext()
        injectFragment()
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        ensureComponentContext()
        injectFragment()
    }
}
