package com.meltelor.hanniusupplier.ui.activity

import com.meltelor.hanniusupplier.utils.DialogCallBack

class DraftExitCallbackTwo(val activity: AddGoodsActivity) : DialogCallBack {
    /**
     * The no-argument confirm saves a draft with mode 2.
     */
    override fun onConfirm() {
        activity.adddraft(2)
    }

    /**
     * The confirm that takes a count closes the screen without saving.
     */
    override fun onConfirm(count: String) {
        activity.finish()
    }

}
