// View binding of res/layout/fragment_tax_permission.xml, written by hand as the Android build would generate it.
package ru.selvotec.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import ru.selvotec.core.view.FilledProgressButton;

/**
 * Holds the toolbar and the done button of one inflated layout; both references are looked up
 * once, when bind is called, and stay fixed for the binding's life.
 */
public final class FragmentTaxPermissionBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final FilledProgressButton btnDone;

  private FragmentTaxPermissionBinding(LinearLayout root) {
    this.rootView = root;
    this.toolbar = root.findViewById(R.id.toolbar);
    this.btnDone = root.findViewById(R.id.btnDone);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentTaxPermissionBinding bind(View root) {
    // The root must be a LinearLayout, or the cast throws ClassCastException; the view is only
    // wrapped here, not inflated.
    return new FragmentTaxPermissionBinding((LinearLayout) root);
  }
}
