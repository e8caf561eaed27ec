// View binding of res/layout/fragment_tickets.xml, written by hand as the Android build would generate it.
package ru.sollazo.feature_technical_support.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Holds the tickets layout's views: toolbar, swipe-refresh container, list, empty-list text,
 * creation button and the included progress layout, each found once when bound.
 */
public final class FragmentTicketsBinding implements ViewBinding {
  private final android.widget.FrameLayout rootView;
  public final androidx.appcompat.widget.Toolbar tbTickets;
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout srTickets;
  public final androidx.recyclerview.widget.RecyclerView rvTickets;
  public final android.widget.TextView tvTicketsAbsence;
  public final com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton fabTicketsCreation;
  /**
   * The included progress layout is kept as its own binding.
   */
  public final cards.baranka.databinding.ViewProgressBinding layoutTicketsProgress;

  /**
   * Private, so bind is the only entry point; a missing id leaves its field null rather than
   * failing here.
   */
  private FragmentTicketsBinding(android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.tbTickets = rootView.findViewById(R.id.tbTickets);
    this.srTickets = rootView.findViewById(R.id.srTickets);
    this.rvTickets = rootView.findViewById(R.id.rvTickets);
    this.tvTicketsAbsence = rootView.findViewById(R.id.tvTicketsAbsence);
    this.fabTicketsCreation = rootView.findViewById(R.id.fabTicketsCreation);
    this.layoutTicketsProgress = cards.baranka.databinding.ViewProgressBinding.bind(rootView.findViewById(R.id.layoutTicketsProgress));
  }

  @Override
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a FrameLayout, or the cast throws ClassCastException.
   */
  public static FragmentTicketsBinding bind(View root) {
    return new FragmentTicketsBinding((android.widget.FrameLayout) root);
  }
}
