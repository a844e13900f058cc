/*
 * Lists the device's bonded Bluetooth devices and returns the tapped one to the caller as an
 * activity result. start() fills two parallel lists, devices and the display names, in the same
 * order, so a row's position picks the matching device. The close button finishes without setting
 * a result.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity

import kotlinx.android.synthetic.main.activity_bt.*

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Bluetooth printer picker: lists the bonded devices and returns the clicked one's address in the
 * result extra "SelectedBDAddress" (RESULT_OK). Back leaves with RESULT_CANCELED.
 */
class BTActivity : BaseActivity() {

    /**
     * Same order as the list rows, so the item click can index it by position.
     */
    private val devices: MutableList<BluetoothDevice> = ArrayList()

    override fun layoutId(): Int = R.layout.activity_bt

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        lv_devices.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra("SelectedBDAddress", devices[position].address))
            finish()
        }
    }

    override fun initData() {
    }

    override fun start() {
        // Cleared first so that calling start() again rebuilds the list instead of appending
        // duplicates.
        devices.clear()
        val names: MutableList<String> = ArrayList()
        try {
            // getDefaultAdapter() is null on hardware without Bluetooth, and that leaves both
            // lists empty, so tv_empty is shown.
            BluetoothAdapter.getDefaultAdapter()?.bondedDevices?.forEach {
                names.add((it.name ?: "") + "\n" + it.address)
                devices.add(it)
            }
        } catch (e: SecurityException) {
            // No Bluetooth permission: nothing can be listed.
            devices.clear()
            names.clear()
        }
        lv_devices.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, names)
        // The empty text is shown both when nothing is bonded and after a SecurityException.
        tv_empty.visibility = if (devices.isEmpty()) View.VISIBLE else View.GONE
    }
}
