// View binding of res/layout/item_checkbox.xml, written by hand as the Android build would generate it.
package fs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * The checkbox row's layout is a single CheckBox with nothing nested.
 */
public final class ItemCheckboxBinding implements ViewBinding {
  private final android.widget.CheckBox rootView;
  public final android.widget.CheckBox checkbox;

  private ItemCheckboxBinding(android.widget.CheckBox rootView) {
    this.rootView = rootView;
    // The root is the checkbox itself, so checkbox and getRoot give the same view.
    this.checkbox = rootView;
  }

  @Override
  public android.widget.CheckBox getRoot() {
    return rootView;
  }

  public static ItemCheckboxBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the row, not the parent, as the result; it is added to
    // parent afterwards only when asked.
    View root = inflater.inflate(R.layout.item_checkbox, parent, false);
    if (attachToParent) parent.addView(root);
    return new ItemCheckboxBinding((android.widget.CheckBox) root);
  }
}
