// View binding of res/layout/fragment_competition_conditions.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_competition.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binds the conditions screen: its top toolbar and the RecyclerView of conditions.
 */
public final class FragmentCompetitionConditionsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar topAppBar;
  public final RecyclerView rvConditions;

  /**
   * Both views are looked up once, here; an id the layout lacks leaves its field null.
   */
  private FragmentCompetitionConditionsBinding(LinearLayout root) {
    this.rootView = root;
    this.topAppBar = root.findViewById(R.id.topAppBar);
    this.rvConditions = root.findViewById(R.id.rvConditions);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Casts root to LinearLayout, so another root type throws ClassCastException.
   */
  public static FragmentCompetitionConditionsBinding bind(View root) {
    return new FragmentCompetitionConditionsBinding((LinearLayout) root);
  }
}
