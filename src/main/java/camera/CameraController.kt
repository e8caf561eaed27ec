package camera

/** A screen's camera: started when the screen shows, released when it leaves. */
interface CameraController {
    fun startCamera()
}
