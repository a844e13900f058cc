/*
 * Runs a withdrawal screen: it loads the withdrawable balance and the available withdrawal
 * methods, lets the user pick one method and enter an amount, then gathers a payment password
 * before posting the withdrawal. Data moves through the activity's string fields. getDataList
 * fills money and the adapter, the button handler fills wMoney, type and bank_no, and the password
 * dialog fills pay_pass. After that, captcha and showEditCount lead to getData, which sends all of
 * them. The password dialog is created and then cleared through mDialogWidget.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Dialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.WithdrawAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.WithdrawBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import com.meltelor.hanniusupplier.widget.paydialog.DialogWidget
import com.meltelor.hanniusupplier.widget.paydialog.PayPasswordView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import kotlinx.android.synthetic.main.activity_withdraw.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class WithdrawActivity : BaseActivity() {

    /**
     * These strings carry request values between the callbacks, and each starts empty. wMoney,
     * type and bank_no come from the button handler, pay_pass from the password dialog, and money
     * and mobile from getDataList.
     */
    var mobile = ""
    var wMoney = ""
    var type = ""
    var pay_pass = ""
    var bank_id = ""
    var bank_no = ""
    var money = ""
    /**
     * This is set when the withdraw button passes its checks. It is set back to null on cancel or
     * confirm, so the next click builds a fresh dialog.
     */
    private var mDialogWidget: DialogWidget? = null
    private val adapter by lazy { WithdrawAdapter() }
    /**
     * user_money is not read here. onSurePay stores the password before calling captcha, so
     * pay_pass is already filled when getData later reads it.
     */
    private fun getDecorViewDialog(user_money: String): View {
        val payPasswordView: PayPasswordView = PayPasswordView.getInstance(
            "",
            this,
            object : PayPasswordView.OnPayListener {
                override fun onCancelPay() {
                    if (mDialogWidget != null) {
                        mDialogWidget!!.dismiss()
                    }
                    mDialogWidget = null
                }

                override fun onSurePay(pay_password: String) {
                    if (mDialogWidget != null) {
                        mDialogWidget!!.dismiss()
                    }
                    mDialogWidget = null
                    pay_pass = pay_password
                    captcha()
                }

            })
        return payPasswordView.view
    }


    /**
     * Loading the list here fills the balance label and the method list that the button handler
     * reads.
     */
    override fun start() {
        getDataList()
    }

    override fun layoutId(): Int = R.layout.activity_withdraw

    override fun initView() {
        tv_title.text = "提现"
        tv_right.text = "绑定银行卡"
        tv_right.visibility = View.VISIBLE
        tv_right.textColor = Color.parseColor("#ffffff")
        tv_right.onClick {
            startActivity<BindBankCardActivity>()
        }
        iv_left.onClick {
            finish()
        }
        // Copies the balance saved by the last getDataList response; until that response arrives,
        // the field is set to an empty string.
        tv_qb.onClick {
            findViewById<EditText>(R.id.et_1).setText(money)
        }
        btn_login.onClick {
            wMoney = et_1.text.toString()
            if (wMoney.isEmpty()) {
                Toast.makeText(this@WithdrawActivity, "请输入提现金额", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // the first checked withdrawal type is used
            for (item in adapter.data) {
                if (item.isCheck) {
                    type = item.code
                    bank_no = item.bank_no.toString()
                    break
                }
            }
            // Relies on the loop above having filled type; an empty type stops the flow before any
            // dialog opens.
            if (type.isEmpty()) {
                Toast.makeText(this@WithdrawActivity, "请选择提现方式", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // A stored value of 1 marks that a withdrawal password exists. Any other value,
            // including an absent one, opens EditPwdActivity with type 1 instead of the payment
            // dialog.
            if (PreferenceUtils.getInt("pay_pass") != 1) {
                Toast.makeText(this@WithdrawActivity, "请设置提现密码", Toast.LENGTH_SHORT).show()
                startActivity<EditPwdActivity>("type" to 1)
                return@onClick
            }
            mDialogWidget = DialogWidget(this@WithdrawActivity, getDecorViewDialog(wMoney))
            mDialogWidget!!.show()
        }
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        // Keeps a single selection: every item is unchecked, then the tapped one is checked, and
        // the whole list is redrawn.
        adapter.setOnItemClickListener { adapter, view, position ->
            this@WithdrawActivity.adapter.data.forEach {
                it.isCheck = false
            }
            this@WithdrawActivity.adapter.data[position].isCheck = true
            this@WithdrawActivity.adapter.notifyDataSetChanged()
        }
    }

    override fun initData() {
    }


    private fun captcha() {
        showEditCount()
    }

    /**
     * A second confirmation step. Only the sure button goes on to getData, and the dialog is
     * dismissed first.
     */
    fun showEditCount() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_item_pwd, null)
        val dialog = Dialog(this, R.style.dialogNoBg)
        dialog.setContentView(view)
        val tvDialogCancel: TextView? = dialog.findViewById(R.id.tv_dialog_cancel)
        val tvDialogSure: TextView? = dialog.findViewById(R.id.tv_dialog_sure)
        val etName: EditText? = dialog.findViewById(R.id.et_name)
        tvDialogCancel!!.onClick {
            dialog.dismiss()
        }
        tvDialogSure!!.onClick {
            dialog.dismiss()
            getData()

        }
        dialog.show()
    }


    /**
     * Sends the amount, method, bank_no and payment password. access_token is the MD5 of the API
     * path, the current date and the salt, so the server can check it for that day and path.
     */
    fun getData() {
        val paramsPost = HttpParams()
        paramsPost.put("money", wMoney)
        paramsPost.put("type", type)
        paramsPost.put("bank_no", bank_no)
        paramsPost.put("pay_pass", pay_pass)
        // request token: md5 of the api path, the current date and a salt
        paramsPost.put(
            "access_token",
            Md5Utils.md5("store/withdrawal" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT")
        )
        OkGo.post<BaseResponse<Void?>?>("https://api.supplier.example/supplier/store/withdrawal").tag(this@WithdrawActivity)
            .params(paramsPost)
            .execute(object :
                JsonCallback<BaseResponse<Void?>?>(this@WithdrawActivity, true) {
                // The screen closes only when the response carries a message, which is shown
                // before finishing.
                override fun onSuccess(response: BaseResponse<Void?>?) {
                    response?.let {
                        it.msg?.let {
                            Toast.makeText(this@WithdrawActivity, it, Toast.LENGTH_SHORT).show()
                            finish()
                        }

                    }
                }
            })
    }

    /**
     * Uses the same token scheme with the withdrawaltype path. On success it saves the balance and
     * mobile, shows the balance, and replaces the adapter's methods with the response's type list.
     */
    private fun getDataList() {
        val paramsPost = HttpParams()
        paramsPost.put(
            "access_token",
            Md5Utils.md5("store/withdrawaltype" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT")
        )
        OkGo.post<BaseResponse<WithdrawBean?>?>("https://api.supplier.example/supplier/store/withdrawaltype").tag(this@WithdrawActivity)
            .params(paramsPost)
            .execute(object :
                JsonCallback<BaseResponse<WithdrawBean?>?>(this@WithdrawActivity, true) {
                override fun onSuccess(response: BaseResponse<WithdrawBean?>?) {
                    response?.let {
                        it.data?.let {
                            money = it.money
                            mobile = it.con_mobile
                            tv_ktx.text = " 可提现金额\u00a5" + it.money
                            adapter.setNewData(it.type)
                        }
                    }
                }
            })
    }

}
