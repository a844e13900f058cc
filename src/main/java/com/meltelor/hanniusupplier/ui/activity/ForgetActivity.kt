/*
 * Drives a password-reset screen in two stages: requesting a verification code for a phone number,
 * then submitting the code with a new password. Tapping the code button validates the number,
 * disables the button and asks the presenter to check the phone. The presenter then calls back
 * into verificatPhone, which requests the code, and setCode, which starts a 60-second countdown. A
 * failure calls error, which re-enables the button. The reset button validates all fields locally
 * before calling forgetPass, which shows a toast and closes the screen on success.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.os.CountDownTimer
import android.text.TextUtils
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.mvp.contract.ForgetContract
import com.meltelor.hanniusupplier.mvp.presenter.ForgetPresenter
import com.meltelor.hanniusupplier.utils.Utils
import kotlinx.android.synthetic.main.activity_forget.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class ForgetActivity : BaseActivity(), ForgetContract.View {
    /**
     * Because the init block reads this lazy value, the presenter is built and the view attached
     * while the activity is being constructed.
     */
    private val mPresenter by lazy { ForgetPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    private lateinit var timer: CountDownTimer
    /**
     * Holds the number last read from the phone field, which the verificatPhone callback reuses
     * when it requests the code.
     */
    var phone: String = ""

    override fun initView() {
        tv_title.text = "修改密码"
        iv_left.onClick {
            finish()
        }
        tv_verification.onClick {
            phone = et_phone.text.toString().trim()
            when {
                !Utils.isMobile(phone) -> toast("请输入正确的手机号")
                else -> {
                    // Disabled before the request so repeated taps cannot send several codes;
                    // error re-enables it, and setCode keeps it disabled while the countdown runs.
                    tv_verification.isClickable = false
                    mPresenter.verificatPhone(phone)
                }
            }
        }
        tv_reset.onClick {
            val code = et_verification.text.toString().trim()
            if (TextUtils.isEmpty(code)) {
                toast("验证码不正确")
                return@onClick
            }
            val password1 = et_password.text.toString().trim()
            val password2 = et_password2.text.toString().trim()
            // The first failing branch wins, so a missing confirmation is reported before length.
            // Each password needs at least 8 characters: "abc1234" (7) fails and "abc12345"
            // passes.
            when {
                TextUtils.isEmpty(password1) -> {
                    toast("请输入密码")
                    return@onClick
                }
                TextUtils.isEmpty(password2) -> {
                    toast("请确认密码")
                    return@onClick
                }
                password1.length < 8 || password2.length < 8 -> {
                    toast("密码长度不能少于8位")
                    return@onClick
                }
                password1 != password2 -> {
                    toast("两次密码输入不一致")
                    return@onClick
                }
            }
            // Reads the field again, so the reset uses the number currently entered, even if it
            // was edited after the code was sent.
            phone = et_phone.text.toString().trim()
            if (!Utils.isMobile(phone)) {
                toast("请输入正确的手机号")
                return@onClick
            }
            mPresenter.forgetPass(phone, password1, code)
        }
    }

    override fun initData() {
        // The countdown runs 60 seconds in 1-second ticks, and onFinish makes the code button
        // tappable again.
        timer = object : CountDownTimer(60 * 1000L, 1000L) {
            override fun onFinish() {
                tv_verification.text = "重新发送"
                tv_verification.isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59400 ms left shows "59s".
                tv_verification.text = "${millisUntilFinished / 1000}s"
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_forget
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is lateinit, so it must have been assigned in initData before this runs.
        timer.cancel()
        mPresenter.detachView()
    }

    override fun start() {

    }

    override fun verificatPhone() {
        // This is the second step, after the presenter has accepted the phone; the code request
        // passes an empty second argument.
        mPresenter.getCode(phone, "")
    }

    override fun forgetPass(info: String) {
        toast(info)
        finish()
    }

    override fun error() {
        tv_verification.isClickable = true
    }

    override fun setCode(info: String) {
        toast(info)
        // Keeps the button disabled until the countdown's onFinish re-enables it.
        tv_verification.isClickable = false
        timer.start()
    }

    override fun setData(info: String) {

    }
}
