// View binding of res/layout/item_input_field.xml, written by hand as the Android build would generate it.
package fs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * The input field row is one TextInputEditText, with no wrapping layout in this binding.
 */
public final class ItemInputFieldBinding implements ViewBinding {
  private final com.google.android.material.textfield.TextInputEditText rootView;
  public final com.google.android.material.textfield.TextInputEditText input;

  private ItemInputFieldBinding(com.google.android.material.textfield.TextInputEditText rootView) {
    this.rootView = rootView;
    // The root is the input itself, so input and getRoot refer to the same view.
    this.input = rootView;
  }

  @Override
  public com.google.android.material.textfield.TextInputEditText getRoot() {
    return rootView;
  }

  public static ItemInputFieldBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached, so the returned view is the edit
    // text; attaching follows only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_input_field, parent, false);
    if (attachToParent) parent.addView(root);
    // The cast requires the layout's root to be a TextInputEditText.
    return new ItemInputFieldBinding((com.google.android.material.textfield.TextInputEditText) root);
  }
}
