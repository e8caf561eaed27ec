// View binding of res/layout/component_badge.xml (a text view added to its parent), written by hand as the Android build would generate it.
package badgebinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

public final class BadgeBinding implements ViewBinding {
  private final ViewGroup rootView;
  public final TextView tvBadgeText;

  private BadgeBinding(ViewGroup rootView) {
    this.rootView = rootView;
    this.tvBadgeText = rootView.findViewById(R.id.text);
  }

  @Override
  public ViewGroup getRoot() {
    return rootView;
  }

  public static BadgeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    inflater.inflate(R.layout.component_badge, parent, true);
    return new BadgeBinding(parent);
  }
}
