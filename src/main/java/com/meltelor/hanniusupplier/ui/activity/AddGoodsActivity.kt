/*
 * Screen where a supplier creates goods, edits them or keeps them as a draft. initView wires the
 * header, the add and remove buttons, the pickers and the media slots, and builds the
 * batch-settings dialog; initData adds the text counters and the two image grids. start either
 * seeds one blank parameter row and one blank spec row, or loads the goods by id, and it requests
 * the brand, unit, color, category and maximum data. Picked media come back through
 * onActivityResult and are posted by uploadingImg. adddraft gathers the form, the image path lists
 * and the rows of the three adapters, and posts them as a publish or as a draft.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.meltelor.hanniusupplier.adapter.AlbumLbAdapter
import com.meltelor.hanniusupplier.adapter.AlbumQxAdapter
import com.meltelor.hanniusupplier.adapter.ColorAdapter
import com.meltelor.hanniusupplier.adapter.DanWei2Adapter
import com.meltelor.hanniusupplier.adapter.GoodsDetailsGg2Adapter
import com.meltelor.hanniusupplier.adapter.GoodsDetailsGgAdapter
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.CategoryBean
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.bean.GoodsDetailsBean
import com.meltelor.hanniusupplier.bean.GoodsGg2Bean
import com.meltelor.hanniusupplier.bean.GoodsGgBean
import com.meltelor.hanniusupplier.bean.GoodsBean
import com.meltelor.hanniusupplier.bean.UnitBean
import com.meltelor.hanniusupplier.bean.UserBean
import com.meltelor.hanniusupplier.bean.ProvinceBean
import com.meltelor.hanniusupplier.holde.GlideEngine
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.DialogCallBack
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.SelectData
import com.meltelor.hanniusupplier.widget.MyDialog
import com.meltelor.hanniusupplier.widget.MyGridView
import com.meltelor.hanniusupplier.R
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.makeramen.roundedimageview.RoundedImageView

import java.io.File

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Overrides layoutId, initView, initData and start from BaseActivity. The goods_id and type fields
 * decide the mode, and the same choice drives the title, the back handling and the endpoint that
 * adddraft uses.
 */
class AddGoodsActivity : BaseActivity() {

    /**
     * Adapter for the carousel image grid. It stays null until initData builds it over imageLb.
     */
    var adapter: AlbumLbAdapter? = null
    /**
     * Adapter for the detail image grid. It stays null until initData builds it over imageXQ.
     */
    var adapterXq: AlbumQxAdapter? = null

    /**
     * Batch-settings dialog. initDialog assigns it and the five inputs below, and the tv_yjsz
     * click shows it.
     */
    lateinit var dialog: Dialog
    lateinit var dialogColor: Dialog
    lateinit var dialogView: View
    lateinit var dialogViewColor: View
    /**
     * Inputs inside the batch dialog. tv_add reads them to prefill a new spec row, and the
     * dialog's OK button copies them onto every existing spec row.
     */
    lateinit var et_ggms: EditText
    lateinit var et_qdl: EditText
    lateinit var et_price: EditText
    lateinit var et_count: EditText
    lateinit var et_yjkc: EditText
    lateinit var tv_cancel: TextView
    lateinit var tv_ok2: TextView


    /**
     * An empty value means new goods. Otherwise it is the id of the goods or draft to load, and
     * adddraft sends it as "id" in the cases chosen there.
     */
    var goods_id = ""
    /**
     * Brand picker entries. While this list is empty, the ll_pp click only shows a toast.
     */
    var options1ItemsPp: MutableList<ProvinceBean> = ArrayList()
    /**
     * Unit picker entries, shared by the main unit picker and the per-row secondary unit picker.
     * Both show a toast while the list is empty.
     */
    var options1ItemsUnit: MutableList<ProvinceBean> = ArrayList()
    /**
     * Publishing requires brand and unit to be non-empty. adddraft posts both, and tag_color, as
     * they are.
     */
    var brand = "" //品牌
    var unit = "" //单位
    var tag_color = "" //标签颜色
    /**
     * Id of the third-level category picked in the ll_fl picker. It must be non-empty before
     * publishing.
     */
    var cat_id = ""
    /**
     * Holds the intent's "type" extra, defaulting to 1. adddraft has a parameter with the same
     * name and reads this field as this.type.
     */
    var type = 1 //2 为草稿

    /**
     * Relative image paths. Previews prefix them with a fixed host, and adddraft joins each list
     * with commas for the "image" and "content" params.
     */
    var imageLb: MutableList<String> = ArrayList()
    var imageXQ: MutableList<String> = ArrayList()
    /**
     * Parameter rows. The publish checks require each row to have a title, and the list is
     * serialized to JSON as "param".
     */
    var ggList: MutableList<GoodsGgBean> = ArrayList() //商品标题规格列表
    /**
     * Spec rows, serialized as "guige". Each row's else_unit_price list is kept index-aligned with
     * ggDw, one entry per secondary unit.
     */
    var gg2List: MutableList<GoodsGg2Bean> = ArrayList() //商品规格列表
    /**
     * Secondary units, serialized as "else_unit". Adding or removing a unit here also adds or
     * removes the matching entry in every spec row.
     */
    var ggDw: MutableList<GoodsDetailsBean.GoodsBean.ElseUnitBean> = ArrayList() //多例单位列表
    val adapterGg by lazy { GoodsDetailsGgAdapter() }
    val adapterGg2 by lazy { GoodsDetailsGg2Adapter() }
    val adapterDw by lazy { DanWei2Adapter() }
    /**
     * Request codes passed to PictureSelector.forResult and reused as the upload type in
     * uploadingImg. onActivityResult dispatches on them, so the five values must stay distinct.
     */
    var IMAGE_FM = 1 //封面
    var IMAGE_XP = 2 //视频
    var IMAGE_LB = 3 //轮播
    var IMAGE_XQ = 4 //详情
    var IMAGE_GG = 5 //规格图
    /**
     * An empty value means no cover is set. Tapping the cover then opens the picker instead of the
     * preview.
     */
    var feng = ""  //封面图
    /**
     * Uploaded video path; an empty value means no video. videoPath keeps the local file path of
     * the last picked video.
     */
    var video = ""
    var videoPath = ""
    /**
     * Latest multi-selection for the carousel or the detail grid. It is cleared and refilled on
     * each result, so only one batch is held at a time.
     */
    val result = ArrayList<LocalMedia>()
    val adapterColor by lazy { ColorAdapter() }


    /**
     * Shown as the limit in the title counter, for example "(12/30)". The counter does not cut the
     * input.
     */
    var nameMaxLength: Int = 30 //最大字数

    /**
     * Category labels indexed as [level1][level2][level3]. The picker callback reads catBean.list
     * with the same indices, so both structures must keep the same nesting order.
     */
    val options1Items = ArrayList<String>()
    val options2Items = ArrayList<List<String>>()
    val options3Items = ArrayList<List<List<String>>>()
    var catBean = CategoryBean()

    /**
     * Position of the spec row whose image is being picked. It is set before the picker opens,
     * because the result only reports the file.
     */
    var indexGG = 0 //规格图上传下标

    override fun layoutId(): Int {
        return R.layout.activity_add_goods
    }

    override fun initView() {
        // The intent must carry a "goods_id" extra, even an empty one. If it is missing,
        // getStringExtra returns null and the !! throws.
        goods_id = intent.getStringExtra("goods_id")!!
        findViewById<RecyclerView>(R.id.rv_gg).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_gg).adapter = adapterGg
        findViewById<RecyclerView>(R.id.rv_gg2).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_gg2).adapter = adapterGg2
        type = intent.getIntExtra("type", 1)
        // New goods and drafts show the publish title and the save-draft button (tv_edit). Editing
        // published goods shows the edit title and hides that button, so it cannot be saved as a
        // draft from here.
        if (goods_id.isEmpty()) {
            findViewById<TextView>(R.id.tv_title).text = "发布"
            findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
        } else {
            if (type == 2) {
                findViewById<TextView>(R.id.tv_title).text = "发布"
                findViewById<TextView>(R.id.tv_edit).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_edit).visibility = View.GONE
                findViewById<TextView>(R.id.tv_title).text = "编辑商品"
            }
        }
        findViewById<TextView>(R.id.tv_yjsz).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_yjsz).onClick {
            dialog.show()
        }
        findViewById<RecyclerView>(R.id.rv_dw).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_dw).adapter = adapterDw
        // Nested scrolling is turned off so the unit list scrolls with the page instead of on its
        // own.
        findViewById<RecyclerView>(R.id.rv_dw).isNestedScrollingEnabled = false
        findViewById<TextView>(R.id.tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_right).text = "预览"
        findViewById<TextView>(R.id.tv_right).setBackgroundResource(R.drawable.bg_null_white23)
        findViewById<TextView>(R.id.tv_right).setTextColor(Color.parseColor("#ffffff"))
        // The preview takes its price from the first spec row. With no rows, or with any exception
        // while reading it, the price falls back to an empty string.
        findViewById<TextView>(R.id.tv_right).onClick {
            var gg_price = ""
            gg_price = try {
                if (adapterGg2.data.isNotEmpty()) {
                    adapterGg2.data[0].gg_price
                } else {
                    ""
                }
            } catch (e: Exception) {
                ""
            }
            // Passes the current, unvalidated form state to the preview screen as extras. The
            // image lists and adapterGg.data go as they are.
            startActivity<GoodsDetailsPreViewActivity>(
                "imageLb" to imageLb,
                "Video" to video,
                "name" to findViewById<EditText>(R.id.et_name).text.toString(),
                "adv" to findViewById<EditText>(R.id.et_adv).text.toString(),
                "price" to gg_price,
                "unit" to unit,
                "rb_mj" to findViewById<CheckBox>(R.id.rb_mj).isChecked,
                "full_num" to findViewById<EditText>(R.id.et_full_num).text.toString(),
                "give_num" to findViewById<EditText>(R.id.et_give_num).text.toString(),
                "unit" to findViewById<TextView>(R.id.tv_unit).text.toString(),
                "bean" to adapterGg.data,
                "imageXQ" to imageXQ
            )
        }
        // The back arrow behaves like onBackPressed. New goods and drafts ask whether to save a
        // draft, and editing published goods just finishes.
        findViewById<ImageView>(R.id.iv_left).onClick {
            if (goods_id.isEmpty()) {
                MyDialog(this@AddGoodsActivity).getDialogDate(object : DialogCallBack {
                    // The no-argument confirm saves through adddraft(2). That path skips
                    // validation but still stops when a custom tag is chosen and left empty.
                    override fun onConfirm() {
                        //保存草稿
                        adddraft(2)
                    }

                    // The confirm that receives a String finishes without saving.
                    override fun onConfirm(count: String?) {
                        finish()
                    }

                }, "提醒", "是否保存草稿?", "确定")

            } else {
                if (type == 2) {
                    MyDialog(this@AddGoodsActivity).getDialogDate(object : DialogCallBack {
                        override fun onConfirm() {
                            //保存草稿
                            adddraft(2)
                        }

                        override fun onConfirm(count: String?) {
                            finish()
                        }

                    }, "提醒", "是否保存草稿?", "确定")

                } else {
                    finish()
                }
            }
        }
        // Appends a blank parameter row and hands the whole ggList back to the adapter.
        findViewById<ImageView>(R.id.iv_add).onClick {
            var bean = GoodsGgBean()
            bean.content = ""
            bean.title = ""
            ggList.add(bean)
            adapterGg.setNewData(ggList)
        }
        // Adds a spec row prefilled from the batch dialog inputs and the current unit.
        findViewById<TextView>(R.id.tv_add).onClick {
            var bean = GoodsGg2Bean()
            bean.gg_intro = et_ggms.text.toString()
            bean.gg_price = et_price.text.toString()
            bean.gg_min = et_qdl.text.toString()
            bean.gg_stock = et_count.text.toString()
            bean.gg_stock_remind = et_yjkc.text.toString()
            bean.gg_dw = unit
            var list = ArrayList<GoodsDetailsBean.GuigeBean.ElseUnitPriceBean>()
            // Copies only unit_name and bili from the first row's unit prices, so the new row has
            // one entry per secondary unit while its min and price keep their defaults. With no
            // rows, the list stays empty.
            if (adapterGg2.data.isNotEmpty()) {
                for (item in adapterGg2.data[0].else_unit_price) {
                    var bean2 = GoodsDetailsBean.GuigeBean.ElseUnitPriceBean()
                    bean2.unit_name = item.unit_name
                    bean2.bili = item.bili
                    list.add(bean2)
                }
            }
            bean.else_unit_price = list
            gg2List.add(bean)
            adapterGg2.setNewData(gg2List)
        }
        // Adding a secondary unit appends a blank price entry to every spec row. For example, with
        // 2 units and 3 rows, each row holds 2 entries, and after this click each holds 3.
        findViewById<TextView>(R.id.tv_tjfzdw).onClick {
            var bean = GoodsDetailsBean.GoodsBean.ElseUnitBean()
            bean.name = ""
            bean.multiples = ""
            bean.unit = unit
            ggDw.add(bean)
            adapterDw.setNewData(ggDw)
            gg2List.forEach {
                var bean = GoodsDetailsBean.GuigeBean.ElseUnitPriceBean()
                bean.min = ""
                bean.price = ""
                it.else_unit_price.add(bean)
            }
            adapterGg2.notifyDataSetChanged()
        }
        findViewById<ImageView>(R.id.iv_sz).onClick {
            dialogColor.show()
        }
        // Opens the gift-spec picker. The first spec row must have a name. Only named rows are
        // listed, with their row index as the id, so rows "A", "" and "C" give ids 0 and 2.
        findViewById<TextView>(R.id.tv_gift).onClick {
            if (gg2List[0].gg_name.isNullOrBlank()) {
                Toast.makeText(this@AddGoodsActivity, "请输入规格名称", Toast.LENGTH_SHORT).show()
            } else {
                var zkItems = ArrayList<ProvinceBean>()
                for (i in 0 until gg2List.size) {
                    if (!gg2List[i].gg_name.isNullOrEmpty()) {
                        zkItems.add(ProvinceBean(i, "${gg2List[i].gg_name}", "", ""))
                    }
                }
                hideKeyboard(this@AddGoodsActivity)
                SelectData(this@AddGoodsActivity).getType("满赠规格", GiftSelectCallback(this@AddGoodsActivity), zkItems, 0)
            }
        }
        // The choice goes to BrandSelectCallback; the keyboard is hidden first so it does not
        // cover the picker.
        findViewById<LinearLayout>(R.id.ll_pp).onClick {
            if (options1ItemsPp.isEmpty()) {
                Toast.makeText(this@AddGoodsActivity, "数据为空，请稍后再试", Toast.LENGTH_SHORT).show()
            } else {
                hideKeyboard(this@AddGoodsActivity)
                SelectData(this@AddGoodsActivity).getType("品牌", BrandSelectCallback(this@AddGoodsActivity), options1ItemsPp, 0)
            }
        }
        findViewById<LinearLayout>(R.id.ll_fl).onClick {
            // The callback gets three indices. It builds the label "L1>L2>L3" and takes cat_id
            // from catBean at the same indices. Any exception in that lookup, such as a second
            // level with no third-level entry at option3, ends in the "choose a third-level
            // category" toast.
            val pvOptions = OptionsPickerBuilder(this@AddGoodsActivity,
                OnOptionsSelectListener { options1, option2, options3, v ->
                    //返回的分别是三个级别的选中位置
                    if (options1Items.isNotEmpty() && options2Items.isNotEmpty()) {
                        try {
                            var str =
                                options1Items[options1] + ">" + options2Items[options1][option2] + ">" + options3Items[options1][option2][options3]
                            findViewById<TextView>(R.id.tv_fl).text = str
                            cat_id = catBean.list[options1].category[option2].category[options3].id.toString()
                        } catch (e: Exception) {
                            Toast.makeText(this@AddGoodsActivity, "请选择三级分类", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(this@AddGoodsActivity, "分类信息不完整 ", Toast.LENGTH_SHORT).show()
                    }

                }).setTitleText("分类选择").setSubmitColor(Color.parseColor("#FFD103"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#999999"))//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#f7f8fa"))//标题背景颜色
                .setTitleColor(Color.parseColor("#333333")).setTitleSize(15) //标题文字大小
                .setSubCalSize(13)//确定和取消文字大小
                .build<Any>()
            //三级选择器
            pvOptions?.setPicker(
                options1Items as MutableList<Any?>,
                options2Items as MutableList<MutableList<Any?>?>?,
                options3Items as MutableList<MutableList<MutableList<Any?>?>?>?
            )
            // The picker is built and shown again on every tap, using whatever the three option
            // lists hold at that moment.
            pvOptions?.show()
        }
        findViewById<LinearLayout>(R.id.ll_unit).onClick {
            if (options1ItemsUnit.isEmpty()) {
                Toast.makeText(this@AddGoodsActivity, "数据为空，请稍后再试", Toast.LENGTH_SHORT).show()
            } else {
                hideKeyboard(this@AddGoodsActivity)
                SelectData(this@AddGoodsActivity).getType("单位", UnitSelectCallback(this@AddGoodsActivity), options1ItemsUnit, 0)
            }
        }
        // With no cover, opens a single-image picker with 1:1 crop and compression and returns
        // under IMAGE_FM. With a cover, previews it at the host-prefixed path.
        findViewById<RoundedImageView>(R.id.iv_fm).onClick {
            if (feng.isEmpty()) {
                PictureSelector.create(this@AddGoodsActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())
                    //单选1  多选2
                    .selectionMode(PictureConfig.SINGLE)
                    .isEnableCrop(true) //裁剪是否开启模式
                    .withAspectRatio(1, 1) //（裁剪配置）单独图标的比例裁剪 宽_高
                    .freeStyleCropEnabled(true) //图片裁剪是否支持上下滑动
                    .circleDimmedLayer(false) //圆形头像是否开启
                    .isCompress(true)
                    .forResult(IMAGE_FM)
            } else {
                //预览
                var list = ArrayList<ImageInfo>()
                var imageInfo: ImageInfo = ImageInfo()
                imageInfo?.originUrl = "https://www.goods-shop.example" + feng
                imageInfo?.thumbnailUrl = "https://www.goods-shop.example" + feng
                list.add(imageInfo)
                // Exceptions from the preview library are caught and ignored, so a failed preview
                // leaves the screen unchanged.
                try {
                    ImagePreview.getInstance()?.setShowDownButton(false)?.setContext(this@AddGoodsActivity)
                        ?.setIndex(0)?.setImageInfoList(list)?.start()
                } catch (e: Exception) {
                }
            }
        }
        // Clearing feng is what makes the next tap pick a new cover, and publishing fails while it
        // is empty.
        findViewById<ImageView>(R.id.iv_fm_del).onClick {
            feng = ""
            findViewById<RoundedImageView>(R.id.iv_fm).setImageResource(R.mipmap.fengmian)
            findViewById<TextView>(R.id.tv_fm_count).text = "0/1"
        }
        // Clearing video makes the next tap open the video picker again.
        findViewById<ImageView>(R.id.iv_video_del).onClick {
            video = ""
            findViewById<RoundedImageView>(R.id.iv_video).setImageResource(R.mipmap.fengmian)
            findViewById<ImageView>(R.id.iv_play).visibility = View.GONE
        }
        //视频上传
        findViewById<RoundedImageView>(R.id.iv_video).onClick {
            // With no video, opens a single-video picker with a 10-second recording limit.
            // Otherwise plays the uploaded video from its host-prefixed URL with an empty local
            // path.
            if (video.isEmpty()) {
                PictureSelector.create(this@AddGoodsActivity)
                    .openGallery(PictureMimeType.ofVideo())
                    //配置同照片加载引擎
                    .imageEngine(GlideEngine.createGlideEngine())
                    .selectionMode(PictureConfig.SINGLE)
                    .isCompress(true)
                    .compress(true)
                    .recordVideoSecond(10) //最长录制10秒
                    .forResult(IMAGE_XP)
            } else {
                startActivity<VideoPlayActivity>("path" to "", "url" to "https://www.goods-supplier.example" + video)
            }
        }
        //发布
        findViewById<TextView>(R.id.tv_ok).onClick {

            // Publish runs the full validation in adddraft.
            adddraft(1)
        }
        findViewById<TextView>(R.id.tv_edit).onClick {
            // Saving a draft skips the required-field checks.
            adddraft(2)
        }
        // initDialog runs inside initView, so the lateinit dialog fields are assigned before any
        // click handler can read them.
        initDialog()
        // When a secondary unit's ratio changes, the text is written into bili at the same index
        // in every spec row. This relies on each row's else_unit_price being as long as the unit
        // list.
        adapterDw.setOnClickListener(object : DanWei2Adapter.OnItemClickListener {
            override fun onItemClick(index: Int, text: String) {
                adapterGg2.data.forEach {
                    it.else_unit_price[index].bili = text
                }
                adapterGg2.notifyDataSetChanged()
            }
        })
    }

    override fun initData() {

        //监听标题输入
        findViewById<EditText>(R.id.et_name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The counter reads the EditText again rather than s, and shows the length against
                // nameMaxLength, for example "(5/30)".
                findViewById<TextView>(R.id.tv_title_count).setText("(" + findViewById<EditText>(R.id.et_name).text.toString().length + "/${nameMaxLength})")
            }
        })
        findViewById<EditText>(R.id.et_adv).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Ad text counter against a fixed 10, for example "(4/10)"; it does not limit
                // input.
                findViewById<TextView>(R.id.tv_adv_count).setText("(" + findViewById<EditText>(R.id.et_adv).text.toString().length + "/10)")
            }

        })

        // The adapter is given the imageLb list itself. The delete handler below removes from
        // imageLb and then notifies the adapter.
        adapter = AlbumLbAdapter(this, imageLb)
        findViewById<MyGridView>(R.id.mGridView).adapter = adapter
        //点击监听
        findViewById<MyGridView>(R.id.mGridView).setOnItemClickListener { parent, view, position, id ->
            if (position == getDataSize()) {
                // A position equal to imageLb.size counts as the add cell. The picker allows only
                // the slots left out of 5, so with 3 images at most 2 more can be picked.
                var mode = PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofAll())
                    .imageEngine(GlideEngine.createGlideEngine()) //单选1  多选2
                    .selectionMode(PictureConfig.MULTIPLE)
                mode.maxSelectNum(5 - imageLb.size).isCompress(true).forResult(IMAGE_LB)
            } else {
                //预览
                var list = ArrayList<ImageInfo>()
                // The preview covers all carousel images and opens at the tapped one.
                for (i in imageLb.indices) {
                    var imageInfo: ImageInfo = ImageInfo()
                    imageInfo?.originUrl = "https://www.goods-shop.example" + imageLb[i]
                    imageInfo?.thumbnailUrl = "https://www.goods-shop.example" + imageLb[i]
                    list.add(imageInfo)
                }
                try {
                    ImagePreview.getInstance()?.setShowDownButton(false)?.setContext(this)
                        ?.setIndex(position)?.setImageInfoList(list)?.start()
                } catch (e: Exception) {

                }
            }
        }
        // Removal happens only after confirming, and the counter is updated as "n/5".
        adapter?.setOnItemClickListener { pos ->
            AlertDialog.Builder(this@AddGoodsActivity).setTitle("提醒").setMessage("您确认删除吗？")
                .setPositiveButton("确定") { _, _ ->
                    imageLb?.removeAt(pos)
                    findViewById<TextView>(R.id.tv_lb_count).setText("${imageLb?.size}/5")
                    adapter?.notifyDataSetChanged()
                }.setNegativeButton("取消", null).show()
        }

        adapterXq = AlbumQxAdapter(this, imageXQ)
        findViewById<MyGridView>(R.id.mGridView2).adapter = adapterXq
        //点击监听
        findViewById<MyGridView>(R.id.mGridView2).setOnItemClickListener { parent, view, position, id ->
            if (position == getDataSizeXq()) {
                // Same add-cell rule as the carousel, but with room for 20 images; with 18, at
                // most 2 more.
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofAll())
                    .imageEngine(GlideEngine.createGlideEngine()) //单选1  多选2
                    .selectionMode(PictureConfig.MULTIPLE)
                    .maxSelectNum(20 - imageXQ.size).isCompress(true).forResult(IMAGE_XQ)
            } else {
                //预览
                var list = ArrayList<ImageInfo>()
                for (i in imageXQ.indices) {
                    var imageInfo: ImageInfo = ImageInfo()
                    imageInfo?.originUrl = "https://www.goods-shop.example" + imageXQ[i]
                    imageInfo?.thumbnailUrl = "https://www.goods-shop.example" + imageXQ[i]
                    list.add(imageInfo)
                }
                try {
                    ImagePreview.getInstance()?.setShowDownButton(false)?.setContext(this)
                        ?.setIndex(position)?.setImageInfoList(list)?.start()
                } catch (e: Exception) {
                }
            }
        }
        // The counter is updated as "n/20" after the detail image is removed.
        adapterXq?.setOnItemClickListener { pos ->
            AlertDialog.Builder(this@AddGoodsActivity).setTitle("提醒").setMessage("您确认删除吗？")
                .setPositiveButton("确定") { _, _ ->
                    imageXQ?.removeAt(pos)
                    findViewById<TextView>(R.id.tv_xq_count).setText("${imageXQ?.size}/20")
                    adapterXq?.notifyDataSetChanged()
                }.setNegativeButton("取消", null).show()
        }
        // A parameter row can be removed only while more than one exists, so at least one row
        // always remains.
        adapterGg.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_sub -> {
                    if (adapterGg.data.size > 1) {
                        adapterGg.data?.removeAt(position)
                        adapterGg.notifyDataSetChanged()
                    } else {
                        Toast.makeText(this, "最后一条不能删除", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        // Spec rows follow the same at-least-one rule. iv_gg records the row in indexGG and then
        // opens a cropped single-image picker under IMAGE_GG.
        adapterGg2.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_sub -> {
                    if (adapterGg2.data.size > 1) {
                        adapterGg2.data?.removeAt(position)
                        adapterGg2.notifyDataSetChanged()
                    } else {
                        Toast.makeText(this, "最后一条不能删除", Toast.LENGTH_SHORT).show()
                    }
                }
                R.id.iv_gg -> {
                    //上传规格图
                    indexGG = position
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine()) //单选1  多选2
                        .selectionMode(PictureConfig.SINGLE)
                        .isEnableCrop(true) //裁剪是否开启模式
                        .withAspectRatio(1, 1) //（裁剪配置）单独图标的比例裁剪 宽_高
                        .freeStyleCropEnabled(true) //图片裁剪是否支持上下滑动
                        .circleDimmedLayer(false) //圆形头像是否开启
                        .isCompress(true)
                        .forResult(IMAGE_GG)
                }
            }
        }

        // Deleting a unit removes the price entry at the same index from every spec row, so the
        // lists stay aligned. Any exception is swallowed. Other child clicks open the unit picker
        // for that row through DanWeiSelectCallBack.
        adapterDw.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.iv_delete -> {
                    try {
                        adapterDw.remove(position)
                        gg2List.forEach {
                            it.else_unit_price.removeAt(position)
                        }
                        adapterGg2.notifyDataSetChanged()
                    } catch (e: Exception) {
                    }
                }
                else -> {

                    if (options1ItemsUnit.isEmpty()) {
                        Toast.makeText(this, "数据为空，请稍后再试", Toast.LENGTH_SHORT).show()
                    } else {
                        hideKeyboard(this)
                        SelectData(this).getType("单位", DanWeiSelectCallBack(this, position), options1ItemsUnit, 0)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored; only RESULT_OK is read, together with a non-empty
        // selection.
        if (resultCode == Activity.RESULT_OK) {
            var selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            if (selectList != null && selectList.isNotEmpty()) {
                if (requestCode == IMAGE_FM) {
                    // The cover and spec images upload their compressed files. The video uploads
                    // its real path and also keeps it in videoPath.
                    uploadingImg(selectList[0].getCompressPath(), IMAGE_FM)
                } else if (requestCode == IMAGE_XP) {
                    videoPath = selectList[0].realPath
                    uploadingImg(selectList[0].realPath, IMAGE_XP)
                } else if (requestCode == IMAGE_LB) {
                    // A new carousel batch replaces result, indexLb restarts at 0, and the first
                    // file is uploaded.
                    result.clear()
                    result.addAll(selectList)
                    //开始轮播照上传
                    indexLb = 0
                    uploadingImg(result[indexLb].compressPath, IMAGE_LB)
                } else if (requestCode == IMAGE_XQ) {
                    // A detail batch reuses result, so it replaces any carousel batch still held
                    // there. indexQx restarts at 0 and the first file is uploaded.
                    result.clear()
                    result.addAll(selectList)
                    indexQx = 0
                    //开始详情图上传
                    uploadingImg(result[indexQx].compressPath, IMAGE_XQ)
                } else if (requestCode == IMAGE_GG) {
                    // The row this image belongs to was stored in indexGG when the pick started.
                    uploadingImg(selectList[0].compressPath, IMAGE_GG)
                }
            }
        }
    }

    /**
     * Positions in result for the detail and carousel batches. onActivityResult sets them to 0
     * before the first upload.
     */
    var indexQx: Int = 0
    var indexLb: Int = 0
    /**
     * Posts the file as multipart "file" with a token, tagged with this activity.
     * UploadImageCallback receives the type so each request code maps to its own slot.
     */
    internal fun uploadingImg(filePath: String, type: Int) {
        var params = HttpParams()
        params.put("file", File(filePath))
        // The token is the MD5 of the endpoint path, the value of DateUtils.getCurrentDate() and a
        // fixed suffix, so it changes whenever that date value changes. Every request in this
        // class builds its token this way.
        params.put("access_token", Md5Utils.md5("upload/upload" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"))
        OkGo.post<BaseResponse<UserBean>>("https://www.goods-shop.example/supplier/upload/upload").tag(this).params(params).execute(UploadImageCallback(type, this, this))
    }

    /**
     * The add-cell position for the carousel grid equals the current image count.
     */
    private fun getDataSize(): Int {
        return imageLb.size
    }

    private fun getDataSizeXq(): Int {
        return imageXQ.size
    }

    /**
     * New goods start with one blank parameter row, one blank spec row with an empty unit price
     * list, and an empty unit list. Existing goods or drafts are loaded by id instead.
     */
    override fun start() {
        if (goods_id.isEmpty()) {
            var bean = GoodsGgBean()
            bean.content = ""
            bean.title = ""
            ggList.add(bean)
            adapterGg.setNewData(ggList)
            var bean1 = GoodsGg2Bean()
            bean1.gg_intro = ""
            bean1.gg_price = ""
            bean1.gg_min = ""
            bean1.gg_stock = ""
            bean1.gg_stock_remind = ""
            bean1.gg_dw = unit
            bean1.else_unit_price = java.util.ArrayList()
            gg2List.add(bean1)
            adapterGg2.setNewData(gg2List)
            adapterDw.setNewData(ggDw)
        } else {
            getDataFromServer()
        }
        // The five lookup requests run in both cases. Their callbacks receive this activity to
        // fill the pickers and limits.
        maximum()
        //获取品牌列表
        brand()
        //获取单位列表
        unit()
        //获取颜色列表
        getColor()
        //获取分类列表
        getCategory()
    }

    //获取品牌列表
    fun brand() {

        // Brand list for options1ItemsPp, handled by BrandCallback.
        var params = HttpParams()
        params.put("access_token", Md5Utils.md5("goods/brand" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"))
        OkGo.post<BaseResponse<GoodsBean>>("https://www.goods-shop.example/supplier/goods/brand").tag(this).params(params).execute(BrandCallback(this, this))
    }

    //获取颜色列表
    fun getColor() {
        // Color list, handled by GetColorCallback.
        var params = HttpParams()
        params.put("access_token", Md5Utils.md5("goods/color" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"))
        OkGo.post<BaseResponse<UnitBean>>("https://www.goods-shop.example/supplier/goods/color").tag(this).params(params).execute(GetColorCallback(this, this))
    }

    fun maximum() {
        // Posts to the maximum endpoint. MaximumCallback handles the response.
        var params = HttpParams()
        params.put("access_token", Md5Utils.md5("goods/maximum" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"))
        OkGo.post<BaseResponse<UnitBean>>("https://www.goods-shop.example/supplier/goods/maximum").tag(this).params(params).execute(MaximumCallback(this, this))
    }

    //获取单位列表
    fun unit() {
        // Unit list for options1ItemsUnit, handled by UnitListCallback.
        var params = HttpParams()
        params.put("access_token", Md5Utils.md5("goods/unit" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"))
        OkGo.post<BaseResponse<UnitBean>>("https://www.goods-shop.example/supplier/goods/unit").tag(this).params(params).execute(UnitListCallback(this, this))
    }

    //获取分类数据
    fun getCategory() {
        // Category tree, handled by GetCategoryCallback; the picker reads it through catBean and
        // the three option lists.
        var params = HttpParams()
        params.put("access_token", Md5Utils.md5("category/index" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"))
        OkGo.post<BaseResponse<CategoryBean>>("https://www.goods-shop.example/supplier/category/index").tag(this).params(params).execute(GetCategoryCallback(this, this))
    }

    //请求数据
    fun getDataFromServer() {
        // Drafts (type 2) load from the draft-detail endpoint and other goods from the detail
        // endpoint. Both send goods_id.
        var params = HttpParams()
        params.put("goods_id", goods_id)
        var url = ""
        if (type == 2) {
            params.put("access_token", Md5Utils.md5("goods/draftdetail" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"))
            url = "https://www.goods-shop.example/supplier/goods/draftdetail"
        } else {
            params.put("access_token", Md5Utils.md5("goods/detail" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"))
            url = "https://www.goods-shop.example/supplier/goods/detail"
        }
        OkGo.post<BaseResponse<GoodsDetailsBean>>(url).tag(this).params(params).execute(GetDataFromServerCallback(this, this))
    }

    //发布商品或保存草稿
    fun adddraft(type: Int) {
        // type 1 publishes and type 2 saves a draft. In the tag chain, each checked radio gives a
        // fixed label and "none" gives an empty tag. Otherwise the custom tag text is required,
        // even for drafts.
        var name = findViewById<EditText>(R.id.et_name).text.toString()
        var adv = findViewById<EditText>(R.id.et_adv).text.toString()
        var tag = ""
        tag = if (findViewById<RadioButton>(R.id.cb_tj).isChecked) {
            "特价"
        } else if (findViewById<RadioButton>(R.id.cb_xp).isChecked) {
            "新品"
        } else if (findViewById<RadioButton>(R.id.cb_w).isChecked) {
            ""
        } else {
            var txt = findViewById<EditText>(R.id.et_tag).text.toString()
            if (txt.isEmpty()) {
                Toast.makeText(this, "请输入自定义标签", Toast.LENGTH_SHORT).show()
                return
            } else {
                txt
            }
        }
        var full_num = findViewById<EditText>(R.id.et_full_num).text.toString()
        var give_num = findViewById<EditText>(R.id.et_give_num).text.toString()
        var pinpai = findViewById<EditText>(R.id.et_pinpai).text.toString()
        // Publish checks run in this order and stop at the first failure with a toast.
        if (type == 1) {
            if (name.isEmpty()) {
                Toast.makeText(this, "请输入商品名称", Toast.LENGTH_SHORT).show()
                return
            }
            if (pinpai.isEmpty()) {
                Toast.makeText(this, "请输入商品品牌名称", Toast.LENGTH_SHORT).show()
                return
            }
            if (cat_id.isEmpty()) {
                Toast.makeText(this, "请选择商品分类", Toast.LENGTH_SHORT).show()
                return
            }
            if (brand.isEmpty()) {
                Toast.makeText(this, "请选择品牌", Toast.LENGTH_SHORT).show()
                return
            }
            if (feng.isEmpty()) {
                Toast.makeText(this, "请选择封面图", Toast.LENGTH_SHORT).show()
                return
            }
            if (imageLb.isEmpty()) {
                Toast.makeText(this, "请选择商品轮播图", Toast.LENGTH_SHORT).show()
                return
            }
            if (imageXQ.isEmpty()) {
                Toast.makeText(this, "请选择商品详情", Toast.LENGTH_SHORT).show()
                return
            }
            if (unit.isEmpty()) {
                Toast.makeText(this, "请选择商品单位", Toast.LENGTH_SHORT).show()
                return
            }
            // The full-reduction amounts are required only when rb_mj is checked; full_open is
            // sent as 1 or 0 to match.
            if (findViewById<CheckBox>(R.id.rb_mj).isChecked) {
                if (full_num.isEmpty()) {
                    Toast.makeText(this, "请输入满足金额", Toast.LENGTH_SHORT).show()
                    return
                }
                if (give_num.isEmpty()) {
                    Toast.makeText(this, "请输入减少金额", Toast.LENGTH_SHORT).show()
                    return
                }
            }
            // At least one after-sale type must be checked.
            if (findViewById<CheckBox>(R.id.cb_th).isChecked
                || findViewById<CheckBox>(R.id.cb_hh).isChecked
                || findViewById<CheckBox>(R.id.cb_wx).isChecked
            ) {

            } else {
                Toast.makeText(this, "请选择售后类型", Toast.LENGTH_SHORT).show()
                return
            }
            //验证商品详细规格
            adapterGg.data.forEach {
                // The return inside forEach exits adddraft itself, because forEach is inline, so
                // nothing is posted.
                if (it.title.isNullOrEmpty()) {
                    Toast.makeText(this, "请输入参数标题", Toast.LENGTH_SHORT).show()
                    return
                }
            }
            // Every spec row is checked field by field: image, name, minimum quantity, price,
            // stock, then stock warning.
            adapterGg2.data.forEach {
                if (it.gg_img.isNullOrEmpty()) {
                    Toast.makeText(this, "请输入规格图", Toast.LENGTH_SHORT).show()
                    return
                }
                if (it.gg_name.isNullOrEmpty()) {
                    Toast.makeText(this, "请输入规格名称", Toast.LENGTH_SHORT).show()
                    return
                }
                if (it.gg_min.isNullOrEmpty()) {
                    Toast.makeText(this, "请输入起订数量", Toast.LENGTH_SHORT).show()
                    return
                }
                if (it.gg_price.isNullOrEmpty()) {
                    Toast.makeText(this, "请输入规格售价", Toast.LENGTH_SHORT).show()
                    return
                }
                if (it.gg_stock.isNullOrEmpty()) {
                    Toast.makeText(this, "请输入规格库存", Toast.LENGTH_SHORT).show()
                    return
                }
                if (it.gg_stock_remind.isNullOrEmpty()) {
                    Toast.makeText(this, "请输入规格库存预警", Toast.LENGTH_SHORT).show()
                    return
                }
            }
        }
        var params = HttpParams()
        params.put("name", name)
        params.put("goods_brand_name", pinpai)
        params.put("adv", adv)
        params.put("cat_id", cat_id)
        params.put("brand", brand)
        params.put("tag", tag)
        params.put("full_num", full_num)
        params.put("give_num", give_num)
        params.put("feng", feng)
        params.put("video", video)
        params.put("tag_color", tag_color)
        params.put("give_gg", findViewById<TextView>(R.id.tv_gift).text.toString())
        params.put("keywords", findViewById<EditText>(R.id.et_keywords).text.toString())
        params.put("full_open", if (findViewById<CheckBox>(R.id.rb_mj).isChecked) 1 else 0)

        // Joins the paths with commas and no trailing separator, for example ["a","b"] gives
        // "a,b".
        var buffer = StringBuffer()
        for (item: String in imageLb) {
            if (buffer.isNotEmpty()) buffer.append(",")
            buffer.append(item)
        }
        params.put("image", buffer.toString())

        buffer = StringBuffer()
        for (item: String in imageXQ) {
            if (buffer.isNotEmpty()) buffer.append(",")
            buffer.append(item)
        }
        params.put("content", buffer.toString())

        val gson = Gson()
        var url = ""
        // Publishing a draft clears every spec row's gg_id and sends no id. Publishing existing
        // goods sends the id. A draft save sends the id whenever goods_id is set.
        if (type == 1) {
            if (this.type == 2) {
                //草稿发布时清空规格id
                adapterGg2.data.forEach {
                    it.gg_id = ""
                }
            } else {
                if (goods_id.isNotEmpty()) {
                    //添加goods_id
                    params.put("id", goods_id)
                }
            }
            params.put("access_token", Md5Utils.md5("goods/apply" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"))
            url = "https://www.goods-shop.example/supplier/goods/apply"
        } else {
            //添加草稿
            if (goods_id.isNotEmpty()) {
                //添加goods_id
                params.put("id", goods_id)
            }
            params.put("access_token", Md5Utils.md5("goods/adddraft" + DateUtils.getCurrentDate() + "TOKEN_SALT_PLACEHOLDER"))
            url = "https://www.goods-shop.example/supplier/goods/adddraft"

        }
        // The rows are serialized with Gson as they are held in the adapters, after the gg_id
        // clearing above.
        params.put("param", gson.toJson(adapterGg.data))
        params.put("unit", unit)
        params.put("refund", findViewById<EditText>(R.id.et_refund).text.toString())
        // After-sale types are joined in a fixed order; return and repair checked gives "退货,维修".
        buffer = StringBuffer()
        if (findViewById<CheckBox>(R.id.cb_th).isChecked) {
            buffer.append("退货")
        }
        if (findViewById<CheckBox>(R.id.cb_hh).isChecked) {
            if (buffer.isNotEmpty()) buffer.append(",")
            buffer.append("换货")
        }
        if (findViewById<CheckBox>(R.id.cb_wx).isChecked) {
            if (buffer.isNotEmpty()) buffer.append(",")
            buffer.append("维修")
        }
        params.put("refund_type", buffer.toString())
        params.put("guige", gson.toJson(adapterGg2.data))
        params.put("else_unit", gson.toJson(adapterDw.data))
        // AddDraftCallback receives the type, so publish and draft results can be handled
        // differently.
        OkGo.post<BaseResponse<Void>>(url).tag(this).params(params).execute(AddDraftCallback(this, type, this))
    }

    /**
     * Builds the batch dialog and keeps references to its inputs for tv_add and the OK button.
     */
    fun initDialog() {
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_item_yjsz, null)
        dialog = Dialog(this, R.style.dialogNoBg)
        dialog.setContentView(dialogView)
        et_ggms = dialog.findViewById<EditText>(R.id.et_ggms)
        et_qdl = dialog.findViewById<EditText>(R.id.et_qdl)
        et_price = dialog.findViewById<EditText>(R.id.et_price)
        et_count = dialog.findViewById<EditText>(R.id.et_count)
        et_yjkc = dialog.findViewById<EditText>(R.id.et_yjkc)
        tv_cancel = dialog.findViewById<TextView>(R.id.tv_cancel)
        tv_ok2 = dialog.findViewById<TextView>(R.id.tv_ok)

        tv_cancel.onClick {
            dialog.dismiss()
        }
        // OK overwrites the intro, price, minimum, stock and warning on every spec row. The unit,
        // the image and the unit prices are left unchanged.
        tv_ok2.onClick {
            dialog.dismiss()
            adapterGg2.data.forEach {
                it.gg_intro = et_ggms.text.toString()
                it.gg_price = et_price.text.toString()
                it.gg_min = et_qdl.text.toString()
                it.gg_stock = et_count.text.toString()
                it.gg_stock_remind = et_yjkc.text.toString()
            }
            adapterGg2.notifyDataSetChanged()
        }
    }

    /**
     * For new goods and drafts, a dialog asks whether to save a draft before leaving. Editing
     * published goods falls through to the default back behavior.
     */
    override fun onBackPressed() {
        if (goods_id.isEmpty()) {
            MyDialog(this).getDialogDate(object : DialogCallBack {
                override fun onConfirm() {
                    //保存草稿
                    adddraft(2)
                }

                override fun onConfirm(count: String?) {
                    finish()
                }

            }, "提醒", "是否保存草稿?", "确定")

        } else {
            if (type == 2) {
                MyDialog(this).getDialogDate(object : DialogCallBack {
                    override fun onConfirm() {
                        //保存草稿
                        adddraft(2)
                    }

                    override fun onConfirm(count: String?) {
                        finish()
                    }

                }, "提醒", "是否保存草稿?", "确定")

            } else {
                super.onBackPressed()
            }
        }
    }
}
