/*
 * Declares the login exchange: the Presenter takes mobile and password, and the View receives the
 * resulting UserBean through setData.
 */
package com.meltelor.hanniusupplier.mvp.contract

import com.meltelor.hanniusupplier.base.IBaseView
import com.meltelor.hanniusupplier.base.IPresenter
import com.meltelor.hanniusupplier.bean.UserBean

interface LoginContract {
    interface Presenter : IPresenter<View> {
        fun getData(mobile: String,password:String)
    }

    interface View : IBaseView {
        fun setData(info: UserBean)
    }
}
