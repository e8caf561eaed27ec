/*
 * Wraps a back-facing DeviceCamera for a preview view. start shows each bitmap the camera
 * delivers. A lifecycle observer stops the camera when the owner reaches onStop, so a screen left
 * running does not keep it open. The torch is read and flipped through the camera's own flag, and
 * takePicture returns a bitmap from the camera.
 */
package s40

import android.app.Activity
import android.graphics.Bitmap
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import devicecamera.CameraPreviewView
import devicecamera.DeviceCamera

/** The back camera in [previewView] (a passport's photo): started, torch, a picture; it stops with [lifecycleOwner]. */
class CameraHelper(@Suppress("UNUSED_PARAMETER") activity: Activity, lifecycleOwner: LifecycleOwner, private val previewView: CameraPreviewView) {
    private val camera = DeviceCamera(front = false)

    init {
        // Registered once at construction, so every onStop of the owner stops the camera;
        // restarting afterwards needs another call to start.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStop(owner: LifecycleOwner) = camera.stop()
        })
    }

    /**
     * Each bitmap handed to the callback replaces the preview's image.
     */
    fun start() = camera.start { previewView.setImageBitmap(it) }

    fun stop() = camera.stop()

    val torch: Boolean get() = camera.torch

    fun toggleTorch() {
        // Reads the camera's current flag and writes its opposite, so repeated taps alternate on
        // and off.
        camera.torch = !camera.torch
    }

    fun takePicture(): Bitmap = camera.takePicture()
}
