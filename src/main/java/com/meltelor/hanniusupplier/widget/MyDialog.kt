/*
 * Builds and shows dialogs over the given Activity: a confirm/cancel alert, two bottom sheets and
 * a number-entry dialog. Each show method inflates its own layout, wires click handlers that
 * dismiss the dialog and, where a DialogCallBack is passed, report the choice, then shows it. No
 * dialog is kept in a field, so every call creates a fresh dialog.
 */
package com.meltelor.hanniusupplier.widget

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.tbruyelle.rxpermissions2.RxPermissions

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The Activity is used to inflate layouts, build every dialog, show toasts and request
 * permissions.
 */
class MyDialog(internal var context: Activity) {
    private var mOnItemClickListener: OnItemClickListener? = null

    /**
     * Asks for storage and camera access together; requestEachCombined emits one combined result,
     * and the branches separate granted, denied with rationale still allowed, and denied for good.
     * The cast throws ClassCastException unless the Activity is a FragmentActivity.
     */
    private fun getPersimmions(userId: String, type: Int) {
        var rxPermissions = RxPermissions(context as FragmentActivity)
        rxPermissions
            .requestEachCombined(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            )
            .subscribe { permission ->
                if (permission.granted) {// 用户已经同意该权限
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                } else {
                    // 用户拒绝了该权限，并且选中『不再询问』
                }
            }
    }

    /**
     * Both buttons dismiss first and then call onConfirm: confirm passes no argument and cancel
     * passes "1", so the caller tells them apart by the argument. right sets only the confirm
     * label.
     */
    fun getDialogDate(callBack: DialogCallBack, title: String, message: String, right: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.my_dialog, null)
        val yesView: TextView = view.findViewById(R.id.tv_yes)
        val noView: TextView = view.findViewById(R.id.tv_no)
        val titleView: TextView = view.findViewById(R.id.tv_title)
        val messageView: TextView = view.findViewById(R.id.tv_message)
        titleView.text = title
        messageView.text = message
        yesView.text = right
        val dialog = AlertDialog.Builder(context).create()
        // Clears the window background so that only the inflated layout's own shape shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        // The dialog is dismissed before the callback runs, so a callback that opens another
        // dialog does not stack it on this one.
        yesView.onClick {
            dialog.dismiss()
            callBack.onConfirm()
        }
        noView.onClick {
            dialog?.dismiss()
            callBack.onConfirm("1")
        }

        dialog?.show()
    }



    /**
     * 更多
     */
    fun moreDialog() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_item_more, null)
        val tvCancle: TextView = view.findViewById(R.id.tv_cancle)
        val tvDetail: TextView = view.findViewById(R.id.tv_detail)
        val tvCancleOrder: TextView = view.findViewById(R.id.tv_cancle_order)
        // Every one of the three options only dismisses the sheet; the sheet can also be closed by
        // back or an outside tap.
        val dialog = BottomSheetDialog(context, R.style.dialogNoBg)
        dialog.setContentView(view)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        tvDetail.onClick {
            dialog.dismiss()
        }
        tvCancleOrder.onClick {
            dialog.dismiss()
        }
        tvCancle.onClick {
            dialog.dismiss()
        }

        dialog.show()
    }

    /** 添加商品活动的弹框 */
    fun showAddGoodsActivity() {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_item_activity, null)
        val dialog = BottomSheetDialog(context, R.style.dialogNoBg)
        dialog.setContentView(view)
        dialog.show()
    }


    /**
     * 输入数量
     * @param title 标题
     */
    fun showEditCount(callBack: DialogCallBack, title: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_item_edit_count, null)
        val dialog = Dialog(context, R.style.dialogNoBg)

        val tvTitle: TextView = view.findViewById(R.id.tv_title)
        val tvCancel: TextView = view.findViewById(R.id.tv_cancel)
        val tvConfirm: TextView = view.findViewById(R.id.tv_confirm)
        val etCount: EditText? = view.findViewById(R.id.et_count)

        dialog.setContentView(view)
        // With title "数量", the heading reads "输入数量".
        tvTitle.text = "输入" + title
        tvCancel.onClick {
            dialog.dismiss()
        }
        tvConfirm.onClick {
            val editTxt: String = etCount!!.text.toString().trim()
            if (editTxt.isEmpty()) {
                val toast = Toast.makeText(context, "请输入" + title, Toast.LENGTH_SHORT)
                toast.show()
            } else {
                dialog.dismiss()
                callBack.onConfirm(editTxt)
            }
        }
        dialog.show()
    }



    /**
     * Stores the listener and replaces any earlier one.
     */
    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(type: Int)
    }

    fun OnItemClickListener() {}



}
