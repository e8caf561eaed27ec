/*
 * Drives a work time sheet verification screen in which each button, the photo area and each of
 * three list item types sends its own VerificationIntent to a factory-built view model. The
 * fragment observes only that view model's side effects, tied to the view lifecycle. It asks for
 * the back camera each time it resumes. User taps go to the view model and effects come back to
 * handleSideEffect.
 */
package ru.zalsavel.feature_orders_impl.orders.presentation.worktimesheet

import adapterregistry.AdapterItem
import adapterregistry.AdapterItemMode
import adapterregistry.AdapterRegistry
import android.os.Bundle
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import dagger.hilt.android.AndroidEntryPoint
import di.WorkTimeSheetViewModelFactory
import extensions.onClick
import javax.inject.Inject
import org.orbitmvi.orbit.viewmodel.observe
import ru.zalsavel.feature_orders_impl.databinding.FragmentWorkTimeSheetVerificationBinding
import timesheet.CameraHelper
import timesheet.VerificationIntent
import timesheet.WorkTimeSheetAdapter
import timesheet.WorkTimeSheetPhotoAdapter
import timesheet.WorkTimeSheetStatusAdapter
import timesheet.WorkTimeSheetViewModel
import verification.BaseVerificationFragment

@AndroidEntryPoint
class WorkTimeSheetVerificationFragment : BaseVerificationFragment(2) {

    @Inject
    lateinit var viewModelFactory: WorkTimeSheetViewModelFactory

    /**
     * Built in onViewCreated, so reading it earlier throws.
     */
    lateinit var adapter: AdapterRegistry

    private val viewBinding by viewBinding(FragmentWorkTimeSheetVerificationBinding::bind)

    /**
     * Created on first use in onResume and kept for the fragment's life, so later resumes reuse
     * the same helper.
     */
    private val cameraController: CameraHelper by lazy {
        CameraHelper(this)
    }

    /**
     * The factory is read on first access, after Hilt has injected it.
     */
    private val viewModel by viewModels<WorkTimeSheetViewModel>(factoryProducer = { viewModelFactory })

    override fun isNavigationEnabled(): Boolean = false

    /**
     * The return type is narrowed to the concrete view model, so callers need no cast.
     */
    override fun getViewModelInstance(): WorkTimeSheetViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class setup runs before the listeners here are bound.
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            toolbar.setNavigationOnClickListener {
                onBackPressed()
            }

            // Like the buttons below, it only sends an intent and leaves the outcome to the view
            // model.
            photoContainer.onClick {
              viewModel.onIntent(VerificationIntent.PhotoClicked)
            }

            sendButton.onClick {
                viewModel.onIntent(VerificationIntent.SendClicked)
            }

            retakeButton.onClick {
                viewModel.onIntent(VerificationIntent.RetakeClicked)
            }

            cancelButton.onClick {
                viewModel.onIntent(VerificationIntent.CancelClicked)
            }

            // Each of the three item types maps to its own intent (first, second or third
            // clicked), and the payload map starts empty.
            adapter = AdapterRegistry(
                items = arrayListOf(
                    AdapterItem(
                        register = WorkTimeSheetAdapter,
                        onClick = {viewModel.onIntent(VerificationIntent.FirstClicked)},
                        mode = AdapterItemMode.DEFAULT
                    ),
                    AdapterItem(
                        register = WorkTimeSheetPhotoAdapter,
                        onClick = {viewModel.onIntent(VerificationIntent.SecondClicked)},
                        mode = AdapterItemMode.DEFAULT
                    ),
                    AdapterItem(
                        register = WorkTimeSheetStatusAdapter,
                        onClick = {viewModel.onIntent(VerificationIntent.ThirdClicked)},
                        mode = AdapterItemMode.DEFAULT
                    ),
                ),
                payloads = hashMapOf()
            )

            // The state callback is empty, so only side effects reach this fragment. They stop
            // when the view lifecycle ends.
            getViewModelInstance().observe(
                lifecycleOwner = viewLifecycleOwner,
                state = { },
                sideEffect = ::handleSideEffect
            )
        }
    }

    /**
     * Runs on every resume, so the back camera is requested again after the screen returns from
     * the background.
     */
    override fun onResume() {
        super.onResume()
        cameraController.requestCamera(CameraSelector.DEFAULT_BACK_CAMERA)
    }


    /**
     * Both effects are taken and given no visible reaction.
     */
    private fun handleSideEffect(effect: WorkTimeSheetVerificationEffect) {
        when (effect){
            WorkTimeSheetVerificationEffect.ShowSendError -> Unit
            WorkTimeSheetVerificationEffect.ShowPhotoError -> Unit
        }
    }

}
