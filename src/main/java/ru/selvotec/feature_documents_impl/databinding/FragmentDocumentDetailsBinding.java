// View binding of res/layout/fragment_document_details.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_documents_impl.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import ru.selvotec.core.view.FilledProgressButton;

/**
 * Binds the document details screen. Its LinearLayout root holds a toolbar, the two signed-mark
 * images, a swipe-refresh list, and the sign and reject buttons.
 */
public final class FragmentDocumentDetailsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbarDocumentDetails;
  public final ImageView ivEmployeeSigned;
  public final ImageView ivCompanySigned;
  public final SwipeRefreshLayout srlDocumentDetails;
  public final RecyclerView rvDocumentDetails;
  /**
   * The sign button is a FilledProgressButton, not a MaterialButton, so the layout must declare
   * that view class under this id.
   */
  public final FilledProgressButton btnDocumentDetailsSign;
  public final MaterialButton btnDocumentDetailsReject;

  /**
   * The constructor only stores what bind found; it does no lookups itself.
   */
  private FragmentDocumentDetailsBinding(LinearLayout rootView, MaterialToolbar toolbarDocumentDetails, ImageView ivEmployeeSigned,
      ImageView ivCompanySigned, SwipeRefreshLayout srlDocumentDetails, RecyclerView rvDocumentDetails,
      FilledProgressButton btnDocumentDetailsSign, MaterialButton btnDocumentDetailsReject) {
    this.rootView = rootView;
    this.toolbarDocumentDetails = toolbarDocumentDetails;
    this.ivEmployeeSigned = ivEmployeeSigned;
    this.ivCompanySigned = ivCompanySigned;
    this.srlDocumentDetails = srlDocumentDetails;
    this.rvDocumentDetails = rvDocumentDetails;
    this.btnDocumentDetailsSign = btnDocumentDetailsSign;
    this.btnDocumentDetailsReject = btnDocumentDetailsReject;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Arguments follow the constructor's order. Each lookup is cast to its parameter type, so a view
   * of another class under an id throws ClassCastException here. A missing id leaves null in its
   * field.
   */
  public static FragmentDocumentDetailsBinding bind(View root) {
    return new FragmentDocumentDetailsBinding((LinearLayout) root, root.findViewById(R.id.toolbarDocumentDetails),
        root.findViewById(R.id.ivEmployeeSigned), root.findViewById(R.id.ivCompanySigned), root.findViewById(R.id.srlDocumentDetails),
        root.findViewById(R.id.rvDocumentDetails), root.findViewById(R.id.btnDocumentDetailsSign),
        root.findViewById(R.id.btnDocumentDetailsReject));
  }
}
