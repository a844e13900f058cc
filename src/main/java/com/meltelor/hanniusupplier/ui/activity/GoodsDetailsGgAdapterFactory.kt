/*
 * Singleton function object that returns a new GoodsDetailsGgAdapter each time it is invoked.
 */
package com.meltelor.hanniusupplier.ui.activity

import com.meltelor.hanniusupplier.adapter.GoodsDetailsGgAdapter

// GoodsDetailsGgAdapter 的构造
internal object GoodsDetailsGgAdapterFactory : (() -> GoodsDetailsGgAdapter) {
    override fun invoke(): GoodsDetailsGgAdapter = GoodsDetailsGgAdapter()
}
