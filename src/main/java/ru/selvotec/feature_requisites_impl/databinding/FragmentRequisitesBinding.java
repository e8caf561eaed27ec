// View binding of res/layout/fragment_requisites.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_requisites_impl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FragmentRequisitesBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final MaterialToolbar tbRequisites;
  public final SwipeRefreshLayout srRequisites;
  public final RecyclerView rvRequisites;
  public final TextView tvRequisitesEmpty;
  public final FloatingActionButton fabRequisites;
  public final ViewProgressBinding layoutProgress;

  /**
   * Only bind calls this constructor. Each of the five views is found once under the root and kept
   * in a final field, so later access needs no lookup, and an id missing from the layout leaves
   * its field null.
   */
  private FragmentRequisitesBinding(FrameLayout root) {
    this.rootView = root;
    this.tbRequisites = root.findViewById(R.id.tbRequisites);
    this.srRequisites = root.findViewById(R.id.srRequisites);
    this.rvRequisites = root.findViewById(R.id.rvRequisites);
    this.tvRequisitesEmpty = root.findViewById(R.id.tvRequisitesEmpty);
    this.fabRequisites = root.findViewById(R.id.fabRequisites);
    // The progress include is wrapped in its own binding over the view found by its id.
    this.layoutProgress = ViewProgressBinding.bind(root.findViewById(R.id.layoutProgress));
  }

  @Override
  public FrameLayout getRoot() {
    // Returns the same view that was given to bind.
    return rootView;
  }

  /**
   * The view passed in must be the layout's FrameLayout root; any other type fails the cast.
   */
  public static FragmentRequisitesBinding bind(View root) {
    return new FragmentRequisitesBinding((FrameLayout) root);
  }
}
