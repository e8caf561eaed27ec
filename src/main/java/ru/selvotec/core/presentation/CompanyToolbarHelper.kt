/*
 * Fills a company toolbar binding with name, subtitle, chooser arrow and notification icon, and
 * wires its two click targets. bind must run first: it stores the binding that setCompanyInfo and
 * setClickListeners read and ties it to the view's lifecycle owner. While that owner is resumed
 * the app's current company is reapplied; on destroy the binding is cleared.
 */
package ru.selvotec.core.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import base.ToolbarState
import common.CompanyInfo
import kotlinx.coroutines.launch
import ru.selvotec.app.WalletApp

import ru.selvotec.core.databinding.CompanyToolbarBinding

import views.setOnClickListener
import views.setVisible

class CompanyToolbarHelper {
	
	private var binding: CompanyToolbarBinding? = null
	
	fun setCompanyInfo(companyInfo: CompanyInfo) {
		// Throws IllegalArgumentException if bind has not run or the owner was already destroyed.
		val binding = requireNotNull(binding)
		
		binding.tvCompanyName.text = companyInfo.name
		binding.tvCompanySubtitle.text = companyInfo.subtitle
		binding.ivArrowDownSelector.setVisible(companyInfo.isChooserEnabled)
		// Disabling the selector along with hiding the arrow stops it taking taps when choosing is
		// off.
		binding.viewCompanySelector.isEnabled = companyInfo.isChooserEnabled
		binding.ivCompanyChooserCompanyNotifications.setVisible(companyInfo.hasNotifications)
	}
	
	/** The toolbar shows the state's company once it is known. */
	fun setState(state: ToolbarState) {
		state.companyInfo?.let(::setCompanyInfo)
	}
	
	fun setClickListeners(onNotificationsClick: () -> Unit, onSelectorClick: () -> Unit) {
		val binding = requireNotNull(binding)
		
		binding.ivCompanyChooserCompanyNotifications.setOnClickListener(onNotificationsClick)
		binding.viewCompanySelector.setOnClickListener(onSelectorClick)
	}
	
	fun bind(binding: CompanyToolbarBinding) {
		this.binding = binding
		
		// The root must already have a view tree lifecycle owner, otherwise this throws.
		val owner = requireNotNull(binding.root.findViewTreeLifecycleOwner())
		
		// The wallet's current company shows each time the screen resumes (after its own state set the toolbar).
		(binding.root.context.applicationContext as? WalletApp)?.let { app ->
			owner.lifecycleScope.launch {
				// The block is cancelled below RESUMED and rerun on each resume; a null result
				// leaves the toolbar unchanged.
				owner.repeatOnLifecycle(Lifecycle.State.RESUMED) { app.identificationRepository.currentCompanyInfo()?.let(::setCompanyInfo) }
			}
		}
		
		// Drop the binding reference once the owning lifecycle is destroyed
		owner.lifecycle.addObserver(object : LifecycleEventObserver {
			override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
				when (event) {
					Lifecycle.Event.ON_DESTROY -> {
						this@CompanyToolbarHelper.binding = null
						// Removing itself keeps the observer from being held after its one job.
						owner.lifecycle.removeObserver(this)
					}
					else -> Unit
				}
			}
		})
	}
	
}
