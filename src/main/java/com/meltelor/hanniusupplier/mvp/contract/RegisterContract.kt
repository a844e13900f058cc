/*
 * Declares the registration flow's requests and callbacks: registering, sending a code, checking a
 * phone and fetching an image code. Each Presenter method has a matching View method, and onErrer
 * carries failures.
 */
package com.meltelor.hanniusupplier.mvp.contract

import com.meltelor.hanniusupplier.base.IBaseView
import com.meltelor.hanniusupplier.base.IPresenter

interface RegisterContract {
    interface Presenter : IPresenter<View> {
        fun register(
            phone: String,
            verification: String,
            password: String,
            password2: String,
            name: String,
            is_shipment: Int,
            nickName: String
        )

        /**
         * Same shape as the reset flow's getCode: a phone plus the code the user typed.
         */
        fun getCode(phone: String, smscode: String)
        fun verificatPhone(phone: String)
        fun getImageCode(phone:String)
    }

    interface View : IBaseView {
        fun register(info: String)
        fun setCode(info: String)
        fun verificatPhone()
        fun onErrer()
        fun setImageCode(info:String)
    }
}
