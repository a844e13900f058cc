/*
 * Shows a preview of a goods detail page built from intent extras: a carousel of images with an
 * optional leading video, the name, price and unit, an optional reward line, spec rows and detail
 * images. initView fills all of these from the extras. initData keeps the page counter in step
 * with the pager and stops video when the page changes. start fetches the store's logo and name
 * from the server, and videos are also released on pause.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.text.Html
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.adapter.GoodsDetailsGg3Adapter
import com.meltelor.hanniusupplier.adapter.OrderDetailsImageAdapter
import com.meltelor.hanniusupplier.adapter.MyViewPagerGoodsDetailsAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.GoodsGgBean
import com.meltelor.hanniusupplier.bean.UserInfoMyBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.XImage
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import kotlinx.android.synthetic.main.activity_goods_details_pre_view.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class GoodsDetailsPreViewActivity : BaseActivity() {
    /**
     * Holds one inflated page per media entry for the carousel; its size is the total in the page
     * counter, and it is filled before the pager adapter is created.
     */
    var viewList: MutableList<View> = ArrayList()

    private val adapterGg: GoodsDetailsGg3Adapter by lazy {
        GoodsDetailsGg3Adapter()
    }
    private val adapterImage: OrderDetailsImageAdapter by lazy {
        OrderDetailsImageAdapter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_goods_details_pre_view
    }

    override fun initView() {

        tv_title.text = "商品详情"
        iv_left.onClick { finish() }

        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapterGg
        rv.isNestedScrollingEnabled = false

        rv_img.layoutManager = LinearLayoutManager(this)
        rv_img.isNestedScrollingEnabled = false
        rv_img.adapter = adapterImage

        //轮播图资源
        val dataLb = intent.getStringArrayListExtra("imageLb")
        val video = intent.getStringExtra("Video")
        // A non-empty video entry is inserted first, so it becomes page one ahead of the images.
        if (video.isNotEmpty()){
            dataLb.add(0,video)
        }
        for (lv in dataLb) {
            val vi = View.inflate(this, R.layout.view_goods_details, null)
            val iv = vi.findViewById<ImageView>(R.id.iv)
            val videoplayer = vi.findViewById<JzvdStd>(R.id.videoplayer)
            // Entries are told apart only by containing ".mp4": those show the video player and
            // hide the image, and all others do the opposite.
            if (lv.contains(".mp4")) {
                videoplayer.visibility = View.VISIBLE
                iv.visibility = View.GONE
                videoplayer.setUp(lv, "")
            } else {
                videoplayer.visibility = View.GONE
                iv.visibility = View.VISIBLE
                XImage.loadImage(iv, lv)
            }
            viewList.add(vi)
        }
        // The counter reads current/total, for example 1/3 for three pages, and 0/0 when no media
        // was passed.
        if (viewList.isEmpty()) {
            tv_count.text = "0" + "/" + viewList.size
        } else {
            tv_count.text = "1" + "/" + viewList.size
        }
        vp.adapter = MyViewPagerGoodsDetailsAdapter(viewList)

        //商品信息
        val adv = intent.getStringExtra("adv")
        // Builds HTML so the adv text follows the name in red, e.g. name "Tea" and adv "new"
        // render as Tea then a red new.
        var s = intent.getStringExtra("name") + "<font color=\"#F21717\">" + adv + "</font>"
        tv_goods_name.text = Html.fromHtml(s)
        tv_price.text = intent.getStringExtra("price")
        tv_unit.text = intent.getStringExtra("unit")

        //优惠门槛
        if (intent.getBooleanExtra("rb_mj", false)) {
            ll_yh.visibility = View.VISIBLE
            tv_yh.visibility = View.VISIBLE

            val full_num = intent.getStringExtra("full_num")
            val give_num = intent.getStringExtra("give_num")
            tv_mz.text = "订单金额满" + full_num + "元赠" + give_num + "积分"

        } else {
            ll_yh.visibility = View.GONE
            tv_yh.visibility = View.GONE
        }

        //商品规格
        val data: List<GoodsGgBean> =
            intent.getSerializableExtra("bean") as List<GoodsGgBean>
        adapterGg.setNewData(data)

        //产品信息
        try {
            val image: MutableList<String> =
                intent.getStringArrayListExtra("imageXQ") as MutableList<String>
            if (image.isNotEmpty()) {
                adapterImage.setNewData(image)
            }
        } catch (e: Exception) {

        }

    }

    override fun initData() {
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                //释放资源
                Jzvd.releaseAllVideos()
                tv_count.text = "${position + 1}" + "/" + viewList.size
            }

        })

    }

    override fun start() {
        getData()
    }

    private fun getData() {
        val map = HttpParams()
        // The token is the MD5 of the endpoint path, the current date from DateUtils and a fixed
        // suffix, so it changes with the date.
        map.put("access_token",  Md5Utils.md5(
            "store/detail${DateUtils.getCurrentDate()}API_SALT_PLACEHOLDER"
        ))
        OkGo.post<BaseResponse<UserInfoMyBean>>("https://api.supplier.example/supplier/store/detail")
            .tag(this)
            .params(map)
            .execute(object : JsonCallback<BaseResponse<UserInfoMyBean>>(this, true) {
                override fun onSuccess(response: BaseResponse<UserInfoMyBean>?) {
                    response?.let { bean ->
                        bean.data?.let { data ->
                            XImage.loadImage(iv_logo, data.img)
                            tv_name.text = data.name
                        }
                    }
                }
            })
    }

    override fun onBackPressed() {
        // Jzvd.backPress reports whether the player consumed the back press, for instance to leave
        // full screen, and in that case the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        Jzvd.releaseAllVideos()
    }


}
