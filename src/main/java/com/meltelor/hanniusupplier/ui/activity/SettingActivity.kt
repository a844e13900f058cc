/*
 * Settings screen: initView wires each row of the layout to its action, while start and initData
 * do nothing. Rows open other activities for passwords and bank card, check for app updates
 * through the Pgyer update manager, clear the cache, dial a service number, or log out. The cache
 * and logout rows go through a MyDialog confirmation whose DialogCallBack.onConfirm() runs the
 * action, and the onConfirm(count) overload is left empty. The version and cache-size labels are
 * filled in once, when the view is set up.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.DataCleanManager
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Utils
import com.meltelor.hanniusupplier.widget.MyDialog
import com.meltelor.hanniusupplier.App
import com.pgyersdk.update.PgyUpdateManager
import com.pgyersdk.update.UpdateManagerListener
import com.pgyersdk.update.javabean.AppBean

import kotlinx.android.synthetic.main.activity_setting.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 *<p>设置</p>
 **/
class SettingActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_setting
    }

    override fun start() {

    }

    override fun initView() {
        tv_title.text = "设置"
        iv_left.onClick {
            finish()
        }
        // The version string from Utils.getVersion is shown here and read again in
        // onNoUpdateAvailable, so both show the same value.
        val versionname = Utils.getVersion(this)
        tv_versionName.text = "版本：$versionname"

        ll_updata.onClick {
            // Each tap builds and registers a new update check. The listener then shows a toast
            // when the app is current, downloads when an update exists, or shows a failure toast
            // with the exception message.
            PgyUpdateManager.Builder()
                    .setForced(false)                //设置是否强制更新,非自定义回调更新接口此方法有用
                    .setUserCanRetry(true)         //失败后是否提示重新下载，非自定义下载 apk 回调此方法有用
                    .setDeleteHistroyApk(true)     // 检查更新前是否删除本地历史 Apk
                    .setUpdateManagerListener(object : UpdateManagerListener {
                        override fun onNoUpdateAvailable() {
                            //没有更新是回调此方法
                            val versionname = Utils.getVersion(this@SettingActivity)
                            Toast.makeText(this@SettingActivity, "当前版本" + versionname + "已为最新版本！",
                                    Toast.LENGTH_SHORT).show()
                        }

                        override fun onUpdateAvailable(appBean: AppBean) {
                            //有更新时回调此方法
                            PgyUpdateManager.downLoadApk(appBean.downloadURL)
                        }

                        override fun checkUpdateFailed(e: Exception) {
                            //更新检测失败回调
                            Toast.makeText(this@SettingActivity, "检查更新失败:" + e.message, Toast.LENGTH_SHORT).show()
                        }
                    })
                    .register()
        }
        tv_txmm.onClick {
            // "type" tells EditPwdActivity which password to edit: 1, the withdrawal password;
            // the login-password row opens ModPassWordActivity.
            startActivity<EditPwdActivity>( "type" to 1)
        }
        tv_dlmm.onClick {
            startActivity<ModPassWordActivity>()
        }

        tv_yinhangk.onClick {
            startActivity<BindBankCardActivity>()
        }

        ll_cache.onClick {
            val myDialog=MyDialog(this@SettingActivity)
            myDialog.getDialogDate(object : DialogCallBack {
                override fun onConfirm() {
                    DataCleanManager.clearAllCache(this@SettingActivity)
                    Toast.makeText(this@SettingActivity,"清理成功",Toast.LENGTH_SHORT).show()
                    // The label is set to the fixed text "0M" rather than recomputed from
                    // DataCleanManager after clearing.
                    tv_cache.text="0M"
                }
                override fun onConfirm(count: String) {

                }
            },"提示","是否清理缓存" ,"确定"
            )
        }
        // Set when the view is initialised. Afterwards it changes only through the clear action
        // above.
        tv_cache.text=DataCleanManager.getTotalCacheSize(this)

        tv_outloging.onClick {
            val myDialog=MyDialog(this@SettingActivity)
            myDialog.getDialogDate(object : DialogCallBack {
                override fun onConfirm() {
                    // The login flag and token are reset before LoginActivity starts, so the login
                    // screen sees a logged-out state.
                    AccountUtils.setLogin(false)
                    AccountUtils.setUserToken("")
                    val intent = Intent(App.context, LoginActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK drops this activity and the rest of the
                    // back stack, so Back cannot return to screens behind the login page.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }

                override fun onConfirm(count: String) {

                }
            },"提示","是否退出登录" ,"确定"
            )
        }

        ll_service.onClick {
                // ACTION_DIAL only fills the number into the dialler and the user must still press
                // call, so no call permission is needed.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"))
                startActivity(intent)
        }
    }

    override fun initData() {
    }
}
