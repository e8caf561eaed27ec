// View binding of res/layout/fragment_agents.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_statements_impl.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FragmentAgentsBinding implements ViewBinding {
  private final RecyclerView rootView;
  public final RecyclerView rvAgents;

  private FragmentAgentsBinding(RecyclerView rootView) {
    this.rootView = rootView;
    this.rvAgents = rootView;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  public static FragmentAgentsBinding bind(View root) {
    return new FragmentAgentsBinding((RecyclerView) root);
  }
}
