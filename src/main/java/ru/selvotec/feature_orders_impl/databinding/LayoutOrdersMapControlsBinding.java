// View binding of res/layout/layout_orders_map_controls.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_orders_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds a LinearLayout of three floating buttons: zoom in, zoom out and user location.
 * FragmentOrdersMapBinding reaches it through its layoutOrdersMapControls field.
 */
public final class LayoutOrdersMapControlsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final FloatingActionButton fabOrdersMapZoomIn;
  public final FloatingActionButton fabOrdersMapZoomOut;
  public final FloatingActionButton fabOrdersMapUserLocation;

  private LayoutOrdersMapControlsBinding(LinearLayout rootView, FloatingActionButton fabOrdersMapZoomIn,
      FloatingActionButton fabOrdersMapZoomOut, FloatingActionButton fabOrdersMapUserLocation) {
    this.rootView = rootView;
    this.fabOrdersMapZoomIn = fabOrdersMapZoomIn;
    this.fabOrdersMapZoomOut = fabOrdersMapZoomOut;
    this.fabOrdersMapUserLocation = fabOrdersMapUserLocation;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutOrdersMapControlsBinding bind(View root) {
    // The three buttons share a type, so swapping their ids would compile but swap the zoom and
    // location actions. The root cast throws if the view is not a LinearLayout.
    return new LayoutOrdersMapControlsBinding((LinearLayout) root, root.findViewById(R.id.fabOrdersMapZoomIn),
        root.findViewById(R.id.fabOrdersMapZoomOut), root.findViewById(R.id.fabOrdersMapUserLocation));
  }
}
