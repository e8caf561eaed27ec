// View binding of res/layout/fragment_requisite_creation.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_requisites_impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binding for the requisite creation form: the included app bar, its toolbar, the fields' list and
 * the save button. Unlike the other bindings, all lookups happen in the constructor.
 */
public final class FragmentRequisiteCreationBinding implements ViewBinding {
  private final LinearLayout rootView;
  /** The included app bar (layout_requisite_creation_app_bar). */
  public final ViewBinding appBar;
  public final MaterialToolbar toolbar;
  public final RecyclerView recyclerView;
  public final Button buttonSave;

  /**
   * Each field is found by id in the root's subtree, so a missing id leaves that field null
   * instead of throwing.
   */
  private FragmentRequisiteCreationBinding(LinearLayout rootView) {
    this.rootView = rootView;
    View appBarView = rootView.findViewById(R.id.appBar);
    // ViewBinding has a single method, getRoot, so a lambda returning the included view serves as
    // the app bar's binding. If R.id.appBar is absent, getRoot returns null.
    this.appBar = () -> appBarView;
    this.toolbar = rootView.findViewById(R.id.toolbar);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
    this.buttonSave = rootView.findViewById(R.id.buttonSave);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentRequisiteCreationBinding bind(View root) {
    // The root must be the layout's LinearLayout, otherwise the cast throws ClassCastException.
    return new FragmentRequisiteCreationBinding((LinearLayout) root);
  }
}
