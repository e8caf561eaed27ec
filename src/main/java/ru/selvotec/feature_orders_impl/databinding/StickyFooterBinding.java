// View binding of res/layout/sticky_footer.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_orders_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binds a FrameLayout holding one MaterialButton. OrderDetailsCommon sets the button's text,
 * enabled state and click, and hides the whole root when no action applies.
 */
public final class StickyFooterBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final MaterialButton btnOrderDetailsAction;

  private StickyFooterBinding(FrameLayout rootView, MaterialButton btnOrderDetailsAction) {
    this.rootView = rootView;
    this.btnOrderDetailsAction = btnOrderDetailsAction;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static StickyFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent can supply layout params, then adds the view only
    // when asked. The parent must be non-null in that case.
    View root = inflater.inflate(R.layout.sticky_footer, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  public static StickyFooterBinding bind(View root) {
    // The root cast throws ClassCastException if the view is not a FrameLayout.
    return new StickyFooterBinding((FrameLayout) root, root.findViewById(R.id.btnOrderDetailsAction));
  }
}
