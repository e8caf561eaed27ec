/*
 * Shows the user's saved payment requisites as expandable rows in a table and lets the user pull
 * to refresh, add, edit or delete them through TaxiApi. onViewCreated wires the views, builds the
 * pull-to-refresh header and starts two parallel requests: one for the requisites list and one for
 * the known payment types. paymentTypes is shared state. The create screen receives it when the
 * add button is pressed, and each row's edit button is enabled only when the row's payment type
 * appears in it. Because a successful payment-type load triggers another refresh, rows built
 * before the types arrived are rebuilt with the right edit state. backPressed first closes the
 * create screen's layers before hiding this screen.
 */
package cards.baranka.presentation.screens;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cards.baranka.R;
import cards.baranka.data.callbacks.ICallbackPaymentTypes;
import cards.baranka.data.callbacks.ICallbackRequisites;
import cards.baranka.data.callbacks.ICallbackSuccess;
import cards.baranka.data.dataModels.ApiResponseGetPaymentTypes;
import cards.baranka.data.dataModels.ApiResponseGetRequisites;
import cards.baranka.data.local.AppPage;
import cards.baranka.data.server.TaxiApi;
import cards.baranka.presentation.activities.MainActivity;
import cards.baranka.utility.StopDetectableScrollView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import timber.log.Timber;

public class RequisitesScreen extends Screen {

    /**
     * Only getPaymentTypes and createRequisitesEntryView log under this constant; the other log
     * calls pass the same literal directly.
     */
    private static final String TAG = "RequisitesScreen";
    /**
     * Root layout toggled by show and hide; isCurrentScreenVisible reads its visibility.
     */
    protected RelativeLayout screen;

    /**
     * Replaced with a fresh instance on every add click, and backPressed always consults the
     * current instance.
     */
    protected CreateRequisiteScreen screenCreateRequisite;
    /**
     * Built once in onViewCreated and reused by the edit button of every row.
     */
    protected EditRequisiteScreen screenEditRequisite;

    protected ImageButton buttonMenu;

    protected TableLayout tableLayout;

    protected ProgressBar refreshProgress;

    protected PtrFrameLayout mPtrFrameLayout;
    protected StopDetectableScrollView scrollView;
    /**
     * Null until the first getPaymentTypes success. While it is null, rows get a disabled edit
     * button and the add button passes null to the create screen.
     */
    private List<ApiResponseGetPaymentTypes.PaymentType> paymentTypes;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.requisites, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView)view.findViewById(R.id.requisites_title)).setText(getTitleFromAppPage(AppPage.REQUISITES));

        buttonMenu = (ImageButton) view.findViewById(R.id.button_menu_requisites);
        buttonMenu.setOnClickListener(v -> {
            if (getLifecycleActivity() instanceof MainActivity) {
                ((MainActivity) getLifecycleActivity()).openNavDrawer();
            }
        });

        screen = view.findViewById(R.id.requisites_screen);
        tableLayout = view.findViewById(R.id.list_requisites_entries);

        refreshProgress = (ProgressBar)view.findViewById(R.id.refresh_progress_requisites);
        // Made fully transparent, and nothing in this class raises the alpha again; the pull
        // header is what shows refresh progress.
        refreshProgress.setAlpha(0.0f);

        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.requisites_swipe_container);

        // header
        final MaterialHeader header = new MaterialHeader(getContext());
        int[] colors = getContext().getResources().getIntArray(R.array.pull_to_refresh_colors);
        header.setColorSchemeColors(colors);
        // -1 is MATCH_PARENT, so the header spans the full width and is 150 dp tall.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, (int) dpToPx(150)));
        header.setPadding(0, (int) dpToPx(0), 0, (int) dpToPx(10));
        header.setPtrFrameLayout(mPtrFrameLayout);

        // Добавили хэдер в список.
        mPtrFrameLayout.setLoadingMinTime(500);
        mPtrFrameLayout.setDurationToCloseHeader(500);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // In this pull-to-refresh library the finger offset is divided by the resistance, so a 50
        // dp drag moves the header about 10 dp.
        mPtrFrameLayout.setResistance(5f);
        // The refresh threshold is 2% of the header height: 0.02 × 150 dp = 3 dp of header travel,
        // or roughly 15 dp of finger movement at resistance 5.
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(0.02f);
        // Starts the refresh as soon as the threshold is crossed during the pull, without waiting
        // for release.
        mPtrFrameLayout.setPullToRefresh(true);


        scrollView = view.findViewById(R.id.requisites_scroll);

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the scroll view rather than the content argument, so a pull starts only
                // when the list is scrolled to the top.
                boolean b = PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
                return b;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // The header is closed by the refreshComplete call in each branch of
                // refreshRequisites, not here.
                mPtrFrameLayout.postDelayed(() -> {
                    refreshRequisites();

                    scrollView.smoothScrollTo(0, 0);
                }, 100);
            }

        });

        // Created up front so that backPressed can read screenCreateRequisite before the add
        // button has ever been pressed.
        screenCreateRequisite = new CreateRequisiteScreen();
        screenCreateRequisite.setRequisiteScreen(this);
        screenEditRequisite = new EditRequisiteScreen();
        screenEditRequisite.setRequisiteScreen(this);


        ((Button) view.findViewById(R.id.button_add_requisite)).setOnClickListener(v -> {
            // Each add opens a new instance, so no input from an earlier visit carries over. show
            // receives paymentTypes before the push, and it may still be null.
            screenCreateRequisite = new CreateRequisiteScreen();
            screenCreateRequisite.setRequisiteScreen(this);
            screenCreateRequisite.show(paymentTypes);
            pushFragment(screenCreateRequisite);
        });
        // The two requests race. When payment types succeed they trigger a second refresh, so rows
        // are usually built twice on open, and only the build that sees paymentTypes can enable
        // edit buttons.
        getPaymentTypes();
        refreshRequisites();

    }

    public void refreshRequisites() {
        // Rows are cleared and rebuilt only on success. A failed or errored refresh keeps the
        // current rows.


        TaxiApi.getRequisites(new ICallbackRequisites() {
                                  @Override
                                  public void Success(List<ApiResponseGetRequisites.Requisites> requesites) {
                                      mPtrFrameLayout.refreshComplete();
                                      // Needed because createRequisitesEntryView appends to the
                                      // table; without it, every refresh would duplicate all rows.
                                      tableLayout.removeAllViews();
                                      scrollView.smoothScrollTo(0, 0);
                                      Timber.tag("RequisitesScreen").e("SUCCESS");

                                      for (int i = 0; i < requesites.size(); i++) {
                                          Timber.tag("RequisitesScreen").e(i + ": " + requesites.get(i).paymentTypeName);
                                          // This string feeds only the log line below and plays no
                                          // part in the UI.
                                          String fields = "";
                                          for (int j = 0; j < requesites.get(i).paymentTypeFields.size(); j++) {
                                              fields += requesites.get(i).paymentTypeFields.get(j).column + "->";
                                              fields += requesites.get(i).paymentTypeFields.get(j).name + "->";
                                              fields += requesites.get(i).paymentTypeFields.get(j).nameRu + " ";
                                          }
                                          createRequisitesEntryView(requesites.get(i));
                                          Timber.tag("RequisitesScreen").e("FIELDS: " + fields);
                                      }
                                  }

                                  @Override
                                  public void fail(String message) {
                                      Timber.tag("RequisitesScreen").e("FAIL: " + message);
                                      mPtrFrameLayout.refreshComplete();
                                  }

                                  @Override
                                  public void error(Throwable t) {
                                      t.printStackTrace();
                                      Timber.tag("RequisitesScreen").e("ERR: " + t.getStackTrace());
                                      mPtrFrameLayout.refreshComplete();
                                  }
                              }
        );
    }


    /**
     * There is no retry. On fail or error, paymentTypes keeps its previous value, which is null on
     * first load.
     */
    private void getPaymentTypes(){

        TaxiApi.getPaymentTypes(new ICallbackPaymentTypes() {
            @Override
            public void Success(List<ApiResponseGetPaymentTypes.PaymentType> types) {
                // Replaced as a whole, and the refresh that follows rebuilds every row so its edit
                // button matches the new list.
                paymentTypes = types;
                refreshRequisites();
            }

            @Override
            public void fail(String message) {
                Timber.tag(TAG).e("Fail: " + message);
            }

            @Override
            public void error(Throwable t) {
                Timber.tag(TAG).e("Error: " + t.getMessage());
            }
        });
    }


    @Override
    public void show() {
        screen.setVisibility(View.VISIBLE);
        // Both requests run again here, so the list is usually rebuilt twice when the types load
        // successfully.
        refreshRequisites();
        getPaymentTypes();
    }

    @Override
    public void hide() {
        screen.setVisibility(View.GONE);
    }

    /**
     * @return can't go back anymore
     */
    public boolean backPressed() {
        // Unwinds in order: the payment-system picker inside the create screen, then the create
        // screen, then this screen. Only the last case returns true.
        if (screenCreateRequisite.isPaymentSystemScreenVisible ) {
            screenCreateRequisite.hidePaymentSystemScreen();
        } else if (screenCreateRequisite.isShown()) {
            screenCreateRequisite.hide();
        } else {
            hide();
            return true;
        }
        return false;
    }

    private View createRequisitesEntryView(final ApiResponseGetRequisites.Requisites requisites) {
        // Falls back to the activity when the fragment has no context, for example when a server
        // callback arrives after detach.
        Context ctx = getContext();
        if (ctx == null){
            Timber.tag(TAG).e(" createRequisitesEntryView ctx == null getActivity ctx = " + ctx);
            ctx = getLifecycleActivity();
        }
        try {
            ctx.toString();
        }catch (Exception e){
            Timber.tag(TAG).e(e.toString());
        }
        Timber.tag(TAG).e(" createRequisitesEntryView getContext ctx = " + ctx);
        final View requisitesEntry = LayoutInflater.from(ctx).inflate(R.layout.requisites_item, tableLayout, false);
        final TextView name = requisitesEntry.findViewById(R.id.requisite_name);
        name.setText(requisites.paymentTypeName);
        // Default title for the account field. It is overwritten by the nameRu of any field whose
        // column is "accountNumber", and the last match wins if there are several.
        String accNumber = "Номер счета";
        for (int i = 0; i < requisites.paymentTypeFields.size(); i++)
        {
            if (requisites.paymentTypeFields.get(i).column.equals("accountNumber"))
            {
                accNumber = requisites.paymentTypeFields.get(i).nameRu;
            }
        }
        ((TextView) requisitesEntry.findViewById(R.id.requisite_account_number_title)).setText(accNumber);


        ((TextView) requisitesEntry.findViewById(R.id.requisite_account_number_value)).setText(requisites.accountNumber);
        final TextView isDefaultText = requisitesEntry.findViewById(R.id.requisite_default);
        // Numeric flag: any non-zero value, not just 1, shows the default marker.
        if (requisites.isDefault != 0)
            isDefaultText.setVisibility(View.VISIBLE);
        else
            isDefaultText.setVisibility(View.GONE);

        final RelativeLayout header = requisitesEntry.findViewById(R.id.requisite_entry_header_layout);
        final ExpandableLayout expandableLayout = requisitesEntry.findViewById(R.id.expandable_requisite_entry);
        final ImageView diamond = requisitesEntry.findViewById(R.id.requisite_entry_diamond);
        final ImageView arrow = requisitesEntry.findViewById(R.id.requisite_arrow);

        // Each new row starts with the collapsed styling: a transparent header, hidden diamond and
        // the closed arrow.
        header.setBackgroundResource(R.color.transparent);
        diamond.setVisibility(View.GONE);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Expansion runs from 0 to 1. Using 0.1 rather than 0 means a row that is mid-way
                // through expanding counts as open, so a tap during the animation collapses it.
                if (expandableLayout.getExpansion() > 0.1) {
                    header.setBackgroundResource(R.color.transparent);
                    diamond.setVisibility(View.GONE);
                    expandableLayout.collapse();
                    arrow.setImageResource(R.mipmap.arrow_closed);
                    name.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRequisiteNameClosed));
                    isDefaultText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRequisiteDefaultClosed));
                } else {
                    header.setBackgroundResource(R.drawable.green_background);
                    diamond.setVisibility(View.VISIBLE);
                    expandableLayout.expand();
                    arrow.setImageResource(R.mipmap.arrow_opened);
                    name.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRequisiteNameOpened));
                    isDefaultText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorRequisiteDefaultOpened));
                }

            }
        });
        final TextView buttonEdit = requisitesEntry.findViewById(R.id.requisite_edit_button);
        // editing is only possible for a payment type known to the server
        boolean found = false;
        if (paymentTypes != null){
            for (int i = 0; i < paymentTypes.size(); i++) {
                // The requisite's id is turned into a string and compared ignoring case, so a
                // numeric id of 7 matches a type whose id is "7".
                if (paymentTypes.get(i).bPaymentTypeId.equalsIgnoreCase("" + requisites.bPaymentTypeId)) {
                    found = true;
                    break;
                }
            }
        }
        // A disabled button ignores clicks, so the listener below, which dereferences
        // paymentTypes, runs only for rows built after the types loaded and matched.
        if (found == false){
            buttonEdit.setAlpha(0.3f);
            buttonEdit.setEnabled(false);
        }
        buttonEdit.setOnClickListener(v -> {
            Timber.tag("RequisitesScreen").e("buttonEdit: " + requisites.id + " " + paymentTypes.toString() + " " + requisites.id + " " + requisites);
            for (int i = 0; i < paymentTypes.size(); i++) {
                Timber.tag("RequisitesScreen").e("setOnClickListener paymentTypes: " + paymentTypes.get(i).bPaymentTypeId + " " + paymentTypes.get(i).paymentTypeName + " " + paymentTypes.get(i).paymentTypeFields);
            }
            // The edit screen gets the full type list plus this requisite. It is pushed first, and
            // its show call runs 100 ms later on the main thread's looper.
            screenEditRequisite.setRequesites(paymentTypes, requisites);
            pushFragment(screenEditRequisite);

            new Handler().postDelayed(() -> screenEditRequisite.show(), 100);

            Timber.tag("RequisitesScreen").e("Edit: " + requisites.id);
        });

        ((TextView) requisitesEntry.findViewById(R.id.requisite_delete_button)).setOnClickListener(v -> {
            // Every outcome triggers a refresh, so after a successful, failed or errored delete
            // the list shows the server's current rows. There is no confirmation step.
            TaxiApi.removeRequisiste(requisites.id, new ICallbackSuccess() {
                @Override
                public void Success(String message) {
                    Timber.tag("RequisitesScreen").e("SUCCESS: " + message);
                    refreshRequisites();
                }

                @Override
                public void fail(String message) {
                    Timber.tag("RequisitesScreen").e("FAIL: " + message);
                    refreshRequisites();
                }

                @Override
                public void error(Throwable t) {
                    Timber.tag("RequisitesScreen").e("ERROR: " + t.getMessage());
                    refreshRequisites();
                }
            });
            Timber.tag("RequisitesScreen").e("Delete: " + requisites.id);
        });

        // Rows are appended in the order the server returned them; refreshRequisites ignores the
        // returned view.
        tableLayout.addView(requisitesEntry);

        return requisitesEntry;
    }

    @Override
    public boolean isCurrentScreenVisible() {
        // Only VISIBLE counts; hide sets GONE.
        return screen.getVisibility() == View.VISIBLE;
    }
}
