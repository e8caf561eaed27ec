// View binding of res/layout/item_bottom_menu.xml, written by hand as the Android build would generate it.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

public final class ItemBottomMenuBinding implements ViewBinding {
  private final TextView rootView;
  public final TextView title;

  /**
   * The layout's root is itself the TextView, so title and rootView point to the same view object.
   */
  private ItemBottomMenuBinding(TextView rootView) {
    this.rootView = rootView;
    this.title = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemBottomMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToParent false gives the view the parent's layout params
    // without adding it. The next line adds it only on request, and that path needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_bottom_menu, parent, false);
    if (attachToParent) parent.addView(root);
    return new ItemBottomMenuBinding((TextView) root);
  }
}
