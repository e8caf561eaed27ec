// View binding of res/layout/error_with_retry_wallet2.xml (a <merge> layout), written by hand as the Android build
// would generate it.
package retrybinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Holds the views of the retry error block. Its layout is a merge, so the views sit directly in
 * the parent they were inflated into, and that parent acts as root.
 */
public final class ErrorWithRetryBinding implements ViewBinding {
  private final View rootView;
  public final TextView tvErrorWithRetryTitle;
  public final TextView tvErrorWithRetrySubtitle;
  public final Button btnErrorWithRetry;

  private ErrorWithRetryBinding(View rootView, TextView tvErrorWithRetryTitle, TextView tvErrorWithRetrySubtitle,
      Button btnErrorWithRetry) {
    this.rootView = rootView;
    this.tvErrorWithRetryTitle = tvErrorWithRetryTitle;
    this.tvErrorWithRetrySubtitle = tvErrorWithRetrySubtitle;
    this.btnErrorWithRetry = btnErrorWithRetry;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * attachToParent is ignored. A merge layout can only be inflated into a parent, so the inflate
   * call always attaches and the binding is built on the parent itself.
   */
  public static ErrorWithRetryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    if (parent == null) throw new NullPointerException("parent");
    inflater.inflate(R.layout.error_with_retry_wallet2, parent);
    return bind(parent);
  }

  /**
   * root is kept as given and the lookups search its tree. A root without these ids yields null
   * fields.
   */
  public static ErrorWithRetryBinding bind(View root) {
    return new ErrorWithRetryBinding(root, root.findViewById(R.id.tvErrorWithRetryTitle),
        root.findViewById(R.id.tvErrorWithRetrySubtitle), root.findViewById(R.id.btnErrorWithRetry));
  }
}
