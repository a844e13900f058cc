/*
 * A single object holding every server URL the app calls, plus a few app-wide settings. Four hosts
 * or prefixes are defined: TpsUrl, BASICURL and CtmsUrl for the ntocc services, and BASE_URL for
 * the supplier API. Most endpoints are built as BASE_URL + "/supplier/<module>/<action>" and
 * grouped by module: index, region, goods, category, coupon, order, refund, act, miao, pin and
 * store. All values are const except branchCode, which is a var and so acts as mutable state
 * shared across the app.
 */
package com.meltelor.hanniusupplier.http

/**
 * As an object it is created once and read directly, e.g. UriConstant.login; const concatenations
 * are compile-time strings copied into each caller.
 */
object UriConstant {

    /**
     * The three service prefixes repeat the host instead of building on BASE_URL, so a host change
     * must be made in all four places.
     */
    const val TpsUrl = "https://www.supplier-api.example/ntocc-tps-api"
    const val BASICURL = "https://www.supplier-api.example/ntocc-basic-api"
    const val CtmsUrl = "https://www.supplier-api.example/ntocc-ctms-api"


    const val WX_ID = "YOUR_WX_APP_ID"
    /**
     * Kept as a const Int so it can be used wherever a compile-time page size is needed.
     */
    const val COUNT_SIZE = 15 //每页请求个数


    /**
     * The root that most supplier endpoints below are appended to; their paths all begin with "/",
     * so BASE_URL has no trailing slash.
     */
    const val BASE_URL = "https://www.supplier-api.example"

    /**
     * The SMS verification code request goes to the TPS service, not to the supplier API.
     */
    const val GetMobileResetSms = TpsUrl + "/sms/sendVerificationCode"
    /**
     * Ends with "/", so an image path joined to it should not start with a slash, or the URL will
     * contain "//".
     */
    const val PHOTO_URL = "http://photo-bucket.example/"
    /**
     * Registration is on the basic service while login below is on the supplier API, so the two
     * reach different backends.
     */
    const val register = BASICURL + "/party/register"
    const val login = BASE_URL  +  "/supplier/common/login"


    /**
     * Home data comes from the supplier index module, the same module as the listing endpoints
     * below.
     */
    const val getHome = BASE_URL  +  "/supplier/index/index"
    /**
     * One shared upload endpoint; the caller decides which form fields to send.
     */
    const val upload = BASE_URL  +  "/supplier/upload/upload"


    /**
     * Built from BASICURL, like info, the password and phone changes, forgetPass and ValidPhone,
     * so all of them follow that prefix if it changes.
     */
    const val appInfoNew = BASICURL + "/appInfo/new/tmsDriver"

    const val info = BASICURL + "/driver/info"
    /**
     * sign and mobileauth sit under the store module, next to the other store settings further
     * down.
     */
    const val sign = BASE_URL  +  "/supplier/store/sign"
    const val mobileauth = BASE_URL  +  "/supplier/store/mobileauth"



    /*首页商品请求*/
    const val findlist = BASE_URL  +  "/supplier/index/findlist"
    /*轮播图接口*/
    const val Banner = BASICURL + "/banner"
    /**
     * Under the same index module as findlist, supply and business.
     */
    const val art = BASE_URL  +  "/supplier/index/art"
    /*商家*/
    const val supply = BASE_URL  +  "/supplier/index/supply"
    /*综合信息*/
    const val business = BASE_URL  +  "/supplier/index/business"



    /*今日订单*/
    const val todayorder = BASE_URL  +  "/supplier/index/todayorder"
    /*历史订单*/
    const val historyorder = BASE_URL  +  "/supplier/index/historyorder"
    /*消息*/
    const val msg = BASE_URL  +  "/supplier/index/msg"
    /*消息详情*/
    const val msgdetail = BASE_URL  +  "/supplier/index/msgdetail"
    /*消息已读*/
    const val is_read = BASE_URL  +  "/supplier/index/is_read"
    /*商品详情*/
    const val finddetail = BASE_URL  +  "/supplier/index/finddetail"
    /*员工信息*/
    const val getStaff = BASE_URL  +  "/supplier/index/staff"



    /*我的项目更换区域*/
    const val getRegion = BASE_URL  +  "/supplier/region/index"
    /*我的项目入驻申请*/
    const val apply = BASE_URL  +  "/supplier/goods/apply"
    /*品牌列表*/
    const val brand = BASE_URL  +  "/supplier/goods/brand"
    /*颜色列表*/
    const val color = BASE_URL  +  "/supplier/goods/color"
    /*发布2*/
    const val getgg = BASE_URL  +  "/supplier/goods/getgg"
    /*单位*/
    const val unit = BASE_URL  +  "/supplier/goods/unit"
    /*草稿列表*/
    const val draft = BASE_URL  +  "/supplier/goods/draft"
    /*草稿详情*/
    const val draftdetail = BASE_URL  +  "/supplier/goods/draftdetail"
    /*草稿发布*/
    const val adddraft = BASE_URL  +  "/supplier/goods/adddraft"
    /*删除草稿*/
    const val deldraft = BASE_URL  +  "/supplier/goods/deldraft"
    /*商品列表*/
    const val getGoods = BASE_URL  +  "/supplier/goods/index"
    /*改库存*/
    const val changestock = BASE_URL  +  "/supplier/goods/changestock"
    /*库存详情*/
    const val stockdetail = BASE_URL  +  "/supplier/goods/stockdetail"
    /*商品详情*/
    const val getDetail = BASE_URL  +  "/supplier/goods/detail"
    /*审核通过通知*/
    const val tocheckon = BASE_URL  +  "/supplier/goods/tocheckon"
    /*审核不通过通知*/
    const val tocheckoff = BASE_URL  +  "/supplier/goods/tocheckoff"
    /*下架审核通过通知*/
    const val goodsCancel = BASE_URL  +  "/supplier/goods/cancel"



    /*最大分类*/
    const val maximum = BASE_URL  +  "/supplier/goods/maximum"
    /*分类*/
    const val getCatgory = BASE_URL  +  "/supplier/category/index"




    /*优惠券列表*/
    const val getYhq = BASE_URL  +  "/supplier/coupon/index"
    /*优惠券添加*/
    const val addcoupon = BASE_URL  +  "/supplier/coupon/addcoupon"
    /*优惠券修改*/
    const val changenum = BASE_URL  +  "/supplier/coupon/changenum"



    /*订单列表*/
    const val getOrder = BASE_URL  +  "/supplier/order/index"
    /*订单详情*/
    const val orderinfo = BASE_URL  +  "/supplier/order/orderinfo"
    /*带出阿里编码*/
    const val express = BASE_URL  +  "/supplier/order/express"
    /*获取包裹数量*/
    const val packnum = BASE_URL  +  "/supplier/order/packnum"
    /*添加包裹*/
    const val pack = BASE_URL  +  "/supplier/order/pack"
    /*删除包裹*/
    const val delpack = BASE_URL  +  "/supplier/order/delpack"
    /*添加子订单*/
    const val ordergoodslist = BASE_URL  +  "/supplier/order/ordergoodslist"
    /*发货*/
    const val deliver = BASE_URL  +  "/supplier/order/deliver"
    /*售后处理*/
    const val refund = BASE_URL  +  "/supplier/order/refund"
    /*评论*/
    const val comment = BASE_URL  +  "/supplier/order/comment"




    /*售后列表*/
    const val getRefund = BASE_URL  +  "/supplier/refund/index"
    /*售后详情*/
    const val getRefundDetail = BASE_URL  +  "/supplier/refund/detail"
    /*同意退款*/
    const val agree = BASE_URL  +  "/supplier/refund/agree"
    /*拒绝退款*/
    const val disagree = BASE_URL  +  "/supplier/refund/disagree"
    /*修改退款金额*/
    const val editmoney = BASE_URL  +  "/supplier/refund/editmoney"
    /*开始维修*/
    const val repairstart = BASE_URL  +  "/supplier/refund/repairstart"
    /*开始维修退款同意*/
    const val repairend = BASE_URL  +  "/supplier/refund/agree"
    /*确认收货*/
    const val receipt = BASE_URL  +  "/supplier/refund/receipt"








    /*我的项目*/
    const val getAct = BASE_URL  +  "/supplier/act/index"
    /*我的项目商品列表*/
    const val getActGoods = BASE_URL  +  "/supplier/act/goods"
    /*我的项目商品详情*/
    const val getActDetail = BASE_URL  +  "/supplier/act/detail"
    /*我的项目删除活动商品*/
    const val del = BASE_URL  +  "/supplier/act/del"
    /*我的项目活动添加或修改商品*/
    const val change = BASE_URL  +  "/supplier/act/change"






    /*秒杀列表*/
    const val getMiao = BASE_URL  +  "/supplier/miao/index"
    /*秒杀活动详情*/
    const val getMiaoDetail = BASE_URL  +  "/supplier/miao/detail"
    /*查看时间*/
    const val gettime = BASE_URL  +  "/supplier/miao/gettime"
    /*改秒杀*/
    const val updmiao = BASE_URL  +  "/supplier/miao/updmiao"
    /*添加秒杀*/
    const val addmiao = BASE_URL  +  "/supplier/miao/addmiao"
    /*删除秒杀*/
    const val miaoCancel = BASE_URL  +  "/supplier/miao/cancel"
    /*修改秒杀商品数量*/
    const val miaoChangenum = BASE_URL  +  "/supplier/miao/changenum"






    /*拼团列表*/
    const val getGroup = BASE_URL  +  "/supplier/pin/index"
    /*拼团详情*/
    const val getPinDetail = BASE_URL  +  "/supplier/pin/detail"
    /*修改拼团商品数量*/
    const val pinChangenum = BASE_URL  +  "/supplier/pin/changenum"
    /*拼团添加活动*/
    const val addpin = BASE_URL  +  "/supplier/pin/addpin"
    /*删除拼团活动*/
    const val cancel = BASE_URL  +  "/supplier/pin/cancel"








    /*店铺详情*/
    const val index = BASE_URL  +  "/supplier/store/index"
    /*是否认证*/
    const val illegal = BASE_URL  +  "/supplier/store/illegal"
    /*营业执照*/
    const val license = BASE_URL  +  "/supplier/store/license"
    /*图片*/
    const val imgdetail = BASE_URL  +  "/supplier/store/imgdetail"
    /*图片添加*/
    const val picture = BASE_URL  +  "/supplier/store/picture"
    /*发票*/
    const val invoice = BASE_URL  +  "/supplier/store/invoice"
    /*银行*/
    const val bank = BASE_URL  +  "/supplier/store/bank"
    /*详情*/
    const val detail = BASE_URL  +  "/supplier/store/detail"
    /*反馈*/
    const val feedback = BASE_URL  +  "/supplier/store/feedback"
    /*图片验证码*/
    const val captcha = BASE_URL  +  "/supplier/common/captcha"
    /*设置营业执照*/
    const val setlicense = BASE_URL  +  "/supplier/store/setlicense"
    /*设置发票*/
    const val setinvoice = BASE_URL  +  "/supplier/store/setinvoice"
    /*设置阿里账号*/
    const val setali = BASE_URL  +  "/supplier/store/setali"
    /*设置微信账号*/
    const val setweixin = BASE_URL  +  "/supplier/store/setweixin"
    /*支付密码*/
    const val setpaypass = BASE_URL  +  "/supplier/store/setpaypass"
    /*钱包*/
    const val wallet = BASE_URL  +  "/supplier/store/wallet"
    /*提现类型*/
    const val withdrawaltype = BASE_URL  +  "/supplier/store/withdrawaltype"
    /*获取银行等语音验证码*/
    const val yunsendcaptcha = BASE_URL  +  "/supplier/store/yunsendcaptcha"
    /*提现*/
    const val withdrawal = BASE_URL  +  "/supplier/store/withdrawal"
    /*解绑银行卡*/
    const val unbindbankcard = BASE_URL  +  "/supplier/store/unbindbankcard"
    /*保证金支付成功通知*/
    const val earnestmoney = BASE_URL  +  "/supplier/store/earnestmoney"
    /*保证金支付回调*/
     const val earnesttopay = BASE_URL  +  "/supplier/store/earnesttopay"
    /*重新发送验证码*/
     const val sendcaptchaagain = BASE_URL  +  "/supplier/store/sendcaptchaagain"
    /*卡类型*/
     const val cardtype = BASE_URL  +  "/supplier/store/cardtype"
    /*提交企业信息*/
     const val saveApply = BASE_URL  +  "/supplier/store/apply"
    /*确认支付*/
     const val  confirmpay = BASE_URL  +  "/supplier/store/confirmpay"
    /*更换银行卡*/
    const val  changebank = BASE_URL  +  "/supplier/store/changebank"
    /*确定银行卡解绑*/
    const val confirmbank = BASE_URL  +  "/supplier/store/confirmbank"
    /*保证金提现*/
     const val  earnestRefund = BASE_URL  +  "/supplier/store/earnestRefund"
    /*订单列表*/
     const val  orderlist = BASE_URL  +  "/supplier/store/orderlist"
    /*用户服务协议*/
     const val userUseDriverAgreement = "https://www.supplier-api.example/agreement/ctms/userUseDriverAgreement.html"
    /*关于我们*/
     const val  aboutUs = BASICURL + "/partyGroup/aboutUs"

    /*优选司机*/
    const val CtmsDriverSideAPPLatestSourceList = CtmsUrl+"/CtmsDriverSideAPP/latestSourceList"
    /*分公司*/
    var branchCode = "YOUR_BRANCH_CODE"
    /*修改密码*/
    const val mod_pwd = BASICURL + "/party/updatePass"
    /*修改手机号*/
    const val mod_tel = BASICURL + "/party/updatePhone"

    ////忘记密码
    const val forgetPass = BASICURL + "/party/forgetPass"

    //////验证手机号
    const val ValidPhone = BASICURL + "/party/validPhone"



}
