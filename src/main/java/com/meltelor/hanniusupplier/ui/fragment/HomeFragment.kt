/*
 * Drives the supplier home screen. It wires each menu view to open an order, goods, notice or tab
 * screen with extras. Each time the screen is created, shown or hidden, it fetches a summary from
 * the server. The response fills count badges and a notice line, and it stores the refund count
 * and staff phone in fields that later clicks read. A notice whose status is "0" pops a blocking
 * dialog whose button reports it as read. A printer can be picked through BTActivity, and its
 * Bluetooth port is then opened on a worker thread.
 */
package com.meltelor.hanniusupplier.ui.fragment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseFragment
import com.meltelor.hanniusupplier.bean.BannerBean
import com.meltelor.hanniusupplier.bean.HomeBean
import com.meltelor.hanniusupplier.bean.HomeOrderBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.mvp.contract.HomeContract
import com.meltelor.hanniusupplier.mvp.presenter.HomePresenter
import com.meltelor.hanniusupplier.ui.activity.AddGoodsActivity
import com.meltelor.hanniusupplier.ui.activity.BTActivity
import com.meltelor.hanniusupplier.ui.activity.BusinessDataActivity
import com.meltelor.hanniusupplier.ui.activity.DiscountActivity
import com.meltelor.hanniusupplier.ui.activity.DraftActivity
import com.meltelor.hanniusupplier.ui.activity.FindGoodsActivity
import com.meltelor.hanniusupplier.ui.activity.Illegal_Activity
import com.meltelor.hanniusupplier.ui.activity.LoginActivity
import com.meltelor.hanniusupplier.ui.activity.MainActivity
import com.meltelor.hanniusupplier.ui.activity.MyOrderActivity
import com.meltelor.hanniusupplier.ui.activity.PickupActivity
import com.meltelor.hanniusupplier.ui.activity.PopularActivity
import com.meltelor.hanniusupplier.ui.activity.SearchGoodsActivity
import com.meltelor.hanniusupplier.ui.activity.StoreActivity
import com.meltelor.hanniusupplier.ui.activity.TabActivity
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.RxTimerUt
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions

import cpcl.PrinterHelper

import kotlinx.android.synthetic.main.fragment_home.*

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class HomeFragment : BaseFragment(), HomeContract.View {

	/**
	 * Created on first use; initView attaches this view to it and onDestroy detaches it, so the
	 * presenter must not be touched before initView.
	 */
	private val mPresenter: HomePresenter by lazy {
		HomePresenter(requireActivity())
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_home
	}

	/**
	 * Built once in initView and shared with connectBT, which shows it while a port opens and
	 * dismisses it on success or failure; nullable, so a call before initView skips the show.
	 */
	protected var progressDialog: Dialog? = null
	override fun initView() {
		mPresenter.attachView(this)
		progressDialog = Dialog(requireActivity(), R.style.progress_dialog)
		progressDialog?.setContentView(R.layout.dialog_commom)
		progressDialog?.setCancelable(true)
		progressDialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
		val msg = progressDialog?.findViewById(R.id.id_tv_loadingmsg) as TextView
		msg.text = "加载中..."

		// The four order entries differ only by "type" (0 to 3); "refund" is the value from the
		// latest server response, or the field's initial 0 before the first one arrives.
		rl_new_order.onClick {
			activity!!.startActivity<MyOrderActivity>("type" to 0, "refund" to refund)
		}

		rl_dls.onClick {
			activity!!.startActivity<MyOrderActivity>("type" to 1, "refund" to refund)
		}

		rl_psz.onClick {
			activity!!.startActivity<MyOrderActivity>("type" to 2, "refund" to refund)
		}

		rl_ywc.onClick {
			activity!!.startActivity<MyOrderActivity>("type" to 3, "refund" to refund)
		}

		rl_sh.onClick {
			activity!!.startActivity<TabActivity>("type" to 0)
		}

		rl_kp.onClick {
			activity!!.startActivity<TabActivity>("type" to 1)
		}

		rl_wgcx.onClick {
			activity!!.startActivity<Illegal_Activity>()
		}

		rl_khzh.onClick {
			activity!!.startActivity<FindGoodsActivity>()
		}

		rl_rxtj.onClick {
			activity!!.startActivity<PopularActivity>()
		}

		rl_ms.onClick {
			activity!!.startActivity<TabActivity>("type" to 2)
		}

		rl_pt.onClick {
			activity!!.startActivity<TabActivity>("type" to 3)
		}

		rl_yhq.onClick {
			activity!!.startActivity<DiscountActivity>()
		}

		tv_inform.onClick {
			activity!!.startActivity<TabActivity>("type" to 5)
		}

		// requestEachCombined emits one merged result that is granted only when all three
		// permissions are granted; otherwise the tap does nothing.
		rl_dyj.onClick {
			RxPermissions(activity!!)
				.requestEachCombined(
					Manifest.permission.BLUETOOTH_ADMIN,
					Manifest.permission.BLUETOOTH,
					Manifest.permission.ACCESS_FINE_LOCATION
				)
				.subscribe {
					if (it.granted) {
						// request code 10 is handled in onActivityResult
						startActivityForResult(activity!!.intentFor<BTActivity>(), 10)
					}
				}
		}

		rl_dphd.onClick {

			activity!!.startActivity<StoreActivity>()
		}

		// The dialog shows whatever phone the last response stored; the dial button uses the same
		// field.
		rl_lxcg.onClick {

			val view = View.inflate(requireActivity(), R.layout.dialot_phone, null)
			val dialog = Dialog(requireActivity(), R.style.dialogNoBg)
			val tv = view.findViewById(R.id.tv_store) as TextView
			val button = view.findViewById(R.id.bt_call) as Button
			dialog.setContentView(view)
			dialog.setCancelable(true)
			dialog.setCanceledOnTouchOutside(true)

			tv.text = phone
			button.onClick {
				// ACTION_DIAL only opens the dialer; if no app handles it, the exception shows a
				// toast and the dialog stays open.
				try {
					val intent = Intent()
					intent.action = Intent.ACTION_DIAL
					intent.data = Uri.parse("tel:$phone")
					startActivity(intent)
					dialog.dismiss()
				} catch (e: Exception) {
					Toast.makeText(requireActivity(), "无法拨打电话", Toast.LENGTH_SHORT).show()
				}

			}
			dialog.show()
		}

		rl_lhd.onClick {
			activity!!.startActivity<PickupActivity>()
		}

		rl_jysj.onClick {
			activity!!.startActivity<BusinessDataActivity>()
		}

		rl_csz.onClick {
			activity!!.startActivity<TabActivity>("type" to 4, "index" to 0)
		}
		rl_csz.onClick {
			activity!!.startActivity<TabActivity>("type" to 4, "index" to 0)
		}

		rl_shz.onClick {
			activity!!.startActivity<TabActivity>("type" to 4, "index" to 2)
		}

		rl_wtg.onClick {
			activity!!.startActivity<TabActivity>("type" to 4, "index" to 3)
		}

		rl_ckz.onClick {
			activity!!.startActivity<TabActivity>("type" to 4, "index" to 1)
		}

		rl_cg.onClick {
			activity!!.startActivity<DraftActivity>()
		}

		rl_ckgl.onClick {
			activity!!.startActivity<SearchGoodsActivity>()
		}

		rl_spfb.onClick {
			activity!!.startActivity<AddGoodsActivity>(
				"goods_id" to "",
				"type" to 1
			)
		}

		// Runs last, so every listener is already set when the first response fills the badges.
		getDataFromServer()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only request code 10 from the printer entry with RESULT_OK proceeds; data!! assumes
		// BTActivity returns an intent, and a blank address is ignored.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			val str = data!!.getStringExtra("SelectedBDAddress")
			if (!str.isNullOrBlank()) {
				connectBT(str)
			}
		}
	}

	/**
	 * Opens the printer port off the main thread because portOpenBT blocks; results go back to the
	 * UI thread for the toast and dialog dismissal.
	 */
	private fun connectBT(selectedBDAddress: String) {
		if (TextUtils.isEmpty(selectedBDAddress)) return
		progressDialog?.show()
		object : Thread() {
			override fun run() {
				super.run()
				try {
					// A return of 0 counts as connected; any other value is shown in the failure
					// toast, e.g. -1 gives a message ending in -1.
					val re = PrinterHelper.portOpenBT(requireActivity(), selectedBDAddress)
					// requireActivity throws if the fragment has detached while the port was
					// opening, which lands in the catch, where activity?.let skips the toast when
					// there is no activity.
					requireActivity().runOnUiThread {
						if (re == 0) {
							Toast.makeText(requireActivity(), "链接成功", Toast.LENGTH_SHORT).show()
						} else {
							Toast.makeText(requireActivity(), "链接失败：$re", Toast.LENGTH_SHORT).show()
						}
						progressDialog?.dismiss()
					}
				} catch (e: Exception) {
					progressDialog?.dismiss()
					activity?.let { a -> a.runOnUiThread { Toast.makeText(a, "链接失败", Toast.LENGTH_SHORT).show() } }
				}
			}
		}.start()
	}

	override fun onDestroy() {
		super.onDestroy()
		mPresenter.detachView()
	}

	override fun setData(info: HomeOrderBean) {
	}

	/**
	 * Written by getDataFromServer and read by the order and phone click handlers, so they keep
	 * the last server values until the next refresh.
	 */
	var refund = 0
	var phone = ""

	/**
	 * Refreshes on every visibility change, hiding included, so switching tabs away also sends a
	 * request.
	 */
	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		getDataFromServer()
	}

	/**
	 * The token is the MD5 of the request path, DateUtils.getCurrentDate() and a fixed suffix, so
	 * it changes with that date; tagging with the activity lets OkGo cancel these requests by that
	 * tag.
	 */
	fun getDataFromServer() {

		var params: HttpParams = HttpParams()
		// access token is the md5 of the request path, the current date and a shared salt
		var token = Md5Utils.md5("index/index" + DateUtils.getCurrentDate() + "YOUR_SIGNING_SALT")
		params.put("access_token", token)

		OkGo.post<BaseResponse<HomeBean>>("https://www.supplier.example/supplier/index/index")
			.tag(requireActivity())
			.params(params)
			.execute(object : JsonCallback<BaseResponse<HomeBean>>(requireActivity()) {
				override fun onSuccess(t: BaseResponse<HomeBean>?) {

					// A response without data leaves every badge and field unchanged.
					var dataBean = t?.data ?: return
					// Stops when the fragment has no view any more, so the view!! calls below
					// cannot hit a destroyed layout.
					if (view?.findViewById<TextView>(R.id.tv_shd) == null) return

					// Stored in the field before the texts are built, so "$refund" below and the
					// order clicks use this new value.
					this@HomeFragment.refund = dataBean.refund
					var new_order_count = dataBean.new_order_count
					var ls_count = dataBean.ls_count
					var ps_count = dataBean.ps_count

					var order_count = dataBean.order_count
					var zhaohuo = dataBean.zhaohuo

					phone = dataBean.staff_mobile

					var stock = dataBean.stock

					view!!.findViewById<TextView>(R.id.tv_shd).text = "售后单：$refund 张"

					view!!.findViewById<TextView>(R.id.tv_dd).text = "订单：$order_count 张"

					// Each badge follows one rule: zero hides it, otherwise it shows the count,
					// e.g. ls_count 3 makes tv_dls_msg visible with "3".
					if (refund == 0) {
						view!!.findViewById<TextView>(R.id.tv_tv_sh_msg).visibility = View.GONE
					} else {
						view!!.findViewById<TextView>(R.id.tv_tv_sh_msg).visibility = View.VISIBLE
						view!!.findViewById<TextView>(R.id.tv_tv_sh_msg).text = refund.toString()
					}

					if (new_order_count == 0) {
						view!!.findViewById<TextView>(R.id.tv_new_order_msg).visibility =
							View.GONE
					} else {
						view!!.findViewById<TextView>(R.id.tv_new_order_msg).visibility =
							View.VISIBLE
						view!!.findViewById<TextView>(R.id.tv_new_order_msg).text =
							new_order_count.toString()
					}

					if (ls_count == 0) {

						view!!.findViewById<TextView>(R.id.tv_dls_msg).visibility = View.GONE
					} else {

						view!!.findViewById<TextView>(R.id.tv_dls_msg).visibility = View.VISIBLE

						view!!.findViewById<TextView>(R.id.tv_dls_msg).text = ls_count.toString()
					}

					if (ps_count == 0) {

						view!!.findViewById<TextView>(R.id.tv_psz_msg).visibility = View.GONE
					} else {

						view!!.findViewById<TextView>(R.id.tv_psz_msg).visibility = View.VISIBLE
						view!!.findViewById<TextView>(R.id.tv_psz_msg).text = ps_count.toString()
					}

					if (zhaohuo == 0) {
						view!!.findViewById<TextView>(R.id.tv_khzh_msg).visibility = View.GONE
					} else {

						view!!.findViewById<TextView>(R.id.tv_khzh_msg).visibility = View.VISIBLE
						view!!.findViewById<TextView>(R.id.tv_khzh_msg).text = zhaohuo.toString()
					}

					if (stock == 0) {
						view!!.findViewById<TextView>(R.id.tv_ckgl_msg).visibility = View.GONE
					} else {

						view!!.findViewById<TextView>(R.id.tv_ckgl_msg).visibility = View.VISIBLE
						view!!.findViewById<TextView>(R.id.tv_ckgl_msg).text = stock.toString()
					}

					// Without msg_detail the notice line shows a placeholder; with it, status is
					// compared as the string "0", and each refresh that still returns "0" opens
					// the dialog again.
					var msgDetail = dataBean.msg_detail
					if (msgDetail != null) {
						view!!.findViewById<TextView>(R.id.tv_inform).text = msgDetail.name

						if (msgDetail.status == "0")
							showHomeMsg(msgDetail)
					} else {
						view!!.findViewById<TextView>(R.id.tv_inform).text = "暂无消息"
					}
				}
			})
	}

	/**
	 * Holds the notice dialog currently on screen, so a repeated showHomeMsg or the read button
	 * can dismiss it.
	 */
	var dialog: Dialog? = null
	/**
	 * Builds a non-cancellable notice dialog from name and content; closing it goes only through
	 * bt_read.
	 */
	fun showHomeMsg(msgDetails: HomeBean.MsgDetailBean) {
		val view = LayoutInflater.from(this.context).inflate(R.layout.dialog_home_msg, null)
		val tv_title = view.findViewById<TextView>(R.id.tv_title)
		val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
		val bt_read = view.findViewById<TextView>(R.id.bt_read)

		tv_title.text = msgDetails.name
		tv_msg.text = msgDetails.content
		bt_read.isClickable = false
		// Dismisses the current dialog and reports the notice id to the server; the read request
		// is sent even if the dialog field is null.
		bt_read.onClick {

			if (dialog != null) {
				dialog!!.dismiss()
			}
			isRead(msgDetails.id)
		}
		// A reload shows the notice again: the older dialog goes, so the field holds the one on screen
		dialog?.dismiss()
		dialog = Dialog(requireActivity(), R.style.dialogNoBg)
		dialog!!.setContentView(view)
		dialog!!.setCancelable(false)
		dialog!!.show()

		// bt_read starts unclickable, and this call, made after the dialog is shown, is the only
		// other code here that receives the button.
		RxTimerUt.countDown2(0, 5, 0, 1, bt_read)
	}

	/**
	 * Marks a notice read with the same token scheme, using the is_read path and the notice id as
	 * parameters; the response body is not used.
	 */
	fun isRead(id: String) {
		var params: HttpParams = HttpParams()
		var token = Md5Utils.md5("index/is_read" + DateUtils.getCurrentDate() + "YOUR_SIGNING_SALT")
		params.put("access_token", token)
		params.put("id", id)

		OkGo.post<BaseResponse<Void>>("https://www.supplier.example/supplier/index/is_read")
			.tag(requireActivity())
			.params(params)
			.execute(object : JsonCallback<BaseResponse<Void>>(requireActivity()) {
				override fun onSuccess(t: BaseResponse<Void>?) {
					t?.msg
				}
			})
	}

	override fun setBanner(info: BannerBean) {
	}

	override fun lazyLoad() {
	}

	private fun getPersimmions() {
		RxPermissions(this).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe({
			if (it.granted) {
				if (AccountUtils.isLogin())
					activity!!.startActivity<MainActivity>()
				else
					activity!!.startActivity<LoginActivity>()
			}
		})
	}
}
