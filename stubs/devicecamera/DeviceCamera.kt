// Stand-in for the device's camera and its face detection (CameraX and ML Kit's face detector need a device's
// camera and Google Play services, which no host here has): a camera whose frames are a plain picture (a face-coloured
// oval in the middle of a grey scene, or a passport page for the back camera), shown in a preview view; a detector
// that finds the face-coloured pixels of a frame. Frames come every 300 ms on the main thread while the camera is on.
package devicecamera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView

/** Where the camera's frames show. */
class CameraPreviewView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs) {
    init {
        scaleType = ScaleType.CENTER_CROP
    }
}

/** The device's camera: front (the user's face) or back (a document). */
class DeviceCamera(private val front: Boolean) {
    private val handler = Handler(Looper.getMainLooper())
    private var onFrame: ((Bitmap) -> Unit)? = null
    private val tick = object : Runnable {
        override fun run() {
            onFrame?.invoke(frame())
            handler.postDelayed(this, FRAME_MS)
        }
    }

    var torch = false

    val isOn: Boolean get() = onFrame != null

    /** Frames go to [onFrame] until [stop]. */
    fun start(onFrame: (Bitmap) -> Unit) {
        if (this.onFrame == null) handler.post(tick)
        this.onFrame = onFrame
    }

    fun stop() {
        onFrame = null
        handler.removeCallbacks(tick)
    }

    /** A picture of what the camera sees now. */
    fun takePicture(): Bitmap = frame()

    private fun frame(): Bitmap {
        val pixels = IntArray(WIDTH * HEIGHT)
        for (y in 0 until HEIGHT) for (x in 0 until WIDTH) {
            pixels[y * WIDTH + x] = if (front) {
                val dx = (x - WIDTH / 2.0) / (WIDTH / 6.0)
                val dy = (y - HEIGHT / 2.0) / (HEIGHT / 3.5)
                if (dx * dx + dy * dy <= 1.0) FACE else SCENE
            } else {
                if (x in WIDTH / 8 until WIDTH * 7 / 8 && y in HEIGHT / 6 until HEIGHT * 5 / 6) PAGE else SCENE
            }
        }
        return Bitmap.createBitmap(pixels, WIDTH, HEIGHT, Bitmap.Config.ARGB_8888)
    }

    companion object {
        const val WIDTH = 320
        const val HEIGHT = 240
        private const val FRAME_MS = 300L
        private const val FACE = 0xFFE0AC8C.toInt()
        private const val SCENE = 0xFF606060.toInt()
        private const val PAGE = 0xFFF2E6C8.toInt()
    }
}

/** Finds a face in a frame: the box of its face-coloured pixels (skin tones: red over green over blue), if any. */
object FaceDetector {
    fun detect(frame: Bitmap): Rect? {
        val width = frame.width
        val height = frame.height
        val pixels = IntArray(width * height).also { frame.getPixels(it, 0, width, 0, 0, width, height) }
        var box: Rect? = null
        for (y in 0 until height) for (x in 0 until width) {
            val color = pixels[y * width + x]
            val r = color shr 16 and 0xFF
            val g = color shr 8 and 0xFF
            val b = color and 0xFF
            if (r > 95 && r > g + 15 && g > b && r - b > 40) {
                box = box?.apply { union(x, y) } ?: Rect(x, y, x + 1, y + 1)
            }
        }
        return box?.takeIf { it.width() * it.height() > width * height / 50 }
    }
}
