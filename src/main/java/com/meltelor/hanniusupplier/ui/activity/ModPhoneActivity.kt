/*
 * Lets the user replace their phone number. The current number arrives as the "phone" intent extra
 * and is shown, and the new number is typed twice along with the password. Checks run in order:
 * empty fields, then number format via Validation.isMobile, then that both entries match; each
 * failure shows a toast and stops. Only when all pass does the presenter get the current number,
 * the new one and the password, and setData shows its reply and closes the screen.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.widget.Toast

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.mvp.contract.ModPhoneContract
import com.meltelor.hanniusupplier.mvp.presenter.ModPhonePresenter
import com.meltelor.hanniusupplier.utils.Validation

import kotlinx.android.synthetic.main.activity_mod_phone.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class ModPhoneActivity : BaseActivity(),ModPhoneContract.View {

    private val mPresenter by lazy { ModPhonePresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId()=R.layout.activity_mod_phone
    override fun start() {

    }
    override fun initData() {  }

    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        hideKeyboard(this)
        finish()
    }

    override fun initView() {
        back.onClick {
            hideKeyboard(this@ModPhoneActivity)
            finish()
        }
        // getStringExtra gives null when the extra is absent, and that null is shown and later
        // passed to the presenter.
        val phone = intent.getStringExtra("phone")
        tel.text = phone
        tv_apply.onClick {
            val newPhone = et_tel.text.toString().trim()
            val newPhoneAgain = et_new_tel.text.toString().trim()
            val password = et_password.text.toString().trim()
            if (newPhone.isEmpty()||newPhoneAgain.isEmpty()||password.isEmpty()){
                Toast.makeText(this@ModPhoneActivity, "请填写完整", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // If either entry fails the format check, the tap is rejected before the two entries
            // are compared.
            if(!Validation.isMobile(newPhoneAgain)||!Validation.isMobile(newPhone)){
                Toast.makeText(this@ModPhoneActivity, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (newPhoneAgain == newPhone) {
                mPresenter.getData(phone, newPhone, password);
            }else{
                Toast.makeText(this@ModPhoneActivity, "两次手机号不一致", Toast.LENGTH_SHORT).show()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
