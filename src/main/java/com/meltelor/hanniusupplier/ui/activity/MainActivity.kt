/*
 * Runs the supplier app's main screen: a bottom navigation bar switches between a home tab and a
 * "me" tab, each hosted as a fragment in one container. initView styles the bar, adds the home
 * fragment, sets a JPush alias from the stored supplier id and registers the forced update check.
 * start checks whether notifications are enabled and offers a dialog that leads to system
 * settings. The listener and setFragmentShow share index, currentTabIndex and the fragments array,
 * so initFrament must have run before any tab is selected. Back needs two presses within waitTime
 * to leave.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import cn.jpush.android.api.JPushInterface
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gyf.immersionbar.ImmersionBar
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.ui.fragment.HomeFragment
import com.meltelor.hanniusupplier.ui.fragment.MeFragment
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams
import com.pgyersdk.update.PgyUpdateManager

class MainActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_main;
    }

    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    internal var touchTime : Long = 0
    /**
     * Window in milliseconds for the second back press to count as exit.
     */
    internal var waitTime : Long = 2000
    /**
     * Positions match tab indexes (0 home, 1 me); setFragmentShow uses !! on this, so it must be
     * filled by initFrament first.
     */
    private var fragments: Array<Fragment>? = null
    private var mHomeFragment: HomeFragment? = null
    private var index = 0
    /**
     * Fragment now visible; starts at 0 because initFrament shows the home fragment.
     */
    private var currentTabIndex = 0


    override fun initView() {
        ImmersionBar.with(this).init()
        initnBottomNavigationView()
        initFrament()
        getDriver()
        // The alias is "s" plus the stored id, e.g. supplier_id "42" gives alias "s42"; the 1 is
        // JPush's sequence number for the call.
        val alias = PreferenceUtils.getString("supplier_id")
        alias?.let {
            if (!it.isNullOrBlank()) {
                JPushInterface.setAlias(this, 1, "s" + alias)
            }
        }
        //检查更新
        PgyUpdateManager.Builder()
            .setForced(true)                //设置是否强制提示更新
            .setUserCanRetry(false)         //失败后是否提示重新下载
            .setDeleteHistroyApk(false)     // 检查更新前是否删除本地历史 Apk
            .register()
    }

    override fun immersionbar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .flymeOSStatusBarFontColor(R.color.black)
            .keyboardEnable(true)
            .init()
    }

    override fun initData() {

    }


    /**
     * Only the home fragment is added here; MeFragment is added lazily the first time its tab is
     * chosen.
     */
    private fun initFrament() {
        mHomeFragment = HomeFragment()
        fragments = arrayOf(mHomeFragment!!, MeFragment())
        supportFragmentManager.beginTransaction()
            .add(R.id.container, mHomeFragment!!)
            .show(mHomeFragment!!)
            .commit()
    }

    private fun initnBottomNavigationView() {
        // Each state row pairs with the colour at the same position: unchecked takes color_66,
        // checked takes color_22.
        val states =
            arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))//未选中状态// 选中状态
        val colors =
            intArrayOf(resources.getColor(R.color.color_66)/*设置未选中时BottomNavigationView字体颜色*/, resources.getColor(R.color.color_22) /*设置选中后BottomNavigationView字体颜色*/)
        val itemTextColor = ColorStateList(states, colors)
        // A null tint list makes the icons draw with their own colours instead of being recoloured
        // by state.
        findViewById<BottomNavigationView>(R.id.navigation).itemIconTintList = null;
        findViewById<BottomNavigationView>(R.id.navigation).itemTextColor = itemTextColor
        findViewById<BottomNavigationView>(R.id.navigation)
            .setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
    }


    /**
     * Styles the dialog's positive button; configButton2 styles the negative one.
     */
    internal var configButton: ConfigButton = object : ConfigButton() {
        override fun onConfig(params: ButtonParams) {
            params.textColor = Color.parseColor("#FF002B")
        }


    }
    internal var configButton2: ConfigButton = object : ConfigButton() {
        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_99)
        }


    }



    override fun start() {
        checkPushSwitchStatus();

    }



    //判断当前app是否开启推送
   private  fun checkPushSwitchStatus() {
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        val isOpened=notificationManagerCompat.areNotificationsEnabled()
        // The dialog only appears when the app's notifications are off, on each call of start.
        if (!isOpened){
            CircleDialog.Builder(this)
                .setTitle("提醒")


                .setText("通知权限没有被开启，点击去开启")
                .setTextColor(Color.parseColor("#515151"))
                .setPositive("确定") { view ->

                    val intent = Intent()

                    // 先跳转通知设置界面，失败则跳转应用详情界面
                    try {
                        // These extras cover the different keys that notification settings screens
                        // read; the app uid is also passed under the channel key.
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                        intent.putExtra("android.provider.extra.CHANNEL_ID", applicationInfo.uid)
                        intent.putExtra("app_package", packageName)
                        intent.putExtra("app_uid", applicationInfo.uid)
                        startActivity(intent)
                    } catch (e: Exception) {
                        // Reached when no activity handles the first action; the same intent is
                        // reused, so the earlier extras stay attached.
                        e.printStackTrace()
                        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        intent.putExtra("package", packageName)
                        startActivity(intent)
                    }

                }
                .configPositive(configButton)
                .setNegative("取消", null)
                .configNegative(configButton2)
                .show()
        }
    }

    fun getDriver() {

    }

    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {


                R.id.navigation_home -> {
                    index = 0
                    setFragmentShow()
                    return@OnNavigationItemSelectedListener true
                }


                R.id.navigation_me -> {
                    index = 1
                    setFragmentShow()
                    return@OnNavigationItemSelectedListener true
                }
            }
            false
        }

    /**
     * Switches tabs in one transaction: hide the current fragment, add the target if it is not yet
     * added, then show it. E.g. home to me for the first time hides fragments[0], adds MeFragment,
     * shows it and sets currentTabIndex to 1; reselecting the same tab hides and shows the same
     * fragment.
     */
    fun setFragmentShow() {
        val trx = supportFragmentManager.beginTransaction()

        val fragment: Fragment = fragments!![index]
        trx.hide(fragments!![currentTabIndex])
        if (!fragments!![index].isAdded) {
            trx.add(R.id.container, fragment)
        }
        trx.show(fragments!![index]).commit()
        currentTabIndex = index
    }

    override fun onBackPressed() {
        var currentTime = System.currentTimeMillis()
        // E.g. presses at 10000 and 11500 ms: 11500 minus 10000 is under 2000, so the second one
        // exits; at 12500 it would just show the toast again.
        if (currentTime - touchTime >= waitTime) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            touchTime = currentTime;
        }
        else{
            super.onBackPressed()
        }
    }
}
