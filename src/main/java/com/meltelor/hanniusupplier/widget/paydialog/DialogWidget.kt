package com.meltelor.hanniusupplier.widget.paydialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window

/** A dialog without a title that shows the given view (e.g. PayPasswordView.view). */
class DialogWidget(activity: Activity, view: View) : Dialog(activity) {
    /**
     * requestWindowFeature must run before setContentView, because Android throws if a window
     * feature is requested after content has been added.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
    }
}
