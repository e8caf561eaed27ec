// View binding of res/layout/component_phone_number_input.xml, written by hand as the Android build would generate it.
package cards.baranka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ComponentPhoneNumberInputBinding implements ViewBinding {
  /**
   * Root LinearLayout in which bind looks up the input layout and its edit text by id.
   */
  private final LinearLayout rootView;
  public final TextInputEditText etPhoneNumberInput;
  public final TextInputLayout tilPhoneNumberInput;

  private ComponentPhoneNumberInputBinding(LinearLayout rootView, TextInputEditText etPhoneNumberInput,
      TextInputLayout tilPhoneNumberInput) {
    this.rootView = rootView;
    this.etPhoneNumberInput = etPhoneNumberInput;
    this.tilPhoneNumberInput = tilPhoneNumberInput;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ComponentPhoneNumberInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching; the addView below
    // attaches the view once and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_phone_number_input, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ComponentPhoneNumberInputBinding bind(View root) {
    // Casts root to LinearLayout, which throws ClassCastException for any other view type;
    // findViewById returns null for an id it cannot find, and that null is stored in the field as
    // is.
    return new ComponentPhoneNumberInputBinding((LinearLayout) root,
        root.findViewById(R.id.etPhoneNumberInput), root.findViewById(R.id.tilPhoneNumberInput));
  }
}
