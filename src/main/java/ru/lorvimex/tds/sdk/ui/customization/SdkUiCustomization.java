/*
 * Gathers styling for a toolbar, labels, text boxes, a progress bar and a set of buttons keyed by
 * type name, plus a screen background color. The constructor creates one fixed instance of each
 * part, fills in default values and registers five default buttons. Each set method then merges
 * into those held instances rather than replacing them. Only fields that are non-empty strings or
 * non-zero numbers on the argument are copied, and they go through the target's setters, so colors
 * are validated again. The interface-typed overloads cast to the Sdk classes and forward to these
 * merges.
 */
package ru.lorvimex.tds.sdk.ui.customization;

import android.text.TextUtils;

import com.emvco3ds.sdk.spec.UiCustomization;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import spec.ButtonCustomization;
import spec.LabelCustomization;
import spec.TextBoxCustomization;
import spec.ToolbarCustomization;

public class SdkUiCustomization implements UiCustomization, Serializable {

    public final SdkToolbarCustomization toolbarCustomization;
    public final SdkLabelCustomization labelCustomization;
    public final SdkTextBoxCustomization textBoxCustomization;
    /**
     * Maps ButtonType name strings to styles. It is created lazily by setButtonCustomization,
     * which the constructor already calls, so after construction it holds five entries.
     */
    public Map<String, SdkButtonCustomization> buttonCustomizations;

    public String backgroundColor;
    /**
     * Final like the other part fields: setProgressBarCustomization changes its color instead of
     * swapping the object.
     */
    public final SdkProgressBarCustomization progressBarCustomization;

    /**
     * @param buttonType The type of the button
     * @return The button customization
     */
    public SdkButtonCustomization getButtonCustomization(ButtonType buttonType) {
        // A null type yields null. Otherwise the lookup key comes from name(), so
        // getButtonCustomization(ButtonType.SUBMIT) and getButtonCustomization("SUBMIT") return
        // the same entry.
        return buttonType != null ? getButtonCustomization(buttonType.name()) : null;
    }

    public SdkLabelCustomization getLabelCustomization() {
        return labelCustomization;
    }

    public SdkTextBoxCustomization getTextBoxCustomization() {
        return textBoxCustomization;
    }

    public SdkToolbarCustomization getToolbarCustomization() {
        return toolbarCustomization;
    }

    public void setButtonCustomization(SdkButtonCustomization buttonCustomization, ButtonType buttonType) {
        // Ignores the call when either argument is null, then delegates with the type's name as
        // the map key.
        if (buttonType != null && buttonCustomization != null)
            setButtonCustomization(buttonCustomization, buttonType.name());
    }

    public void setLabelCustomization(SdkLabelCustomization labelCustomization) {
        // Merges field by field. Empty strings and zero sizes or styles on the argument leave the
        // current values untouched, so a value cannot be cleared back to empty or zero here. A
        // color that fails validateColor throws InvalidInputException after the earlier fields
        // have already been copied.
        if (labelCustomization != null) {
            if (!TextUtils.isEmpty(labelCustomization.getHeadingTextColor()))
                this.labelCustomization.setHeadingTextColor(labelCustomization.getHeadingTextColor());
            if (!TextUtils.isEmpty(labelCustomization.getHeadingTextFontName()))
                this.labelCustomization.setHeadingTextFontName(labelCustomization.getHeadingTextFontName());
            if (labelCustomization.getHeadingTextFontSize() != 0)
                this.labelCustomization.setHeadingTextFontSize(labelCustomization.getHeadingTextFontSize());
            if (labelCustomization.getTextFontStyle() != 0)
                this.labelCustomization.setTextFontStyle(labelCustomization.getTextFontStyle());
            if (!TextUtils.isEmpty(labelCustomization.getTextColor()))
                this.labelCustomization.setTextColor(labelCustomization.getTextColor());
            if (!TextUtils.isEmpty(labelCustomization.getTextFontName()))
                this.labelCustomization.setTextFontName(labelCustomization.getTextFontName());
            if (labelCustomization.getTextFontSize() != 0)
                this.labelCustomization.setTextFontSize(labelCustomization.getTextFontSize());
        }
    }

    public void setTextBoxCustomization(SdkTextBoxCustomization textBoxCustomization) {
        // Uses the same skip-empty, skip-zero merge as the label setter, covering the border,
        // radius, height, colors, font and line flag.
        if (textBoxCustomization != null) {
            if (!TextUtils.isEmpty(textBoxCustomization.getBorderColor()))
                this.textBoxCustomization.setBorderColor(textBoxCustomization.getBorderColor());
            if (textBoxCustomization.getBorderWidth() != 0)
                this.textBoxCustomization.setBorderWidth(textBoxCustomization.getBorderWidth());
            if (textBoxCustomization.getCornerRadius() != 0)
                this.textBoxCustomization.setCornerRadius(textBoxCustomization.getCornerRadius());
            if (textBoxCustomization.getHeight() != 0)
                this.textBoxCustomization.setHeight(textBoxCustomization.getHeight());
            // Copied without a condition, so the source's inputType, which defaults to 1, always
            // replaces the held value.
            this.textBoxCustomization.setInputType(textBoxCustomization.getInputType());
            if (!TextUtils.isEmpty(textBoxCustomization.getTextColor()))
                this.textBoxCustomization.setTextColor(textBoxCustomization.getTextColor());
            if (!TextUtils.isEmpty(textBoxCustomization.getBackgroundColor()))
                this.textBoxCustomization.setBackgroundColor(textBoxCustomization.getBackgroundColor());
            if (!TextUtils.isEmpty(textBoxCustomization.getTextFontName()))
                this.textBoxCustomization.setTextFontName(textBoxCustomization.getTextFontName());
            if (textBoxCustomization.getTextFontSize() != 0)
                this.textBoxCustomization.setTextFontSize(textBoxCustomization.getTextFontSize());
            // Only a true value is copied, so a held disableLine of true cannot be turned back off
            // through this merge.
            if (textBoxCustomization.getDisableLine())
                this.textBoxCustomization.setDisableLine(textBoxCustomization.getDisableLine());
        }
    }

    /**
     * Takes the interface type and calls only its getters, so no cast is involved. The background
     * color, both captions and the text color, font name and size are merged; the text font style
     * is not.
     */
    public void setToolbarCustomization(ToolbarCustomization toolbarCustomization) {
        if (toolbarCustomization != null) {
            if (!TextUtils.isEmpty(toolbarCustomization.getBackgroundColor()))
                this.toolbarCustomization.setBackgroundColor(toolbarCustomization.getBackgroundColor());
            if (!TextUtils.isEmpty(toolbarCustomization.getButtonText()))
                this.toolbarCustomization.setButtonText(toolbarCustomization.getButtonText());
            if (!TextUtils.isEmpty(toolbarCustomization.getHeaderText()))
                this.toolbarCustomization.setHeaderText(toolbarCustomization.getHeaderText());
            if (!TextUtils.isEmpty(toolbarCustomization.getTextColor()))
                this.toolbarCustomization.setTextColor(toolbarCustomization.getTextColor());
            if (!TextUtils.isEmpty(toolbarCustomization.getTextFontName()))
                this.toolbarCustomization.setTextFontName(toolbarCustomization.getTextFontName());
            if (toolbarCustomization.getTextFontSize() != 0)
                this.toolbarCustomization.setTextFontSize(toolbarCustomization.getTextFontSize());
        }
    }

    /**
     * @param buttonType The type of the button
     * @return The button customization
     */
    public SdkButtonCustomization getButtonCustomization(String buttonType) {
        // Returns null when no map exists yet or the key is absent. Keys are case-sensitive
        // strings, such as the ButtonType names stored by the constructor.
        return buttonCustomizations != null
                       ? buttonCustomizations.get(buttonType) : null;
    }

    /**
     * @param buttonCustomization The button customization
     * @param buttonType The type of the button
     */
    public void setButtonCustomization(SdkButtonCustomization buttonCustomization, String buttonType) {
        // The caller's object is never stored. A fresh SdkButtonCustomization is created for a new
        // key, and its fields, or those of an existing entry, are filled from the argument with
        // the same skip-empty, skip-zero rule. For example, merging a style that has only height
        // 48 into the default SUBMIT entry changes its height and keeps its text color, font size
        // 16 and radius 8.
        if (buttonType != null && buttonCustomization != null) {
            // Create the map if necessary
            if (buttonCustomizations == null)
                buttonCustomizations = new HashMap<>();

            SdkButtonCustomization newButtonCustomization;

            // If button does not exist...
            if (!buttonCustomizations.containsKey(buttonType)) {
                // ...create a new button
                newButtonCustomization = new SdkButtonCustomization();

                // ... And store it
                buttonCustomizations.put(buttonType, newButtonCustomization);
            } else
                // ...otherwise use the existing one
                newButtonCustomization = buttonCustomizations.get(buttonType);

            if (null != newButtonCustomization) {

                if (!TextUtils.isEmpty(buttonCustomization.getTextColor()))
                    newButtonCustomization.setTextColor(buttonCustomization.getTextColor());
                if (!TextUtils.isEmpty(buttonCustomization.getTextFontName()))
                    newButtonCustomization.setTextFontName(buttonCustomization.getTextFontName());
                if (buttonCustomization.getTextFontSize() != 0)
                    newButtonCustomization.setTextFontSize(buttonCustomization.getTextFontSize());
                if (buttonCustomization.getTextFontStyle() != 0)
                    newButtonCustomization.setTextFontStyle(buttonCustomization.getTextFontStyle());
                if (buttonCustomization.getHeight() != 0)
                    newButtonCustomization.setHeight(buttonCustomization.getHeight());
                // getBackgroundColor returns "" for null, so an argument without a background
                // color leaves the stored one in place.
                if (!TextUtils.isEmpty(buttonCustomization.getBackgroundColor()))
                    newButtonCustomization.setBackgroundColor(buttonCustomization.getBackgroundColor());
                if (buttonCustomization.getCornerRadius() != 0)
                    newButtonCustomization.setCornerRadius(buttonCustomization.getCornerRadius());
            }
        }
    }

    /**
     * @param labelCustomization The label customization
     */
    public void setLabelCustomization(LabelCustomization labelCustomization) {
        // Casts to SdkLabelCustomization, so a different LabelCustomization implementation raises
        // ClassCastException. A null argument passes the cast and is then ignored by the target
        // overload.
        setLabelCustomization((SdkLabelCustomization) labelCustomization);
    }

    /**
     * @param textBoxCustomization The text box customization
     */
    public void setTextBoxCustomization(TextBoxCustomization textBoxCustomization) {
        // Same cast and null behavior as the label overload, forwarding to the text box merge.
        setTextBoxCustomization((SdkTextBoxCustomization) textBoxCustomization);
    }

    /**
     * @param buttonCustomization The button customization
     * @param buttonType The type of the button
     */
    public void setButtonCustomization(ButtonCustomization buttonCustomization, ButtonType buttonType) {
        // Casts, then forwards through the ButtonType overload, which turns the type into its
        // name.
        setButtonCustomization((SdkButtonCustomization) buttonCustomization, buttonType);
    }

    /**
     * @param buttonCustomization The button customization
     * @param buttonType The type of the button
     */
    public void setButtonCustomization(ButtonCustomization buttonCustomization, String buttonType) {
        // Cast-and-forward counterpart for string keys.
        setButtonCustomization((SdkButtonCustomization) buttonCustomization, buttonType);
    }

    /**
     * Create a customization
     */
    public SdkUiCustomization() {
        // The part fields are final, so they are assigned once here, and everything later mutates
        // these same objects.
        toolbarCustomization   = new SdkToolbarCustomization();
        labelCustomization     = new SdkLabelCustomization();
        textBoxCustomization   = new SdkTextBoxCustomization();
        progressBarCustomization = new SdkProgressBarCustomization();

        // Text box and label defaults go through the setters, so each default color is checked by
        // validateColor during construction. Font names start as empty strings.
        textBoxCustomization.setTextFontSize(22);
        textBoxCustomization.setTextFontName("");
        textBoxCustomization.setCornerRadius(8);
        textBoxCustomization.setBorderWidth(2);
        textBoxCustomization.setBorderColor("#565A76");
        labelCustomization.setTextColor("#000000");
        labelCustomization.setTextFontSize(14);
        labelCustomization.setTextFontName("");
        labelCustomization.setHeadingTextColor("#000000");
        labelCustomization.setHeadingTextFontSize(22);
        labelCustomization.setHeadingTextFontName("");

        // Only these five types get defaults; any other type has no entry until a caller sets one.
        ButtonType[] buttonTypes = {
                ButtonType.SUBMIT,
                ButtonType.CONTINUE,
                ButtonType.NEXT,
                ButtonType.CANCEL,
                ButtonType.RESEND
        };

        for (ButtonType buttonType : buttonTypes) {
            SdkButtonCustomization buttonCustomization = new SdkButtonCustomization();
            // CANCEL gets its own font size of 14 and radius of 3. Every other listed type uses
            // text color #FFFFFF, size 16 and radius 8, and RESEND, NEXT, CONTINUE and SUBMIT each
            // receive a background color.
            if(buttonType == ButtonType.CANCEL){
                buttonCustomization.setBackgroundColor("#000000");
                buttonCustomization.setTextColor("#000000");
                buttonCustomization.setTextFontSize(14);
                buttonCustomization.setTextFontName("");
                buttonCustomization.setCornerRadius(3);
            }
            else{
                buttonCustomization.setTextColor("#FFFFFF");
                buttonCustomization.setTextFontSize(16);
                buttonCustomization.setTextFontName("");
                buttonCustomization.setCornerRadius(8);

                if(buttonType == ButtonType.RESEND || buttonType == ButtonType.NEXT) {
                    buttonCustomization.setBackgroundColor("#7F7F7F");
                    buttonCustomization.setBackgroundColor("#007987");
                }
                else if(buttonType == ButtonType.CONTINUE || buttonType == ButtonType.SUBMIT){
                    buttonCustomization.setBackgroundColor("#4684C2");
                    buttonCustomization.setBackgroundColor("#EF8200");
                }
            }


            // The cast selects the interface overload, which casts back and reaches the String
            // merge. The map has no entry yet for this type, so a new object is created, and this
            // local one serves only as the source of values.
            setButtonCustomization((ButtonCustomization) buttonCustomization, buttonType);
        }
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public SdkProgressBarCustomization getProgressBarCustomization() {
        return progressBarCustomization;
    }

    public void setBackgroundColor(String backgroundColor) {
        // Stored without validateColor, unlike the colors of the parts.
        this.backgroundColor = backgroundColor;
    }

    public void setProgressBarCustomization(SdkProgressBarCustomization progressBarCustomization) {
        // Only the color is merged, and only when it is non-empty. The argument must not be null,
        // since getColor is called on it directly.
        if(!TextUtils.isEmpty(progressBarCustomization.getColor()))
            this.progressBarCustomization.setColor(progressBarCustomization.getColor());
    }
}
