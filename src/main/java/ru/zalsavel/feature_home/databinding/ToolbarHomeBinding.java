// View binding of res/layout/toolbar_home_wallet2.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_home.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Wraps the home toolbar's included layout and exposes the MaterialToolbar inside it.
 */
public final class ToolbarHomeBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final MaterialToolbar toolbar;

  private ToolbarHomeBinding(FrameLayout rootView, MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * root must be the include's FrameLayout, or the cast throws. The toolbar is found beneath it by
   * the id toolbar, and the field is null if that id is absent.
   */
  public static ToolbarHomeBinding bind(View root) {
    return new ToolbarHomeBinding((FrameLayout) root, root.findViewById(R.id.toolbar));
  }
}
