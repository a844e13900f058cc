/*
 * Declares the order-list child screen. getData filters by page, state and keyword and answers
 * through setData. pack answers through View.pack. deliver has no View callback of its own.
 */
package com.meltelor.hanniusupplier.mvp.contract

import com.meltelor.hanniusupplier.base.IBaseView
import com.meltelor.hanniusupplier.base.IPresenter
import com.meltelor.hanniusupplier.bean.OrderListBean

interface OrderChildContract {
    interface Presenter : IPresenter<View> {
        fun getData(pageNum:Int,state:Int,keyWord:String)
        fun deliver(order_id:Int)
        fun pack(order_id: Int,number:String)
    }

    interface View : IBaseView {
        fun setData(data: OrderListBean)
        fun pack(info: String)
    }
}
