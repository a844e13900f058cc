/*
 * Backs the account ("me") screen. initView attaches this fragment to a MePresenter and wires each
 * menu entry to open its activity. Every onResume asks the presenter for fresh data, which comes
 * back through setData to fill the avatar, name and balance. The presenter stays bound to this
 * view from initView until onDestroy.
 */
package com.meltelor.hanniusupplier.ui.fragment

import android.widget.LinearLayout
import android.widget.TextView

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseFragment
import com.meltelor.hanniusupplier.bean.MeBean
import com.meltelor.hanniusupplier.mvp.contract.MeContract
import com.meltelor.hanniusupplier.mvp.presenter.MePresenter
import com.meltelor.hanniusupplier.ui.activity.AccountActivity
import com.meltelor.hanniusupplier.ui.activity.EnterpriseActivity
import com.meltelor.hanniusupplier.ui.activity.FeedbackActivity
import com.meltelor.hanniusupplier.ui.activity.MyCashActivity
import com.meltelor.hanniusupplier.ui.activity.SettingActivity
import com.meltelor.hanniusupplier.ui.activity.WebActivity
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import com.meltelor.hanniusupplier.utils.XImage
import com.lzy.okgo.OkGo

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class MeFragment  : BaseFragment(), MeContract.View{
    /**
     * Built on first use with the host activity, so it must not be touched before the fragment is
     * attached, because requireActivity throws then.
     */
    private val mPresenter by lazy { MePresenter(requireActivity()) }


    override fun getLayoutId(): Int {
       return R.layout.fragment_me
    }

    override fun lazyLoad() {
    }

    override fun initView( ) {
        // Attaching here, before any click or resume, lets setData reach this view when the
        // presenter answers.
        mPresenter.attachView(this)

        // Each view!! lookup needs the inflated layout and throws if the view is null.
        view!!.findViewById<LinearLayout>(R.id.ll_zanghu).onClick {
            startActivity<AccountActivity>()
        }
        view!!.findViewById<TextView>(R.id.tv_cash).onClick {
            startActivity<MyCashActivity>()
        }
        view!!.findViewById<TextView>(R.id.tv_setting).onClick {
            startActivity<SettingActivity>()
        }

        view!!.findViewById<LinearLayout>(R.id.ll_user_info).onClick {
        }

        view!!.findViewById<TextView>(R.id.tv_feedback).onClick {
            startActivity<FeedbackActivity>()
        }

        view!!.findViewById<TextView>(R.id.tv_business).onClick {
            startActivity<EnterpriseActivity>()
        }

        //合作协议
        view!!.findViewById<TextView>(R.id.tv_hz).onClick {
            // Each agreement entry opens the same WebActivity, told apart only by the "title"
            // extra.
            startActivity<WebActivity>("title" to "合作协议")
        }

        //注册协议
        view!!.findViewById<TextView>(R.id.tv_zcxy).onClick {
            startActivity<WebActivity>("title" to "注册协议")
        }

        //隐私政策
        view!!.findViewById<TextView>(R.id.tv_yszc).onClick {
            startActivity<WebActivity>("title" to "隐私政策")
        }


        //联通统一认证服务条款
        view!!.findViewById<TextView>(R.id.tv_lttyrzfw).onClick {
            startActivity<WebActivity>("title" to "联通统一认证服务条款")
        }





    }

    /**
     * Like initView, this needs the view to exist, since every lookup uses view!!.
     */
    override fun setData(info: MeBean) {

        XImage.loadHeadImage(view!!.findViewById<CircleImageView>(R.id.img_head), info.mem_info.img)
        view!!.findViewById<TextView>(R.id.tv_username).text = info.mem_info.name
        //余额
        view!!.findViewById<TextView>(R.id.tv_ye).text = info.mem_info.money

        // Keeps the pay_pass value in preferences, where it outlives this fragment.
        PreferenceUtils.putInt("pay_pass",info.mem_info.pay_pass)
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, not once, so coming back from an opened screen such as
        // MyCashActivity reloads the balance.
        mPresenter.getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the pending OkGo requests of this screen (tagged with its activity), not those of
        // other screens, and does so before the view is detached.
        OkGo.getInstance().okHttpClient.dispatcher().run { queuedCalls() + runningCalls() }
            .filter { it.request().tag() == activity }.forEach { it.cancel() }
        // Detached after the cancel, ending the presenter's hold on this view.
        mPresenter.detachView()
    }


}
