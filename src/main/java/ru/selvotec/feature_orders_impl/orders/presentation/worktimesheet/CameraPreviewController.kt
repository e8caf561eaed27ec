package ru.selvotec.feature_orders_impl.orders.presentation.worktimesheet

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import camera.CameraController

/**
 * The work time sheet's camera (the platform's camera API): the back camera's preview on [preview] while the screen
 * is resumed, its flashlight and its pictures for the screen's view model. Without the camera permission it is asked
 * for once a visit of the screen; the screen resumes and starts the camera once it is given, and stays without one
 * when it is denied.
 */
@Suppress("DEPRECATION")
class CameraPreviewController(
    private val activity: Activity,
    private val fragment: WorkTimeSheetVerificationFragment,
    private val preview: SurfaceView,
) : CameraController, WorkTimeSheetCamera, DefaultLifecycleObserver {

    private var camera: Camera? = null
    private var permissionAsked = false

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) = showPreview()
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = showPreview()
        override fun surfaceDestroyed(holder: SurfaceHolder) {
            camera?.stopPreview()
        }
    }

    override fun startCamera() {
        if (camera != null) return
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!permissionAsked) ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 0)
            permissionAsked = true
            return
        }
        val id = (0 until Camera.getNumberOfCameras()).firstOrNull { id ->
            Camera.CameraInfo().also { Camera.getCameraInfo(id, it) }.facing == Camera.CameraInfo.CAMERA_FACING_BACK
        } ?: 0
        camera = runCatching { Camera.open(id) }.getOrNull() ?: return
        fragment.viewLifecycleOwner.lifecycle.addObserver(this)
        preview.holder.addCallback(surfaceCallback)
        showPreview()
        fragment.viewModel.attachCamera(this)
    }

    private fun showPreview() {
        val camera = camera ?: return
        runCatching {
            camera.setPreviewDisplay(preview.holder)
            camera.startPreview()
        }
    }

    override fun setFlashlight(isEnabled: Boolean) {
        val camera = camera ?: return
        runCatching {
            camera.parameters = camera.parameters.apply {
                flashMode = if (isEnabled) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
            }
        }
    }

    /** The JPEG the camera takes; the preview goes on afterwards. */
    override fun takePicture(onTaken: (ByteArray) -> Unit) {
        camera?.takePicture(null, null) { data, taken ->
            runCatching { taken?.startPreview() }
            onTaken(data ?: ByteArray(0))
        }
    }

    /** The screen is paused: the camera is released for other apps. */
    override fun onPause(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
        fragment.viewModel.attachCamera(null)
        preview.holder.removeCallback(surfaceCallback)
        camera?.release()
        camera = null
    }
}
