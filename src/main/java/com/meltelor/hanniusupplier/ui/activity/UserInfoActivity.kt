/*
 * Shows and edits a supplier's enterprise profile. start() fetches the saved profile to fill the
 * form, and separately fetches the province, city and town tree that feeds a three-level picker.
 * Tapping the logo or either card image opens a single-image gallery with cropping and
 * compression. onActivityResult routes the compressed file by request code to uploadingImg, whose
 * returned URL replaces headImg, id_card_z or id_card_f, while the picker's choice sets town_id.
 * save() posts those fields with the edit-text contents, and every request carries an access_token
 * that is the MD5 of its endpoint path, the current date and a fixed suffix.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.Toast

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.meltelor.hanniusupplier.App
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.bean.CityBean
import com.meltelor.hanniusupplier.bean.UserBean
import com.meltelor.hanniusupplier.bean.UserInfoMyBean
import com.meltelor.hanniusupplier.holde.GlideEngine
import com.meltelor.hanniusupplier.http.BaseResponse
import com.meltelor.hanniusupplier.http.JsonCallback
import com.meltelor.hanniusupplier.utils.DateUtils
import com.meltelor.hanniusupplier.utils.Md5Utils
import com.meltelor.hanniusupplier.utils.XImage
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import java.io.File

import kotlinx.android.synthetic.main.activity_user_info.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class UserInfoActivity : BaseActivity() {
    /**
     * Request code for the logo gallery. HEADIMG, IMAGE_R and IMAGE_G must stay distinct, because
     * onActivityResult and uploadingImg tell the three images apart only by this number.
     */
    var HEADIMG = 1
    var ZHIZAOIMG = 2
    override fun layoutId(): Int {
        return R.layout.activity_user_info
    }

    /**
     * Town id sent by save(). It is set from the loaded profile and overwritten when a picker
     * selection maps cleanly to a town.
     */
    var town_id: String = ""
    /**
     * Request codes for the two card images: IMAGE_R results land in id_card_z and iv_card_r,
     * IMAGE_G results in id_card_f and iv_card_g.
     */
    var IMAGE_R = 3
    var IMAGE_G = 4
    /**
     * Parallel lists built by getProvince: options1Items[p] is province p's name,
     * options2Items[p][c] its city c, and options3Items[p][c][t] that city's town t. The same
     * indices address cityBean.list[p].city[c].town[t].
     */
    val options1Items = java.util.ArrayList<String>()
    val options2Items = java.util.ArrayList<List<String>>()
    val options3Items = java.util.ArrayList<List<List<String>>>()
    /**
     * Kept so that the picker's indices can be mapped back to a town id. It holds no regions until
     * getProvince succeeds.
     */
    var cityBean = CityBean()
    /**
     * Logo URL posted as img. It is set from the profile, then replaced by each successful logo
     * upload.
     */
    var headImg = ""
    override fun initView() {
        tv_title.text = "企业认证"
        iv_left.onClick {
            finish()
        }
        // Square 1:1 crop for the logo; the result returns to onActivityResult under HEADIMG.
        iv_logo.onClick {
            PictureSelector.create(this@UserInfoActivity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .withAspectRatio(1, 1)
                .isCompress(true)
                .forResult(HEADIMG)
        }
        // A new picker is built on every tap from whatever the three lists hold at that moment, so
        // a tap before getProvince has answered opens it with empty lists.
        ll_qyrz.onClick {
            var pvOptions: OptionsPickerView<String>? = null
            pvOptions = OptionsPickerBuilder(this@UserInfoActivity, OnOptionsSelectListener { options1, option2, options3, v ->
                try {
                    // Example: indices (0, 2, 1) show province 0 > its city 2 > that city's town
                    // 1, and town_id becomes cityBean.list[0].city[2].town[1].id. An exception on
                    // either line is swallowed, so town_id keeps its earlier value.
                    tv_zcdz.text =
                        options1Items[options1] + ">" +
                                options2Items[options1][option2] + ">" +
                                options3Items[options1][option2][options3]
                    town_id = cityBean.list.get(options1).city.get(option2).town.get(options3).id.toString()
                } catch (e: Exception) {

                }
            })

                .setTitleText("城市选择")
                .setSubmitColor(Color.parseColor("#FFD103"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#999999"))
                .setTitleBgColor(Color.parseColor("#f7f8fa"))//标题背景颜色
                .setTitleColor(Color.parseColor("#333333"))//标题文字颜色
                .setTitleSize(15)//标题文字大小
                .setSubCalSize(13)//确定和取消文字大小
                .setSelectOptions(0, 0)  //设置默认选中项
                .build<String>()
            pvOptions?.setPicker(options1Items, options2Items, options3Items)
            pvOptions?.show()
        }
        // Card image cropped at 3:2; it returns under IMAGE_R and is stored as id_card_z.
        iv_card_r.onClick {
            PictureSelector.create(this@UserInfoActivity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .withAspectRatio(3, 2)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .isCompress(true)
                .forResult(IMAGE_R)
        }
        // Same 3:2 crop as above, but returned under IMAGE_G and stored as id_card_f.
        iv_card_g.onClick {
            PictureSelector.create(this@UserInfoActivity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isEnableCrop(true)
                .withAspectRatio(3, 2)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .isCompress(true)
                .forResult(IMAGE_G)
        }
        btn_login.onClick {
            save()
        }
    }

    override fun initData() {

    }

    /**
     * The two requests run independently and may finish in either order. Only getData writes
     * town_id; getProvince writes only cityBean and the option lists.
     */
    override fun start() {
        getData()
        getProvince()
    }

    /**
     * Card image URLs posted by save(). getData loads them and each successful upload replaces
     * one.
     */
    var id_card_f = ""
    var id_card_z = ""
    private fun getData() {
        val params = HttpParams()
        // The token depends on the endpoint path and on the value DateUtils.getCurrentDate returns
        // at call time, so each endpoint below builds its own.
        params.put("access_token", Md5Utils.md5("store/detail" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<UserInfoMyBean>>("https://www.supplier-shop.example/supplier/store/detail")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<UserInfoMyBean>>(this@UserInfoActivity, true) {
                override fun onSuccess(response: BaseResponse<UserInfoMyBean>?) {
                    response?.let {
                        it.data?.let {
                            headImg = it.img
                            XImage.loadImage(iv_logo, it.img)
                            et_con_name.setText(it.con_name)
                            et_intro.setText(it.intro)
                            et_name.setText(it.name)
                            et_address.setText(it.address)
                            et_con_card_num.setText(it.con_id_card)
                            id_card_z = it.id_card_z
                            XImage.loadImage(iv_card_r, id_card_z)
                            id_card_f = it.id_card_f
                            XImage.loadImage(iv_card_g, id_card_f)
                            // Area text and town name are joined directly, without the ">"
                            // separators the picker writes.
                            tv_zcdz.setText(it.area + it.town_name)
                            town_id = it.town_id
                            // For info_status 1 or 2 the region row stops taking taps, so town_id
                            // keeps the loaded value. The other fields and images stay editable.
                            if (it.info_status == 1 || it.info_status == 2) {
                                ll_qyrz.isClickable = false
                            }
                        }
                    }
                }
            })
    }

    private fun getProvince() {
        val params = HttpParams()
        params.put("access_token", Md5Utils.md5("region/index" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<CityBean>>("https://www.supplier-shop.example/supplier/region/index")
            .tag(this@UserInfoActivity)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<CityBean>>(this) {
                override fun onSuccess(response: BaseResponse<CityBean>?) {
                    response?.let {
                        it.data?.let {
                            cityBean = it
                            // Each province adds exactly one entry to each of the three lists,
                            // which keeps their indices aligned with cityBean.list. Example: a
                            // province with city A (towns t1, t2) and city B (no towns) adds its
                            // name, [A, B] and [[t1, t2], []].
                            for (x in 0 until it.list.size) {
                                val province_AreaList = java.util.ArrayList<List<String>>()
                                val cityList = java.util.ArrayList<String>()
                                for (c in 0 until it.list.get(x).city.size) {
                                    val cityName = it.list.get(x).city.get(c).name
                                    cityList.add(cityName)
                                    val city_AreaList =
                                        java.util.ArrayList<String>()
                                    for (a in 0 until it.list.get(x).city.get(c).town.size) {
                                        city_AreaList.add(it.list.get(x).city.get(c).town.get(a).name)
                                    }
                                    province_AreaList.add(city_AreaList)
                                }
                                options1Items.add(it.list.get(x).name)
                                options2Items.add(cityList)
                                options3Items.add(province_AreaList)
                            }
                        }
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //图片选择结果回调
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results reach here, and the request code picks which image the file
            // is uploaded for. Each branch reads the first item because the gallery was opened in
            // single-selection mode.
            if (requestCode == HEADIMG) {
                //头像
                val selectList: List<LocalMedia> =
                    PictureSelector.obtainMultipleResult(data)
                // compressPath is read because every gallery call asked for compression; the file
                // at this path is what gets uploaded.
                val path = selectList[0].compressPath
                uploadingImg(path, HEADIMG)
            } else if (requestCode == IMAGE_R) {
                val selectList: List<LocalMedia> =
                    PictureSelector.obtainMultipleResult(data)
                val path = selectList[0].compressPath
                uploadingImg(path, IMAGE_R)
            } else if (requestCode == IMAGE_G) {
                val selectList: List<LocalMedia> =
                    PictureSelector.obtainMultipleResult(data)
                val path = selectList[0].compressPath
                uploadingImg(path, IMAGE_G)
            }
        }
    }

    /**
     * Posts the local file under "file" together with its own token. On success the returned url
     * replaces the field matching type and reloads that view; any other type changes nothing.
     */
    private fun uploadingImg(path: String, type: Int) {
        val params = HttpParams()
        params.put("file", File(path))
        params.put("access_token", Md5Utils.md5("upload/upload" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<UserBean>>("https://www.supplier-shop.example/supplier/upload/upload")
            .tag(this@UserInfoActivity)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<UserBean>>(this@UserInfoActivity, true) {
                override fun onSuccess(response: BaseResponse<UserBean>?) {
                    response?.let {
                        it.data?.let {
                            if (type == IMAGE_R) {
                                id_card_z = it.url
                                XImage.loadImage(iv_card_r, id_card_z)
                            } else if (type == IMAGE_G) {
                                id_card_f = it.url
                                XImage.loadImage(iv_card_g, id_card_f)
                            } else if (type == HEADIMG) {
                                headImg = it.url
                                XImage.loadImage(iv_logo, headImg)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Edit texts are read at tap time, while images and town_id come from whatever getData,
     * uploads or the picker last stored. A pending upload is therefore not included if save runs
     * before it answers.
     */
    private fun save() {
        val params = HttpParams()
        params.put("img", headImg)
        params.put("con_name", et_con_name.text.toString())
        params.put("intro", et_intro.text.toString())
        params.put("name", et_name.text.toString())
        params.put("address", et_address.text.toString())
        params.put("town_id", town_id)
        params.put("con_id_card", et_con_card_num.text.toString())
        params.put("id_card_z", id_card_z)
        params.put("id_card_f", id_card_f)
        params.put("access_token", Md5Utils.md5("store/apply" + DateUtils.getCurrentDate() + "YOUR_TOKEN_SALT"))
        OkGo.post<BaseResponse<Void>>("https://www.supplier-shop.example/supplier/store/apply")
            .tag(this@UserInfoActivity)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<Void>>(this@UserInfoActivity, true) {
                override fun onSuccess(response: BaseResponse<Void>?) {
                    response?.let {
                        // The toast and navigation happen only when the response carries a
                        // message. NEW_TASK is needed to start from the application context, and
                        // CLEAR_TASK discards the existing task so MainActivity starts alone.
                        it.msg?.let {
                            val toast = Toast.makeText(this@UserInfoActivity, it, Toast.LENGTH_SHORT)
                            toast.show()
                            val intent = Intent(App.context, MainActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            App.context.startActivity(intent)
                        }
                    }
                }
            })
    }
}
