/*
 * Shows an ACS text-entry challenge. onCreate passes the label, customized when UI customization
 * is present, to a TextFragment. Continue submits the text of the challengeData input, and onStart
 * restyles that input from the text box customization.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.g.YesNo;
import ru.lorvimex.tds.sdk.l.BaseChallengeFormActivity;
import ru.lorvimex.tds.sdk.m.TextFragment;
import ru.lorvimex.tds.sdk.ui.customization.SdkTextBoxCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;
import ru.lorvimex.tds.sdk.ui.view.SdkEditText;

/**
 * Компонент отображения ACS Text Challenge.
 */
public class TextChallengeActivity extends BaseChallengeFormActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final SdkUiCustomization uiCustomization = this.uiCustomization;
        CharSequence infoLabel = intent.getStringExtra("challengeInfoLabel");
        if (uiCustomization != null) {
            infoLabel = customizeLabel(infoLabel, this.uiCustomization.getLabelCustomization(), 1);
        }

        Fragment fragment = new TextFragment();
        final Bundle args = new Bundle();
        args.putCharSequence("challengeInfoLabel", infoLabel);
        fragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.challengeFragmentContainer, fragment)
                    .commit();
        }

        continueButton.setOnClickListener(this::submitText);
    }

    private void submitText(View v) {
        final SdkEditText textView = findViewById(R.id.challengeData);
        // Any text, including an empty string, is submitted; only a missing view or null text
        // leads to submitError.
        if (textView != null && textView.getText() != null) {
            showProgress();
            final String data = textView.getText().toString();
            challengeController.submit(this, data, YesNo.NO, false);
        } else {
            challengeController.submitError();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        final EditText editText = findViewById(R.id.challengeData);

        // This runs on every start, so the styling is applied again each time the activity returns
        // to the foreground. It needs the view, the UI customization and the text box
        // customization all to be non-null.
        if (editText != null && uiCustomization != null && uiCustomization.getTextBoxCustomization() != null) {
            final SdkTextBoxCustomization tbc = uiCustomization.getTextBoxCustomization();
            if (tbc.getBorderColor() != null && !tbc.getBorderColor().isEmpty()) {
                // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on one it cannot parse. An empty border color is
                // skipped.
                editText.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(tbc.getBorderColor())));
            }
            // Removing the background drawable drops the underline. A background color set next
            // installs a new color background in its place.
            if (tbc.getDisableLine()) {
                editText.setBackgroundDrawable(null);
            }
            if (tbc.getBackgroundColor() != null)
                editText.setBackgroundColor(Color.parseColor(tbc.getBackgroundColor()));
            // Height is given in dp and converted to pixels with rounding: 48 at density 2.75
            // gives 132 + 0.5, which is cast to 132. A height of 0 leaves the view's height
            // unchanged.
            if (tbc.getHeight() != 0) {
                float scale = getResources().getDisplayMetrics().density;
                editText.setHeight((int) (tbc.getHeight() * scale + 0.5f));
            }
            // The input type is set whenever text box customization exists, so its value replaces
            // the one from the layout.
            editText.setInputType(tbc.getInputType());
            customizeTextBox(editText, tbc);
        }
    }
}
