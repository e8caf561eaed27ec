// View binding of res/layout/fragment_web_view.xml, written by hand as the Android build would generate it.
package webviewbinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of an inflated web-view layout: the root LinearLayout, its toolbar and its
 * WebView, each looked up once in bind.
 */
public final class FragmentWebViewBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbWebView;
  public final WebView webView;

  private FragmentWebViewBinding(LinearLayout rootView, MaterialToolbar tbWebView, WebView webView) {
    this.rootView = rootView;
    this.tbWebView = tbWebView;
    this.webView = webView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout or the cast throws ClassCastException; findViewById returns
   * null for an id the layout lacks, so either field may then be null.
   */
  public static FragmentWebViewBinding bind(View root) {
    return new FragmentWebViewBinding((LinearLayout) root, root.findViewById(R.id.tbWebView), root.findViewById(R.id.webView));
  }
}
