// View binding of res/layout/fragment_ticket_topics.xml, written by hand as the Android build would generate it.
package ru.sollazo.feature_technical_support.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;


public final class FragmentTicketTopicsBinding implements ViewBinding {
  private final androidx.recyclerview.widget.RecyclerView rootView;

  private FragmentTicketTopicsBinding(androidx.recyclerview.widget.RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  public androidx.recyclerview.widget.RecyclerView getRoot() {
    return rootView;
  }

  public static FragmentTicketTopicsBinding bind(View root) {
    return new FragmentTicketTopicsBinding((androidx.recyclerview.widget.RecyclerView) root);
  }
}
