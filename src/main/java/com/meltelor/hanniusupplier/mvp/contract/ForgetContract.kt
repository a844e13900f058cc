/*
 * Pairs the password-reset Presenter requests with View callbacks. Presenter methods take only raw
 * form strings. Most View callbacks receive the server's message text. error() and
 * verificatPhone() carry no payload and signal the outcome of the phone and code steps.
 */
package com.meltelor.hanniusupplier.mvp.contract

import com.meltelor.hanniusupplier.base.IBaseView
import com.meltelor.hanniusupplier.base.IPresenter

interface ForgetContract {
    interface Presenter : IPresenter<View> {
        fun getData()
        fun getCode(phone: String, smscode: String)
        fun forgetPass(phone: String, newPwd: String, verifyCode: String)
        fun verificatPhone(phone: String)
    }

    interface View : IBaseView {
        fun setData(info: String)
        fun setCode(info: String)
        fun forgetPass(info: String)
        fun verificatPhone()
        fun error()
    }
}
