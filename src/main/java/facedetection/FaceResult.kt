package facedetection

import android.graphics.RectF

/** A face found in a camera frame: its box in the frame (as the frame is analysed, turned to the screen's height). */
data class FaceResult(val box: RectF)
