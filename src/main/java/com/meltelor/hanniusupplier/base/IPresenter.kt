package com.meltelor.hanniusupplier.base

/**
 * V is in: a presenter of a broader view type can stand where a narrower one is expected.
 */
interface IPresenter<in V : IBaseView> {

    fun attachView(mRootView: V)

    fun detachView()
}
