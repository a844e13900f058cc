/*
 * Shows a details screen whose back button closes it and whose four-column image grid is backed by
 * a lazily created OrderDetailsImageAdapter. The initData and start overrides are empty, so no
 * data is loaded into the grid here.
 */
package com.meltelor.hanniusupplier.ui.activity

import androidx.recyclerview.widget.GridLayoutManager
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.OrderDetailsImageAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import kotlinx.android.synthetic.main.activity_popular_details.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class PopularDetailsActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_popular_details
    }

    private val adapterImage: OrderDetailsImageAdapter by lazy { OrderDetailsImageAdapter() }

    override fun initView() {
        tv_title.text = "热销详情"
        iv_left.onClick {
            finish()
        }
        btn_login.onClick {

        }
        rv.layoutManager = GridLayoutManager(this, 4)
        rv.adapter = adapterImage
        // Turning off nested scrolling lets the grid move with its scrolling parent instead of
        // scrolling on its own.
        rv.isNestedScrollingEnabled = false
    }

    override fun initData() {
    }

    override fun start() {
    }
}
