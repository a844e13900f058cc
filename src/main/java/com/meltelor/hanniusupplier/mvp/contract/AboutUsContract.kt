/*
 * Declares the About Us screen's two round trips: getData pairs with setData for the about-us
 * details, and appInfoNew pairs with the View method of the same name for app info.
 */
package com.meltelor.hanniusupplier.mvp.contract

import com.meltelor.hanniusupplier.base.IBaseView
import com.meltelor.hanniusupplier.base.IPresenter
import com.meltelor.hanniusupplier.bean.AboutUpBean
import com.meltelor.hanniusupplier.bean.UpDataBean

interface AboutUsContract {
    interface Presenter : IPresenter<View> {
        fun getData()
        fun appInfoNew()
    }

    interface View : IBaseView {
        fun setData(info: AboutUpBean)
        fun appInfoNew(info: UpDataBean)
    }
}
