// Stand-in for expandablelayout (net.cachapa, not served): a frame that is shown expanded or collapsed, without the animation.
// Java, as the library is, so Kotlin callers may use both setExpansion(x) and the expansion property.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    private float expansion = 1f;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    /** Starts expanded unless its layout hides it. */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        expansion = getVisibility() == VISIBLE ? 1f : 0f;
    }

    public float getExpansion() {
        return expansion;
    }

    public boolean isExpanded() {
        return expansion > 0f;
    }

    /** 0 collapses the frame (gone), anything above shows it. */
    public void setExpansion(float expansion) {
        this.expansion = expansion;
        setVisibility(expansion > 0f ? VISIBLE : GONE);
    }

    public void expand() {
        setExpansion(1f);
    }

    public void collapse() {
        setExpansion(0f);
    }

    public void toggle() {
        setExpansion(isExpanded() ? 0f : 1f);
    }
}
