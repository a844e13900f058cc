/*
 * Runs the login screen. initView sets up the form, a drop-down of remembered accounts read from
 * the "loginBean" preference as a JSON list, and a toggle that shows or hides the password. It
 * checks the input before passing phone and password to the presenter. The presenter reports
 * success through setData, which saves the session and profile, adds the account to the remembered
 * list, and opens MainActivity. onDestroy releases the popup and detaches the presenter.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.annotation.SuppressLint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jpush.android.api.JPushInterface

import com.example.zhouwei.library.CustomPopWindow
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.meltelor.hanniusupplier.App
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.LoginAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.LogingBean
import com.meltelor.hanniusupplier.bean.UserBean
import com.meltelor.hanniusupplier.mvp.contract.LoginContract
import com.meltelor.hanniusupplier.mvp.presenter.LoginPresenter
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import com.meltelor.hanniusupplier.utils.Utils

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class LoginActivity : BaseActivity(), LoginContract.View {
    var popup: CustomPopWindow? = null
    private val mPresenter by lazy { LoginPresenter(this) }
    private val adapter by lazy {
        LoginAdapter()
    }

    /**
     * Built on first use here, during construction, so the presenter holds this view before
     * initView can send any request.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Filled with the trimmed input by the login button just before the request. setData saves
     * these values instead of reading the fields again.
     */
    var phone: String = ""
    var password: String = ""

    override fun initData() {
    }

    @SuppressLint("InflateParams")
    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "登录"
        // Clears this device's push alias each time the login screen is built.
        JPushInterface.deleteAlias(App.context, 1)
        findViewById<ImageView>(R.id.iv_left).onClick { finish() }
        val inflate = View.inflate(this@LoginActivity, R.layout.pop_loging, null)
        inflate.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@LoginActivity)
            adapter = this@LoginActivity.adapter
        }
        // Picking a remembered account fills both fields from the adapter's data at that position,
        // then closes the drop-down.
        adapter.setOnItemClickListener { _, _, position ->
            findViewById<EditText>(R.id.et_phone).setText(adapter.data[position].phone)
            findViewById<EditText>(R.id.et_password).setText(adapter.data[position].passwrod)
            popup?.dissmiss()
        }

        val loginBean = PreferenceUtils.getString("loginBean")
        // Gson returns null for a null or empty string, so on a first run this stays null and the
        // adapter keeps no data.
        val fromJson: List<LogingBean>? = Gson().fromJson(loginBean, object : TypeToken<List<LogingBean>>() {}.type)
        fromJson?.run {
            adapter.setNewData(fromJson)
        }
        // Built once at full width, with no background dimming because the alpha is 1.
        popup = CustomPopWindow.PopupWindowBuilder(this@LoginActivity).setView(inflate).enableBackgroundDark(false).setBgDarkAlpha(1f).size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).create()

        findViewById<ImageView>(R.id.iv_1).onClick { startActivity<Web2Activity>("url" to "http://www.vendor-portal.example/index/index/back") }
        findViewById<TextView>(R.id.tv_1).onClick { startActivity<WebActivity>("title" to "注册协议") }
        findViewById<TextView>(R.id.tv_2).onClick { startActivity<WebActivity>("title" to "隐私政策") }
        val ivMore = findViewById<ImageView>(R.id.iv_more)
        // Uses the list read at start-up, so accounts saved later only appear after the screen is
        // rebuilt. A null or empty list makes the arrow do nothing.
        ivMore.onClick {
            try {
                fromJson?.apply {
                    if (this.isNotEmpty()) {
                        hideKeyboard(this@LoginActivity)
                        popup?.showAsDropDown(ivMore)
                    }
                }
            } catch (e: Exception) {
            }
        }

        findViewById<CheckBox>(R.id.cb_yanjin).setOnCheckedChangeListener { _, isChecked ->
            val et = findViewById<EditText>(R.id.et_password)
            if (isChecked) et.transformationMethod = HideReturnsTransformationMethod.getInstance()
            else et.transformationMethod = PasswordTransformationMethod.getInstance()
            // Puts the cursor back at the end of the text after the transformation changes.
            et.setSelection(et.text.length)
        }
        // Prefills the fields with the last successful login, which setData stores under "account"
        // and "password".
        val account = PreferenceUtils.getString("account")
        if (!account.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_phone).setText(account)
            findViewById<EditText>(R.id.et_password).setText(PreferenceUtils.getString("password"))
        }
        // Checks run in order: the agreement box, then the phone via Utils.isMobile, then a
        // trimmed password of at least 6 characters. The first failure shows a toast and stops, so
        // " abc12 " trims to 5 characters and is rejected.
        findViewById<Button>(R.id.btn_login).onClick {
            if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                Toast.makeText(this@LoginActivity, "请阅读并同意用户协议", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
            password = findViewById<EditText>(R.id.et_password).text.toString().trim()
            if (!Utils.isMobile(phone)) {
                Toast.makeText(this@LoginActivity, "请输入正确账号", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            if (password.length < 6) {
                Toast.makeText(this@LoginActivity, "密码错误", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            mPresenter.getData(phone, password)
        }
    }

    /**
     * Called by the presenter after a successful login. It saves the token, logged-in flag and end
     * time, the profile fields, and the submitted phone and password.
     */
    override fun setData(data: UserBean) {
        AccountUtils.setUserToken(data.token)
        AccountUtils.setLogin(true)
        AccountUtils.setEndTime(data.end_time)
        PreferenceUtils.putString("name", data.name)
        PreferenceUtils.putString("img", data.img)
        PreferenceUtils.putString("supplier_id", data.supplier_id)
        PreferenceUtils.putString("account", phone)
        PreferenceUtils.putString("password", password)
        val bean = LogingBean()
        bean.phone = phone
        bean.passwrod = password
        bean.name = data.name
        val loginBean = PreferenceUtils.getString("loginBean")
        val list: List<LogingBean>? = Gson().fromJson(loginBean, object : TypeToken<List<LogingBean>>() {}.type)
        // Copies the stored entries, then appends the new one only if no stored entry has the same
        // phone. A matching entry keeps its old password and name. For stored [A, B], logging in
        // as B leaves [A, B], while logging in as C gives [A, B, C].
        val newList = ArrayList<LogingBean>()
        if (!list.isNullOrEmpty()) {
            newList.addAll(list)
            // Remember the account only once per phone number
            var exists = false
            for (i in 0 until newList.size) {
                if (bean.phone == list[i].phone) {
                    exists = true
                }
            }
            if (!exists) {
                newList.add(bean)
            }
        } else {
            newList.add(bean)
        }
        // Writes the whole list back as JSON, so the next initView shows it in the drop-down.
        PreferenceUtils.putString("loginBean", Gson().toJson(newList))
        AccountUtils.saveUserCache(data)
        hideKeyboard(this)
        // Closes the login screen before opening MainActivity, so back does not return here.
        finish()
        startActivity<MainActivity>()
    }

    /**
     * Dismisses the popup and drops the reference, then detaches the presenter so later callbacks
     * no longer reach this destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard(this)
        popup?.dissmiss()
        popup = null
        mPresenter.detachView()
    }

    override fun start() {
    }

    override fun layoutId() = R.layout.activity_login
}
