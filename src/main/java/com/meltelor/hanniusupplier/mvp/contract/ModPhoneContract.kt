/*
 * Declares the change-phone exchange: old phone, new phone and password go in, and the View
 * receives a reply string.
 */
package com.meltelor.hanniusupplier.mvp.contract

import com.meltelor.hanniusupplier.base.IBaseView
import com.meltelor.hanniusupplier.base.IPresenter

interface ModPhoneContract {
    interface Presenter : IPresenter<View> {
        fun getData(oldPhone: String,newPhone:String,pwd:String)
    }

    interface View : IBaseView {
        fun setData(info: String)
    }
}
