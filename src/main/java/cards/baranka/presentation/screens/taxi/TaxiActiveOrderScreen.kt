/*
 * Drives the panel for a single incoming taxi order, from the offer through to the finished ride.
 * newOrder fills the panel from an Order, shows the accept button, starts a looping alert sound
 * and starts a 30-second overlay that fills the accept button. Tapping accept sends ACCEPT_ORDER
 * to the listener and stops the sound. If the overlay runs out first, its end callback moves the
 * state to CANCEL_ACCEPT. updateOrderState then steps through TO_CLIENT, WAITING_CLIENT,
 * WITH_CLIENT and FINISHED, and the methods share orderState, currentOrder, the animator and the
 * player list.
 */
package cards.baranka.presentation.screens.taxi

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cards.baranka.R
import cards.baranka.data.local.OrderState
import cards.baranka.presentation.screens.ScreenView
import cards.baranka.presentation.utils.getCurrency

import java.util.Locale

import net.cachapa.expandablelayout.ExpandableLayout

import timber.log.Timber

class TaxiActiveOrderScreen(view: LinearLayout) : ScreenView<LinearLayout>(view) {

    /**
     * Set by newOrder and cleared to null on NONE, CANCEL_ACCEPT and FINISHED; the navigator click
     * handlers read it when clicked, not when bound.
     */
    var currentOrder: Order? = null
    /**
     * Stored at the end of updateOrderState for every state except ACCEPT_ORDER, which returns
     * before storing; nextStatusButton reads it to pick the next step.
     */
    var orderState: OrderState = OrderState.NONE

    /**
     * One animator reused for every order; startAcceptButtonOverlay reconfigures it and TO_CLIENT
     * strips its listeners before ending it.
     */
    private val acceptOrderAnimator = ValueAnimator()
    /**
     * Gets each state passed to updateOrderState while notify is true, and ACCEPT_ORDER straight
     * from the accept click.
     */
    var onUpdateOrderStateListener: (OrderState) -> Unit = {}

    /**
     * Holds at most one player, because startSound returns while the list is non-empty.
     */
    private val mediaPlayers = mutableListOf<MediaPlayer>()


    // views:
    private val collapseButton: FrameLayout = findView(R.id.active_order_collapse_button_layout)
    private val collapseToggleIcon: ImageView = findView(R.id.active_order_collapse_icon)
    private val collapseText: TextView = findView(R.id.active_order_collapse_text)
    /**
     * Shown in the header in place of collapseText when the status panel collapses, faded by alpha
     * only.
     */
    private val collapseAddressScreen: TaxiAddressScreen = TaxiAddressScreen(findView(R.id.active_order_collapse_address_layout))

    private val changeStatusExpandableLayout: ExpandableLayout = findView(R.id.active_order_change_status_expandable_layout)
    private val changeStatusButtonsLayout: LinearLayout = findView(R.id.active_order_change_status_buttons_layout)
    private val changeStatusLayout: LinearLayout = findView(R.id.active_order_change_status_layout)
    private val navigatorButton: LinearLayout = findView(R.id.active_order_navigator_button)
    private val nextStatusButton: Button = findView(R.id.active_order_next_status_button)

    private val acceptButtonFrameLayout: FrameLayout = findView(R.id.active_order_accept_button_layout)
    private val acceptButtonOverlay: LinearLayout = findView(R.id.active_order_accept_button_overlay)
    private val acceptButtonPrice: TextView = findView(R.id.active_order_accept_text_view)
    private val acceptButton: Button = findView(R.id.active_order_accept_button)

    private val fromAddressScreen: TaxiAddressScreen = TaxiAddressScreen(findView(R.id.active_order_address_from_layout))
    private val toAddressScreen: TaxiAddressScreen = TaxiAddressScreen(findView(R.id.active_order_address_to_layout))

    private val orderTypeScreen: TaxiOrderTypeScreen = TaxiOrderTypeScreen(findView(R.id.active_order_type_layout))

    private val recipientPhoneScreen: TaxiPhoneScreen = TaxiPhoneScreen(findView(R.id.order_recipient_phone))
    private val senderPhoneScreen: TaxiPhoneScreen = TaxiPhoneScreen(findView(R.id.order_sender_phone))

    private val addressCommentFromScreen: TaxiAddressCommentScreen = TaxiAddressCommentScreen(findView(R.id.order_address_from_comment))
    private val addressCommentToScreen: TaxiAddressCommentScreen = TaxiAddressCommentScreen(findView(R.id.order_address_to_comment))


    /**
     * Start and end gradient colours for the collapse button; getCollapseButtonBackgroundDrawable
     * blends each toward white.
     */
    private val gradientStartColor = color(R.color.taxi_collapse_button_start)
    private val gradientEndColor = color(R.color.taxi_collapse_button_end)
    private val rippleColor = color(R.color.taxi_collapse_button_ripple)
    private val whiteColor = Color.WHITE
    private val collapseBackgroundEvaluator : ArgbEvaluator = ArgbEvaluator()


    init {
        // Made visible but fully transparent so the collapse click can fade it in without changing
        // layout.
        collapseAddressScreen.screenView.apply {
            alpha = 0f
            visibility = View.VISIBLE
        }
        fromAddressScreen.fromLabel()
        fromAddressScreen.active()
        toAddressScreen.toLabel()
        collapseAddressScreen.active()
        collapseButton.setOnClickListener {
            // toggles the status panel and swaps the header between its title and the current address
            val expanding = !changeStatusExpandableLayout.isExpanded
            changeStatusExpandableLayout.toggle()
            // Collapsing gives fraction 1: a white background, the icon turned 180 degrees, the
            // title hidden and the address shown. Expanding reverses all four.
            val fraction = if (expanding) 0f else 1f
            collapseButton.background = getCollapseButtonBackgroundDrawable(fraction)
            collapseToggleIcon.rotation = 180f * fraction
            collapseText.alpha = 1f - fraction
            collapseAddressScreen.screenView.alpha = fraction
        }
        // Placeholder only; initOrder replaces it with the handler that accepts the order.
        acceptButton.setOnClickListener { Timber.i("active order accept clicked") }
        // Gives the animator a range before startAcceptButtonOverlay first configures it.
        acceptOrderAnimator.setFloatValues(0f, 0f)
    }


    /**
     * The collapse header and status buttons are hidden and the accept area is shown. The overlay
     * starts before initOrder binds the real accept click, and the sound starts last.
     */
    fun newOrder(order: Order) {
        Timber.i("newOrder $order")
        currentOrder = order
        collapseButton.visibility = View.GONE
        screenView.visibility = View.VISIBLE
        acceptButtonFrameLayout.visibility = View.VISIBLE
        changeStatusButtonsLayout.visibility = View.GONE
        startAcceptButtonOverlay()
        initOrder(order)
        startSound()
    }

    private fun startSound() {
        Timber.tag(TAG).e("start sound, current amount ${mediaPlayers.size}")
        // Repeated newOrder calls reuse the running sound instead of stacking players; the looping
        // player plays until stopSound.
        if (mediaPlayers.size > 0) return
        MediaPlayer.create(screenView.context, R.raw.sound).apply {
            isLooping = true
            start()
            mediaPlayers.add(this)
        }
    }

    private fun stopSound() {
        Timber.tag(TAG).e("stop sound in amount ${mediaPlayers.size}")
        // Each player is stopped, reset and released, then the list is emptied so startSound can
        // create a new one later.
        for (player in mediaPlayers) {
            player.stop()
            player.reset()
            player.release()
        }
        mediaPlayers.clear()
    }

    /**
     * The listener is told before the UI changes. With notify false the UI changes without echoing
     * the state back. ACCEPT_ORDER recurses with notify left true, so the listener receives
     * ACCEPT_ORDER and then TO_CLIENT.
     */
    fun updateOrderState(newState: OrderState, notify: Boolean = true) {
        Timber.i("updateOrderSate $newState")

        if (notify)
            onUpdateOrderStateListener(newState)

        when (newState) {
            // Hides the panel and stops the sound; this is the path taken when the accept overlay
            // times out.
            OrderState.NONE, OrderState.CANCEL_ACCEPT -> {
                navigatorButton.setOnClickListener(null)
                screenView.visibility = View.GONE
                currentOrder = null
                stopSound()
            }
            OrderState.ACCEPT_ORDER -> {
                // Turned straight into TO_CLIENT, so orderState never holds ACCEPT_ORDER.
                updateOrderState(OrderState.TO_CLIENT)
                return
            }
            OrderState.TO_CLIENT -> {
                screenView.visibility = View.VISIBLE
                nextStatusButton.text = screenView.resources.getString(R.string.taxi_status_to_client)
                changeStatusButtonsLayout.visibility = View.VISIBLE
                acceptButtonFrameLayout.visibility = View.GONE
                collapseButton.visibility = View.VISIBLE
                fromAddressScreen.active()
                collapseAddressScreen.setAddress(currentOrder?.fromAddress?.name ?: "")
                // Listeners are removed before end(), because end() fires onAnimationEnd, which
                // would otherwise send CANCEL_ACCEPT.
                acceptOrderAnimator.removeAllUpdateListeners()
                acceptOrderAnimator.removeAllListeners()
                acceptOrderAnimator.end()
                navigatorButton.setOnClickListener {
                    screenView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                            "geo:${currentOrder?.fromAddress?.lat},${currentOrder?.fromAddress?.long}")))
                }
            }
            // Dims the pickup address and points the navigator at the destination. It leaves the
            // button and accept visibility as TO_CLIENT set them.
            OrderState.WAITING_CLIENT -> {
                screenView.visibility = View.VISIBLE
                nextStatusButton.text = screenView.resources.getString(R.string.taxi_status_waiting_client)
                fromAddressScreen.inactive()
                collapseAddressScreen.setAddress(currentOrder?.fromAddress?.name ?: "")
                collapseAddressScreen.inactive()
                navigatorButton.setOnClickListener {
                    screenView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                            "geo:${currentOrder?.toAddress?.lat},${currentOrder?.toAddress?.long}")))
                }
            }
            // Repeats TO_CLIENT's visibility settings, so the layout is the same even if this
            // state is reached without passing through TO_CLIENT.
            OrderState.WITH_CLIENT -> {
                screenView.visibility = View.VISIBLE
                nextStatusButton.text = screenView.resources.getString(R.string.taxi_status_with_client)
                changeStatusButtonsLayout.visibility = View.VISIBLE
                acceptButtonFrameLayout.visibility = View.GONE
                collapseButton.visibility = View.VISIBLE

                toAddressScreen.active()
                collapseAddressScreen.setAddress(currentOrder?.toAddress?.name ?: "")
                // The collapsed header now shows the destination under the destination label.
                collapseAddressScreen.toLabel()
                collapseAddressScreen.active()

                navigatorButton.setOnClickListener {
                    screenView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(
                            "geo:${currentOrder?.toAddress?.lat},${currentOrder?.toAddress?.long}")))
                }
            }
            // Unlike NONE and CANCEL_ACCEPT, this does not call stopSound; the sound was already
            // stopped on accept.
            OrderState.FINISHED -> {
                navigatorButton.setOnClickListener(null)
                screenView.visibility = View.GONE
                currentOrder = null
            }
            else -> {}
        }
        orderState = newState
    }


    /**
     * Both addresses start inactive; the state handlers later activate the relevant one.
     */
    fun initOrder(order: Order) {
        fromAddressScreen.apply {
            setAddress(order.fromAddress.name)
            inactive()
        }

        toAddressScreen.apply {
            setAddress(order.toAddress.name)
            inactive()
        }

        // Categories are lowercased and joined with the default ", " separator; for example
        // ["ECONOMY", "COMFORT"] becomes "economy, comfort".
        orderTypeScreen.setType(if (order.carCategories.isEmpty()) "" else
            order.carCategories.joinToString { it.lowercase(Locale.getDefault()) })

        recipientPhoneScreen.apply {
            // A phone row appears only when a number is present. Its click opens the dialer with
            // the number filled in rather than placing the call.
            if (order.recipientPhone.isNotEmpty()) {
                setPhone(order.recipientPhone)
                setDirectionName(screenView.resources.getString(R.string.recipient_name))
                bindListener(View.OnClickListener {
                    val callIntent = Intent(Intent.ACTION_DIAL)
                    callIntent.data = Uri.parse("tel:${order.recipientPhone}")
                    screenView.context.startActivity(callIntent)
                })
                show()
            } else hide()
        }

        senderPhoneScreen.apply {
            if (order.clientNumber.isNotEmpty()) {
                setPhone(order.clientNumber)
                setDirectionName(screenView.resources.getString(R.string.sender_name))
                bindListener(View.OnClickListener {
                    val callIntent = Intent(Intent.ACTION_DIAL)
                    callIntent.data = Uri.parse("tel:${order.clientNumber}")
                    screenView.context.startActivity(callIntent)
                })

                show()
            } else hide()
        }
        // A comment row is hidden when its text is empty.
        addressCommentFromScreen.apply {
            if (order.commentFrom.isNotEmpty()) {
                setComment(order.commentFrom)
                show()
            } else hide()
        }

        addressCommentToScreen.apply {
            if (order.commentTo.isNotEmpty()) {
                setComment(order.commentTo)
                show()
            } else hide()
        }

        // A fixed price is shown as is, and any other price type gets a "~" prefix; for example
        // 350 becomes "~350" before the currency is added.
        val price = when (order.priceType) {
            PriceType.fix -> "${order.price}"
            else -> "~${order.price}"
        }
        acceptButtonPrice.text = "ПРИНЯТЬ ЗА $price${getCurrency()}"

        acceptButton.run {
            // Removing the listeners first keeps the overlay's end callback from sending
            // CANCEL_ACCEPT. The animator keeps running, and the panel moves on only once
            // updateOrderState receives ACCEPT_ORDER or a later state.
            setOnClickListener {
                acceptOrderAnimator.removeAllListeners()
                onUpdateOrderStateListener(OrderState.ACCEPT_ORDER)
                stopSound()
            }
        }

        nextStatusButton.setOnClickListener {
            // Advances one step per click; states outside this chain ignore the click.
            when(orderState) {
                OrderState.TO_CLIENT -> updateOrderState(OrderState.WAITING_CLIENT)
                OrderState.WAITING_CLIENT -> updateOrderState(OrderState.WITH_CLIENT)
                OrderState.WITH_CLIENT -> updateOrderState(OrderState.FINISHED)
                else -> {} // nothing
            }
        }

    }

    private fun startAcceptButtonOverlay() {
        acceptOrderAnimator.apply {
            // 30000 ms gives the driver 30 seconds, during which the overlay width grows from 0 to
            // the accept button's width.
            duration = 30000
            setFloatValues(0f, 1f)
            removeAllUpdateListeners()
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float

                // A new drawable is built on every frame, because its radii and size change with
                // the animated value.
                val drawable = GradientDrawable()
                drawable.shape = GradientDrawable.RECTANGLE
                drawable.setColor(color(R.color.taxi_accept_button_overlay))

                val width = acceptButton.width
                val height = acceptButton.height

                val cornerRadius = dpToPx(10f)
                val newWidth = acceptButton.width * value

                val leftRadius: Float
                // While the overlay is narrower than one corner radius, it is shortened and its
                // left radius equals its width. With a radius of 30 px and height 150, maxDp is
                // 60, and width 10 gives dp 27.5 and height 117. From about 21.8 px the clamp
                // gives full height.
                if (newWidth <= cornerRadius) {   // left
                    val coef = 2.75f
                    val maxDp = cornerRadius * 2f
                    val dp = (coef * cornerRadius * (newWidth / cornerRadius)).let { if (it > maxDp) maxDp else it }
                    acceptButtonOverlay.layoutParams.height = (height - maxDp + dp).toInt()
                    leftRadius = newWidth
                } else {
                    acceptButtonOverlay.layoutParams.height = height
                    leftRadius = cornerRadius
                }

                var rightRadiusX = 0f
                var rightRadiusY = 0f
                // Once the overlay reaches the last corner radius of the button, its right corners
                // round in. With width 300 and radius 30, an overlay 285 wide gets an x radius of
                // 15.
                if (newWidth > width - cornerRadius) {   // right
                    rightRadiusX = newWidth - (width - cornerRadius)
                    rightRadiusY = cornerRadius
                }

                // Pairs of x and y radii in the order top-left, top-right, bottom-right,
                // bottom-left.
                drawable.cornerRadii = floatArrayOf(leftRadius, cornerRadius, rightRadiusX, rightRadiusY, rightRadiusX, rightRadiusY, leftRadius, cornerRadius)

                acceptButtonOverlay.background = drawable
                acceptButtonOverlay.layoutParams.width = (acceptButton.width * value).toInt()

                // Needed because the layoutParams height and width were changed in place.
                acceptButtonOverlay.requestLayout()
            }
            removeAllListeners()
            addListener(object : AnimatorListenerAdapter() {
                // Reached when the 30 seconds run out without an accept; CANCEL_ACCEPT is sent
                // with notify, so the listener learns the offer lapsed.
                override fun onAnimationEnd(animation: Animator) {
                    Timber.tag(TAG).e("animation ending")
                    updateOrderState(OrderState.CANCEL_ACCEPT)
                    stopSound()
                }
            })
        }.start()
    }

    private companion object {
        private const val TAG = "TAXI_ACTIVE_ORDER"
    }


    /**
     * Fraction 0 gives the plain start-to-end gradient and 1 gives solid white. From Lollipop on,
     * the gradient is wrapped in a ripple.
     */
    private fun getCollapseButtonBackgroundDrawable(fraction: Float): Drawable {
        val color = collapseBackgroundEvaluator.evaluate(fraction, gradientStartColor, whiteColor) as Int
        val color2 = collapseBackgroundEvaluator.evaluate(fraction, gradientEndColor, whiteColor) as Int

        val newBackgroundDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(color, color2))

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RippleDrawable(ColorStateList
                        .valueOf(rippleColor), newBackgroundDrawable, null)
        } else {
            newBackgroundDrawable
        }
    }

}
