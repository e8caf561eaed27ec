// View binding of res/layout/fragment_document_types.xml, written by hand as the Android build would generate it.
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import ru.selvotec.core.databinding.CompanyToolbarBinding;

/**
 * Binds a LinearLayout root with a company-chooser toolbar, a swipe-refresh container and three
 * document-type rows for statements, acts and payslips.
 */
public final class FragmentDocumentTypesBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final CompanyToolbarBinding layoutDocumentTypesCompanyChooserToolbar;
  public final SwipeRefreshLayout srDocumentTypes;
  /**
   * The three rows are separate ItemDocumentTypeBinding instances over one shared row layout. Each
   * field's views live under its own included container id, so equal view ids inside the rows do
   * not clash.
   */
  public final ItemDocumentTypeBinding layoutDocumentTypesStatements;
  public final ItemDocumentTypeBinding layoutDocumentTypesActs;
  public final ItemDocumentTypeBinding layoutDocumentTypesPayslips;

  private FragmentDocumentTypesBinding(LinearLayout rootView, CompanyToolbarBinding layoutDocumentTypesCompanyChooserToolbar,
      SwipeRefreshLayout srDocumentTypes, ItemDocumentTypeBinding layoutDocumentTypesStatements,
      ItemDocumentTypeBinding layoutDocumentTypesActs, ItemDocumentTypeBinding layoutDocumentTypesPayslips) {
    this.rootView = rootView;
    this.layoutDocumentTypesCompanyChooserToolbar = layoutDocumentTypesCompanyChooserToolbar;
    this.srDocumentTypes = srDocumentTypes;
    this.layoutDocumentTypesStatements = layoutDocumentTypesStatements;
    this.layoutDocumentTypesActs = layoutDocumentTypesActs;
    this.layoutDocumentTypesPayslips = layoutDocumentTypesPayslips;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentDocumentTypesBinding bind(View root) {
    // bind finds each included container by id, binds the nested layout inside it and passes the
    // results to the constructor in field order. Arguments are evaluated left to right, so a root
    // that is not a LinearLayout throws ClassCastException before any lookup runs.
    return new FragmentDocumentTypesBinding((LinearLayout) root,
        CompanyToolbarBinding.bind(root.findViewById(R.id.layoutDocumentTypesCompanyChooserToolbar)),
        root.findViewById(R.id.srDocumentTypes),
        ItemDocumentTypeBinding.bind(root.findViewById(R.id.layoutDocumentTypesStatements)),
        ItemDocumentTypeBinding.bind(root.findViewById(R.id.layoutDocumentTypesActs)),
        ItemDocumentTypeBinding.bind(root.findViewById(R.id.layoutDocumentTypesPayslips)));
  }
}
