// View binding of res/layout/component_badge.xml, written by hand as the Android build would generate it.
package cards.baranka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

public final class ComponentBadgeBinding implements ViewBinding {
  private final TextView rootView;
  public final TextView text;

  private ComponentBadgeBinding(TextView rootView) {
    this.rootView = rootView;
    // The layout's root is itself the TextView, so text and rootView are the same object.
    this.text = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ComponentBadgeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent only supplies layout params; the view is
    // added below when asked, and parent must then not be null.
    View root = inflater.inflate(R.layout.component_badge, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static ComponentBadgeBinding bind(View root) {
    // Throws ClassCastException when root is not a TextView.
    return new ComponentBadgeBinding((TextView) root);
  }
}
