// View binding of res/layout/item_date_field.xml, written by hand as the Android build would generate it.
package fs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * A date field row that is one TextView, with no child fields; it is used through getRoot.
 */
public final class ItemDateFieldBinding implements ViewBinding {
  private final android.widget.TextView rootView;


  private ItemDateFieldBinding(android.widget.TextView rootView) {
    this.rootView = rootView;

  }

  @Override
  public android.widget.TextView getRoot() {
    return rootView;
  }

  public static ItemDateFieldBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Parent gives only layout params here; the row is attached below only if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_date_field, parent, false);
    if (attachToParent) parent.addView(root);
    // The layout's root must be a TextView for this cast to succeed.
    return new ItemDateFieldBinding((android.widget.TextView) root);
  }
}
