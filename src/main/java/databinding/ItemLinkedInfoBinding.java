// View binding of res/layout/item_linked_info.xml, written by hand as the Android build would generate it.
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;

public final class ItemLinkedInfoBinding implements ViewBinding {
  private final TextView rootView;

  private ItemLinkedInfoBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static ItemLinkedInfoBinding bind(View root) {
    return new ItemLinkedInfoBinding((TextView) root);
  }
}
