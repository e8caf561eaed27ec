/*
 * Builds the screen for filling in and creating a statement from a template passed in the fragment
 * arguments. The view model is created from the "template" and "agent" arguments. Each state it
 * emits is turned by setupModel into a list of form items, a button state and a loading state.
 * These are pushed through a ModelWatcher that updates the adapter, button and progress views only
 * for the fields that changed. Edits in the list, clicks and the workplace chosen on another
 * screen go back to the view model. Its side effects open other screens, an update dialog or a
 * date-range picker.
 */
package ru.selvotec.feature_statements_impl.statements.presentation.creation.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.util.Pair
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import base.DiffItemCallback
import common.LambdaViewModelFactory as ProvidedViewModelFactory
import datedelegates.dateInputDelegate
import decorations.ItemsDecoration
import inputdelegates.numberInputDelegate
import inputdelegates.textInputDelegate
import inputs.DatePickerItem
import inputs.InputItem
import inputs.NumberItem
import javax.inject.Inject
import com.badoo.mvicore.ModelWatcher
import com.badoo.mvicore.ByValueDiff as ValueDiff
import navigation.navigateSafe
import org.orbitmvi.orbit.viewmodel.observe
import diff.DiffItem
import ru.selvotec.core.data.DateConversion
import ru.zalsavel.core.presentation.model.LoadingState
import ru.selvotec.core_domain.model.Agent
import ru.selvotec.core_utils.toStringResource
import ru.selvotec.feature_statements_impl.databinding.FragmentCreateStatementBinding
import ru.selvotec.feature_statements_impl.statements.presentation.creation.mvi.CreateStatementEffect
import ru.selvotec.feature_statements_impl.statements.presentation.creation.mvi.CreateStatementState
import ru.selvotec.feature_statements_impl.statements.presentation.creation.mvi.RequisiteCreationViewModel
import ru.selvotec.feature_statements_impl.statementtemplates.domain.model.TemplateModel
import ru.selvotec.feature_statements_impl.workplaces.domain.model.WorkplaceModel
import statementcreation.BaseFragment
import statementcreation.CreateStatementMapper
import statementcreation.CreateStatementViewState
import statementcreation.UpdateAppClickListener
import statementdelegates.dateRangeDelegate
import statementdelegates.templateTitleDelegate
import statementdelegates.textFieldDelegate
import statementdelegates.workplaceDelegate
import statementitems.DateRangeItem
import statementitems.TemplateTitleItem
import statementitems.TextItem
import statementitems.WorkplaceItem
import extensions.setOnSingleClickListener
import utils.toFormattedString
import utils.toLocalDate

/**
 * Form screen whose rendering is driven by RequisiteCreationViewModel state and whose inputs are
 * reported back to it by placeholder code.
 */
class CreateStatementFragment : BaseFragment(R.layout.fragment_create_statement) {

    /**
     * Read only inside the viewModels initializer, so it must be injected before viewModel is
     * first accessed.
     */
    @Inject
    lateinit var viewModelFactory: RequisiteCreationViewModel.Factory

    override val viewModel: RequisiteCreationViewModel by viewModels {
        // getParcelable returns null when a key is absent; both values reach the factory as they
        // are, without a null check here.
        val template = requireArguments().getParcelable<TemplateModel>("template")
        val agent = requireArguments().getParcelable<Agent>("agent")
        ProvidedViewModelFactory { viewModelFactory.create(template, agent) }
    }

    private val binding: FragmentCreateStatementBinding by viewBinding(FragmentCreateStatementBinding::bind)

    @Inject
    lateinit var mapper: CreateStatementMapper

    /**
     * Assigned in onViewCreated and read by the state callback registered in setupModel, so no
     * state may reach that callback before the assignment.
     */
    lateinit var modelWatcher: ModelWatcher<CreateStatementViewState>

    override val shouldAnimateTransition: Boolean
        get() = false

    /**
     * Each delegate forwards user edits to the view model together with the item's code, so the
     * view model's values map stays keyed by placeholder code. The adapter lives as long as the
     * fragment, not its view.
     */
    private val adapter = AsyncListDifferDelegationAdapter<DiffItem>(
        DiffItemCallback,
        textInputDelegate({ code, value -> viewModel.onValueChanged(code, value) }, false),
        textFieldDelegate { code, value -> viewModel.onValueChanged(code, value) },
        numberInputDelegate { code, value -> viewModel.onValueChanged(code, value) },
        dateInputDelegate(R.drawable.ic_date, { childFragmentManager }) { code, date ->
            viewModel.onDateSelected(code, date)
        },
        dateRangeDelegate { code -> viewModel.onDateRangeClick(code) },
        templateTitleDelegate(),
        workplaceDelegate { id -> viewModel.onWorkplaceClick(id) }
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tCreateStatement.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        // Pull-to-refresh asks the view model to reload; the indicator is later driven from
        // loadingState rather than stopped here.
        binding.srlCreateStatement.setOnRefreshListener(viewModel::refresh)

        setupModel()

        // One watcher per view-state field; with ValueDiff a callback runs only when that field is
        // not equal to its previous value, so unchanged items are not resubmitted to the adapter.
        val modelStoreSource = ArrayList<ModelWatcher.Watcher<CreateStatementViewState, *>>()
        // Passed to ModelWatcher empty; no getters are registered here.
        val gettersMap = HashMap<Any, Any>()

        modelStoreSource.add(
            ModelWatcher.Watcher(
                CreateStatementViewState::items,
                { items: List<DiffItem> -> adapter.items = items },
                ValueDiff
            )
        )

        modelStoreSource.add(
            ModelWatcher.Watcher(
                CreateStatementViewState::buttonState,
                { buttonState: ControlState -> binding.btnCreateStatement.setState(buttonState) },
                ValueDiff
            )
        )

        modelStoreSource.add(
            ModelWatcher.Watcher(
                CreateStatementViewState::loadingState,
                { loadingState: LoadingState ->
                    binding.srlCreateStatement.isRefreshing = loadingState == LoadingState.REFRESHING
                    // LOADING shows the full-screen progress, REFRESHING shows only the swipe
                    // indicator, and LOADED hides both.
                    binding.iProgress.root.isVisible = loadingState == LoadingState.LOADING
                },
                ValueDiff
            )
        )

        modelWatcher = ModelWatcher(modelStoreSource, gettersMap)

        binding.rvCreateStatement.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(requireContext())
            // The decoration gets a function rather than a list, so it always sees the adapter's
            // current items.
            it.addItemDecoration(ItemsDecoration(adapter::getItems))
        }

        // Uses a single-click listener, so rapid repeated taps do not start more than one creation
        // request.
        binding.btnCreateStatement.setOnSingleClickListener {
            viewModel.createStatement()
        }
    }

    override fun onDestroyView() {
        // The adapter outlives the view, so it is detached here to drop its link to the
        // RecyclerView being destroyed.
        binding.rvCreateStatement.adapter = null
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so the workplace picked on the
        // workplaces screen is delivered even after the view is recreated. requireNotNull throws
        // if the result bundle lacks the workplace.
        setFragmentResultListener("WORKPLACE_REQUEST_KEY") { _, bundle ->
            viewModel.onWorkplaceSelected(
                requireNotNull(bundle.getParcelable<WorkplaceModel>("WORKPLACE_REQUEST_KEY"))
            )
        }
    }

    private fun setupModel() {
        viewModel.observe(
            viewLifecycleOwner,
            state = { state: CreateStatementState ->
                val watcher = modelWatcher
                val context = mapper.context
                val items = ArrayList<DiffItem?>()
                val template = state.template
                items.add(TemplateTitleItem(template.name, template.description))

                val workplaceTitle = context.getString(R.string.create_statement_workplace)
                val workplace = state.workplace
                val workplaceText = listOfNotNull(
                    workplace?.position?.name,
                    workplace?.agent?.name
                ).joinToString(", ")
                items.add(WorkplaceItem(workplaceTitle, workplaceText))

                val values = state.values
                // Placeholder types are matched by their declaration order.
                items.addAll(template.placeholders.mapNotNull { placeholder ->
                    val code = placeholder.code
                    // Ordinal 0 becomes a date range, 1 a text field, 2 a text input, 3 a date
                    // picker, 4 a number input; any other type yields null and is dropped by
                    // mapNotNull.
                    when (placeholder.type.ordinal) {
                        3 -> {
                            val resource = placeholder.title.toStringResource()
                            // A stored single value must be a Number; it is converted with
                            // toLong().toLocalDate(), and a missing value leaves the picker empty.
                            val date = values[code]?.asSingle()?.let {
                                (it.value as Number).toLong().toLocalDate()
                            }
                            DatePickerItem(code, date, resource, true)
                        }

                        0 -> {
                            val range = values[code]?.asRange()
                            val start = range?.let {
                                (it.start as Number).toLong().toLocalDate()
                                    .toFormattedString(DateConversion.DISPLAY_DATE)
                            }
                            val end = range?.let {
                                (it.end as Number).toLong().toLocalDate()
                                    .toFormattedString(DateConversion.DISPLAY_DATE)
                            }
                            // Both ends are compared after formatting. A range whose start and end
                            // fall on the same displayed day shows one date, otherwise "start -
                            // end"; with no stored range the text is empty.
                            val text = if (start != null && end != null) {
                                if (start == end) start else "$start - $end"
                            } else {
                                ""
                            }
                            DateRangeItem(code, placeholder.title, placeholder.description, text)
                        }

                        1 -> {
                            // The stored value must be a String or null; the cast throws for any
                            // other type, and null shows as an empty field.
                            val text = values[code]?.asSingle()?.value as String?
                            TextItem(code, placeholder.title, placeholder.description, text ?: "")
                        }

                        2 -> {
                            val resource = placeholder.title.toStringResource()
                            val text = values[code]?.asSingle()?.value as String?
                            InputItem(code, text ?: "", resource, true)
                        }

                        4 -> {
                            val resource = placeholder.title.toStringResource()
                            // Number placeholders are stored and shown as text, not parsed here.
                            val text = values[code]?.asSingle()?.value as String?
                            NumberItem(code, text ?: "", resource, true)
                        }

                        else -> null
                    }
                })

                items.add(
                    if (template.isAuthorCommentEnabled) {
                        val commentTitle = context.getString(R.string.create_statement_author_comment)
                        // The same key is used as the item code and as the values key, so the
                        // comment typed in this field is looked up under the code it is reported
                        // with.
                        val comment = values["AUTHOR_COMMENT_ITEM_ID"]?.asSingle()?.value as String?
                        TextItem("AUTHOR_COMMENT_ITEM_ID", commentTitle, "", comment ?: "")
                    } else {
                        // A null entry keeps the list construction uniform; filterNotNull removes
                        // it before rendering.
                        null
                    }
                )

                val buttonState = if (state.isCreating) {
                    // Creating takes priority over validity, so the button shows LOADING while a
                    // request runs even if the form is valid.
                    ControlState.LOADING
                } else if (state.isValid) {
                    ControlState.ENABLED
                } else {
                    ControlState.DISABLED
                }
                val loadingState = if (state.isLoading && !state.isRefreshing) {
                    LoadingState.LOADING
                } else if (state.isRefreshing) {
                    LoadingState.REFRESHING
                } else {
                    LoadingState.LOADED
                }
                watcher(CreateStatementViewState(items.filterNotNull(), buttonState, loadingState))
            },
            sideEffect = ::handleSideEffect
        )
    }

    private fun handleSideEffect(effect: CreateStatementEffect) {
        when (effect) {
            is CreateStatementEffect.ShowStatement -> {
                // navigateSafe is used for every navigation here; the created statement is passed
                // under the "statement" key.
                findNavController().navigateSafe(
                    R.id.action_createStatementFragment_to_statementDetailsFragment,
                    bundleOf(
                        "statement" to effect.statement,
                    )
                )
            }

            is CreateStatementEffect.OpenWorkplaces -> {
                // Passes the agent and the current workplace id, and the chosen workplace comes
                // back through the WORKPLACE_REQUEST_KEY result listener registered in onCreate.
                findNavController().navigateSafe(
                    R.id.action_createStatementFragment_to_workplacesFragment,
                    bundleOf(
                        "agent" to effect.agent,
                        "workplaceId" to effect.workplaceId,
                    )
                )
            }

            is CreateStatementEffect.ShowUpdateAppDialog -> {
                MaterialAlertDialogBuilder(requireContext()).apply {
                    setTitle(R.string.create_statement_need_to_update_app_title)
                    setMessage(R.string.create_statement_need_to_update_app_msg)
                    // The positive action is handled by UpdateAppClickListener, which receives
                    // this fragment.
                    setPositiveButton(
                        R.string.create_statement_need_to_update_app_ok,
                        UpdateAppClickListener(this@CreateStatementFragment)
                    )
                    // Cancel only closes the dialog; the view model is not told.
                    setNegativeButton(R.string.create_statement_need_to_update_cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                }.show()
            }

            is CreateStatementEffect.ShowDatePicker -> {
                // The picker opens preselected with the effect's start and end, and the chosen
                // pair is reported under the same placeholder code, so the view model can store it
                // in the matching values entry.
                MaterialDatePicker.Builder.dateRangePicker()
                    .setSelection(Pair(effect.start, effect.end))
                    .build()
                    .apply {
                        addOnPositiveButtonClickListener { selection ->
                            viewModel.onDateRangeSelected(effect.code, selection.first, selection.second)
                        }
                        // The picker's own toString() is used as the fragment tag, and the picker
                        // is shown in the child fragment manager.
                        show(childFragmentManager, toString())
                    }
            }
        }

    }

}
