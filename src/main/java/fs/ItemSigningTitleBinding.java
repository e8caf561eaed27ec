// View binding of res/layout/item_signing_title.xml, written by hand as the Android build would generate it.
package fs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * A heading row in the signing list: a single TextView for the title.
 */
public final class ItemSigningTitleBinding implements ViewBinding {
  private final android.widget.TextView rootView;
  public final android.widget.TextView title;

  private ItemSigningTitleBinding(android.widget.TextView rootView) {
    this.rootView = rootView;
    // The root doubles as the title view, so title and getRoot are the same object.
    this.title = rootView;
  }

  @Override
  public android.widget.TextView getRoot() {
    return rootView;
  }

  public static ItemSigningTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the row is added to it afterwards when
    // attachToParent asks.
    View root = inflater.inflate(R.layout.item_signing_title, parent, false);
    if (attachToParent) parent.addView(root);
    return new ItemSigningTitleBinding((android.widget.TextView) root);
  }
}
