/*
 * Screen for composing a new ticket: it renders TicketCreationViewModel's state and forwards
 * clicks, text edits, the chosen topic and the picked file to it. The topic comes back from the
 * topics screen as a fragment result on the activity's fragment manager. The file comes from a
 * system picker that the ViewModel asks for through a side effect. On success, the created ticket
 * is posted as another activity-level fragment result before the screen pops itself.
 */
package ru.sollazo.feature_technical_support.tickets.presentation.creation.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import contract.TicketCreationSideEffect
import lifecycle.collect
import ru.sollazo.feature_technical_support.databinding.FragmentTicketCreationBinding
import ru.sollazo.feature_technical_support.tickets.domain.model.TopicModel
import ru.sollazo.feature_technical_support.tickets.presentation.creation.mvi.TicketCreationViewModel
import ticketsui.SupportFragment
import views.showSnackbar

/**
 * A new ticket (destination ticketCreationFragment): its topic from the topic picker, its text and a file, sent; the
 * tickets hear of it under "TICKET_CREATION_RESULT_KEY".
 */
class TicketCreationFragment : SupportFragment(R.layout.fragment_ticket_creation) {

    /**
     * Obtained through the fragment's default factory and scoped to this fragment, so it survives
     * view recreation.
     */
    override val viewModel: TicketCreationViewModel by viewModels()

    override val showsBottomNavigation: Boolean get() = false

    private val binding by viewBinding(FragmentTicketCreationBinding::bind)

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. Only a RESULT_OK result that carries a Uri reaches the
     * ViewModel; a cancelled pick is ignored.
     */
    private val filePicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.data?.takeIf { result.resultCode == Activity.RESULT_OK }?.let { viewModel.onFilePicked(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener goes on the activity's fragment manager, which is where the topics screen
        // must post its result under the same key. It is tied to this fragment's lifecycle, so a
        // result set while the picker is on top arrives once this screen is started again. An
        // entry that is not a TopicModel is ignored.
        requireActivity().supportFragmentManager.setFragmentResultListener("TOPIC_RESULT_KEY", this) { _, result ->
            BundleCompat.getParcelable(result, "TOPIC_RESULT_KEY", TopicModel::class.java)?.let { viewModel.onTopicSelected(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // The toolbar's back arrow pops this screen without posting a result.
            tbTicketCreation.setNavigationOnClickListener { navController.popBackStack() }
            tvTicketCreationTopic.setOnClickListener { navController.navigate(R.id.ticketTopicsFragment) }
            // Every edit is forwarded; the ViewModel decides from it whether sending is enabled.
            etTicketCreationText.doAfterTextChanged { viewModel.onTextChanged(it.toString()) }
            btnTicketCreationAttach.setOnClickListener { viewModel.onAttachClick() }
            btnTicketCreationSend.setOnClickListener { viewModel.onSendClick() }
        }
        // State and side effects are collected against viewLifecycleOwner, because the views are
        // recreated with the view and must not be touched after it is destroyed.
        viewModel.collect(viewLifecycleOwner, { state ->
            binding.tvTicketCreationTopic.text = state.topic?.name ?: getString(R.string.ticket_creation_topic_hint)
            binding.tvTicketCreationAttachment.text = state.attachment?.name.orEmpty()
            binding.btnTicketCreationSend.isEnabled = state.isSendEnabled
            // The included progress layout covers the screen while a send is in flight.
            binding.layoutTicketCreationProgress.root.isVisible = state.isSending
        }, ::handleSideEffect)
    }

    private fun handleSideEffect(effect: TicketCreationSideEffect) {
        when (effect) {
            // Any MIME type is allowed, but CATEGORY_OPENABLE limits the picker to items that can
            // be opened as a stream.
            TicketCreationSideEffect.PickFile ->
                filePicker.launch(Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE))
            is TicketCreationSideEffect.Created -> {
                // The result is posted before popBackStack, on the activity's manager and under
                // the same key for both the request and the bundle entry, so the tickets screen
                // can read the new ticket when it resumes.
                requireActivity().supportFragmentManager.setFragmentResult("TICKET_CREATION_RESULT_KEY", bundleOf("TICKET_CREATION_RESULT_KEY" to effect.ticket))
                navController.popBackStack()
            }
            // On failure the screen stays open with its text, so the user can retry.
            TicketCreationSideEffect.Error -> showSnackbar(getString(R.string.ticket_creation_failed))
        }
    }
}
