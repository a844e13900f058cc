/*
 * An abstract OkGo callback that adds the stored bearer token to each request, can show a loading
 * dialog, turns the JSON reply into T with Gson, and acts on the server's status code. onStart
 * first compares the stored expiry time with the clock: if it has passed, it sends the user to
 * login, and no header is added and no dialog is shown. convertResponse reads T from the
 * subclass's generic supertype. For BaseResponse bodies it switches on the "code" field: SUCCESS
 * is parsed, and known error codes close the dialog, open a screen and throw an
 * IllegalStateException carrying the server msg. onError closes the dialog and shows a toast
 * chosen by exception type; onSuccess closes it and passes the body to the abstract onSuccess(T?).
 */
package com.meltelor.hanniusupplier.http

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.google.gson.Gson
import com.meltelor.hanniusupplier.App
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.ui.activity.DataUpActivity
import com.meltelor.hanniusupplier.ui.activity.LoginActivity
import com.meltelor.hanniusupplier.ui.activity.PhoneAuthentActivity
import com.meltelor.hanniusupplier.ui.activity.UserInfoActivity
import com.meltelor.hanniusupplier.ui.activity.Web2Activity
import com.meltelor.hanniusupplier.utils.AccountUtils
import com.liangyuan.tanka.http.SimpleResponse
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.exception.StorageException
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request

import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketException
import java.net.UnknownHostException

import okhttp3.ResponseBody

/**
 * canShow defaults to false, so the dialog is built but never shown unless a caller asks for it;
 * message is only used to fill the dialog's text view in init.
 */
abstract class JsonCallback<T> constructor(
    private val context: Context,
    private val canShow: Boolean = false,
    message: String = "加载中..."
) : AbsCallback<T>() {
    /**
     * Created for every callback instance, even when canShow is false; each show and dismiss call
     * below checks canShow, so an unused dialog stays hidden.
     */
    private val dialog: Dialog = Dialog(context, R.style.progress_dialog)

    init {//加载中的对话框

        dialog.setContentView(R.layout.dialog_commom)

        // Clears the window background so only the dialog_commom layout is visible; the !! assumes
        // a Dialog built with a context always has a window.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.findViewById<TextView>(R.id.id_tv_loadingmsg).text = message
    }

    override fun onStart(request: Request<T, out Request<Any, Request<*, *>>>?) {

        val headers = HttpHeaders()

        val nowTime:Long  = System.currentTimeMillis();

        // The stored end time is in seconds and is scaled to milliseconds to match
        // currentTimeMillis, e.g. 3600 becomes 3,600,000.
        val endTime:Long  = AccountUtils.getEndTime()*1000

        // An end time of 0 means none was saved, so the expiry check is skipped. When it has
        // expired, the header is not added and super.onStart is not called.
        if(endTime!=0L && nowTime > endTime){

            AccountUtils.setLogin(false)
            var toast =  Toast.makeText(context, "token过期，请重新登录", Toast.LENGTH_SHORT)
            toast.show()
            // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is needed;
            // CLEAR_TASK drops the current back stack so Back cannot return to pages that need a
            // login.
            var lt = Intent(App.context, LoginActivity::class.java)
            lt.putExtra("is_loging", false)
            lt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            App.context.startActivity(lt)

        }else{
            //请求头是否存在token
            if (AccountUtils.getUserToken().isNotEmpty()) {
                // The header name is sent exactly as spelled here, and the value is "Bearer "
                // followed by the stored token.
                headers.put("Authori-zation", "Bearer "+ AccountUtils.getUserToken())
                // request is nullable; if it is null, the header is silently not attached.
                request?.headers?.put(headers)
            }
            super.onStart(request)
            try {
                // Shows the dialog only when it is not already showing and canShow is set; the try
                // keeps a failed show from breaking the request start.
                if (!dialog.isShowing) {
                    if (canShow) {
                        dialog.show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Closes the dialog before handing the body on; a null response passes null to the subclass.
     */
    override fun onSuccess(response: Response<T>?) {
        try {
            if (dialog.isShowing) {
                if (canShow) {
                    dialog.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Resolves to the abstract onSuccess(T?) overload, not to this method, because the
        // argument is T rather than Response<T>.
        onSuccess(response?.body() as T)
    }

    override fun onError(response: Response<T>?) {
        super.onError(response)
        try {
            if (dialog.isShowing) {
                if (canShow) {
                    dialog.dismiss()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // With no exception, none of the branches below match and no toast is shown.
        val e: Throwable? = response?.exception
        e?.printStackTrace()
        try {
            // Order matters: ConnectException is a subclass of SocketException, so it must be
            // checked first or a refused connection would show the timeout message.
            when (e) {
                is UnknownHostException -> {
                    var toast = Toast.makeText(context, "网络连接失败,请连接网络", Toast.LENGTH_SHORT);
                    toast.show();
                }
                is ConnectException -> {
                    var toast = Toast.makeText(context, "网络连接失败,请连接网络", Toast.LENGTH_SHORT);
                    toast.show();
                }
                is SocketException -> {
                    var toast = Toast.makeText(context, "网络请求超时", Toast.LENGTH_SHORT);
                    toast.show();
                }
                is HttpException -> {//服务器异常
                    var toast = Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT);
                    toast.show();
                }
                is StorageException -> {
                    var toast = Toast.makeText(context, "sd卡不存在或者没有权限", Toast.LENGTH_SHORT);
                    toast.show();
                }
                is IllegalStateException -> {//处理手动抛出的异常
                    // This branch shows the server msg from the exceptions thrown in
                    // convertResponse, and also the "missing generic parameter" and "no response"
                    // errors.
                    var toast = Toast.makeText(context, e.localizedMessage, Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }catch (e:Exception){}
    }

    /**
     * Reads T from this subclass's generic superclass. T must itself be parameterised, such as
     * BaseResponse<X> or List<X>; a plain class makes this throw. The body is read before the
     * response is closed.
     */
    @Throws(IOException::class)
    override fun convertResponse(response: okhttp3.Response?): T? {
        // javaClass is the concrete subclass, so this only works when it extends JsonCallback<...>
        // directly; e.g. object : JsonCallback<BaseResponse<User>> gives baseType
        // BaseResponse<User>, rawType BaseResponse and responseType User.
        val type: Type = javaClass.genericSuperclass
        val typeArguments: Array<Type> = (type as ParameterizedType).actualTypeArguments
        val baseType: Type = typeArguments[0]
        var responseType: Type? = null
        var rawType: Type? = null
        if (baseType is ParameterizedType) {
            rawType = baseType.rawType
            responseType = baseType.actualTypeArguments[0]
        } else {
            throw IllegalStateException("没有填写泛型参数")
        }

        val body: ResponseBody? = response?.body()
        if (body == null) throw IllegalStateException("响应失败")
        // string() reads the whole body into memory, and the response is closed right after, so
        // json is the only copy used from here on.
        val json = body.string()
        response?.close()
        val gson = Gson()


        // Any other wrapper, e.g. List<Item>, is parsed directly with no check of the code field.
        if (rawType != BaseResponse::class.java) {
            //如果不是默认使用的BaseResponse，直接使用fromjson，返回自定义泛型对象
            return gson.fromJson<T>(json, baseType)
        } else {
            //这里的第二层rawType毫无疑问是BaseResponse了



            if (responseType == Void::class.java) {
                //没有传递data，只用默认的SimpleResponse就够了
                //将json转换为SimpleResponse对象
                try {
                    // The Void case parses into SimpleResponse only to obtain msg and the
                    // BaseResponse conversion; success is decided separately from the raw "code"
                    // field.
                    val simpleResponse = Convert.fromJson(
                        json,
                        SimpleResponse::class.java
                    )
                    //如果约定好的成功状态码不等于SUCCESS，则抛出后台的message
                    //注意，如果返回的code是别的标志，请自行修改
                    if (JSON.parseObject(json).getString("code") != "SUCCESS") {
                        // A non-SUCCESS code throws here; the catch below wraps it again, keeping
                        // the same message.
                        throw IllegalStateException(simpleResponse.msg)
                    }
                    //这个强转不会有任何问题，bean必须继承BaseResponse
                    return simpleResponse.toBaseResponse() as T
                } catch (e: Exception) {
                    // Parse failures and code failures both become IllegalStateException, so
                    // onError shows either one as a toast.
                    throw IllegalStateException(e.message)
                }
            } else {
                //根据返回的code分别处理

                val signUtil = JSON.parseObject(json).getString("code")

                JSON.parseObject(json).getString("msg")

                // The raw code string picks the branch. Each handled error code closes the dialog,
                // opens a screen from the application context and throws the msg.
                when (signUtil) {

                    "SUCCESS" -> {
                        // Only SUCCESS replies are parsed into T; the whole JSON, wrapper
                        // included, maps onto baseType.
                        return gson.fromJson<T>(json, baseType)
                    }

                    "IMG_ERROR" -> {
                        //需去进行资料上传页

                        try {
                            if (dialog.isShowing) {
                                if (canShow) {
                                    dialog.dismiss()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // IMG_ERROR opens the data upload screen and clears the task.
                        var lt = Intent(App.context, DataUpActivity::class.java)
                        lt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        App.context.startActivity(lt)

                        throw IllegalStateException(JSON.parseObject(json).getString("msg"))

                    }
                    "SIGN_ERROR" -> {
                        //需去进行签约页
                        try {
                            if (dialog.isShowing) {
                                if (canShow) {
                                    dialog.dismiss()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        var lt = Intent(App.context, Web2Activity::class.java)
                        // SIGN_ERROR opens the web screen with url "1" and a title; only NEW_TASK
                        // is set, so the existing back stack stays.
                        lt.putExtra("url", "1")
                        lt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        lt?.putExtra("title",  "签约")
                        App.context.startActivity(lt)
                        throw IllegalStateException(JSON.parseObject(json).getString("msg"))
                    }

                    "COMPANY_ERROR" -> {
                        //需去进行个人信息填写页


                        try {
                            if (dialog.isShowing) {
                                if (canShow) {
                                    dialog.dismiss()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // COMPANY_ERROR opens the user info screen with a cleared task.
                        var lt = Intent(App.context, UserInfoActivity::class.java)
                        lt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        App.context.startActivity(lt)

                        throw IllegalStateException(JSON.parseObject(json).getString("msg"))
                    }


                    "MOBILE_ERROR" -> {
                        //需去进行手机认证页


                        try {
                            if (dialog.isShowing) {
                                if (canShow) {
                                    dialog.dismiss()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // MOBILE_ERROR opens the phone authentication screen with a cleared task.
                        var lt = Intent(App.context, PhoneAuthentActivity::class.java)
                        lt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        App.context.startActivity(lt)

                        throw IllegalStateException(JSON.parseObject(json).getString("msg"))
                    }


                    "TOKEN_ERROR" -> {
                        //需要在登录状态重新登陆

                        try {
                            if (dialog.isShowing) {
                                if (canShow) {
                                    dialog.dismiss()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }




                        // TOKEN_ERROR clears the login flag before opening login, like the expiry
                        // path in onStart, but without the is_loging extra.
                        AccountUtils.setLogin(false)

                        var lt = Intent(App.context, LoginActivity::class.java)
                        lt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        App.context.startActivity(lt)

                        throw IllegalStateException(JSON.parseObject(json).getString("msg"))
                    }

                }





                // Any other code, including a missing one, falls through to here, so every
                // non-SUCCESS reply reaches onError with the server msg.
                throw IllegalStateException(JSON.parseObject(json).getString("msg"))
            }
        }
    }


    /**
     * Subclasses handle the parsed body here; it may be null when OkGo hands over a null response.
     */
    abstract fun onSuccess(response: T?)

}
