// View binding of res/layout/layout_orders_text_input.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_orders_impl.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The layout's root is the TextInputLayout itself, and the edit text sits inside it.
 */
public final class LayoutOrdersTextInputBinding implements ViewBinding {
  private final TextInputLayout rootView;
  public final TextInputLayout tilTextInput;
  public final TextInputEditText etTextInput;

  private LayoutOrdersTextInputBinding(TextInputLayout rootView, TextInputEditText etTextInput) {
    this.rootView = rootView;
    // The root object itself, under a second name; no lookup is made for it.
    this.tilTextInput = rootView;
    this.etTextInput = etTextInput;
  }

  @Override
  public TextInputLayout getRoot() {
    return rootView;
  }

  public static LayoutOrdersTextInputBinding bind(View root) {
    // Only the edit text is searched for by id. The cast throws when the view passed in, such as
    // an include's root, is not a TextInputLayout.
    return new LayoutOrdersTextInputBinding((TextInputLayout) root, root.findViewById(R.id.etTextInput));
  }
}
