/*
 * Shows the details of one application, received as a parcelable argument, in a bottom sheet
 * styled with Theme_Jump. onViewCreated fills the sheet once from that argument: an icon and
 * colour picked from the theme and operation type, the date, title, amount, an optional info line
 * and the debit and credit accounts. The view model is built from the same application. Its state
 * only enables or disables the two order-details controls, through a model watcher. Its OpenOrders
 * effect closes the sheet and opens the orders screen.
 */
package ru.zalsavel.feature_applications_impl.presentation.details

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.viewModels

import applicationdetails.ApplicationDetailsEffect
import applicationdetails.ApplicationDetailsState
import applicationdetails.ApplicationDetailsViewModel
import applicationdetails.linkedOrder
import androidx.core.os.BundleCompat
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide

import bottomsheet.BaseBottomSheetDialogFragment
import bottomsheet.SheetShowListener

import cards.baranka.R

import databinding.FragmentApplicationDetailsBinding

import dateformat.formatTo

import com.badoo.mvicore.ModelWatcher.Watcher as FieldWatch
import com.badoo.mvicore.ModelWatcher as ModelWatcherAdapter
import com.badoo.mvicore.ByValueDiff as ValueDiff

import money.toCurrencyString

import navigation.Router

import mvi.observe

import ru.zalsavel.core.data.DateConversion
import ru.zalsavel.feature_applications_api.domain.model.AccountModel
import ru.zalsavel.feature_applications_api.domain.model.ApplicationModel
import ru.zalsavel.feature_applications_api.domain.model.ApplicationOperationType
import ru.zalsavel.feature_applications_api.domain.model.ThemeType

import sheet.SheetDialog

import ext.getColorFromAttr as colorFrom

import uibinding.ItemAccountBinding

import extensions.setOnSingleClickListener as onClick
import androidx.core.view.isVisible as visibleOrGone

class ApplicationDetailsDialogFragment : BaseBottomSheetDialogFragment(R.layout.fragment_application_details_wallet2) {

    /**
     * Read lazily on first use, so the arguments must already hold an ApplicationModel under
     * "ARG_APPLICATION". A missing value makes the non-null cast throw.
     */
    private val application by lazy {
        BundleCompat.getParcelable(requireArguments(), "ARG_APPLICATION", ApplicationModel::class.java) as ApplicationModel
    }
    /**
     * The factory gets the same lazily read application, so the view model and the bound views
     * start from one model.
     */
    private val viewModel: ApplicationDetailsViewModel by viewModels {
        ApplicationDetailsViewModel.Factory(application)
    }
    private val binding by viewBinding(FragmentApplicationDetailsBinding::bind)

    override fun viewModel() = viewModel

    lateinit var router: Router
    lateinit var modelWatcher: ModelWatcherAdapter<ApplicationDetailsState>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in onCreate because a DialogFragment style must be set before its dialog is
        // created.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating through a ContextThemeWrapper makes the sheet's views resolve their theme
        // attributes from Theme_Jump rather than the host theme. attachToRoot is false because the
        // fragment adds the returned view itself.
        return inflater.cloneInContext(ContextThemeWrapper(requireContext(), R.style.Theme_Jump))
            .inflate(
                R.layout.fragment_application_details_wallet2,
                container,
                false
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each watcher ties one state field to one callback. ValueDiff runs the callback only when
        // the field's new value is not equal to the previous one. No child watchers are used.
        val watchers = ArrayList<FieldWatch<ApplicationDetailsState, *>>()
        val childWatchers = HashMap<Any, Any>()
        watchers.add(
            FieldWatch(
                ApplicationDetailsState::isLoading,
                { isLoading: Boolean -> binding.tvViewOrderDetails.isEnabled = !isLoading },
                ValueDiff
            )
        )
        watchers.add(
            FieldWatch(
                ApplicationDetailsState::isLinkedInfoLoading,
                { isLoading: Boolean -> binding.linkedInfo.root.isEnabled = !isLoading },
                ValueDiff
            )
        )
        // The watcher must exist before observe at the end of this method, which passes
        // modelWatcher::invoke as the state callback.
        modelWatcher = ModelWatcherAdapter(watchers, childWatchers)

        binding.run {
            ivClose.onClick { router.exit() }

            val context = requireContext()
            // Example: SUCCESS tints with colorOnBackground9. A theme that is not listed falls
            // back to colorOnBackground2. The same colour tints both the icon background and the
            // icon drawable.
            val iconColor = context.colorFrom(
                when (application.themeType) {
                    ThemeType.SUCCESS -> R.attr.colorOnBackground9
                    ThemeType.DANGER -> R.attr.colorOnBackground7
                    ThemeType.WARNING -> R.attr.colorOnBackground10
                    else -> R.attr.colorOnBackground2
                }
            )

            // Completed and any other state show the icon of the operation type
            val icon = when (application.themeType) {
                ThemeType.DANGER -> R.drawable.ic_rounded_cross_filled
                ThemeType.WARNING -> R.drawable.ic_warning_big
                else -> when (application.operationType) {
                    ApplicationOperationType.DEPOSIT, ApplicationOperationType.BONUS -> R.drawable.ic_plus_circle
                    ApplicationOperationType.TRANSFER -> R.drawable.ic_transfer
                    ApplicationOperationType.ORDER -> R.drawable.ic_success
                    else -> R.drawable.ic_withdraw
                }
            }

            ivIcon.setImageResource(icon)
            // Tinting comes after setImageResource so it applies to the drawable that was just
            // set.
            bgIcon.background.setTint(iconColor)
            ivIcon.drawable.setTint(iconColor)

            tvDate.text = application.date.formatTo(DateConversion.DISPLAY_DATE_TIME)

            // Only deposits show the amount in colorSecondary2. Every other type uses
            // colorOnBackground.
            val sumColor = requireContext().colorFrom(
                when (application.operationType) {
                    ApplicationOperationType.DEPOSIT -> R.attr.colorSecondary2
                    else -> R.attr.colorOnBackground
                }
            )

            tvType.text = application.title
            tvSum.text = application.amount.toCurrencyString()
            tvSum.setTextColor(sumColor)

            tvOperationInfo.apply {
                text = application.error
                // A null or empty error (the operation's info) hides the text and its separator
                // together, so no divider is left on its own.
                visibleOrGone = application.error.isNullOrEmpty().not()
                separator.visibleOrGone = application.error.isNullOrEmpty().not()
            }

            // The label and the row of each account are shown or hidden together, depending on
            // whether the account is null.
            bindAccount(application.fromAccount, mtvDebitFrom, debitFrom)
            bindAccount(application.toAccount, mtvCreditTo, creditTo)

            // Both controls call the same view model method. Both are shown only when linkedOrder
            // is not null.
            linkedInfo.root.onClick { viewModel.onViewOrderDetailsClicked() }
            tvViewOrderDetails.onClick { viewModel.onViewOrderDetailsClicked() }

            tvViewOrderDetails.visibleOrGone = application.linkedOrder != null
            linkedInfo.root.visibleOrGone = application.linkedOrder != null
        }

        viewModel.observe(viewLifecycleOwner, modelWatcher::invoke, ::handleSideEffect)
    }

    private fun handleSideEffect(effect: ApplicationDetailsEffect) {
        when (effect) {
            // The sheet is dismissed first, then the navigation to nav_orders runs.
            ApplicationDetailsEffect.OpenOrders -> { dismiss(); findNavController().navigate(R.id.nav_orders) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The cast throws unless the base class returns a SheetDialog.
        dialog.setOnShowListener(SheetShowListener(dialog as SheetDialog, this, 1))
        return dialog
    }

    /**
     * When the account is null, this only hides the views. Otherwise it loads the icon with Glide,
     * fills the name and description, and always hides the balance and the fill button, whatever
     * the account holds.
     */
    private fun bindAccount(model: AccountModel?, view: TextView, accountBinding: ItemAccountBinding) = with(accountBinding) {
        view.visibleOrGone = model != null
        root.visibleOrGone = model != null

        model?.let {
            val accountNumberFull = model.description

            Glide.with(ivBalanceIcon.context).load(model.icon.url).into(ivBalanceIcon)
            tvName.text = model.title
            tvNomer.text = accountNumberFull
            // An empty description hides the number line, so no blank row is left.
            tvNomer.visibleOrGone = accountNumberFull.isNotEmpty()
            tvBalance.visibleOrGone = false
            btnFill.visibleOrGone = false
        }
    }
}
