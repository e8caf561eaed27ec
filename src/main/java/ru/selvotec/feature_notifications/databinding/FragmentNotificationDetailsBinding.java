// View binding of res/layout/fragment_notification_details.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_notifications.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the notification details screen's views under a LinearLayout root, with the progress entry
 * as a nested binding. The fragment uses these fields instead of searching the tree.
 */
public final class FragmentNotificationDetailsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbNotificationDetails;
  public final SwipeRefreshLayout srNotificationDetails;
  public final TextView tvNotificationDetailsTitle;
  public final TextView tvNotificationDetailsSubtitle;
  public final TextView tvNotificationDetailsDate;
  public final ViewProgressBinding layoutNotificationDetailsProgress;

  /**
   * Only stores views that are already found. The arguments are positional and three of them are
   * TextViews, so their order has to match the order bind passes them, or each field silently gets
   * the wrong view.
   */
  private FragmentNotificationDetailsBinding(LinearLayout rootView, MaterialToolbar tbNotificationDetails,
      SwipeRefreshLayout srNotificationDetails, TextView tvNotificationDetailsTitle, TextView tvNotificationDetailsSubtitle,
      TextView tvNotificationDetailsDate, ViewProgressBinding layoutNotificationDetailsProgress) {
    this.rootView = rootView;
    this.tbNotificationDetails = tbNotificationDetails;
    this.srNotificationDetails = srNotificationDetails;
    this.tvNotificationDetailsTitle = tvNotificationDetailsTitle;
    this.tvNotificationDetailsSubtitle = tvNotificationDetailsSubtitle;
    this.tvNotificationDetailsDate = tvNotificationDetailsDate;
    this.layoutNotificationDetailsProgress = layoutNotificationDetailsProgress;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The cast throws if root is not a LinearLayout. Each id is searched in the whole tree under
   * root, and a missing one passes null for that field. The title, subtitle and date TextViews
   * share one type, so their order in this call decides which field gets which view.
   */
  public static FragmentNotificationDetailsBinding bind(View root) {
    return new FragmentNotificationDetailsBinding((LinearLayout) root, root.findViewById(R.id.tbNotificationDetails),
        root.findViewById(R.id.srNotificationDetails), root.findViewById(R.id.tvNotificationDetailsTitle),
        root.findViewById(R.id.tvNotificationDetailsSubtitle), root.findViewById(R.id.tvNotificationDetailsDate),
        ViewProgressBinding.bind(root.findViewById(R.id.layoutNotificationDetailsProgress)));
  }
}
