// View binding of res/layout/fragment_document_groups.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_documents_impl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;

/**
 * Binds the document groups screen. Unlike the other bindings, its lookups run in the constructor,
 * which takes the root twice: once cast to FrameLayout and once as a plain View to search.
 */
public final class FragmentDocumentGroupsBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final SwipeRefreshLayout swipeRefresh;
  /**
   * There are four group containers, but only three count texts below; the denied group has none.
   */
  public final LinearLayout llDocumentGroupUnsignedDocuments;
  public final LinearLayout llAwaitCompanyDocuments;
  public final LinearLayout llDocumentGroupSignedDocuments;
  public final LinearLayout llDocumentGroupDeniedDocuments;
  public final TextView tvUnsingedDocumentsCount;
  public final TextView tvUnsingedByCompanyDocumentsCount;
  public final TextView tvSignedDocumentsCount;
  /**
   * The progress block is an included layout, wrapped in its own binding.
   */
  public final ViewProgressBinding iProgress;

  /**
   * Each lookup searches the tree under root. A missing id leaves null in its field, and a view of
   * another class under an id throws ClassCastException at the assignment.
   */
  private FragmentDocumentGroupsBinding(FrameLayout rootView, View root) {
    this.rootView = rootView;
    this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
    this.llDocumentGroupUnsignedDocuments = root.findViewById(R.id.llDocumentGroupUnsignedDocuments);
    this.llAwaitCompanyDocuments = root.findViewById(R.id.llAwaitCompanyDocuments);
    this.llDocumentGroupSignedDocuments = root.findViewById(R.id.llDocumentGroupSignedDocuments);
    this.llDocumentGroupDeniedDocuments = root.findViewById(R.id.llDocumentGroupDeniedDocuments);
    this.tvUnsingedDocumentsCount = root.findViewById(R.id.tvUnsingedDocumentsCount);
    this.tvUnsingedByCompanyDocumentsCount = root.findViewById(R.id.tvUnsingedByCompanyDocumentsCount);
    this.tvSignedDocumentsCount = root.findViewById(R.id.tvSignedDocumentsCount);
    this.iProgress = ViewProgressBinding.bind(root.findViewById(R.id.iProgress));
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The same view is passed as both arguments: cast for getRoot, and uncast for the lookups.
   */
  public static FragmentDocumentGroupsBinding bind(View root) {
    return new FragmentDocumentGroupsBinding((FrameLayout) root, root);
  }
}
