/*
 * Declares the Me screen's single request, getData, whose MeBean result the View takes through
 * setData.
 */
package com.meltelor.hanniusupplier.mvp.contract

import com.meltelor.hanniusupplier.base.IBaseView
import com.meltelor.hanniusupplier.base.IPresenter
import com.meltelor.hanniusupplier.bean.MeBean

interface MeContract {
    interface Presenter : IPresenter<View> {
        fun getData()
    }

    interface View : IBaseView {
        fun setData(info: MeBean)
    }
}
