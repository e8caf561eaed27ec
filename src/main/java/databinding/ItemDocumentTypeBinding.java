// View binding of res/layout/item_document_type.xml, written by hand as the Android build would generate it.
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Holds a document-type row's root LinearLayout with its icon, title and counter views, all found
 * once when bind runs.
 */
public final class ItemDocumentTypeBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView icon;
  public final TextView title;
  public final TextView counter;

  private ItemDocumentTypeBinding(LinearLayout rootView, ImageView icon, TextView title, TextView counter) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.counter = counter;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemDocumentTypeBinding bind(View root) {
    // The root must be a LinearLayout or the cast throws; icon, title and counter are searched
    // under it by id and may be null if the layout lacks them.
    return new ItemDocumentTypeBinding((LinearLayout) root, root.findViewById(R.id.icon), root.findViewById(R.id.title),
        root.findViewById(R.id.counter));
  }
}
