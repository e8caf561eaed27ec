// View binding of res/layout/fragment_legal_forms.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_legal_forms_impl.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * The legal-forms layout is a single RecyclerView, so rootView and recyclerView refer to the same
 * view.
 */
public final class FragmentLegalFormsBinding implements ViewBinding {
  private final RecyclerView rootView;
  public final RecyclerView recyclerView;

  private FragmentLegalFormsBinding(RecyclerView rootView) {
    this.rootView = rootView;
    this.recyclerView = rootView;
  }

  @Override
  public RecyclerView getRoot() {
    return rootView;
  }

  /**
   * Searches root for the id recyclerView and makes the match the root. findViewById also checks
   * root itself, so the list can be passed directly. A tree without that id gives null fields.
   */
  public static FragmentLegalFormsBinding bind(View root) {
    return new FragmentLegalFormsBinding(root.findViewById(R.id.recyclerView));
  }
}
