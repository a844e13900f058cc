/*
 * Shows an about screen and checks for app updates. start asks the presenter for contact info,
 * which comes back through setData; tapping the check row asks for update info, which comes back
 * through appInfoNew. appInfoNew picks one of two flows by openUpdate: the Pgyer SDK checks,
 * prompts and downloads, or the local version is compared and the link is downloaded with OkGo.
 * Both flows share the pro progress dialog and mAlertDialog, and finish the activity after install
 * or cancel when forceUpdate is 1.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.AboutUpBean
import com.meltelor.hanniusupplier.bean.UpDataBean
import com.meltelor.hanniusupplier.mvp.contract.AboutUsContract
import com.meltelor.hanniusupplier.mvp.presenter.AboutUsPresenter
import com.meltelor.hanniusupplier.utils.Utils
import com.meltelor.hanniusupplier.utils.XImage
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.pgyersdk.update.DownloadFileListener
import com.pgyersdk.update.PgyUpdateManager
import com.pgyersdk.update.UpdateManagerListener
import com.pgyersdk.update.javabean.AppBean
import java.io.File
import kotlinx.android.synthetic.main.activity_about_us.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class AboutUsActivity : BaseActivity(), AboutUsContract.View {

    /**
     * Created on first access, which is the init block below, so the presenter exists as soon as
     * the activity is constructed.
     */
    private val mPresenter: AboutUsPresenter by lazy {
        AboutUsPresenter(this)
    }

    init {
        // Attached at construction, before onCreate runs; onDestroy detaches it.
        mPresenter.attachView(this)
    }

    // 电话
    var phone: String = ""

    // 下载进度
    var pro: ProgressDialog? = null
    /**
     * Holds the current update prompt so its button handlers can dismiss it; each check replaces
     * it.
     */
    var mAlertDialog: AlertDialog? = null

    override fun layoutId(): Int = R.layout.activity_about_us

    override fun initView() {
        // 返回
        iv_left.onClick { finish() }
        tv_title.text= "关于我们"
        // 客服电话
        lay_tel.onClick {
            if (phone.isNotEmpty())
                Utils.call(this@AboutUsActivity, phone)
        }
        // 版本更新
        lay_check.onClick {
            // Blocks repeat taps while a check is running. The update callbacks enable it again
            // when the check fails, finds nothing, or the user answers the prompt.
            lay_check.isClickable = false
            mPresenter.appInfoNew()
        }
        // 官方网站
        ll_web.onClick {
            val intent = Intent(this@AboutUsActivity, WebActivity::class.java)
            // WebActivity gets the literal string "url" under the key "tupian", not the address
            // shown in tv_url.
            intent.putExtra("tupian", "url")
            startActivity(intent)
        }
    }

    override fun setData(info: AboutUpBean) {
        // Kept in a field so the lay_tel handler can dial it later.
        phone = info.getMobilePhone()
        //路径 网站
        tv_url.text = info.getWwwUrl()
        // logo
        XImage.loadImage(img, info.getDriverLogoPath())
        //应用名称
        tv_name.text = info.getDriverAppName()
        //客服电话
        tv_tel.text = phone
    }

    override fun appInfoNew(appInfoBean: UpDataBean) {
        // Only openUpdate 0 uses Pgyer; any other value, such as 1, takes the local version
        // comparison path.
        if (appInfoBean.openUpdate == 0) {
            updateForPGYer(appInfoBean)
        } else {
            updateForYYB(appInfoBean)
        }
    }

    private fun updateForPGYer(appInfoBean: UpDataBean) {
        // Built now but shown only after the user taps update. It is not cancelable, so back
        // cannot hide it during the download.
        pro = ProgressDialog(this)
        pro?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        pro?.setMessage("正在下载新版本")
        pro?.setCancelable(false)
        // register starts the check; the listeners below run later with its results.
        PgyUpdateManager.Builder()
            .setUserCanRetry(true)
            .setDeleteHistroyApk(true)
            .setUpdateManagerListener(object : UpdateManagerListener {
                override fun onNoUpdateAvailable() {
                    val version = Utils.getVersion(this@AboutUsActivity)
                    val toast = Toast.makeText(this@AboutUsActivity, "当前版本" + version + "已为最新版本！", Toast.LENGTH_SHORT)
                    toast.show()
                    lay_check.isClickable = true
                }

                override fun onUpdateAvailable(appBean: AppBean) {
                    mAlertDialog = AlertDialog.Builder(this@AboutUsActivity)
                        .setTitle("更新提示")
                        .setMessage(appBean.releaseNote)
                        .setNegativeButton("取消") { _, _ ->
                            lay_check.isClickable = true
                            // On a forced update, refusing it closes this screen.
                            if (appInfoBean.forceUpdate == 1) {//强制更新
                                mAlertDialog?.dismiss()
                                finish()
                            } else { //不强制
                                mAlertDialog?.dismiss()
                            }
                        }
                        .setPositiveButton("更新") { _, _ ->
                            lay_check.isClickable = true
                            // The maximum is set before the dialog is shown, so the bar runs from
                            // 0 to 100.
                            pro?.max = 100
                            pro!!.show()
                            PgyUpdateManager.downLoadApk(appBean.downloadURL) }
                        .setCancelable(false)
                        .create()
                    mAlertDialog?.show()
                }

                override fun checkUpdateFailed(e: Exception) {
                    lay_check.isClickable = true
                    Toast.makeText(this@AboutUsActivity, "检查更新失败", Toast.LENGTH_SHORT).show()
                }
            })
            .setDownloadFileListener(object : DownloadFileListener {
                override fun downloadFailed() {
                    Log.e("pgyer", "download apk failed")
                    pro?.dismiss()
                }

                override fun onProgressUpdate(vararg integers: Int?) {
                    // Only the first vararg value is used; a null value leaves the bar unchanged.
                    val integer = integers[0]
                    if (integer != null) {
                        pro?.progress = integer
                    }
                }

                override fun downloadSuccessful(file: File) {
                    pro?.dismiss()
                    PgyUpdateManager.installApk(file)
                    // Finishes only when forced, so the user cannot go back to the outdated
                    // screen.
                    if (appInfoBean.forceUpdate == 1) {
                        finish()
                    }
                }
            }).register()
    }

    private fun updateForYYB(appInfoBean: UpDataBean) {
        pro = ProgressDialog(this)
        pro?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        pro?.setMessage("正在下载新版本")
        pro?.setCancelable(false)

        val version = Utils.getVersion(this@AboutUsActivity)
        //最新版本大于当前版本
        if (Utils.compareVersion(appInfoBean.version, version) == 1) {
            mAlertDialog = AlertDialog.Builder(this)
                .setTitle("更新提示")
                .setMessage(appInfoBean.content)
                .setNegativeButton("取消") { dialog, which ->
                    lay_check.isClickable = true
                    if (appInfoBean.forceUpdate == 1) {//强制更新
                        mAlertDialog!!.dismiss()
                        finish()
                    } else { //不强制
                        mAlertDialog!!.dismiss()
                    }
                }
                .setPositiveButton("更新") { dialog, which ->
                    lay_check.isClickable = true
                    //发起下载更新包任务，并展示进度条
                    OkGo.get<File>(appInfoBean.link)
                        .execute(object : FileCallback() {
                            // Shows the progress dialog as soon as OkGo starts the request.
                            override fun onStart(request: Request<File, out Request<Any, Request<*, *>>>?) {
                                super.onStart(request)
                                pro?.show()
                                pro?.max = 100
                            }

                            override fun downloadProgress(progress: Progress) {
                                super.downloadProgress(progress)
                                // Float math gives a percentage: 2,500,000 of 10,000,000 bytes
                                // gives 25. Integer division would stay at 0 until the download
                                // finished.
                                pro?.progress = (progress.currentSize * 100.0f / progress.totalSize).toInt()
                            }

                            override fun onSuccess(response: Response<File>) {
                                val toast = Toast.makeText(this@AboutUsActivity, "下载成功", Toast.LENGTH_SHORT)
                                toast.show()
                                pro?.dismiss()
                                // The file OkGo downloaded is installed through the Pgyer
                                // installer.
                                PgyUpdateManager.installApk(response.body())
                                if (appInfoBean.forceUpdate == 1) {//强制更新
                                    finish()
                                }
                            }

                            override fun onError(response: Response<File>) {
                                super.onError(response)
                                pro?.dismiss()
                                Toast.makeText(this@AboutUsActivity, "下载失败", Toast.LENGTH_SHORT).show()
                            }
                        })
                }
                .setCancelable(false)
                .create()
            mAlertDialog!!.show()
        } else {
            // No prompt is shown on this branch, so the row is enabled again here.
            lay_check.isClickable = true
            val toast = Toast.makeText(this@AboutUsActivity, "当前版本" + version + "已为最新版本！", Toast.LENGTH_SHORT)
            toast.show()
        }
    }

    override fun initData() {
    }

    override fun start() {
        // Loads the about info; the presenter answers through setData.
        mPresenter.getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detached only after the base class has finished its teardown.
        mPresenter.detachView()
    }
}
