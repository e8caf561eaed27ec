/*
 * Edits a saved requisite. setRequesites must supply the payment types and the requisite before
 * the view is created, because onViewCreated ends by calling show. show then selects the
 * requisite's payment type, which builds one input row per field of that type, and fills the rows
 * with the stored values. A text watcher enables the save button only while the required inputs
 * are non-empty. Saving sends the id, type, account number, other fields as JSON and default flag
 * through TaxiApi. On success it refreshes the linked RequisitesScreen and closes; on failure it
 * pushes an error screen. An overlay list lets the user switch payment type, which rebuilds the
 * rows.
 */
package cards.baranka.presentation.screens;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import cards.baranka.R;
import cards.baranka.data.callbacks.ICallbackAddRequisite;
import cards.baranka.data.dataModels.ApiResponseGetPaymentTypes;
import cards.baranka.data.dataModels.ApiResponseGetRequisites;
import cards.baranka.data.server.TaxiApi;
import cards.baranka.presentation.adapters.PaymentTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class EditRequisiteScreen extends Screen {

    private static final String TAG = "EditRequisiteScreen";

    /**
     * Set only by selectPaymentType and sent as the type in updateRequisite.
     */
    private String curPaymentTypeId;
    /**
     * Supplied by setRequesites and dereferenced in show and updateRequisite without a null check.
     */
    private ApiResponseGetRequisites.Requisites curRequisite;
    private List<ApiResponseGetPaymentTypes.PaymentType> paymentTypes;


    /**
     * The input whose field column is "accountNumber". It is reset to null on every type selection
     * and stays null when the type has no such field.
     */
    private Field accountNumber;
    /**
     * The inputs for all other fields, recreated on each type selection and serialised by getJson.
     */
    private List<Field> additionalFields;

    /**
     * Set by show and hide. isCurrentScreenVisible instead reads the real visibility of the root
     * layout.
     */
    private boolean isVisible = false;
    protected RelativeLayout screen;
    protected ImageButton buttonBack;
    protected MoneyErrorScreen errorScreen;

    public boolean isShown() {
        return this.isVisible;
    }

    @Override
    public boolean isCurrentScreenVisible() {
        return this.screen.getVisibility() == View.VISIBLE;
    }

    private RequisitesScreen requisitesScreen;

    /**
     * Optional link; when it is set, a successful update asks that screen to reload its list.
     */
    public void setRequisiteScreen(RequisitesScreen requisitesScreen) {
        this.requisitesScreen = requisitesScreen;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.requisite_create, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.buttonBack = view.findViewById(R.id.button_back_requisite_create);
        this.buttonBack.setOnClickListener(v -> this.hide());
        this.screen = view.findViewById(R.id.requisite_create_screen);
        this.errorScreen = new MoneyErrorScreen();
        this.errorScreen.hide();

        this.requisiteName = view.findViewById(R.id.requisite_create_payment_name);
        this.tableLayout = view.findViewById(R.id.list_requisite_fields);

        this.screenPaymentSystem = view.findViewById(R.id.choose_payment_system_layout);
        this.listPaymentTypes = view.findViewById(R.id.payment_system_list);
        View vBackPaymentSystem = view.findViewById(R.id.button_payment_system_back);
        vBackPaymentSystem.setOnClickListener(v -> hidePaymentSystemScreen());

        // The payment-type picker overlay starts hidden and its flag starts false.
        hidePaymentSystemScreen();

        this.isDefaultSwitch = view.findViewById(R.id.is_default_switch);
        this.isDefaultSwitch.setChecked(false);
        this.buttonCreate = view.findViewById(R.id.button_requisite_create);
        this.buttonCreate.setText("Сохранить");
        // The create layout's button is relabelled and wired to updateRequisite, so this screen
        // saves over an existing requisite.
        this.buttonCreate.setOnClickListener(v -> updateRequisite());


        this.paymentTypeLayoutButton = view.findViewById(R.id.requisite_create_payment_layout);
        this.paymentTypeLayoutButton.setOnClickListener(v -> showPaymentSystemScreen());

        // Must come after all views are bound, because show reaches requisiteName, tableLayout and
        // listPaymentTypes through selectPaymentType.
        this.show();
    }

    private void updateRequisite() {
        // Values are read at click time from the live inputs, so the request carries whatever the
        // user typed.
        String accountNumberText = accountNumber != null ? accountNumber.editText.getText().toString() : "";
        Timber.tag(TAG).e("updateRequisite " + "fields " + curRequisite.id + " " + curPaymentTypeId + " " + accountNumberText + " " + getJson(additionalFields) + " " + isDefaultSwitch.isChecked());

        // An empty account number is sent when the selected payment type has no accountNumber
        // field. isDefault is sent as 1 or 0.
        TaxiApi.updateRequisiste(curRequisite.id, curPaymentTypeId, accountNumberText, getJson(additionalFields), "", isDefaultSwitch.isChecked() ? 1 : 0,
                new ICallbackAddRequisite() {
                    @Override
                    public void fail(String response) {
                        Timber.tag(TAG).e("updateRequisite Fail: " + response);
                        // The screen stays open under the error screen, so the user can correct
                        // the input and save again.
                        errorScreen.show(response, () -> {});
                        pushFragment(errorScreen);
                    }

                    @Override
                    public void error(Throwable e) {
                        errorScreen.show(() -> {});
                        pushFragment(errorScreen);
                        Timber.tag(TAG).e("updateRequisite Error: " + e.getMessage());
                    }

                    @Override
                    public void success() {
                        if(requisitesScreen != null) {
                            requisitesScreen.refreshRequisites();
                        }
                        // Hiding after the refresh returns the user to the reloaded list.
                        hide();
                    }
                });
    }

    /**
     * Attached to every field input and run on each change, including programmatic setText. The
     * button is enabled only when the account number (if the type has one) is non-empty and every
     * additional field is non-empty. For example, account "123" with one empty additional field
     * disables it. With no account field and no additional fields, it is enabled.
     */
    private TextWatcher editFieldsWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean enabled = true;
            if(accountNumber != null && accountNumber.editText.getText().toString().length() == 0) {
                enabled =  false;
            } else {
                boolean restFields = true;
                for(int i=0;i< additionalFields.size(); i++) {
                    if(additionalFields.get(i).editText.length() == 0) {
                        restFields = false;
                        break;
                    }
                }
                enabled = restFields;
            }
            setCreateButtonEnabled(enabled);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private TextView requisiteName;
    private TableLayout tableLayout;
    private LinearLayout paymentTypeLayoutButton;

    private RelativeLayout screenPaymentSystem;
    private ListView listPaymentTypes;
    /**
     * Public and kept in step with the overlay by the show and hide methods, so other code can
     * read whether the picker is open.
     */
    public boolean isPaymentSystemScreenVisible = false;

    private Button buttonCreate;

    public void hidePaymentSystemScreen() {
        this.screenPaymentSystem.setVisibility(View.GONE);
        this.isPaymentSystemScreenVisible = false;
    }

    private void showPaymentSystemScreen() {
        this.screenPaymentSystem.setVisibility(View.VISIBLE);
        this.isPaymentSystemScreenVisible = true;
    }

    private Switch isDefaultSwitch;

    /**
     * Maps each field name to its current text; {bik:"044"} plus {inn:"77"} gives
     * {"bik":"044","inn":"77"}. JSONObject.put replaces existing keys, so a repeated name keeps
     * the last value. If put throws, the exception is logged and the object built so far is
     * returned.
     */
    public static JSONObject getJson(List<Field> fields) {
        JSONObject json = new JSONObject();
        Timber.tag(TAG).e("updateRequisite " + "fields " + fields.toString());
        try
        {

            for (int i=0;i<fields.size();i++) {
                json.put(fields.get(i).name, fields.get(i).editText.getText().toString());
                Timber.tag(TAG).e("updateRequisite json.put " + "fields.get(i).name = " + fields.get(i).name + " fields.get(i).editText.getText() = " + fields.get(i).editText.getText().toString());
            }

        } catch (JSONException e) {
            Timber.tag(TAG).e("updateRequisite JSONException " + e.toString());
            e.printStackTrace();
        }
        Timber.tag(TAG).e("updateRequisite JSONObject " + json.toString());
        return json;
    }

    private void setCreateButtonEnabled(boolean enabled) {
        this.buttonCreate.setEnabled(enabled);
        // A disabled button is dimmed to 30% opacity; an enabled one is fully opaque.
        if(enabled)
            this.buttonCreate.setAlpha(1.f);
        else
            this.buttonCreate.setAlpha(0.3f);
    }

    /**
     * Inflates one row into tableLayout and registers its input in accountNumber or
     * additionalFields. The keys are read in order, so if "name" is missing, the title and column
     * also stay "" and the row is treated as an additional field.
     */
    private void createFieldItem(JSONObject requisiteField) {
        Timber.tag(TAG).e("createFieldItem field = " + requisiteField.toString());

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View fieldView = inflater.inflate(R.layout.requisite_item_edit, tableLayout, false);

        String fieldName = "";
        String fieldTitle = "";
        String fieldColumn = "";
        try {
            fieldName = requisiteField.getString("name");
            fieldTitle = requisiteField.getString("nameRu");
            fieldColumn = requisiteField.getString("column");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TextView fieldTitleView = fieldView.findViewById(R.id.requisite_item_edit_title);
        fieldTitleView.setText(fieldTitle);

        EditText editField = fieldView.findViewById(R.id.requisite_item_edit_value);
        editField.addTextChangedListener(editFieldsWatcher);
        // Routing depends on the column only. If two fields carry "accountNumber", the later one
        // replaces the earlier in accountNumber, though both rows stay on screen.
        if(fieldColumn.equals("accountNumber")) {
            accountNumber = new Field(fieldName, editField);
        } else {
            additionalFields.add(new Field(fieldName, editField));
        }
        // Starts the input empty; show fills stored values only after all rows exist.
        editField.setText("");
        tableLayout.addView(fieldView);
    }

    /**
     * Searches paymentTypes for a matching id, then rebuilds the title, the field rows and the
     * picker list for that type. If no id matches, it falls back to the first type. If the list is
     * empty, nothing changes and the previous rows and fields remain.
     */
    public void selectPaymentType(String paymentTypeId) {


        boolean paymentSelected = false;
        for(int i=0;i<paymentTypes.size();i++) {

            Timber.tag(TAG).e("PAYMENT_CMP" + paymentTypeId + " == " + paymentTypes.get(i).bPaymentTypeId);
            if(paymentTypes.get(i).bPaymentTypeId.equals(paymentTypeId)) {
                ApiResponseGetPaymentTypes.PaymentType selectedPaymentType = paymentTypes.get(i);
                Timber.tag(TAG).e("REQUISITESPT: " + selectedPaymentType.paymentTypeFields);

                this.curPaymentTypeId = selectedPaymentType.bPaymentTypeId;
                this.requisiteName.setText(selectedPaymentType.paymentTypeName);

                // Old rows are removed before the new ones are added, so rows from the previously
                // selected type do not pile up.
                this.tableLayout.removeAllViews();
                JSONArray paymentTypeFields = null;
                paymentTypeFields = selectedPaymentType.getFields();
                PaymentTypeAdapter customAdapter = new PaymentTypeAdapter(paymentTypes, getLifecycleActivity(), paymentTypeId);
                listPaymentTypes.setAdapter(customAdapter);

                listPaymentTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Returns only when the list view is disabled; otherwise the tapped
                        // position indexes paymentTypes directly.
                        if (!parent.isEnabled() && paymentTypes != null) {
                            return;
                        }
                        ApiResponseGetPaymentTypes.PaymentType item = paymentTypes.get(position);
                        // Reselecting rebuilds every row from scratch, so values typed for the
                        // previous type are discarded.
                        selectPaymentType(item.bPaymentTypeId);
                        hidePaymentSystemScreen();
                    }
                });
                // These are reset before createFieldItem runs, so they hold only the new type's
                // inputs.
                additionalFields = new ArrayList<>();
                accountNumber = null;
                // A malformed entry is logged and skipped; the remaining entries still get rows.
                for(int j=0;j<paymentTypeFields.length();j++) {
                    try {
                        createFieldItem(paymentTypeFields.getJSONObject(j));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                paymentSelected = true;
                break;
            }
        }
        // Fallback to the first type, for example when the requisite's stored type is no longer in
        // the list.
        if(!paymentSelected) {
            if (!paymentTypes.isEmpty()) {
                ApiResponseGetPaymentTypes.PaymentType selectedPaymentType = paymentTypes.get(0);
                Timber.tag(TAG).e("REQUISITES PT: " + selectedPaymentType.paymentTypeFields);

                this.curPaymentTypeId = selectedPaymentType.bPaymentTypeId;
                this.requisiteName.setText(selectedPaymentType.paymentTypeName);

                this.tableLayout.removeAllViews();
                JSONArray paymentTypeFields = null;
                paymentTypeFields = selectedPaymentType.getFields();
                // The adapter receives the requested id, not the first type's id it fell back to.
                PaymentTypeAdapter customAdapter = new PaymentTypeAdapter(paymentTypes, getLifecycleActivity(), paymentTypeId);
                listPaymentTypes.setAdapter(customAdapter);

                listPaymentTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (!parent.isEnabled() && paymentTypes != null) {
                            return;
                        }
                        ApiResponseGetPaymentTypes.PaymentType item = paymentTypes.get(position);
                        selectPaymentType(item.bPaymentTypeId);
                        hidePaymentSystemScreen();
                    }
                });
                additionalFields = new ArrayList<>();
                accountNumber = null;
                for (int j = 0; j < paymentTypeFields.length(); j++) {
                    try {
                        createFieldItem(paymentTypeFields.getJSONObject(j));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Must run before the view is created; onViewCreated calls show, which reads both values.
     */
    public void setRequesites(List<ApiResponseGetPaymentTypes.PaymentType> paymentTypes, ApiResponseGetRequisites.Requisites curRequisite) {
        this.paymentTypes = paymentTypes;
        this.curRequisite = curRequisite;
    }

    /**
     * Pairs the JSON key sent in the update with the input that supplies its value.
     */
    private class Field {
        public Field(String name, EditText editText) {
            this.name = name;
            this.editText = editText;
        }

        public String name;
        public EditText editText;
    }


    @Override
    public void show() {
        this.isVisible = true;
        // Selection must come first, because it creates accountNumber and additionalFields, which
        // the next lines fill. Concatenating with "" turns the stored id into the string compared
        // in selectPaymentType.
        this.selectPaymentType("" + this.curRequisite.bPaymentTypeId);
        if(this.accountNumber != null)
            this.accountNumber.editText.setText(this.curRequisite.accountNumber);
        // A stored isDefault of any non-zero value switches the toggle on.
        this.isDefaultSwitch.setChecked(this.curRequisite.isDefault != 0);

        for(int k=0;k<this.curRequisite.paymentTypeFields.size();k++) {
            Timber.tag(TAG).e("REQUISITES [" + k + "]: " + this.curRequisite.paymentTypeFields.get(k).name + " " + this.curRequisite.paymentTypeFields.get(k).column);
        }

        // Stored values are matched to inputs by field name. A field with no stored value keeps
        // its empty text, which leaves the save button disabled until the user fills it.
        for(int k=0;k<this.additionalFields.size();k++) {
            Timber.tag(TAG).e("REQUISITES __[" + k + "]__: " + this.additionalFields.get(k).name);

            String fieldName = this.additionalFields.get(k).name;
            if(this.curRequisite.additional.containsKey(fieldName)) {
                this.additionalFields.get(k).editText.setText(this.curRequisite.additional.get(fieldName));
            }
        }
    }

    @Override
    public void hide() {
        this.isVisible = false;
        // Closing is done through onBackPressed after clearing the flag, so the back button and a
        // successful save leave the screen the same way.
        this.onBackPressed();
    }
}
