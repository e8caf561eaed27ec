// View binding of res/layout/item_signing_document.xml, written by hand as the Android build would generate it.
package fs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * A signing document row: a single TextView that shows the document's name.
 */
public final class ItemSigningDocumentBinding implements ViewBinding {
  private final android.widget.TextView rootView;
  public final android.widget.TextView name;

  private ItemSigningDocumentBinding(android.widget.TextView rootView) {
    this.rootView = rootView;
    // The root is the name view itself, so name and getRoot are one view.
    this.name = rootView;
  }

  @Override
  public android.widget.TextView getRoot() {
    return rootView;
  }

  public static ItemSigningDocumentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the row itself comes back; it is added to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_signing_document, parent, false);
    if (attachToParent) parent.addView(root);
    return new ItemSigningDocumentBinding((android.widget.TextView) root);
  }
}
