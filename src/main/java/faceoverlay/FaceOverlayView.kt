package faceoverlay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.FrameLayout
import facedetection.FaceResult

/** A view over the camera's preview that hears the faces found in the frames ([updateFace]) and keeps the last frame. */
abstract class FaceOverlayView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    /** The last face found (null: none). */
    var face: FaceResult? = null

    /** The last frame the camera gave. */
    var frame: Bitmap? = null

    /** A frame's face (null: none) in the frame of [mapRect]'s size. */
    abstract fun updateFace(face: FaceResult?, mapRect: Rect)
}
