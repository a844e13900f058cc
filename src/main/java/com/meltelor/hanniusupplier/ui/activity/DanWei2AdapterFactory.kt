/*
 * Singleton function object that builds a new DanWei2Adapter on each call.
 */
package com.meltelor.hanniusupplier.ui.activity

import com.meltelor.hanniusupplier.adapter.DanWei2Adapter

// DanWei2Adapter 的构造
internal object DanWei2AdapterFactory : (() -> DanWei2Adapter) {
    override fun invoke(): DanWei2Adapter = DanWei2Adapter()
}
