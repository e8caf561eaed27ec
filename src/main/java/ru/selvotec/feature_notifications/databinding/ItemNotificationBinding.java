// View binding of res/layout/item_notification.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_notifications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * A binding whose root view is itself the only TextView, so it holds one view under two names.
 */
public final class ItemNotificationBinding implements ViewBinding {
  private final TextView rootView;
  public final TextView tvNotificationTitle;

  private ItemNotificationBinding(TextView rootView) {
    this.rootView = rootView;
    // The title is the root object itself, not a child found by id, so a change made through
    // either field shows in both.
    this.tvNotificationTitle = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemNotificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view by hand only when asked. The parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemNotificationBinding bind(View root) {
    // The cast throws ClassCastException when the root is not a TextView.
    return new ItemNotificationBinding((TextView) root);
  }
}
