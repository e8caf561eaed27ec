/*
 * Shows an error panel with a title, a subtitle and a retry button. Each text comes from its XML
 * attribute or falls back to a default string resource, and the setters can replace any of them
 * later. Button clicks are forwarded to whatever retry listener is set at click time.
 */
package ru.zalsavel.component.error_with_retry

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import cards.baranka.R

import extensions.setOnSingleClickListener as setOnClick

import retryattrs.ErrorWithRetryStyleable

import retrybinding.ErrorWithRetryBinding

class ErrorWithRetry(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    private val binding: ErrorWithRetryBinding =
        ErrorWithRetryBinding.inflate(LayoutInflater.from(context), this, true)

    private var onRetryClickListener: (() -> Unit)? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, ErrorWithRetryStyleable.ATTRS)
        // styleable indices: 2 - title, 1 - subtitle, 0 - button text
        try {
            // Each text falls back to its string resource when the attribute is absent.
            setTitle(
                typedArray.getText(2) ?: context.getText(
                    R.string.error_with_retry_title
                )
            )
            setSubtitle(
                typedArray.getText(1) ?: context.getText(
                    R.string.error_with_retry_subtitle
                )
            )
            setButtonText(
                typedArray.getText(0) ?: context.getText(
                    R.string.error_with_retry_button_text
                )
            )
        } finally {
            // Recycled in finally, so the array is returned even if a setter throws.
            typedArray.recycle()
        }

        // The listener is read on each click, so it can be set after inflation; while it is null,
        // clicks do nothing.
        binding.btnErrorWithRetry.setOnClick {
            onRetryClickListener?.invoke()
        }
    }

    fun setTitle(text: CharSequence) {
        binding.tvErrorWithRetryTitle.text = text
    }

    fun setSubtitle(text: CharSequence) {
        binding.tvErrorWithRetrySubtitle.text = text
    }

    fun setButtonText(text: CharSequence) {
        binding.btnErrorWithRetry.text = text
    }

    /**
     * Passing null removes the current listener.
     */
    fun setOnRetryClickListener(onRetryClickListener: (() -> Unit)?) {
        this.onRetryClickListener = onRetryClickListener
    }
}
