/*
 * Declares the home screen's two requests. getData(p) returns a page of orders through setData,
 * and getBanner fills setBanner. Each request maps to exactly one View callback.
 */
package com.meltelor.hanniusupplier.mvp.contract

import com.meltelor.hanniusupplier.base.IBaseView
import com.meltelor.hanniusupplier.base.IPresenter
import com.meltelor.hanniusupplier.bean.BannerBean
import com.meltelor.hanniusupplier.bean.HomeOrderBean

interface HomeContract {
    interface Presenter : IPresenter<View> {
        fun getData(p: Int)
        fun getBanner()
    }

    interface View : IBaseView {
        fun setData(info: HomeOrderBean)
        fun setBanner(info:BannerBean)
    }
}
