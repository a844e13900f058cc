/*
 * Screen that only inflates its payment layout; its view, data and start hooks do nothing.
 */
package com.meltelor.hanniusupplier.ui.activity

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity

class PayMentActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_pay_ment
    }

    override fun initView() {
    }

    override fun initData() {

    }

    override fun start() {

    }
}
