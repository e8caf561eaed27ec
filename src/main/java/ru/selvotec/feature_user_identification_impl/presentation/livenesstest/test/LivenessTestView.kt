/*
 * Darkens the view except for a rounded frame, maps each detected face box into view coordinates
 * and uses it to drive a LivenessStep state machine. updateFace feeds face results in. Assigning
 * currentStep with a new instance refreshes the hint, notifies onStepChange, gives haptic feedback
 * and redraws. While attached, a main-thread coroutine re-resolves Tracking steps once a second.
 * frameRect is set only in onSizeChanged, so step logic and drawing depend on that having run.
 */
package ru.selvotec.feature_user_identification_impl.presentation.livenesstest.test

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import cards.baranka.R
import facedetection.FaceResult
import faceoverlay.FaceOverlayView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import livenessstep.Tracking
import resourceutils.ResourceHelper
import ru.selvotec.core_utils.resolve
import kotlin.math.ceil

class LivenessTestView(context: Context, attrs: AttributeSet?) : FaceOverlayView(context, attrs, 0) {

    private val cornerRadius = context.resources.getDimension(R.dimen.user_identification_head_frame_corner_radius)
    private val sideMargin = context.resources.getDimension(R.dimen.margin_xl)
    private val verticalMargin = context.resources.getDimension(R.dimen.user_identification_head_frame_vertical_margin)

    private val dimPaint = Paint().apply {
        color = ResourceHelper.color(context, R.color.black)
        alpha = 204 //0.8f * 255
        isAntiAlias = true
    }

    private val clearPaint = Paint().apply {
        // CLEAR empties the frame area of the dim layer; the hardware layer set in init keeps the
        // clearing within this view's own layer.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        isAntiAlias = true
    }

    private val alertColor = ResourceHelper.color(context, R.color.coralRed)
    private val successColor = ResourceHelper.color(context, R.color.darkPastelGreen)

    private val strokePaint = Paint().apply {
        // SRC makes the stroke replace the freshly cleared pixels instead of blending with them.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = context.resources.getDimension(R.dimen.user_identification_head_frame_stroke_width).toFloat()
        color = alertColor
    }

    private val viewRect = RectF()
    private val frameRect = RectF()
    /**
     * Holds the latest face box in view coordinates, reused on each frame; the polling loop also
     * reads it.
     */
    private val mappedFrameRect = RectF()

    private val hintView = TextView(context).apply {
        setTextColor(ResourceHelper.color(context, R.color.liveness_test_step_description))
        compoundDrawablePadding =
            ResourceHelper.dimensionPixelSize(context, R.dimen.margin_s)
    }

    var paused = false
    var onStepChange: ((LivenessStep) -> Unit)? = null
        set(value) {
            // The new listener is called at once with the current step, before it is stored, so it
            // starts in sync.
            value?.invoke(currentStep)
            field = value
        }
    private var pollingScope: CoroutineScope? = null
    private var currentStep: LivenessStep = LivenessStep.Idle
        set(value) {
            val from = field
            field = value
            // Identity check: if a step method returns the same instance, no hint, callback,
            // haptic or redraw happens.
            if (from === value) {
                return
            }
            updateStepHint(from, value)
            onStepChange?.invoke(value)
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            postInvalidate()
        }

    init {
        val marginL = ResourceHelper.dimensionPixelSize(context, R.dimen.margin_l)
        addView(hintView)
        hintView.updateLayoutParams<FrameLayout.LayoutParams> {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = Gravity.CENTER
            leftMargin = marginL
            rightMargin = marginL
        }
        // Posted so it runs after attachment; from equals to here, so only the text and stroke
        // colour are set, not an icon.
        hintView.post { updateStepHint(currentStep, currentStep) }
        setWillNotDraw(false)
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun updateFace(face: FaceResult?, mapRect: Rect) {
        this.face = face
        if (face == null) {
            // A missing face resets the step even while paused.
            currentStep = currentStep.defaultStep()
            return
        }
        if (paused) {
            return
        }

        // The analysed frame is rotated, so its height maps to the view width and vice versa
        val w = mapRect.height().toFloat()
        val h = mapRect.width().toFloat()
        val faceRect = mappedFrameRect
        faceRect.set(face.box)
        val scaleX = width / w
        val scaleY = height / h
        // Takes the larger scale so the frame fills the view. For example, view 1080x1920 and
        // mapRect 640x480 give w=480, h=640, scale max(2.25, 3.0)=3, offsetX=(1080-1440)/2=-180,
        // offsetY=0.
        val scale = if (scaleX < scaleY) scaleY else scaleX
        val offsetX = (width - ceil(w * scale)) / 2.0f
        val offsetY = (height - ceil(h * scale)) / 2.0f
        // Left and right are swapped here so the mirror below yields left < right. With centre
        // 540, box 100..200, scale 3 and offset -180, this gives 420/120, then 660..960 after
        // mirroring.
        faceRect.set(
            faceRect.right * scale + offsetX,
            faceRect.top * scale + offsetY,
            faceRect.left * scale + offsetX,
            faceRect.bottom * scale + offsetY
        )
        // Mirror horizontally around the view centre
        val centerX = width.toFloat() / 2
        faceRect.set(centerX - faceRect.left + centerX, faceRect.top, centerX - (faceRect.right - centerX), faceRect.bottom)
        currentStep = currentStep.next(face, faceRect, frameRect)
    }

    fun resetStep() {
        currentStep = LivenessStep.Idle
    }

    private fun updateStepHint(from: LivenessStep, to: LivenessStep) {
        // currentStep already equals to, because the setter assigns before calling this.
        val description = currentStep.hintResource()
        hintView.text = resolve(context, description)
        // The icon is replaced only when its resource changes, so a running animation is not
        // restarted. Error icons go at the end and the others at the start, matching indices 2 and
        // 0.
        if (from.iconRes() != to.iconRes()) {
            if (to.hasError()) {
                hintView.setCompoundDrawablesWithIntrinsicBounds(0, 0, currentStep.iconRes(), 0)
                (hintView.compoundDrawables[2] as? Animatable)?.start()
            } else {
                hintView.setCompoundDrawablesWithIntrinsicBounds(currentStep.iconRes(), 0, 0, 0)
                (hintView.compoundDrawables[0] as? Animatable)?.start()
            }
        }
        // Red while Idle, green for every other step.
        val accentColor = if (to is LivenessStep.Idle) alertColor else successColor
        strokePaint.color = accentColor
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on Main so the currentStep setter touches views on the UI thread. It uses whatever
        // mappedFrameRect holds, even if no new face has arrived.
        pollingScope = CoroutineScope(SupervisorJob() + Dispatchers.Main).apply {
            launch {
                while (isActive) {
                    delay(1000L)
                    val s = currentStep
                    if (s is Tracking) {
                        currentStep = s.resolve(mappedFrameRect, frameRect)
                    }
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the loop; onAttachedToWindow starts a new scope on reattach.
        pollingScope?.cancel()
        pollingScope = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Order matters: dim everything, cut out the frame, then stroke its edge over the cut.
        canvas.drawRect(viewRect, dimPaint)
        canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, clearPaint)
        canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, strokePaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewRect.set(0F, 0F, width.toFloat(), height.toFloat())
        // For example, width 1080 with sideMargin 48 puts the frame at 48..1032.
        frameRect.left = sideMargin
        frameRect.right = viewRect.right - sideMargin
        frameRect.top = verticalMargin
        frameRect.bottom = viewRect.bottom - verticalMargin
    }
}
