/*
 * Base fragment that sends a view model's LiveDataSource streams to overridable no-op handlers and
 * sets up shared screen chrome. Creating the view records the screen name and then shows or hides
 * the activity's bottom navigation. Once the view exists, a toolbar's back button is wired to the
 * nav controller before the subscriptions start. Subscriptions follow the view lifecycle, so they
 * end with the view.
 */
package ru.zalsavel.core.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toolbar as AndroidToolbar

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.i0_2
import androidx.lifecycle.j0_2

import base.BaseViewModel
import base.LiveDataObserver

import cards.baranka.R

import f3.b0_2

import i8.h_2

import lb.d_2

import livedata.LiveDataSource

import pb.l_2

import rb.l1_2

import theme.colorFromAttr

import views.visibleOrGone

import wb0.c_2

abstract class BaseViewModelFragment<out Binding : BaseViewModel>(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    /**
     * Override with false to hide the activity's bottom navigation on this screen.
     */
    open val isBottomNavigationVisible = true

    /**
     * View model whose LiveDataSource fields are observed in onViewCreated, so it must be usable
     * by then.
     */
    abstract val binding: Binding

    /**
     * Final, so subclasses cannot skip the screen recording or the bottom-navigation update;
     * returning super lets Fragment inflate the layoutId given to the constructor.
     */
    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        c_2.a.i(javaClass.simpleName)
        c_2.a.e("onCreateView")
        // Records the current screen in the crash log
        val screenName = navController.h()?.d?.toString() ?: javaClass.simpleName
        val crashlyticsCore = d_2.a().a
        // Elapsed milliseconds since the d field, passed along with the screen name.
        val timestamp = System.currentTimeMillis() - crashlyticsCore.d
        val controller = crashlyticsCore.g
        controller.e.q(l_2(controller, timestamp, screenName))
        val bottomNavigationVisible = isBottomNavigationVisible
        // Looks the view up inside the activity's content view; if it is absent, nothing is
        // changed.
        requireActivity().findViewById<View>(android.R.id.content)
            .findViewById<View>(R.id.fragmentMainBottomNavigation)
            ?.visibleOrGone(bottomNavigationVisible)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    final override fun onResume() {
        c_2.a.i(javaClass.simpleName)
        c_2.a.e("onResume")
        super.onResume()
    }

    override fun onStart() {
        c_2.a.i(javaClass.simpleName)
        c_2.a.e("onStart")
        super.onStart()
    }

    override fun onStop() {
        c_2.a.i(javaClass.simpleName)
        c_2.a.e("onStop")
        super.onStop()
    }

    final override fun onDestroy() {
        c_2.a.i(javaClass.simpleName)
        c_2.a.e("onDestroy")
        super.onDestroy()
    }

    final override fun onDestroyView() {
        c_2.a.i(javaClass.simpleName)
        c_2.a.e("onDestroyView")
        super.onDestroyView()

        view?.run {
            l1_2.R(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Framework and AppCompat toolbars are handled alike; any other type, or no toolbar, is
        // skipped.
        val toolbar = view.findViewById<ViewGroup>(R.id.toolbar)
        when (toolbar) {
            is AndroidToolbar -> toolbar.run {
                setNavigationOnClickListener { navController.o() }
                navigationIcon?.setTint(requireContext().colorFromAttr(R.attr.colorOnBackground2))
            }
            is Toolbar -> toolbar.run {
                setNavigationOnClickListener { navController.o() }
                navigationIcon?.setTint(requireContext().colorFromAttr(R.attr.colorOnBackground2))
            }
        }
        // A subclass that overrides onViewCreated must call super, or none of these handlers will
        // receive values.
        binding.obErrorCause.observeLiveDataSource(::handleErrorResult)
        binding.obOperationCause.observeLiveDataSource(::handleOperationResult)
        binding.asLoading.observeLiveDataSource(::handleLoadingState)
        binding.asPages.observeLiveDataSource(::handlePagesState)
        binding.obOperationResult.observeLiveDataSource(::handleDomainResult)
        binding.obValueResult.observeLiveDataSource(::handleValueResult)
        binding.obFormattedErrorResult.observeLiveDataSource(::handleFormattedErrorResult)
        binding.obNetworkResult.observeLiveDataSource(::handleNetworkResult)
        binding.obEndOfList.observeLiveDataSource(::handleEndOfList)
    }

    /**
     * Resolved on every access: it uses the fragment found under nav_host_fragment in n(), and
     * falls back to this fragment when none is found.
     */
    val navController: b0_2
        get() {
            val navHostFragment = n().E(R.id.nav_host_fragment)
            return when (navHostFragment) {
                null -> kotlin.run { h_2.m(this) }
                else -> h_2.m(navHostFragment)
            }
        }

    /**
     * Handlers do nothing by default; subclasses override only the ones their screen needs.
     */
    open fun handleErrorResult(cause: Any?) {
    }

    open fun handleOperationResult(cause: Any?) {
    }

    open fun handleDomainResult(cause: Any?) {
    }

    open fun handleValueResult(cause: Any?) {
    }

    open fun handleFormattedErrorResult(cause: Any?) {
    }

    open fun handleNetworkResult(cause: Any?) {
    }

    open fun handleLoadingState(cause: Any?) {
    }

    open fun handlePagesState(cause: Pair<Int, Boolean>?) {
    }

    open fun handleEndOfList(cause: Boolean?) {
    }

    /**
     * Casts the receiver's b field without a check; observing uses viewLifecycleOwner, which
     * throws before a view exists.
     */
    fun <T> com.google.gson.internal.bind.l_2.observeLiveDataField(output: (T) -> Unit) {
        (b as j0_2<T>).observe(viewLifecycleOwner, LiveDataObserver(output))
    }

    /**
     * Same as above for a LiveDataSource's liveData; each value reaches output through
     * LiveDataObserver.
     */
    fun <T> LiveDataSource<T>.observeLiveDataSource(output: (T) -> Unit) {
        (liveData as i0_2<T>).observe(viewLifecycleOwner, LiveDataObserver(output))
    }

}
