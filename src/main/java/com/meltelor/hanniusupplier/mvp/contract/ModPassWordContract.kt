/*
 * Declares the change-password exchange: old and new password go in, and the View gets the
 * server's reply text.
 */
package com.meltelor.hanniusupplier.mvp.contract

import com.meltelor.hanniusupplier.base.IBaseView
import com.meltelor.hanniusupplier.base.IPresenter

interface ModPassWordContract {

    interface Presenter : IPresenter<View> {
        fun getData(oldPwd:String,newPwd:String)
    }

    interface View : IBaseView {
        fun setData(info: String)
    }
}
