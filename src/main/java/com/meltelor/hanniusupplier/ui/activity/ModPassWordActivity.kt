/*
 * Lets the user change their password. The old password, a new one and its repeat are checked
 * locally, and only then are old and new handed to the presenter. The presenter is attached during
 * construction and detached in onDestroy. Its reply arrives through setData, which closes the
 * screen, and two eye icons toggle plain-text display of the old and new fields.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Toast

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.mvp.contract.ModPassWordContract
import com.meltelor.hanniusupplier.mvp.presenter.ModPassWordPresenter

import kotlinx.android.synthetic.main.activity_mod_pass_word.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class ModPassWordActivity : BaseActivity(),ModPassWordContract.View {

    /**
     * Lazy, but the init block touches it, so it is still built during construction with this
     * activity as its argument.
     */
    private val mPresenter by lazy { ModPassWordPresenter(this) }

    /**
     * True means the old password is currently masked, so the next tap reveals it; each tap flips
     * the flag.
     */
    var showPassword: Boolean = true
    /**
     * Same meaning as showPassword, for the new password field only; the repeat field has no
     * toggle.
     */
    var showPasswordNew: Boolean = true


    init {
        mPresenter.attachView(this)
    }

    override fun layoutId()= R.layout.activity_mod_pass_word
    override fun start() {}
    override fun initData() {}


    override fun initView() {
        tv_title.text = "修改密码"
        iv_left.onClick {
            hideKeyboard(this@ModPassWordActivity)
            finish()
        }
        //密码显示隐藏
        img_password.onClick {
            if (showPassword) {
                img_password.setImageResource(R.mipmap.login_mm_s)
                old_pass.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                old_pass.setSelection(old_pass.text.toString().length)
                showPassword = !showPassword
            } else {
                img_password.setImageResource(R.mipmap.login_mm_n)
                old_pass.transformationMethod = PasswordTransformationMethod.getInstance()
                old_pass.setSelection(old_pass.text.toString().length)
                showPassword = !showPassword
            }
        }
        //密码显示隐藏
        img_password_new.onClick {
            if (showPasswordNew) {
                img_password_new.setImageResource(R.mipmap.login_mm_s)
                new_pass.transformationMethod = HideReturnsTransformationMethod.getInstance()
                new_pass.setSelection(new_pass.text.toString().length)
                showPasswordNew = !showPasswordNew
            } else {
                img_password_new.setImageResource(R.mipmap.login_mm_n)
                new_pass.transformationMethod = PasswordTransformationMethod.getInstance()
                new_pass.setSelection(new_pass.text.toString().length)
                showPasswordNew = !showPasswordNew
            }
        }
        btn_mod.onClick {
            // Inputs are trimmed, so a field holding only spaces counts as empty and outer spaces
            // are never sent.
            val oldPass = old_pass.text.toString().trim()
            val newPass = new_pass.text.toString().trim()
            val newPassAgain = again_pass.text.toString().trim()
            if (oldPass.isEmpty()||newPass.isEmpty()||newPassAgain.isEmpty()){
                Toast.makeText(this@ModPassWordActivity, "请输入完整", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // Only the new password and its repeat are compared; the old one goes to the presenter
            // unchecked.
            if (newPass == newPassAgain) {
                mPresenter.getData(oldPass, newPass);
            }else{
                Toast.makeText(this@ModPassWordActivity, "两次密码输入不一样", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Receives the presenter's message, shows it and closes the screen whatever it says.
     */
    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        hideKeyboard(this)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
