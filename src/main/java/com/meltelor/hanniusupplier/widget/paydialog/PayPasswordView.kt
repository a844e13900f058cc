/*
 * Builds a pay-password prompt entirely in code and routes its two outcomes to an OnPayListener.
 * The constructor is private, so callers go through getInstance, which lays out the whole tree in
 * init and exposes the finished root as view for a container such as DialogWidget. A complete
 * entry in the SplitEditTextView goes straight to onSurePay, and a tap on the cancel text goes to
 * onCancelPay. Closing any surrounding dialog is left to the listener, since nothing here
 * dismisses one.
 */
package com.meltelor.hanniusupplier.widget.paydialog

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.meltelor.hanniusupplier.widget.OnInputListener
import com.meltelor.hanniusupplier.widget.SplitEditTextView

/**
 * Content of the pay-password dialog: a title, the amount (when given), six password boxes and a
 * cancel button. Filling the six boxes calls onSurePay with the password.
 */
class PayPasswordView private constructor(
    money: String,
    activity: Activity,
    private val listener: OnPayListener
) {
    interface OnPayListener {
        fun onCancelPay()

        /**
         * Receives exactly the string the SplitEditTextView passes to onInputFinished; no length
         * or content check is made on this side.
         */
        fun onSurePay(pay_password: String)
    }

    /**
     * Assigned once, as the last step of init, to the vertical root layout.
     */
    val view: View

    init {
        // Sizes are density-independent values scaled by hand; at density 2.0, pad is 32 px and
        // the password row is 96 px tall.
        val density = activity.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.setPadding(pad, pad, pad, pad)

        val title = TextView(activity)
        title.text = "请输入提现密码"
        title.gravity = Gravity.CENTER
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        root.addView(title)

        // An empty amount adds no row, so the password boxes then sit directly under the title.
        if (money.isNotEmpty()) {
            val amount = TextView(activity)
            amount.text = money
            amount.gravity = Gravity.CENTER
            amount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            root.addView(amount)
        }

        val password = SplitEditTextView(activity)
        val boxes = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (48 * density).toInt())
        boxes.topMargin = pad
        root.addView(password, boxes)
        // Only finished input reaches the listener; each intermediate change is dropped by the
        // empty onInputChanged.
        password.setOnInputListener(object : OnInputListener {
            override fun onInputFinished(content: String) {
                listener.onSurePay(content)
            }

            override fun onInputChanged(text: String) {}
        })

        val cancel = TextView(activity)
        cancel.text = "取消"
        cancel.gravity = Gravity.CENTER
        cancel.setPadding(0, pad, 0, 0)
        // Cancel only notifies the listener; the view itself stays shown.
        cancel.setOnClickListener { listener.onCancelPay() }
        root.addView(cancel)

        view = root
    }

    companion object {
        @JvmStatic
        fun getInstance(money: String, activity: Activity, listener: OnPayListener): PayPasswordView =
            PayPasswordView(money, activity, listener)
    }
}
