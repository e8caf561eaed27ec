// View binding of res/layout/fragment_competition_container.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_competition.databinding;

import android.view.View;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

public final class FragmentCompetitionContainerBinding implements ViewBinding {
  private final SwipeRefreshLayout rootView;
  public final SwipeRefreshLayout swipeRefresh;
  public final FragmentContainerView fcvCompetitionContainer;

  private FragmentCompetitionContainerBinding(SwipeRefreshLayout root) {
    this.rootView = root;
    // The root itself is the SwipeRefreshLayout, so swipeRefresh and getRoot return the same
    // object, and no lookup is made for it.
    this.swipeRefresh = root;
    // Only the FragmentContainerView, which hosts a child fragment, is looked up by id; a missing
    // id leaves it null.
    this.fcvCompetitionContainer = root.findViewById(R.id.fcvCompetitionContainer);
  }

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Casts root to SwipeRefreshLayout; any other root type throws ClassCastException.
   */
  public static FragmentCompetitionContainerBinding bind(View root) {
    return new FragmentCompetitionContainerBinding((SwipeRefreshLayout) root);
  }
}
