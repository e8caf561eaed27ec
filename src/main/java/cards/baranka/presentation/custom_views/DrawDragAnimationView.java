/*
 * Draws a blue diagonal-gradient header band, then below it a filled area ending in a curved bulge
 * whose depth follows a scroll offset given through setScrolled. onDraw keeps posting an
 * invalidate to itself, so the view redraws every frame while the offset fits inside the view.
 */
package cards.baranka.presentation.custom_views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class DrawDragAnimationView extends View{
    private Context context;
    Paint paint;
    Path path;
    /**
     * Offset from the bottom edge, stored by setScrolled. It takes effect on the next frame of the
     * redraw loop.
     */
    private int curScroll = 0;

    private Rect bounds;

    Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            DrawDragAnimationView.this.invalidate();
        }
    };

    public DrawDragAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);
        path = new Path();
    }

    public float dpToPx(float dp) {
        // Scales by densityDpi over the 160 dpi baseline, so 70dp becomes 210px at 480 dpi.
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / 160);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Bounds are read once from the first canvas, so later size changes are not picked up.
        if (bounds == null) {
            bounds = new Rect();

            canvas.getClipBounds(bounds);
        }

        int topBackgroundHeight = (int) dpToPx(70);
        // With a height of 1000 and curScroll of 200, scroll is 800.
        int scroll = bounds.height() - curScroll;

        int color1 = Color.rgb(46, 133, 201);
        int color2 = Color.rgb(0, 164, 212);
        Shader shader =  new LinearGradient(0, 0, bounds.width(), bounds.height(), color1, color2, Shader.TileMode.MIRROR);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRect(0, 0, bounds.width(), topBackgroundHeight, paint);

        // A negative scroll means curScroll exceeds the height. Only the header is drawn, and no
        // redraw is posted, which stops the loop.
        if (scroll < 0) {
            return;
        }

        canvas.drawRect(0, topBackgroundHeight, bounds.width(), 0.85f * scroll, paint);


        path.reset();
        path.moveTo(0, 0.85f * scroll - 1);
        // The control point at 1.15*scroll bends the curve's centre down to about scroll. For
        // scroll 800 that is 0.25*679 + 0.5*920 + 0.25*679 ≈ 800, below the rectangle's bottom
        // edge at 680.
        path.quadTo(bounds.centerX(), 1.15f * scroll, bounds.width(), 0.85f * scroll - 1);
        canvas.drawPath(path, paint);

        post(redrawTask);
    }

    public void setScrolled(int scroll) {
        this.curScroll = scroll;
    }

}
