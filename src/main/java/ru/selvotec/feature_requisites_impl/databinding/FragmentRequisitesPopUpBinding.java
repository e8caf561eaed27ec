// View binding of res/layout/fragment_requisites_pop_up.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_requisites_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

public final class FragmentRequisitesPopUpBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvRequisitesPopUpTitle;
  public final TextView tvRequisitesPopUpDescription;
  public final RecyclerView rvRequisitesPopUp;

  /**
   * Only bind calls this constructor. The title, description and list are each looked up once
   * under the root and kept, and an id missing from the layout leaves its field null.
   */
  private FragmentRequisitesPopUpBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.tvRequisitesPopUpTitle = rootView.findViewById(R.id.tvRequisitesPopUpTitle);
    this.tvRequisitesPopUpDescription = rootView.findViewById(R.id.tvRequisitesPopUpDescription);
    this.rvRequisitesPopUp = rootView.findViewById(R.id.rvRequisitesPopUp);
  }

  @Override
  public LinearLayout getRoot() {
    // The root is the view given to bind, not a new one.
    return rootView;
  }

  /**
   * The view must be the layout's LinearLayout root, or the cast fails.
   */
  public static FragmentRequisitesPopUpBinding bind(View root) {
    return new FragmentRequisitesPopUpBinding((LinearLayout) root);
  }
}
