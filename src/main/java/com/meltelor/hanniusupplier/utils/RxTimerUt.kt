package com.meltelor.hanniusupplier.utils

import android.view.View
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Second-by-second countdowns shown on a TextView. The arguments are those of
 * Observable.intervalRange(start, count, initialDelay, period) in seconds; the text shows the
 * seconds left. A countdown stops when the view leaves the window.
 */
object RxTimerUt {

    /** Verification-code button: disabled showing "60s", "59s", ..., then "重新获取" and enabled. */
    fun countDown(start: Int, count: Int, initialDelay: Int, period: Int, textView: TextView) {
        // Disabled before the first tick so that the button cannot be pressed during the initial
        // delay.
        textView.isEnabled = false
        run(start, count, initialDelay, period, textView,
            { left -> textView.text = "${left}s" },
            {
                textView.text = "重新获取"
                textView.isEnabled = true
            })
    }

    /** Read-and-confirm button: not clickable showing "text(5s)", ..., then its own text again. */
    fun countDown2(start: Int, count: Int, initialDelay: Int, period: Int, textView: TextView) {
        // Read before the countdown changes the text, so it can be restored at the end.
        val label = textView.text.toString()
        textView.isClickable = false
        run(start, count, initialDelay, period, textView,
            { left -> textView.text = "$label(${left}s)" },
            {
                textView.text = label
                textView.isClickable = true
            })
    }

    private fun run(
        start: Int, count: Int, initialDelay: Int, period: Int, view: TextView,
        onTick: (Long) -> Unit, onDone: () -> Unit
    ) {
        // Declared before the listener so that the listener can dispose the subscription created
        // below.
        var disposable: Disposable? = null
        val detachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                // Stops the ticks for a view that has left the window, so no text is set on it
                // later.
                disposable?.dispose()
                v.removeOnAttachStateChangeListener(this)
            }
        }
        // Added before subscribing so that a detach at any point of the countdown is caught.
        view.addOnAttachStateChangeListener(detachListener)
        // intervalRange emits start, start + 1, …, and each tick shows count − (value − start).
        // With start 0 and count 60 that gives 60, 59, …, 1, then onDone.
        disposable = Observable.intervalRange(
            start.toLong(), count.toLong(), initialDelay.toLong(), period.toLong(), TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { value -> onTick(count - (value - start)) },
                { },
                {
                    // Once the countdown completes there is nothing left to dispose, so the
                    // listener is removed.
                    view.removeOnAttachStateChangeListener(detachListener)
                    onDone()
                })
    }
}
