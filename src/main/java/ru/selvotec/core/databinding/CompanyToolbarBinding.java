// View binding of res/layout/company_toolbar.xml, written by hand as the Android build would generate it.
package ru.selvotec.core.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Holds the company toolbar's views, found once so that callers read fields instead of searching
 * the view tree again.
 */
public final class CompanyToolbarBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final LinearLayout viewCompanySelector;
  public final TextView tvCompanyName;
  public final TextView tvCompanySubtitle;
  public final ImageView ivArrowDownSelector;
  public final ImageView ivCompanyChooserCompanyNotifications;

  /**
   * Takes views that are already found; only bind calls it, so each field matches the id looked up
   * there.
   */
  private CompanyToolbarBinding(FrameLayout rootView, LinearLayout viewCompanySelector, TextView tvCompanyName,
      TextView tvCompanySubtitle, ImageView ivArrowDownSelector, ImageView ivCompanyChooserCompanyNotifications) {
    this.rootView = rootView;
    this.viewCompanySelector = viewCompanySelector;
    this.tvCompanyName = tvCompanyName;
    this.tvCompanySubtitle = tvCompanySubtitle;
    this.ivArrowDownSelector = ivArrowDownSelector;
    this.ivCompanyChooserCompanyNotifications = ivCompanyChooserCompanyNotifications;
  }

  /**
   * Returns the FrameLayout given to bind, the view under which the other views were searched.
   */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Casts root to FrameLayout, so a root of another type throws ClassCastException. Any id missing
   * under root leaves its field null, because findViewById returns null in that case.
   */
  public static CompanyToolbarBinding bind(View root) {
    return new CompanyToolbarBinding((FrameLayout) root, root.findViewById(R.id.viewCompanySelector),
        root.findViewById(R.id.tvCompanyName), root.findViewById(R.id.tvCompanySubtitle),
        root.findViewById(R.id.ivArrowDownSelector), root.findViewById(R.id.ivCompanyChooserCompanyNotifications));
  }
}
