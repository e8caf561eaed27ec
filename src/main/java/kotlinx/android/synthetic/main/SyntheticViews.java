package kotlinx.android.synthetic.main;

import android.view.View;
import androidx.fragment.app.Fragment;

/**
 * What the layouts' synthetic view properties read, as the Android build's plugin generated them:
 * the view of that id in the fragment's (or the given view's) tree, null while there is none.
 * Written in Java so the properties keep the plugin's unchecked (platform) type.
 */
public final class SyntheticViews {
    private SyntheticViews() {}

    public static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : root.<T>findViewById(id);
    }

    public static <T extends View> T find(View root, int id) {
        return root.<T>findViewById(id);
    }
}
