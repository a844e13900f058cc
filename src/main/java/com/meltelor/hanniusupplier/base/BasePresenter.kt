package com.meltelor.hanniusupplier.base

import android.content.Context

/**
 * Holds the context and the attached view. The constructor only stores the context: presenters are
 * created in property initialisers, before the activity's onCreate.
 */
open class BasePresenter<V : IBaseView>(context: Context) : IPresenter<V> {

    var mContext: Context = context

    /** Null before attachView and after detachView, so results that arrive late are dropped. */
    var mRootView: V? = null
        private set

    override fun attachView(mRootView: V) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        // After this mRootView reads null, so a result arriving for a destroyed view can be
        // skipped.
        mRootView = null
    }
}
