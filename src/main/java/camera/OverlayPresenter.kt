package camera

import android.app.Activity
import android.graphics.Rect
import android.graphics.RectF
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import devicecamera.CameraPreviewView
import devicecamera.DeviceCamera
import devicecamera.FaceDetector
import facedetection.FaceResult
import faceoverlay.FaceOverlayView

/**
 * The front camera's frames in the preview, each searched for a face, which goes to the overlay ([view]) with the
 * frame; the camera stops with [lifecycleOwner].
 */
class OverlayPresenter(
    @Suppress("UNUSED_PARAMETER") activity: Activity,
    private val previewView: CameraPreviewView,
    lifecycleOwner: LifecycleOwner,
    private val view: FaceOverlayView,
) {
    private val camera = DeviceCamera(front = true)

    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) = camera.stop()
        })
    }

    /** Starts the camera (again). */
    fun startCamera() {
        camera.start { frame ->
            previewView.setImageBitmap(frame)
            view.frame = frame
            // The frame is analysed turned by a quarter (its height along the screen's width).
            val box = FaceDetector.detect(frame)?.let { RectF(it.top.toFloat(), it.left.toFloat(), it.bottom.toFloat(), it.right.toFloat()) }
            view.updateFace(box?.let(::FaceResult), Rect(0, 0, frame.width, frame.height))
        }
    }
}
