package com.meltelor.hanniusupplier.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import com.meltelor.hanniusupplier.bean.ProvinceBean
import java.util.Calendar
import java.util.Locale

/**
 * Pickers shown over an activity: a single-choice list, and date pickers whose result is a string
 * in the format each caller parses.
 */
class SelectData(private val activity: Activity) {

    /**
     * Single-choice list of the beans' names, starting on [selected]. The choice goes to
     * callBack.onSuccess(name, description, others, position).
     */
    fun getType(title: String, callBack: SelectCallBack, list: List<ProvinceBean>, selected: Int) {
        // An empty list shows no dialog and never calls back.
        if (list.isEmpty()) return
        // A null name shows as an empty row.
        val names = list.map { it.name ?: "" }.toTypedArray()
        // An out-of-range selection falls back to the first item.
        val checked = if (selected in list.indices) selected else 0
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setSingleChoiceItems(names, checked) { dialog, which ->
                dialog.dismiss()
                val bean = list[which]
                // The bean's own fields are passed, not the "" shown for a null name.
                callBack.onSuccess(bean.name, bean.description, bean.others, which)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /** Month, as "yyyy-MM". */
    fun getTimeDate(callBack: (String) -> Unit, title: String) {
        // m is already 1-based; "%02d" pads it, e.g. 5 becomes "05".
        pick(title) { y, m, _ -> callBack(String.format(Locale.CHINA, "%04d-%02d", y, m)) }
    }

    /** Day, as "yyyy年MM月dd日". */
    fun getTimeDate2(callBack: (String) -> Unit, title: String) {
        pick(title) { y, m, d -> callBack(String.format(Locale.CHINA, "%04d年%02d月%02d日", y, m, d)) }
    }

    /** Month, as "yyyy-MM". */
    fun getTimeDate3(callBack: (String) -> Unit, title: String) {
        pick(title) { y, m, _ -> callBack(String.format(Locale.CHINA, "%04d-%02d", y, m)) }
    }

    /** Day, as "yyyy-MM-dd". */
    fun getTimeDate4(callBack: (String) -> Unit, title: String) {
        pick(title) { y, m, d -> callBack(String.format(Locale.CHINA, "%04d-%02d-%02d", y, m, d)) }
    }

    /** Date picker on today; gives year, month (1-12) and day. */
    private fun pick(title: String, onPicked: (Int, Int, Int) -> Unit) {
        // Starts on today's date in the device's time zone.
        val now = Calendar.getInstance()
        val dialog = DatePickerDialog(
            activity,
            { _, year, month, day -> onPicked(year, month + 1, day) },
            now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)
        )
        dialog.setTitle(title)
        dialog.show()
    }
}
