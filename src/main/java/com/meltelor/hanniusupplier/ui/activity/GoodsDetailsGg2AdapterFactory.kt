/*
 * Singleton function object that returns a new GoodsDetailsGg2Adapter each time it is invoked.
 */
package com.meltelor.hanniusupplier.ui.activity

import com.meltelor.hanniusupplier.adapter.GoodsDetailsGg2Adapter

// GoodsDetailsGg2Adapter 的构造
internal object GoodsDetailsGg2AdapterFactory : (() -> GoodsDetailsGg2Adapter) {
    override fun invoke(): GoodsDetailsGg2Adapter = GoodsDetailsGg2Adapter()
}
