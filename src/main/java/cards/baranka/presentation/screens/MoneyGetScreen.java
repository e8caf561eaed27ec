/*
 * Lets the user request a top-up of the selected card: an amount is typed into a field whose text
 * is the number followed by a space and the currency suffix, a source card is picked from the
 * client's deposit-enabled cards, and a confirmation dialog then sends a fill-card ticket through
 * TaxiApi. The host must call setMainActivity, setScreens and setCardId before the user acts,
 * because the cancel handler, SendTicket and the card picker read what those calls store. A single
 * screenState field records which overlay is open (commentary, loader, result or error), and
 * backPressed uses it to decide whether to close that overlay or the whole screen. A TextWatcher
 * keeps curSum in step with the field, and curSum both gates the send button and is the amount
 * sent.
 */
package cards.baranka.presentation.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import cards.baranka.R;
import cards.baranka.data.GlobalData;
import cards.baranka.data.dataModels.ApiResponseClientCards;
import cards.baranka.data.dataModels.ApiResponseCreateTicket;
import cards.baranka.data.local.DeviceInfo;
import cards.baranka.data.local.UserInfo;
import cards.baranka.data.server.TaxiApi;
import cards.baranka.presentation.activities.MainActivity;
import cards.baranka.presentation.utils.AppState;
import cards.baranka.presentation.utils.NumberFormatterKt;
import cards.baranka.utility.InputFilterMinMax;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoneyGetScreen extends Screen {
    private TextView sourceName;
    EditText editSum;
    private View line;
    protected RelativeLayout screen;
    private LinearLayout layoutButtons;
    private Button buttonSend;
    private TextView textRequestSumTitle;
    private TextView textEnterSum;
    private TextView commentaryText;

    MainActivity mainActivity;

    /**
     * Source cards the user can draw from, filled by setCardId; depositCardNames holds their names
     * in the same order, so an index picked in the dialog maps straight to a card here.
     */
    private List<ApiResponseClientCards.CardInfo> depositCards;

    private String[] depositCardNames;

    /**
     * Index of the chosen source card in depositCards, set to 0 or -1 by setCardId and changed by
     * the picker dialog.
     */
    private int curDepositCard;

    /**
     * App state read from GlobalData when the view is created; the cancel button returns to Start
     * only when this was Start, and to Main in every other case.
     */
    private AppState lastZalsaVelFragment;
    MoneyLoaderScreen loaderScreen;
    MoneyResultScreen resultScreen;
    MoneyErrorScreen errorScreen;

    private CommentaryScreen screenCommentary;

    /**
     * Amount parsed from editSum by the TextWatcher; it is 0 whenever the field holds no digits,
     * and SendTicket does nothing unless it is above 0.
     */
    private int curSum = 0;

    @Override
    public boolean isCurrentScreenVisible() {
        return screen.getVisibility() == View.VISIBLE;
    }

    /**
     * Hides the soft keyboard and drops focus from whatever view has it; when that view is
     * editSum, its focus listener then runs its losing-focus branch, which reformats the text and
     * moves the buttons back to the bottom.
     */
    private void clearFocus() {

        hideKeyboard();
        FragmentActivity activity = getLifecycleActivity();
        if (activity != null) {
            View focusedView = activity.getCurrentFocus();
            if (focusedView != null)
                focusedView.clearFocus();
        }
    }

    /**
     * Places the caret just before the last two characters so typed digits land in front of the
     * suffix, then opens the keyboard.
     */
    private void focusEditSum() {
        editSum.requestFocus();
        editSum.setSelection(editSum.length() - 2);
        showKeyboard();
    }

    /**
     * Does nothing once the fragment is detached, since there is then no activity to get the input
     * service from.
     */
    private void showKeyboard() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editSum, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity =  mainActivity;
    }

    /**
     * Which layer is on top; set by each handler that opens or closes an overlay and read only by
     * backPressed.
     */
    ScreenState screenState = ScreenState.Common;

    /**
     * Shows the loader and a confirmation dialog; only the positive answer reaches the server, and
     * No, the back key, cancellation, a failure and an error-free non-200 reply all hide the
     * loader again and put screenState back to Common.
     */
    private void SendTicket() {



        if (curSum > 0) {
            clearFocus();
            pushFragment(loaderScreen);
            screenState = ScreenState.LoaderOpened;
            Handler handler = new Handler(Looper.getMainLooper());

            // One listener serves both dialog buttons, telling them apart by the which argument.
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        loaderScreen.hide();
                        screenState = ScreenState.Common;
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        loaderScreen.showCountingBills();
                        String cardId="";
                        // An index outside depositCards is caught here, leaving cardId as the
                        // empty string.
                        try {
                            cardId = depositCards.get(curDepositCard).id;
                        } catch (Exception e) {e.printStackTrace();}

                        String errorStr = "0 " + NumberFormatterKt.getCurrency();

                        FragmentActivity activity = getLifecycleActivity();
                        // The ticket is sent only while the fragment is attached to a
                        // MainActivity, which supplies the card being topped up; curSum and the
                        // picked source card id go with it.
                        if (activity instanceof MainActivity) {
                            TaxiApi.createFillCardTicket(
                                    UserInfo.INSTANCE.getPhone(),
                                    DeviceInfo.INSTANCE.getDeviceId(),
                                    ((MainActivity) activity).getSelectedCardId(),
                                    curSum,
                                    cardId,
                                    new Callback<ApiResponseCreateTicket>() {
                                        @Override
                                        public void onResponse(Call<ApiResponseCreateTicket> call, Response<ApiResponseCreateTicket> response) {
                                            // Each UI change below is posted to the main looper,
                                            // so the views are touched on the UI thread.
                                            if (response != null) {
                                                int statusCode = response.code();
                                                // Only an HTTP 200 with a body is read further;
                                                // anything else hides the loader and returns to the
                                                // form without a message.
                                                if (response.body() != null && statusCode == 200) {

                                                        // result_code 0 means success, and the result screen
                                                        // is told the request completed automatically only
                                                        // when autocompleted is the string "1"; any other
                                                        // code shows error_desc from the server on the error
                                                        // screen.
                                                        if (response.body().result_code == 0) {
                                                            handler.post(() -> {
                                                                loaderScreen.hide();
                                                                resultScreen.show(curSum, response.body().autocompleted != null && response.body().autocompleted.equals("1"));
                                                                screenState = ScreenState.ResultScreen;
                                                            });
                                                        } else {
                                                            handler.post(() -> {
                                                                loaderScreen.hide();
                                                                errorScreen.show(response.body().error_desc);
                                                                screenState = ScreenState.ErrorScreen;
                                                            });

                                                        }
                                                    } else  {
                                                        // error
                                                        handler.post(() -> {
                                                            loaderScreen.hide();
                                                            screenState = ScreenState.Common;
                                                        });
                                                    }
                                            } else {
                                                handler.post(() -> {
                                                    loaderScreen.hide();
                                                    screenState = ScreenState.Common;
                                                });
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ApiResponseCreateTicket> call, Throwable t) {
                                            handler.post(() -> {
                                                loaderScreen.hide();
                                                screenState = ScreenState.Common;
                                            });
                                        }
                                    });
                        }
                        break;
                }
            };

            // The question shows the amount directly followed by the currency suffix, e.g. 500 and
            // the suffix when curSum is 500.
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setMessage("Пополнить карту на сумму " +curSum+ NumberFormatterKt.getCurrency()+"?")
                    .setPositiveButton("Да", dialogClickListener)
                    .setNegativeButton("Нет", dialogClickListener)
                    .show();

            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            button.setTextColor(ContextCompat.getColor(requireContext(), R.color.dialogNoButtonColor));

            // Returning true consumes every key the dialog receives, so only back has an effect:
            // it undoes the loader and state set above and closes the dialog.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        loaderScreen.hide();
                        screenState = ScreenState.Common;
                        dialog.dismiss();
                    }
                    return true;
                }
            });
            // Any other cancellation of the dialog gets the same cleanup as the back key.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    loaderScreen.hide();
                    screenState = ScreenState.Common;
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The null check covers calls made before onViewCreated has found the text view.
     */
    private void setCommentary(String commentary) {
        if (commentaryText != null)
            commentaryText.setText(commentary);
    }

    /**
     * Stores the overlays used by SendTicket and backPressed; hide checks them for null but
     * SendTicket does not, so this has to be called before the send button can be pressed.
     */
    public void setScreens(MoneyLoaderScreen loaderScreen, MoneyResultScreen resultScreen, MoneyErrorScreen errorScreen) {
        this.loaderScreen = loaderScreen;
        this.resultScreen = resultScreen;
        this.errorScreen = errorScreen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState ) {
        return inflater.inflate(R.layout.money_get, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Captured once here, so later changes to GlobalData.lastAppState do not change where
        // cancel navigates.
        lastZalsaVelFragment = GlobalData.lastAppState;

        // The commentary editor reports the entered text through this callback, which copies it
        // into commentaryText, ends editing and returns the state to Common.
        screenCommentary = new CommentaryScreen();
        screenCommentary.setCommentaryCallback(commentary -> {
            setCommentary(commentary);
            clearFocus();
            screenState = ScreenState.Common;
        });
        screenCommentary.hide();

        // Находим наш RelativeLayout
        RelativeLayout chooseBalanceCard = view.findViewById(R.id.choose_source_card);

        sourceName = view.findViewById(R.id.source_name);
        // The picker lists depositCardNames; choosing an entry shows its name and stores its
        // index, which SendTicket later uses to look up the source card id.
        chooseBalanceCard.setOnClickListener(v -> {
            // Этот код будет выполнен при нажатии на RelativeLayout

            // Создаем AlertDialog.Builder
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle("Выберите баланс")
                    .setItems(depositCardNames, (dialog, which) -> {
                        // Этот код будет выполнен при выборе элемента из списка
                        sourceName.setText(depositCards.get(which).name);
                        curDepositCard = which;
                    });
            builder.create().show();
        });

        commentaryText = view.findViewById(R.id.money_get_commentary_text);

        LinearLayout commentaryLayout = view.findViewById(R.id.money_get_commentary_layout);
        // Opens the commentary editor prefilled with the current comment text.
        commentaryLayout.setOnClickListener(v -> {
            clearFocus();
            screenCommentary.show(commentaryText.getText().toString());
            screenState = ScreenState.Commentary;
        });

        ImageButton buttonMenu = view.findViewById(R.id.button_menu_money_get);
        buttonMenu.setOnClickListener(v -> {
            clearFocus();
            FragmentActivity activity = getLifecycleActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity)activity).openNavDrawer();
            }
        });

        // Taps on the background and on the header remove focus, which ends editing of the sum.
        screen = (RelativeLayout)view.findViewById(R.id.screen_money_get);
        screen.setOnClickListener(v->clearFocus());
        LinearLayout header = view.findViewById(R.id.money_get_header);
        header.setOnClickListener(v->clearFocus());

        textRequestSumTitle = view.findViewById(R.id.money_get_request_sum_title);
        editSum = view.findViewById(R.id.money_get_sum_edit);

        // Initial field text: a zero, a space and the currency suffix; cancel restores the same
        // string.
        String errorStr = "0 " + NumberFormatterKt.getCurrency();
        editSum.setText(errorStr);
        line = view.findViewById(R.id.money_get_edit_line);

        LinearLayout layoutCancel = view.findViewById(R.id.button_cancel_money_get);
        // Cancel clears the amount and leaves the screen; the navigation is posted so that it runs
        // after this click handler returns.
        layoutCancel.setOnClickListener(v -> {
            editSum.setText(errorStr);

            hideKeyboard();
            screenState = ScreenState.Common;

            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                if (lastZalsaVelFragment == AppState.Start) {
                    mainActivity.setFragment(AppState.Start);
                } else mainActivity.setFragment(AppState.Main);
            });
        });

        buttonSend = view.findViewById(R.id.button_send_money_get);
        buttonSend.setOnClickListener(v -> SendTicket());

        textEnterSum = view.findViewById(R.id.money_get_enter_sum_label);

        LinearLayout editSumFrame = view.findViewById(R.id.money_get_sum_edit_layout);
        editSumFrame.setOnClickListener(v -> focusEditSum());

        layoutButtons = view.findViewById(R.id.money_get_buttons_layout);

        // Keeps the suffix fixed at the end: before and after each change the caret is pulled back
        // if it sits inside the last two characters.
        editSum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (editSum.getSelectionEnd() >= editSum.length() - 2)
                    editSum.setSelection(editSum.length() - 2);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than s and parses the part before the suffix into
                // curSum.
                String editSumText = editSum.getText().toString();
                if (editSumText.length() > 0) {
                    // Drops a leading zero once digits follow it: typing 5 into "0 …" gives "05
                    // …", which is cut to "5 …"; that setText runs this listener again, which then
                    // parses 5, so this pass returns early.
                    if (editSumText.length() > 3 && editSumText.charAt(0) == '0') {
                        editSum.setText(editSumText.substring(1));
                        editSum.setSelection(editSumText.length() - 2);
                        return;
                    } else {
                        // Deleting every digit leaves only the space and suffix, which counts as
                        // 0.
                        if (editSumText.equals(" " + NumberFormatterKt.getCurrency())) {
                            curSum = 0;
                        } else {
                            String str = editSumText.replace(" " + NumberFormatterKt.getCurrency(), "");
                            curSum = Integer.parseInt(str);
                        }
                    }
                } else curSum = 0;

                // The send button is enabled exactly when the parsed amount is above zero.
                SetSendButtonAvailable(curSum > 0);
                editSum.setSelection(s.length() - 2);
            }


            @Override
            public void afterTextChanged(Editable s) {
                if (editSum.getSelectionEnd() >= editSum.length() - 2)
                    editSum.setSelection(editSum.length() - 2);
            }
        });

        // On focus the label and underline are highlighted and the button row is moved from the
        // bottom edge to sit under the source-card selector; losing focus reverses all of that.
        editSum.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Устанавливаем курсор перед последними двумя символами
                editSum.setSelection(editSum.getText().length() - 2);
                textEnterSum.setVisibility(View.VISIBLE);
                textRequestSumTitle.setAlpha(0.4f);
                line.setAlpha(1f);

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutButtons.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.choose_source_card);

                layoutButtons.setLayoutParams(layoutParams);

                showKeyboard();

            } else {
                textEnterSum.setVisibility(View.GONE);
                textRequestSumTitle.setAlpha(1f);
                line.setAlpha(0.4f);
                // A field of two characters or fewer is reset to the zero text; longer text is set
                // again unchanged, which makes the TextWatcher run and recompute curSum.
                if (editSum.getText().length() <= 2) {
                    resetEditSum();
                } else {
                    editSum.setText(editSum.getText().toString());
                }

                // The BELOW rule added on focus is removed and bottom alignment is re-added here.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutButtons.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.BELOW);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                layoutButtons.setLayoutParams(layoutParams);

                hideKeyboard();
            }
        });

        // Done on the keyboard hides it and clears focus in the same way as clearFocus; returning
        // false lets the default Done handling run as well.
        editSum.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyboard();
                FragmentActivity activity = getLifecycleActivity();
                if (activity!= null) {
                    View focusedView = activity.getCurrentFocus();
                    if (focusedView != null)
                        focusedView.clearFocus();
                }

            }
            return false;
        });

        editSum.setFilters(new InputFilter[] { new InputFilterMinMax("0", "10000000")});
        editSum.setFocusableInTouchMode(true);
    }

    /**
     * Same zero text as the initial value set in onViewCreated.
     */
    private void resetEditSum() {
        String zeroSumStr = "0 " + NumberFormatterKt.getCurrency();
        editSum.setText(zeroSumStr);
    }

    /**
     * Rebuilds the source-card list from UserInfo's client cards, keeping a card only when
     * useForDeposit is 1 and its id differs from cardId, the card being topped up. For example,
     * cards A and B with useForDeposit 1 and C with 0, called with "A", leave only B, which
     * becomes selection 0. A null cardId or a null card list returns early and keeps the previous
     * list.
     */
    public void setCardId(String cardId) {
        if (cardId == null)
            return;

        List<ApiResponseClientCards.CardInfo> cards =  UserInfo.INSTANCE.getClientCards();
        List<ApiResponseClientCards.CardInfo>  newCardList =  new ArrayList<>();

        if (cards == null)
            return;

        for (int i = 0, size = cards.size(); i < size; i++) {
            ApiResponseClientCards.CardInfo card = cards.get(i);
            // Cards missing either field are skipped, so the comparisons below never meet null.
            if (card.useForDeposit == null || card.id == null)
                continue;
            if (card.useForDeposit == 1 && card.id.compareTo(cardId) != 0)
                newCardList.add(card);
          }

        depositCards = newCardList;

        depositCardNames = new String[depositCards.size()];
        for (int i = 0; i < depositCards.size(); i++) {
            depositCardNames[i] = depositCards.get(i).name;
        }

        // The first card's name is shown after a 100 ms delay on the main looper; -1 marks an
        // empty list.
        if (depositCards.size() > 0) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> sourceName.setText(depositCards.get(0).name), 100);
            curDepositCard = 0;
        } else curDepositCard = -1;
    }
    enum ScreenState {
        Common,
        Commentary,
        LoaderOpened,
        ResultScreen,
        ErrorScreen
    }

    @Override
    public void show() {

    }

    /**
     * Hides the screen together with every overlay it opens; the null checks cover overlays that
     * were never set.
     */
    @Override
    public void hide() {
        screen.setVisibility(View.GONE);

        if (screenCommentary != null)
            screenCommentary.hide();

        if (errorScreen != null)
            errorScreen.hide();

        if (resultScreen != null)
            resultScreen.hide();

        if (loaderScreen != null)
            loaderScreen.hide();

        hideKeyboard();
    }

    /**
     * Returns true only when the whole screen was closed. In ErrorScreen, ResultScreen and
     * Commentary only that overlay is hidden and false is returned; in LoaderOpened nothing is
     * hidden.
     */
    public boolean backPressed() {
        switch (screenState) {
            case Common: {
                hide();
                return true;
            }
            case ErrorScreen: {
                errorScreen.hide();
                break;
            }
            case ResultScreen: {
                resultScreen.hide();
                break;
            }
            case Commentary: {
                screenCommentary.hide();
                break;
            }
        }
        return false;
    }

    /**
     * A disabled button is drawn at 30% opacity.
     */
    private void SetSendButtonAvailable(boolean available) {
        buttonSend.setEnabled(available);
        if (available) {
            buttonSend.setAlpha(1f);
        } else buttonSend.setAlpha(0.3f);
    }
}
