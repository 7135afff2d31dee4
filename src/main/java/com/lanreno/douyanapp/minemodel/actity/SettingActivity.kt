/*
 * Settings screen that links to personal information, account security and address lookup, and
 * logs the user out. Logout posts to the server with request type 0. When the shared success
 * callback gets errorCode 0, it blanks the saved token, schedules the app's launch intent one
 * second ahead with AlarmManager and ends the process, so the app comes back as a fresh start.
 */
package com.lanreno.douyanapp.minemodel.actity

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralravan.ming.base.BaseAppCompatActivity
import com.ralravan.ming.base.utils.SharedPreUtils
import com.google.gson.Gson
import com.lanreno.douyanapp.R
import com.lanreno.douyanapp.homemodel.bean.SuccesBean
import com.lanreno.douyanapp.minemodel.address.AddresQueryActivity

import okhttp3.MediaType
import okhttp3.RequestBody

import org.json.JSONObject

class SettingActivity : BaseAppCompatActivity() {

    var token: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }
    override fun initData() {
        // Cached in a field because logout sends it as the authorization header.
        token = SharedPreUtils.getString(this, "token")
    }
    override fun initView() {
        var personal = findViewById<TextView>(R.id.personal)
        personal.setOnClickListener {
            var intent = Intent(this,PersonalInformationActivity::class.java)
            startActivity(intent)
        }

        var account_security = findViewById<TextView>(R.id.account_security)
        account_security.setOnClickListener {
            var intent = Intent(this,AccountSecurityActivity::class.java)
            startActivity(intent)
        }

        var addressquery = findViewById<TextView>(R.id.addressquery)
        addressquery.setOnClickListener {
           var intent = Intent(this,AddresQueryActivity::class.java)
            // The address screen receives type 0 as an extra.
            intent.putExtra("type",0)
            startActivity(intent)
        }

        var logo_out = findViewById<TextView>(R.id.logo_out)
        logo_out.setOnClickListener {
            logout()
        }
        var goBack = findViewById<RelativeLayout>(R.id.relatview_layout_back)
        goBack.setOnClickListener {
            finish()
        }
    }


    override fun success(type: Int, data: String?) {
        super.success(type, data)
        // Only type 0, the request code logout uses, is handled here. Other types get only the
        // base class handling.
        if(type==0){
            var result = Gson().fromJson(data, SuccesBean::class.java)
            if(result.errorCode == 0){
                //清空用户信息
                SharedPreUtils.put(this, "token", "")
                val intent =
                    packageManager.getLaunchIntentForPackage(
                        application.packageName
                    )
                val restartIntent = PendingIntent.getActivity(
                    applicationContext, 0, intent, 0
                )
                val mgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // Kotlin index-set syntax, equal to calling set(RTC, time, restartIntent) on the
                // AlarmManager.
                mgr[AlarmManager.RTC, System.currentTimeMillis() + 1000] = restartIntent // 1秒钟后重启应用

                // Ending the process drops all in-memory state, so the relaunch starts from the
                // launch intent with the cleared token.
                System.exit(0)

            }
        }
    }

    /**
     * 退出登录
     */
    private fun logout(){
        var head = HashMap<String, String>()
        head["authorization"] = token
        head["Content-Type"]  = "application/json"
        // The headers are registered before the post so that the logout request carries the token.
        setHead(head)
        // The body is an empty JSON object, "{}", so the header token is the only user data sent.
        val jsonObject = JSONObject()
        val requestBody: RequestBody = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            jsonObject.toString()
        )
        net(false, false).post(0, "/app/user/logout", requestBody)
    }
}
