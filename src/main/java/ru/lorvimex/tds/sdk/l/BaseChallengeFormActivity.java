/*
 * Builds the native challenge screen. After the base class has looked up the controller, it sets
 * the shared form layout, installs the toolbar as the action bar and styles the root background
 * and the submit button from the UI customization. customizeLabel returns styled spans for texts,
 * and customizeTextBox styles a text view. Every style is applied only when the customization sets
 * it, so unset values keep the layout's defaults.
 */
package ru.lorvimex.tds.sdk.l;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;

import com.emvco3ds.sdk.spec.UiCustomization.ButtonType;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.ui.customization.SdkButtonCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkLabelCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkTextBoxCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkTextCustomization;

/**
 * A native challenge screen (text, select, out of band): the toolbar, the challenge's fragment and the button that
 * sends the answer, styled by the UI customization.
 */
public abstract class BaseChallengeFormActivity extends BaseChallengeActivity {
    public Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_form_activity);
        // The toolbar is installed as the action bar first, so the title set in setupToolbar and
        // the cancel item from onCreateOptionsMenu appear on it.
        setSupportActionBar(findViewById(R.id.toolbar));
        setupToolbar();
        continueButton = findViewById(R.id.continueButton);
        String label = getIntent().getStringExtra("submitAuthenticationLabel");
        // The ACS's label is used when present, otherwise the default string.
        continueButton.setText(TextUtils.isEmpty(label) ? getString(R.string.tds_continue) : label);
        if (uiCustomization != null) {
            if (!TextUtils.isEmpty(uiCustomization.getBackgroundColor())) {
                findViewById(R.id.challengeRoot).setBackgroundColor(Color.parseColor(uiCustomization.getBackgroundColor()));
            }
            // This is null when the customization holds no style for the submit button; then the
            // button keeps its layout look.
            SdkButtonCustomization button = uiCustomization.getButtonCustomization(ButtonType.SUBMIT);
            if (button != null) {
                customizeText(continueButton, button);
                if (!TextUtils.isEmpty(button.getBackgroundColor())) {
                    // A new drawable replaces the theme background, so the corner radius takes
                    // effect only together with a background colour. For example, a radius of 8 at
                    // density 2.0 gives 16 px.
                    GradientDrawable background = new GradientDrawable();
                    background.setColor(Color.parseColor(button.getBackgroundColor()));
                    background.setCornerRadius(dp(button.getCornerRadius()));
                    continueButton.setBackground(background);
                }
            }
        }
    }

    /**
     * The text styled by the label customization: style 1 as a heading, 0 as plain text. Null stays null.
     */
    public CharSequence customizeLabel(CharSequence text, SdkLabelCustomization custom, int style) {
        if (text == null || custom == null) {
            return text;
        }
        // Any style other than 1 is treated as body text.
        boolean heading = style == 1;
        String color = heading ? custom.getHeadingTextColor() : custom.getTextColor();
        int size = heading ? custom.getHeadingTextFontSize() : custom.getTextFontSize();
        String font = heading ? custom.getHeadingTextFontName() : custom.getTextFontName();
        SpannableString spannable = new SpannableString(text);
        int end = spannable.length();
        if (!TextUtils.isEmpty(color)) {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The true flag reads size as density-independent pixels, so 14 at density 3.0 draws at 42
        // px; zero or less adds no size span.
        if (size > 0) {
            spannable.setSpan(new AbsoluteSizeSpan(size, true), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(font)) {
            spannable.setSpan(new TypefaceSpan(font), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Headings are always bold and ignore the font style. Body text gets a StyleSpan only when
        // its style is not NORMAL.
        if (heading || custom.getTextFontStyle() != Typeface.NORMAL) {
            spannable.setSpan(new StyleSpan(heading ? Typeface.BOLD : custom.getTextFontStyle()), 0, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** The text box's text styled by its customization (its frame is set by the screen). */
    public void customizeTextBox(TextView textBox, SdkTextBoxCustomization custom) {
        // Only the text properties are applied here.
        customizeText(textBox, custom);
    }

    /**
     * Each property is applied only when set. A colour, size or font that is unset keeps the
     * view's own value, and the font style is used only together with a font name.
     */
    private void customizeText(TextView view, SdkTextCustomization custom) {
        if (!TextUtils.isEmpty(custom.getTextColor())) {
            view.setTextColor(Color.parseColor(custom.getTextColor()));
        }
        if (custom.getTextFontSize() > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, custom.getTextFontSize());
        }
        if (!TextUtils.isEmpty(custom.getTextFontName())) {
            view.setTypeface(Typeface.create(custom.getTextFontName(), custom.getTextFontStyle()));
        }
    }

    private float dp(int value) {
        // Converts dp to px by the screen density, for example 4 dp at density 2.5 gives 10 px.
        return value * getResources().getDisplayMetrics().density;
    }
}
