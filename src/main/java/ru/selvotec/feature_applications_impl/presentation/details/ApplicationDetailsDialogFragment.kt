/*
 * Shows one application record as a bottom sheet: a header whose icon and tint depend on theme and
 * operation type, then the date, title, amount, optional error text, the from and to requisites,
 * and receipt controls. The record comes from the fragment arguments; it fills the static views
 * once in onViewCreated and is also handed to the view model factory. View model state goes
 * through a ModelWatcher to content and loading renderers. Side effects either open a URL or build
 * and show an alert dialog with one button per cancel reason. The watcher must be assigned before
 * observe is called, because the bound reference modelWatcher::invoke reads the lateinit property
 * when it is created.
 */
package ru.selvotec.feature_applications_impl.presentation.details

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.net.toUri
import androidx.fragment.app.viewModels
import applicationdetails.AnnulReceiptClickListener
import applicationdetails.ApplicationDetailsState
import applicationdetails.BottomSheetShowListener
import applicationdetails.CloseClickListener
import applicationdetails.ContentRenderer
import applicationdetails.ContentSelector
import applicationdetails.DismissClickListener
import applicationdetails.LoadingRenderer
import applicationdetails.LoadingSelector
import applicationdetails.ReasonClickListener
import applicationdetails.RootClickListener
import by.kirich1409.viewbindingdelegate.viewBinding
import cards.baranka.R
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import dialogs.ThemedAlertDialogBuilder
import extensions.DateExtensions
import extensions.DimenExtensions
import extensions.ThemeExtensions
import extensions.ViewExtensions
import javax.inject.Inject
import links.UriOpener
import com.badoo.mvicore.ModelWatcher
import modelwatcher.ModelWatcherDiff
import money.MoneyFormatter
import org.orbitmvi.orbit.viewmodel.observe
import requisites.RequisiteBinding
import ru.selvotec.core.data.DateConversion
import ru.selvotec.feature_applications_api.domain.model.AccountModel
import ru.selvotec.feature_applications_api.domain.model.ApplicationModel
import ru.zalsavel.feature_applications_api.domain.model.ApplicationOperationType
import ru.zalsavel.feature_applications_api.domain.model.ThemeType
import ru.selvotec.feature_applications_impl.databinding.FragmentApplicationDetailsBinding
import ru.selvotec.core.presentation.ViewModelFactory

@AndroidEntryPoint
class ApplicationDetailsDialogFragment : BottomSheetDialogFragment() {
    /**
     * Read lazily on first access, which is the view model factory or onViewCreated. If the
     * argument is missing or null, requireNotNull throws IllegalArgumentException.
     */
    val applicationModel: ApplicationModel by lazy {
        requireNotNull(requireArguments().getParcelable<ApplicationModel>("APPLICATION_DETAILS_ITEM_ARG_KEY"))
    }
    /**
     * Assigned in onViewCreated and read through the state callback given to observe.
     */
    lateinit var modelWatcher: ModelWatcher<ApplicationDetailsState>

    @Inject
    lateinit var viewModelFactory: RequisiteCreationViewModel.Factory

    /**
     * The factory lambda runs only when no view model exists yet for this fragment. A recreated
     * fragment keeps the existing instance and does not rebuild it from the arguments.
     */
    private val viewModel: RequisiteCreationViewModel by viewModels {
        ViewModelFactory { viewModelFactory.create(applicationModel) }
    }

    /**
     * Binds the root view returned by onCreateView, so it is only usable while the fragment's view
     * exists.
     */
    val binding by viewBinding(FragmentApplicationDetailsBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateDialog, so the bottom sheet theme is already set when the dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog. The
            // dialog and this fragment go to the show listener.
            val sheetBehavior = this as BottomSheetDialog
            setOnShowListener(BottomSheetShowListener(sheetBehavior, this@ApplicationDetailsDialogFragment))
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflates the layout through a Theme_Jump wrapper, so theme attributes in it resolve
        // against that theme rather than the dialog theme.
        val themeContext = ContextThemeWrapper(requireContext(), R.style.Theme_Jump)
        val localInflater = inflater.cloneInContext(themeContext)
        return localInflater.inflate(R.layout.fragment_application_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Two watchers, each pairing a selector on ApplicationDetailsState with a renderer and the
        // default diff. The hashMapOf() argument is left empty.
        modelWatcher = ModelWatcher(
            arrayListOf(
                ModelWatcher.Watcher(ContentSelector, ContentRenderer(this), ModelWatcherDiff.Default),
                ModelWatcher.Watcher(LoadingSelector, LoadingRenderer(this), ModelWatcherDiff.Default)
            ),
            hashMapOf()
        )
        with(binding) {
            ViewExtensions.setOnSafeClickListener(
                ibApplicationHeaderClose,
                CloseClickListener(this@ApplicationDetailsDialogFragment)
            )
            // Picks the header tint from the theme, for example DANGER gives colorOnBackground7.
            // Any theme not listed gets colorOnBackground2.
            val colorAttribute = when (applicationModel.themeType) {
                ThemeType.SUCCESS -> R.attr.colorOnBackground9
                ThemeType.DANGER -> R.attr.colorOnBackground7
                ThemeType.WARNING -> R.attr.colorOnBackground10
                else -> R.attr.colorOnBackground2
            }
            val color = ThemeExtensions.resolveColor(requireContext(), colorAttribute)
            // DANGER and WARNING decide the icon whatever the operation is; otherwise the
            // operation type does. For example, SUCCESS with TRANSFER shows ic_transfer tinted
            // with colorOnBackground9, and an unlisted operation falls back to ic_withdraw.
            val icon = if (applicationModel.themeType == ThemeType.DANGER) {
                R.drawable.ic_cross_filled
            } else if(applicationModel.themeType == ThemeType.WARNING) {
                R.drawable.ic_warning_big
            } else {
                when (applicationModel.operationType) {
                    ApplicationOperationType.DEPOSIT, ApplicationOperationType.BONUS -> R.drawable.ic_plus_circle
                    ApplicationOperationType.TRANSFER -> R.drawable.ic_transfer
                    ApplicationOperationType.ORDER -> R.drawable.ic_success
                    else -> R.drawable.ic_withdraw
                }
            }
            ivApplicationHeaderStatus.setImageResource(icon)
            // The header background and the status icon get the same resolved color.
            vApplicationHeader.background.setTint(color)
            ivApplicationHeaderStatus.drawable.setTint(color)

            val dateTime = DateExtensions.format(applicationModel.date, DateConversion.DISPLAY_DATE_TIME)
            tvApplicationHeaderDate.text = dateTime

            // Only DEPOSIT uses colorSecondary2 for the amount; BONUS, although it shares the plus
            // icon, gets colorOnBackground.
            val amountColor = if (applicationModel.operationType == ApplicationOperationType.DEPOSIT) {
                cards.baranka.R.attr.colorSecondary2
            } else {
                cards.baranka.R.attr.colorOnBackground
            }

            tvApplicationTitle.text = applicationModel.title

            val amount = MoneyFormatter.format(applicationModel.amount)
            with(tvApplicationAmount) {
                setTextColor(ThemeExtensions.resolveColor(requireContext(), amountColor))
                text = amount
            }

            // When the error is null or empty, both the description and its divider are hidden, so
            // no stray separator is left.
            with(tvApplicationAdditionalInfoDescription) {
                text = applicationModel.error
                ViewExtensions.setVisible(this, !applicationModel.error.isNullOrEmpty())
                ViewExtensions.setVisible(viewApplicationDetailsDivider2, !applicationModel.error.isNullOrEmpty())
            }

            // Each requisite row shows or hides its title label together with its container,
            // depending on whether that account is present.
            requisiteBinding(
                applicationModel.fromAccount,
                tvApplicationDetailsTitleFrom,
                layoutApplicationDetailsRequisiteFrom
            )
            requisiteBinding(
                applicationModel.toAccount,
                tvApplicationDetailsTitleTo,
                layoutApplicationDetailsRequisiteTo
            )

            with(binding) {
                // A null receipt hides the receipt row and the annul button. Their click listeners
                // are attached either way.
                val receiptAvailable = applicationModel.receipt != null
                with(layoutApplicationDetailsReceipt.root) {
                    ViewExtensions.setOnSafeClickListener(this, RootClickListener(this@ApplicationDetailsDialogFragment))
                }
                with(btnApplicationDetailsAnnulReceipt) {
                    ViewExtensions.setOnSafeClickListener(
                        this,
                        AnnulReceiptClickListener(this@ApplicationDetailsDialogFragment)
                    )
                }
                receiptAvailable enableView (layoutApplicationDetailsReceipt.root)
                receiptAvailable enableView btnApplicationDetailsAnnulReceipt
            }

            // Both callbacks follow viewLifecycleOwner. State goes to the watcher's renderers, and
            // side effects go to handleSideEffect.
            viewModel.observe(
                viewLifecycleOwner, state = modelWatcher::invoke, sideEffect = ::handleSideEffect
            )
        }
    }

    /**
     * Handles the two effect types; a new dialog is built for every ShowCancelReasons effect.
     */
    private fun handleSideEffect(sideEffect: ApplicationDetailsEffect) {
        when (sideEffect) {
            is ApplicationDetailsEffect.ShowCancelReasons -> {
                // Vertical container for the reason buttons. Its top padding comes from
                // reasons_top_padding.
                val rootLayout = LinearLayout(requireContext())
                rootLayout.orientation = LinearLayout.VERTICAL
                rootLayout.setPadding(0, DimenExtensions.dimensionPixels(this, R.dimen.reasons_top_padding), 0, 0)
                val builder = ThemedAlertDialogBuilder(requireContext(), 0)
                // The dialog is created before the buttons so each click listener can hold it. The
                // content view and title are set on it afterwards, just before show.
                val alertDialog = builder.create()
                // The buttons are inflated against the builder's themed context wrapped in
                // Theme_Jump, so they match the dialog's styling.
                val themedContext = builder.context
                // One LayoutParams instance is shared by every button. It aligns each to the end
                // with a margin_s end margin.
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMarginEnd(
                        DimenExtensions.dimensionPixels(this@ApplicationDetailsDialogFragment, R.dimen.margin_s)
                    )
                    gravity = Gravity.END
                }
                // Each reason becomes one button in list order, and its listener gets the
                // fragment, the reason and the dialog. An empty list leaves only the cancel
                // button.
                for (reason in sideEffect.reasons) {
                    val item = layoutInflater.cloneInContext(ContextThemeWrapper(
                        themedContext, cards.baranka.R.style.Theme_Jump
                    )
                    ).inflate(
                        R.layout.item_application_details_reason_option, rootLayout, false
                    ) as Button
                    item.text = reason.title
                    rootLayout.addView(item, layoutParams)
                    ViewExtensions.setOnSafeClickListener(item, ReasonClickListener(this, reason, alertDialog))
                }
                // The cancel button uses the same item layout, always sits last, and is wired to
                // DismissClickListener with the dialog.
                val cancelButton = layoutInflater.cloneInContext(
                    ContextThemeWrapper(themedContext, R.style.Theme_Jump)
                ).inflate(
                    R.layout.item_application_details_reason_option, rootLayout, false
                ) as Button
                cancelButton.setText(R.string.cancel)
                ViewExtensions.setOnSafeClickListener(cancelButton, DismissClickListener(alertDialog))
                rootLayout.addView(cancelButton, layoutParams)
                with(alertDialog) {
                    setTitle(R.string.application_details_cancel_bank_check_title)
                    setView(rootLayout)
                    show()
                }
            }

            is ApplicationDetailsEffect.OpenUrl -> {
                // The URL string is parsed with toUri and handed to UriOpener along with the
                // context.
                UriOpener.open(requireContext(), sideEffect.url.toUri())
            }
        }
    }

    /**
     * Despite its name, this infix only toggles visibility; the view's enabled state is untouched.
     */
    private infix fun Boolean.enableView(view: View) {
        ViewExtensions.setVisible(view, this)
    }

    companion object {
        /**
         * Hides the label and container when the account is null. Otherwise it loads the icon URL
         * with Glide into the icon view and fills the title. The description shows only when it is
         * non-empty, and the info and default views are always hidden here.
         */
        private fun requisiteBinding(
            account: AccountModel?,
            label: TextView,
            container: RequisiteBinding
        ) {
            ViewExtensions.setVisible(label, account != null)
            with(container) {
                with(root) { ViewExtensions.setVisible(this, account != null) }
                account?.let {
                    with(ivRequisiteIcon) { Glide.with(context).load(it.icon.url).into(this) }
                    tvRequisiteTitle.text = it.title
                    with(tvRequisiteDescription) {
                        text = it.description
                        ViewExtensions.setVisible(this, it.description.isNotEmpty())
                    }
                    with(ivRequisiteInfo) {
                        ViewExtensions.setVisible(this, false)
                    }
                    with(tvRequisiteDefault) {
                        ViewExtensions.setVisible(this, false)
                    }
                }
            }
        }
    }
}
