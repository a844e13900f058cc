/*
 * Drives a registration screen through RegisterPresenter, which answers through the
 * RegisterContract.View callbacks below. The code button validates the phone and requests an image
 * code; setImageCode then requests the SMS code, and setCode locks the button behind a 60-second
 * countdown. The register button checks the agreement and fields in a fixed order and asks the
 * presenter to verify the phone; the verificatPhone callback then submits the registration, and
 * register closes the screen.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.os.CountDownTimer
import android.text.TextUtils

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.mvp.contract.RegisterContract
import com.meltelor.hanniusupplier.mvp.presenter.RegisterPresenter
import com.meltelor.hanniusupplier.utils.Utils

import kotlinx.android.synthetic.main.activity_register.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class RegisterActivity : BaseActivity(), RegisterContract.View {


    /**
     * Built in initData; setCode and onDestroy read it, so initData must run before either, or the
     * lateinit access throws.
     */
    private lateinit var timer: CountDownTimer

    private val mPresenter by lazy { RegisterPresenter(this) }

    /**
     * Attaching here creates the lazy presenter as soon as the activity instance is constructed.
     */
    init {
        mPresenter.attachView(this)
    }

    var phone = ""
    var verification = ""
    var password = ""
    var password2 = ""
    var name = ""
    var nickName = ""

    override fun layoutId(): Int = R.layout.activity_register

    override fun initView() {
        tv_title.text = "注册"
        iv_left.onClick { finish() }

        tv_verification.onClick {
            // This trim also strips control characters below space, while the register path uses
            // plain trim().
            phone = et_phone.text.toString().trim { it <= ' ' }
            if (!Utils.isMobile(phone)) {
                toast("请输入正确手机号")
                return@onClick
            }
            mPresenter.getImageCode(phone)
        }

        tv_agreement.onClick {
            startActivity<WebActivity>("url" to "https://www.supplier.example/agreement/ctms/userUseDriverAgreement.html")
        }

        tv_register.onClick {
            if (!checkbox.isChecked) {
                toast("请阅读并同意用户协议")
                return@onClick
            }
            verification = et_verification.text.toString().trim()
            phone = et_phone.text.toString().trim()
            password = et_password.text.toString().trim()
            password2 = et_password2.text.toString().trim()
            name = et_invitation.text.toString().trim()
            nickName = et_nick_name.text.toString().trim()
            if (TextUtils.isEmpty(verification)) {
                toast("验证码不能为空")
                return@onClick
            }
            if (TextUtils.isEmpty(nickName)) {
                toast("请输入昵称")
                return@onClick
            }
            if (TextUtils.isEmpty(password)) {
                toast("请输入密码")
                return@onClick
            }
            if (TextUtils.isEmpty(password2)) {
                toast("请确认密码")
                return@onClick
            }
            // Both fields are checked, so a 7-character entry such as abc1234 in either one fails
            // here.
            if (password.length < 8 || password2.length < 8) {
                toast("密码长度不能少于8位")
                return@onClick
            }
            if (password != password2) {
                toast("两次密码输入不一致")
                return@onClick
            }
            if (TextUtils.isEmpty(name)) {
                toast("请输入姓名")
                return@onClick
            }
            if (!Utils.isMobile(phone)) {
                toast("请输入正确的手机号")
                return@onClick
            }
            // Registration continues only when the presenter calls back verificatPhone.
            mPresenter.verificatPhone(phone)
        }
    }

    override fun initData() {
        // Runs for 60000 ms, ticking every 1000 ms; onTick uses integer division, so 45500 ms left
        // shows 45s.
        timer = object : CountDownTimer(60 * 1000L, 1000) {
            override fun onFinish() {
                tv_verification.text = "重新发送"
                tv_verification.isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                tv_verification.text = (millisUntilFinished / 1000).toString() + "s"
            }

        }
    }

    override fun start() {
    }

    override fun setCode(info: String) {
        toast(info)
        tv_verification.isClickable = false
        timer.start()
    }

    override fun setImageCode(info: String) {
        // The info argument is ignored; this only chains into the SMS code request for the phone
        // read on the last click.
        mPresenter.getCode(phone, "")
    }


    /**
     * Re-enabling the button lets the user retry after a failed request.
     */
    override fun onErrer() {
        tv_verification.isClickable = true
    }

    override fun register(info: String) {
        toast(info)
        finish()
    }


    override fun verificatPhone() {
        rb_1.isChecked
        // Only rb_2 selects type 1; any other state sends 0.
        val cartType = if (rb_2.isChecked) 1 else 0
        mPresenter.register(phone, verification, password, password2, name, cartType, nickName)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks from writing to the views after destruction.
        timer.cancel()
        mPresenter.detachView()
    }

}
