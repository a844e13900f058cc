/*
 * Shows a full-screen splash image for three seconds, then sends the user on to the main or login
 * screen. initView reads the stored "isFirst" flag, and initData starts the animation. When the
 * animation ends, the listener either shows the agreement dialog (first launch) or calls init and
 * getPersimmions directly. Accepting the dialog clears the flag and takes the same path, while
 * cancelling closes the activity. getPersimmions requests storage permission and then picks the
 * next screen by login state.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.gyf.immersionbar.ImmersionBar
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_splash.*
import org.jetbrains.anko.startActivity

class SplashActivity : BaseActivity() {
    /**
     * Starts true and is replaced in initView by the stored preference; it is read only when the
     * splash animation ends.
     */
    private var isFirst = true
    override fun initView() {
        // 设置全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // FLAG_SECURE makes the system treat the window content as secure, so screenshots and
        // non-secure displays do not show it.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        )
        isFirst = PreferenceUtils.getBoolean("isFirst", true)


    }

    override fun immersionbar() {
        ImmersionBar.with(this).init()
    }


    override fun initData() {
        // Going from alpha 1.0 to 1.0 leaves the image fully opaque, so the animation acts only as
        // a 3000 ms timer whose end drives navigation.
        val anim: Animation =
            AlphaAnimation(1.0f, 1.0f)
        anim.duration = 3000 //设置动画时间
        iv_image.startAnimation(anim)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                if (isFirst) {
                    showDialog()
                } else {
                    init()
                    getPersimmions()
                }
            }
        })


    }

    @SuppressLint("MissingInflatedId")
    private fun showDialog() {
        val dialog = Dialog(this, R.style.dialogNoBg)
        val inflater = LayoutInflater.from(this)
        val view: View = inflater.inflate(com.meltelor.hanniusupplier.R.layout.dialog_item, null)
        dialog.setContentView(view)
        val sure = view.findViewById<TextView>(R.id.sure)
        val content = view.findViewById<TextView>(R.id.content)
        val cancel = view.findViewById<TextView>(R.id.cancel)
        val sb = SpannableStringBuilder()

        val str = "欢迎登录星河商户!\n星河商户终身保障您的个人隐私，我们依据最新的监管要求更新了《用户协议》和《隐私政策》，特向您说明如下:\n\n" +
                "1根据您的使用习惯推荐更好的内容;\n\n" +
                "2为了更好体验部分功能，您可以自行选择开启所需的权限."
        sb.append(str)
        // The first 《 starts 《用户协议》; the span covers 6 characters: the two brackets plus the
        // four-character title.
        val agreementStart = str.indexOf("《")
        sb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Tapping the first link opens WebActivity, passing the title as an extra.
                startActivity<WebActivity>("title" to "注册协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Both spans are drawn in the same colour without an underline, so they read as
                // links but look unlike default ones.
                ds.color = resources.getColor(R.color.umeng_blue)
                ds.isUnderlineText = false
            }
        }, agreementStart, agreementStart + 6, 0)
        // lastIndexOf finds the second 《, which starts 《隐私政策》, also 6 characters long.
        val privacyStart = str.lastIndexOf("《")
        sb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity<WebActivity>("title" to "隐私政策")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = resources.getColor(R.color.umeng_blue)
                ds.isUnderlineText = false
            }
        }, privacyStart, privacyStart + 6, 0)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        content.setMovementMethod(LinkMovementMethod.getInstance())
        content.setText(sb, TextView.BufferType.SPANNABLE)
        // Cancelling leaves "isFirst" unchanged, so the dialog appears again on the next launch.
        cancel.setOnClickListener {
            dialog.dismiss()
            finish()
        }
        sure.setOnClickListener {
            dialog.dismiss()
            // Storing false makes later launches skip the dialog and go straight from the
            // animation to init and the permission request.
            PreferenceUtils.putBoolean("isFirst", false)
            init()
            getPersimmions()
        }
        dialog.show()
    }


    override fun layoutId(): Int {
        return R.layout.activity_splash
    }



    override fun start() {}

    /**
     * 动态获取权限
     */
    private fun getPersimmions() {
        val rxPermission = RxPermissions(this)
        // requestEachCombined emits one combined result. All three branches run the same
        // navigation, so the app moves on whether the permission is granted, denied with rationale
        // or denied for good.
        rxPermission
            .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe { permission ->
                if (permission.granted) {
                    // Logged-in users go to MainActivity and others to LoginActivity; finish
                    // removes the splash from the back stack.
                    if (AccountUtils.isLogin()) {
                        startActivity<MainActivity>()
                    } else {
                        startActivity<LoginActivity>()
                    }
                    finish()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    if (AccountUtils.isLogin()) {
                        startActivity<MainActivity>()
                    } else {
                        startActivity<LoginActivity>()
                    }
                    finish()
                } else {
                    if (AccountUtils.isLogin()) {
                        startActivity<MainActivity>()
                    } else {
                        startActivity<LoginActivity>()
                    }
                    finish()
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs only after the agreement has been accepted, now or on an earlier launch. It starts
     * JPush with debug logging and sets up ImageLoader with default settings, which ImageLoader
     * needs before it can load images.
     */
    fun init() {
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)

        val config: ImageLoaderConfiguration =
            ImageLoaderConfiguration.createDefault(this)
        ImageLoader.getInstance().init(config)
    }
}
