/*
 * Singleton function object that builds a new ColorAdapter on each call.
 */
package com.meltelor.hanniusupplier.ui.activity

import com.meltelor.hanniusupplier.adapter.ColorAdapter

// ColorAdapter 的构造
internal object ColorAdapterFactory : (() -> ColorAdapter) {
    override fun invoke(): ColorAdapter = ColorAdapter()
}
