/*
 * First step of the password flow: once the split input is full, it opens EditPwd2Activity with
 * the type and the entered text. It stays registered on EventBus so that step two's success
 * message also closes it.
 */
package com.meltelor.hanniusupplier.ui.activity

import android.widget.ImageView
import android.widget.TextView
import com.meltelor.hanniusupplier.R
import com.meltelor.hanniusupplier.base.BaseActivity
import com.meltelor.hanniusupplier.utils.PreferenceUtils
import com.meltelor.hanniusupplier.utils.eventBus.MessageEvent
import com.meltelor.hanniusupplier.widget.OnInputListener
import com.meltelor.hanniusupplier.widget.SplitEditTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class EditPwdActivity : BaseActivity() {
    var type = 0
    override fun useEventBus() = true
    override fun layoutId(): Int {
        return R.layout.activity_edit_pwd
    }

    override fun start() {

    }

    override fun initView() {
        // Same default and title rules as EditPwd2Activity, which receives this type unchanged.
        type = intent.getIntExtra("type",1)
        when(type){
            1->{
                if(PreferenceUtils.getInt("pay_pass") !=1){

                    findViewById<TextView>(R.id.tv_title).text = "设置提现密码"
                }else{
                    findViewById<TextView>(R.id.tv_title).text = "修改提现密码"
                }
            }
            2->{
                findViewById<TextView>(R.id.tv_title).text = "修改登录密码"
            }
        }

        findViewById<ImageView>(R.id.iv_left).onClick {
            finish()
        }

        findViewById<SplitEditTextView>(R.id.splitEdit1).setOnInputListener(object:OnInputListener{
            override fun onInputFinished(content: String?) {
                // content is forwarded as the pwd extra. This screen stays open under step two
                // until the refresh message arrives.
                startActivity<EditPwd2Activity>("type" to type,"pwd" to content)
            }

            override fun onInputChanged(text: String?) {

            }
        })
    }



    override fun initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: MessageEvent) {
       // Matched by exact text, so it must stay identical to the string EditPwd2Activity posts.
       if(messageEvent.mesage=="密码刷新"){
           finish()
       }


    }
}
