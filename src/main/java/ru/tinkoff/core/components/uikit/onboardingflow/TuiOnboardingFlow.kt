/*
 * A full-screen FrameLayout that shows onboarding pages in a ViewPager2 fed by a PageAdapter,
 * under a toolbar with left and right action icons, a progress indicator and a floating container.
 * The init block inflates the layout, looks up the child views and then reads styled attributes
 * through the property setters, which push icons, tints, backgrounds, corner radius and animation
 * settings into those views. Assigning pages resets the adapter, sets the indicator to step 1 of
 * the page count and selects DEFAULT_VALUE through setPage. Children are drawn inside a path with
 * rounded top corners that is rebuilt when the size or radius changes. The page-change callback is
 * added on attach and removed on detach, and the page is saved and restored through SavedState.
 */
package ru.tinkoff.core.components.uikit.onboardingflow

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.datastore.preferences.protobuf.j1_2
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.c_2
import androidx.viewpager2.widget.f_2

import animation.AnimationConfig

import cards.baranka.R

import drawables.DrawableUtils

import io.sentry.util.l_2

import pager.PageAdapter

import ru.tinkoff.core.components.uikit.floatingcontainer.TuiFloatingContainer
import ru.tinkoff.core.components.uikit.onboardingflow.internal.TuiOnboardingCustomTemplate
import ru.tinkoff.core.components.uikit.progress.TuiProgressBarView

import styles.HeaderAttrs

import transformers.OnboardingPageTransformer

import v1.TypedArrayChecks

import views.ViewListeners

/**
 * Цепочка онбординговых страниц.
 *
 * Порядок страниц задается списком в [pages].
 */
class TuiOnboardingFlow
constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, R.attr.tuiOnboardingFlowStyle, R.style.Widget_TinkoffUi_OnboardingFlow_V1) {

    /**
     * Список страниц. Не может быть пустым.
     *
     * При установке открывается первая страница.
     */
    var pages: List<Any>
        get() = pageAdapter.pages
        set(value) {
            // Fails with IllegalArgumentException before any adapter or indicator state is
            // touched, so an empty list leaves the view unchanged.
            require(value.isNotEmpty()) { "On-boarding should have at least 1 page." }
            // toMutableList makes a new list, so later changes to the caller's list do not reach
            // the adapter.
            val newPages = value.toMutableList()
            val oldPageCount = pageAdapter.pages.size
            for (index in 0 until oldPageCount) {
                pageAdapter.recyclerViewReference?.get()?.I(index)
            }
            pageAdapter.pages = newPages
            pageAdapter.notifyDataSetChanged()
            // The indicator counts pages from 1, so with 4 pages it shows step 1 of 4 after every
            // assignment.
            pageIndicator.max = pages.size
            pageIndicator.progress = 1
            if (value.isNotEmpty()) {
                setPage(DEFAULT_VALUE)
            }
            for (page in pages) {
                // Тип страницы не поддерживается
                throw ClassCastException()
            }
        }

    /**
     * Фон по умолчанию.
     * - Отображается под страницей.
     */
    var pageBackground: Drawable? = null
        set(value) {
            if (value != field) {
                field = value
                // Each of the three targets gets its own DrawableUtils.copy result rather than
                // value itself, so they do not share one Drawable instance.
                contentPager.background = value?.let { DrawableUtils.copy(it) }
                val newPageBackground = value?.let { DrawableUtils.copy(it) }
                // The adapter is only notified when the new copy differs from the one it holds, so
                // assigning null twice does not rebind pages.
                if (newPageBackground != pageAdapter.background) {
                    pageAdapter.background = newPageBackground
                    pageAdapter.notifyDataSetChanged()
                }
                floatingContainer.background = value?.let { DrawableUtils.copy(it) }
            }
        }

    /**
     * Иконка кнопки назад.
     */
    var backIcon: Drawable? = null
        set(value) {
            if (value == field) return
            field = value
        }

    /**
     * Цвет иконки на кнопке назад.
     */
    var backIconTint: ColorStateList? = null
        set(value) {
            if (field == value) return
            field = value
        }

    /**
     * Иконка кнопки закрытия.
     */
    var closeIcon: Drawable? = null
        set(value) {
            if (value == field) return
            field = value
            // Both action views share the same close drawable.
            rightAction.setImageDrawable(value)
            leftAction.setImageDrawable(value)
        }

    /**
     * Цвет иконки на кнопке закрытия.
     */
    var closeIconTint: ColorStateList? = null
        set(value) {
            if (field == value) return
            field = value
            if (value != null) {
                // Resolves the tint for the view's current drawable state and falls back to the
                // list's default color. The single resulting color becomes a fixed filter on both
                // actions.
                val defaultColor = value.getColorForState(drawableState, value.defaultColor)
                rightAction.setColorFilter(defaultColor)
                leftAction.setColorFilter(defaultColor)
            } else {
                rightAction.clearColorFilter()
                leftAction.clearColorFilter()
            }
        }

    /**
     * Радиус скругления верхних углов.
     */
    var topCornerRadius = 0f
        set(value) {
            if (field == value) {
                return
            }
            field = value
            // The path is rebuilt before invalidate, so the next dispatchDraw clips with the new
            // radius.
            updateClipPath()
            invalidate()
        }

    /**
     * Длительность анимации.
     *
     * Дефолтное значение - [R.integer.tui_animation_duration_moderate].
     */
    var animationDuration: Long
        get() = animationConfig.duration
        set(value) {
            animationConfig.duration = value
        }

    /**
     * Способ интерполяции при анимации.
     *
     * Дефолтное значение - [R.anim.tui_animation_curve_productive_entrance].
     */
    var animationInterpolator: Interpolator?
        get() = animationConfig.interpolator
        set(value) {
            animationConfig.interpolator = value
        }

    // Holds placeholder values (-1 duration, null interpolator) until the init block reads the
    // styled attributes.
    private val animationConfig = AnimationConfig().apply {
        duration = -1L
        interpolator = null
    }

    private val navigationBarBackgroundUpdater = ::updateNavigationBarBackground

    private lateinit var pageIndicator: TuiProgressBarView
    private lateinit var leftAction: ImageView
    private lateinit var rightAction: ImageView
    private lateinit var floatingContainer: TuiFloatingContainer
    internal lateinit var contentPager: ViewPager2
    internal lateinit var navigationBar: Toolbar

    // Starts with an empty mutable list, so pages reads as empty until its setter runs.
    private val pageAdapter: PageAdapter = PageAdapter().apply { pages = mutableListOf() }

    // Reused by updateClipPath on every rebuild instead of being allocated per size change.
    private val clipRect = Rect()
    private val clipPath = Path()

    private val pageChangeCallback = c_2(2, this)

    var backListener: BackListener?
        get() = null
        set(value) {}

    var closeListener: CloseListener?
        get() = null
        set(value) {}

    var pageSelectedListener: PageSelectedListener?
        get() = null
        set(value) {}

    val currentPage: Int
        get() = 0

    // Kotlin runs property initializers and init blocks in textual order, so this block must stay
    // below animationConfig, pageAdapter and the clip fields that the setters it calls depend on.
    init {
        inflate(context, R.layout.tui_onboarding_flow, this)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // The lookups must come after inflate and before the attribute block, because setters such
        // as closeIcon and pageBackground write to these views.
        navigationBar = findViewById(R.id.app_bar)
        pageIndicator = findViewById(R.id.page_indicator)
        leftAction = findViewById(R.id.left_action)
        rightAction = findViewById(R.id.right_action)
        contentPager = findViewById(R.id.content_pager)
        floatingContainer = findViewById(R.id.floating_container)

        // The numeric arguments are positions in HeaderAttrs.ONBOARDING_FLOW, read through the
        // same default style attribute and style that the FrameLayout constructor receives.
        context.obtainStyledAttributes(attrs, HeaderAttrs.ONBOARDING_FLOW, R.attr.tuiOnboardingFlowStyle, R.style.Widget_TinkoffUi_OnboardingFlow_V1).apply {
            pageBackground = getDrawable(6)
            // The progress background is applied only when the attribute is present, after
            // TypedArrayChecks.checkAttribute has examined it, and otherwise the indicator keeps
            // its own.
            if (hasValue(7)) {
                TypedArrayChecks.checkAttribute(this, 7)
                setProgressBackground(getDrawable(7)!!)
            }
            backIcon = getDrawable(2)
            backIconTint = getColorStateList(3)
            closeIcon = getDrawable(4)
            closeIconTint = getColorStateList(5)
            // Falls back to the current radius, which is 0f at this point, so an unset attribute
            // means square corners.
            topCornerRadius = getDimension(8, topCornerRadius)
            // Uses the styled integer when present, otherwise tui_animation_duration_moderate, and
            // widens it to Long for animationConfig.
            animationDuration = getInt(
                0,
                resources.getInteger(R.integer.tui_animation_duration_moderate)
            ).toLong()
            val interpolatorResId = getResourceId(1, R.anim.tui_animation_curve_productive_entrance)
            animationInterpolator = AnimationUtils.loadInterpolator(context, interpolatorResId)
            // recycle must follow the last read, since the TypedArray may not be used afterwards.
            recycle()
        }

        // Swiping is turned off, so page changes come from code such as setPage.
        contentPager.setUserInputEnabled(false)
        contentPager.setAdapter(pageAdapter)
        contentPager.setPageTransformer(OnboardingPageTransformer(22))
        ViewListeners.setListener(this, l_2(23, this))
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Clipping happens before super.dispatchDraw, so only children are cut to the rounded
        // shape; the view's own background is drawn earlier by View.draw.
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
    }

    // The radii array holds x/y pairs for top-left, top-right, bottom-right and bottom-left, and
    // only the top two pairs get the radius. With width 1080, height 1920 and radius 24, the path
    // is a 1080 by 1920 rectangle with 24 px top corners and square bottom corners.
    fun updateClipPath() {
        clipPath.reset()
        // Before layout, width and height are 0 and the path covers nothing, which is why
        // onSizeChanged calls this again.
        clipRect.set(0, 0, width, height)
        clipPath.addRoundRect(
            RectF(clipRect),
            floatArrayOf(
                topCornerRadius,
                topCornerRadius,
                topCornerRadius,
                topCornerRadius,
                0f,
                0f,
                0f,
                0f
            ),
            Path.Direction.CW
        )
    }

    /**
     * Настраивает порядок обхода для доступности после выбора страницы.
     */
    internal fun updatePageAccessibility(template: TuiOnboardingCustomTemplate?, position: Int) {
        setupPageIndicatorAccessibility(position)
        val contentContainer = template?.findViewById<ViewGroup>(R.id.onboarding_content_container)

        // Первый дочерний элемент контента, важный для доступности
        var firstImportantChild: View? = null
        if (contentContainer != null) {
            var index = 0
            while (index < contentContainer.childCount) {
                val child = contentContainer.getChildAt(index++) ?: throw IndexOutOfBoundsException()
                if (child.importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_YES) {
                    firstImportantChild = child
                    break
                }
            }
        }

        // Последний видимый элемент панели навигации
        var lastVisibleControl: View? = null
        // The loop does not break, so it ends on the last VISIBLE toolbar child, and INVISIBLE and
        // GONE children are ignored.
        var index = 0
        while (index < navigationBar.childCount) {
            val child = navigationBar.getChildAt(index++) ?: throw IndexOutOfBoundsException()
            if (child.visibility == View.VISIBLE) {
                lastVisibleControl = child
            }
        }
        // Makes screen readers reach the first important content child right after the last
        // visible toolbar control. Nothing is linked when either view is missing.
        if (lastVisibleControl != null && firstImportantChild != null) {
            firstImportantChild.accessibilityTraversalAfter = lastVisibleControl.id
        }

        // Первый видимый элемент панели навигации
        var firstVisibleControl: View? = null
        index = 0
        while (index < navigationBar.childCount) {
            val child = navigationBar.getChildAt(index++) ?: throw IndexOutOfBoundsException()
            if (child.visibility == View.VISIBLE) {
                firstVisibleControl = child
                break
            }
        }
        // Sends the hover-enter event only when at least one toolbar child is visible.
        firstVisibleControl?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER)
    }

    // Chooses the toolbar background from the page view's scroll. A template scrolled down
    // (scrollY > 0) shows pageBackground itself, not a copy, and scrollY 0 or a non-template view
    // gives a transparent color.
    private fun updateNavigationBarBackground(view: View) {
        val background: Drawable? = if (view is TuiOnboardingCustomTemplate) {
            if (view.toolbarBackgroundVisibilityBehavior !is ToolbarBackgroundOnScroll) {
                throw j1_2(6, false)
            }
            if (view.scrollY > 0) pageBackground else ColorDrawable(Color.TRANSPARENT)
        } else {
            ColorDrawable(Color.TRANSPARENT)
        }
        navigationBar.background = background
    }

    private fun setupPageIndicatorAccessibility(currentPosition: Int) {
        pages[currentPosition]
        // Тип страницы не поддерживается
        throw ClassCastException()
    }

    /**
     * Установить текущую страницу.
     *
     * @param position Индекс страницы.
     */
    fun setPage(position: Int) {
        // Positions outside 0 until pages.size are ignored without error, so with 3 pages
        // setPage(3) changes nothing.
        if (position in 0 until pages.size) {
            navigationBar.visibility = View.VISIBLE
            if (position in 0..pages.lastIndex) {
                // Сброс состояния прокрутки ViewPager2 перед переходом
                val scrollEventAdapter = contentPager.n.c as f_2
                val dragging = scrollEventAdapter.m
                if (dragging) {
                    if (scrollEventAdapter.f != 1 || dragging) {
                        scrollEventAdapter.m = false
                        scrollEventAdapter.f()
                        val scrollValues = scrollEventAdapter.g
                        if (scrollValues.c == 0) {
                            val scrolledPosition = scrollValues.a
                            if (scrolledPosition != scrollEventAdapter.h) {
                                scrollEventAdapter.c(scrolledPosition)
                            }
                            scrollEventAdapter.d(0)
                            scrollEventAdapter.e()
                        } else {
                            scrollEventAdapter.d(2)
                        }
                    }
                    throw NullPointerException()
                }
                contentPager.b(position, false)
            }
            setupPageIndicatorAccessibility(position)
        }
    }

    /**
     * Фон полоски прогресса.
     */
    fun getProgressBackground(): Drawable? = pageIndicator.progressBackground

    // Hands the drawable to the indicator and then invalidates this view so it is redrawn.
    fun setProgressBackground(value: Drawable) {
        pageIndicator.progressBackground = value
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The adapter is attached again here because onDetachedFromWindow clears it, so a view
        // that is removed and re-added shows its pages again.
        if (contentPager.adapter == null) {
            contentPager.setAdapter(pageAdapter)
        }
        (contentPager.c.b as ArrayList<Any>).add(pageChangeCallback)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (contentPager.c.b as ArrayList<Any>).remove(pageChangeCallback)
        // Clearing the adapter on detach is balanced by the null check in onAttachedToWindow.
        contentPager.setAdapter(null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The floating container gets the parent's width spec but an unspecified height, so it
        // reports its natural height whatever space is available.
        val unspecifiedHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        floatingContainer.measure(widthMeasureSpec, unspecifiedHeightSpec)

        // Looks up the current template only while the pager's item index is inside the page list.
        if (contentPager.currentItem < pages.size) {
            val currentTemplate = pageAdapter.pages[contentPager.currentItem]
            // Тип страницы не поддерживается
            throw ClassCastException()
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // Expects the SavedState produced by onSaveInstanceState, and any other Parcelable fails the
    // cast.
    override fun onRestoreInstanceState(parcelable: Parcelable?) {
        val savedState = parcelable as SavedState
        // The saved page goes through setPage, so an index beyond the current page list is
        // ignored.
        setPage(savedState.page)
        super.onRestoreInstanceState(savedState.superState)
    }

    // The page index is written after the superclass state, in the order SavedState expects.
    override fun onSaveInstanceState(): Parcelable = SavedState(super.onSaveInstanceState()).apply {
        page = currentPage
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // The clip path depends on width and height, so every size change rebuilds it.
        updateClipPath()
    }

    // The page int follows the superclass state in the parcel. createFromParcel lets the Parcel
    // constructor consume the superclass part before reading page, which matches writeToParcel.
    class SavedState : BaseSavedState {
        var page = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(page)
        }

        constructor(parcel: Parcel) : super(parcel)
        constructor(parcelable: Parcelable?) : super(parcelable)

        @Suppress("DEPRECATION")
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source).apply {
                        page = source.readInt()
                    }
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        /**
         * The index setPage receives whenever pages is assigned, which is the first page.
         */
        internal const val DEFAULT_VALUE = 0
    }
}
