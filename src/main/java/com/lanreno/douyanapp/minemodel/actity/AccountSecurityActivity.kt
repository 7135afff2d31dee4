/*
 * Shows the stored phone number with its middle digits masked and opens the password screen with
 * that number attached, while the back row closes the screen.
 */
package com.lanreno.douyanapp.minemodel.actity

import android.content.Intent
import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralravan.ming.base.BaseAppCompatActivity
import com.ralravan.ming.base.utils.SharedPreUtils
import com.lanreno.douyanapp.R

class AccountSecurityActivity : BaseAppCompatActivity() {

    var phone: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_account_security_activitys
    }
    override fun initData() {
    }
    override fun initView() {
        // Read from shared preferences under "phone" and kept in the field so the click listener
        // below passes the same value on.
        phone = SharedPreUtils.getString(this, "phone")
        var phoneView = findViewById<TextView>(R.id.numberss)
        phoneView.text = phoneHide(phone)
        var modifyPassword = findViewById<TextView>(R.id.modify_login_passwordsss)
        modifyPassword.setOnClickListener {
            var intent = Intent(this, ModifyLoginPasswordActivity::class.java)
            intent.putExtra("phone",phone)
            startActivity(intent)
        }
        var goBack = findViewById<RelativeLayout>(R.id.relatview_layout_back)
        goBack.setOnClickListener {
            finish()
        }

    }


    /**手机号居中隐藏
     */
    private fun phoneHide(phone: String): String {
        var phones = StringBuilder()
        // An empty number, or one of six characters or fewer, gives an empty string, so nothing is
        // shown instead of a partly masked value.
        if (TextUtils.isEmpty(phone) || phone.length <= 6) {
            return phones.toString()
        }
        var charArray = phone.toCharArray()
        var result = StringBuilder()
        for (i in charArray.indices) {
            // Indices 3 to 6 become asterisks, four characters in all: "13812345678" gives
            // "138****5678", and "1234567" gives "123****".
            if (3 <= i && 6 >= i) result.append('*')
            else result.append(charArray[i])
        }
        return result.toString()
    }

}
