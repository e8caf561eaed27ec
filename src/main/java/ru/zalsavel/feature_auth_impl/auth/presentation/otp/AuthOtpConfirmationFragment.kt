package ru.zalsavel.feature_auth_impl.auth.presentation.otp

import a4.w_2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.i1

import bf.f_2
import bf.j_2

import confirmation.ConfirmationFragment

import df.b_2

import di.FragmentComponentImpl
import di.OtpNavigator

import keyboard.hideKeyboard

import kotlin.LazyThreadSafetyMode

import otp.DeliveryHelpShow
import otp.OtpFragmentInjector
import otp.OtpSideEffect
import otp.OtpViewModel
import otp.PinRequired

import viewmodel.BaseViewModel

import views.navigateTo

class AuthOtpConfirmationFragment : ConfirmationFragment(), b_2 {

	var contextWrapper: j_2? = null

	var contextFixDisabled: Boolean = false

	/**
	 * Volatile so the unlocked null check in b() sees a fully built manager written by another
	 * thread.
	 */
	@Volatile
	var componentManager: f_2? = null

	lateinit var navigator: OtpNavigator

	val componentManagerLock = Any()

	var injected: Boolean = false

	private val viewModelLazy: cb0.f_2 = run {
		val factoryProducer = { c() }
		val ownerProducer = { this }
		val owner = ik.d_2.B(LazyThreadSafetyMode.NONE) { ownerProducer() }
		cb0.f_2(
			OtpViewModel::class,
			{ owner.value.viewModelStore },
			factoryProducer,
			{ owner.value.defaultViewModelCreationExtras },
		)
	}

	override fun A(savedInstanceState: Bundle?) {
		super.A(savedInstanceState)
		val forwardTransition = ha.d_2(true)
		forwardTransition.c = o().getInteger(cards.baranka.R.integer.motion_animation_duration_large).toLong()
		Z(forwardTransition)
		val backwardTransition: w_2 = ha.d_2(false)
		backwardTransition.c = o().getInteger(cards.baranka.R.integer.motion_animation_duration_large).toLong()
		i().h = backwardTransition
	}

	override fun F(savedInstanceState: Bundle?): LayoutInflater {
		val inflater = super.F(savedInstanceState)
		// Views inflated through this inflater get the j_2 wrapper as their context instead of the
		// base one.
		return inflater.cloneInContext(j_2(inflater, this))
	}

	override fun O(view: View, savedInstanceState: Bundle?) {
		super.O(view, savedInstanceState)
		binding.toolbar.setNavigationIcon(cards.baranka.R.drawable.ic_back)
	}

	// Creates the component manager once, guarded by double-checked locking.
	override fun b(): Any {
		if (componentManager == null) {
			synchronized(componentManagerLock) {
				// Checked again under the lock so that two threads which both saw null create only
				// one manager.
				if (componentManager == null) {
					componentManager = f_2(this)
				}
			}
		}
		return componentManager!!.b()
	}

	override fun c(): i1 {
		return ik.l_2.q(this, super.c())
	}

	override val viewModel: BaseViewModel
		get() = viewModelLazy.value as OtpViewModel

	override val confirmationViewModel: OtpViewModel
		get() = viewModelLazy.value as OtpViewModel

	override fun l(): Context? {
		// With no base context, null is returned unless contextFixDisabled is set; otherwise the
		// wrapper is built on first use.
		if (super.l() == null && !contextFixDisabled) {
			return null
		}
		ensureContextWrapper()
		return contextWrapper
	}

	override fun handleSideEffect(sideEffect: Any) {
		val effect = sideEffect as OtpSideEffect
		if (effect == PinRequired) {
			// The keyboard is hidden before moving to the PIN screen. Effects other than these two
			// are ignored.
			V().hideKeyboard()
			d0().navigateTo(cards.baranka.R.id.action_otpConfirmationFragment_to_pinCreateFragment)
			return
		}
		if (effect == DeliveryHelpShow) {
			val dialogBuilder = n9.b_2(U(), 0)
			dialogBuilder.o(cards.baranka.R.string.auth_otp_confirmation_delivery_help_title)
			dialogBuilder.j(cards.baranka.R.string.auth_otp_confirmation_delivery_help_message)
			dialogBuilder.n(cards.baranka.R.string.auth_otp_confirmation_delivery_help_positive, null)
			dialogBuilder.i()
		}
	}

	fun ensureContextWrapper() {
		if (contextWrapper == null) {
			val context = super.l()
			contextWrapper = j_2(context, this)
			contextFixDisabled = a.a_2.C(super.l())
		}
	}

	override fun y(activity: Activity?) {
		F = true
		val wrapper = contextWrapper
		// Throws unless this is the first attach or the existing wrapper already belongs to the
		// same activity.
		ik.d_2.f(
			wrapper == null || f_2.c(wrapper) === activity,
			"onAttach called multiple times with different Context! Hilt Fragments should not be retained."
		)
		ensureContextWrapper()
		// Injects the navigator only on the first attach.
		if (!injected) {
			injected = true
			navigator = ((b() as OtpFragmentInjector) as FragmentComponentImpl).otpNavigatorProvider.get() as OtpNavigator
		}
	}

	override fun z(context: Context?) {
		super.z(context)
		ensureContextWrapper()
		// Shares the injected flag with y(), so whichever attach path runs first injects and the
		// other skips.
		if (!injected) {
			injected = true
			navigator = ((b() as OtpFragmentInjector) as FragmentComponentImpl).otpNavigatorProvider.get() as OtpNavigator
		}
	}

}
