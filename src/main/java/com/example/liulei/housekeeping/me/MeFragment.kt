/*
 * Shows the user's profile page: a six-row menu list plus order, gift, balance and avatar
 * shortcuts. Each shortcut first sends a logged-out user to LoginAty with request code 9.
 * RequestData fetches the account through User.useraccount, with this fragment as the callback,
 * and onComplete writes money, card count, name and avatar into the header. Request codes 9
 * (login), 16 (profile) and 8 (settings) tie launches to onActivityResult. There, an OK from 8
 * resets the header and an OK from 9 fetches the account again.
 */
package com.example.liulei.housekeeping.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.example.liulei.housekeeping.Entity.Useraccount
import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.Config
import com.example.liulei.housekeeping.Tools.GlideCircleTransform
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.MeAdapter
import com.example.liulei.housekeeping.base.BaseFragment
import com.example.liulei.housekeeping.http.User
import com.example.liulei.housekeeping.login.LoginAty
import kotlinx.android.synthetic.main.fragment_me.*

class MeFragment : BaseFragment(), MeAdapter.OnMeItemClickListener, View.OnClickListener{

    private lateinit var user: User
    // Menu labels passed to MeAdapter together with imgs; the positions 0 to 5 handled in OnClick
    // follow this order.
    var mlist = arrayOf("编辑资料", "邀请", "地址", "帮助", "收藏夹", "设置")

    // Icons for the menu rows; six entries in the same order as mlist.
    var imgs: Array<Int> = arrayOf(R.drawable.ysf_def_avatar_user, R.drawable.ic_me01,R.drawable.ic_me_address,  R.drawable.ic_me_hp,R.drawable.ic_me_shoucang, R.drawable.ic_me_set)
    private lateinit var requestManager: RequestManager

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    override fun GetLayoutResId(): Int {
        return R.layout.fragment_me
    }

    override fun Initialize() {
        user = User()
       requestManager = Glide.with(activity)

    }

    // Fetches the account again each time the fragment goes from hidden to shown.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            RequestData()
        }
    }

    public override fun RequestData() {
        Log.e("zhixing", "-----------------")
        // When logged out, no request is made, so the header keeps whatever it last showed.
        if (Config.isLogin()) {
            showProgressDialog()
            user.useraccount(this)
        }
    }

    fun init() {

        fgt_me_recy.setHasFixedSize(true)
        fgt_me_recy.itemAnimator = DefaultItemAnimator()
        val linearLayoutManager = LinearLayoutManager(activity)
        // With nested scrolling off, the list does not scroll on its own inside its parent.
        fgt_me_recy.isNestedScrollingEnabled = false
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        fgt_me_recy.layoutManager = linearLayoutManager
        val adapter = MeAdapter(activity, mlist, imgs)
        adapter.SetOnMeItemClickListener(this)
        fgt_me_recy.adapter = adapter
        fgt_myorder_tv.setOnClickListener(this)
        fgt_me_hp_img.setOnClickListener(this)
        fgt_me_gift_re.setOnClickListener(this)
        fgt_me_balance_re.setOnClickListener(this)
    }

    // Handles menu row clicks, where position indexes mlist. Positions 0 and 5 start with request
    // codes 16 and 8; the others start without expecting a result. A logged-out user is sent to
    // login with code 9 instead.
    override fun OnClick(position: Int) {
        if (!Config.isLogin()) {
            startActivityForResult(Intent(activity, LoginAty::class.java),9)
            return
        }
        when (position) {
            0 -> startActivityForResult(Intent(activity, UserInfoAty::class.java), 16)
            1 -> startActivity(Intent(activity, InvitationAty::class.java))
            5 -> startActivityForResult(Intent(activity, SettingAty::class.java), 8)
            2 -> startActivity(Intent(activity,AddressAty::class.java))
            3 -> startActivity(Intent(activity, HelpAty::class.java))
            4 -> startActivity(Intent(activity, CollectAty::class.java))
        }
    }

    override fun onClick(v: View?) {
        if (!Config.isLogin()) {
            startActivityForResult(Intent(activity, LoginAty::class.java), 9)
            return
        }
        when (v?.id) {
            R.id.fgt_myorder_tv -> {
                startActivity(Intent(activity, MyOrderAty::class.java))
            }
            R.id.fgt_me_gift_re -> {
                startActivity(Intent(activity, GiftAty::class.java))
            }
            R.id.fgt_me_balance_re -> {
                var intent = Intent(activity, BalanceAty::class.java)
                intent.putExtra("balance", getBalance())
                startActivity(intent)
            }
            R.id.fgt_me_hp_img -> {
                // Compares against the same literal written on logout in onActivityResult; both
                // strings must match for the avatar to route to login.
                if (fgt_me_name_tv.text == "未登录") {
                    startActivityForResult(Intent(activity, LoginAty::class.java), 9)
                } else {
                    startActivityForResult(Intent(activity, UserInfoAty::class.java), 16)
                }
            }
        }
    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        // Only the account response updates the header; other URLs reaching this callback are
        // ignored here.
        if (requestUrl.contains(ProtocolConst.useraccount)) {
            val useraccount= Useraccount.fromJson(jsonStr)
          fgt_me_balance_tv.text = useraccount.money
           fgt_me_gift_tv.text=useraccount.cardsum
            fgt_me_name_tv.text=useraccount.name
            // The avatar URL is the image_url string resource followed by the info "header" field.
            // It shows me_hp_pic until loaded, then is cropped to a circle.
            requestManager
                    .load(Myapplication.application.getString(R.string.image_url) + useraccount.info.optString("header"))
                    .asBitmap()
                    .placeholder(R.drawable.me_hp_pic)
                    .centerCrop()
                    .transform(GlideCircleTransform(activity))
                    .into(fgt_me_hp_img)
        }
    }

    // Reads the balance back from the screen, so it is whatever was last shown: the server money
    // value, or "0" after a settings logout.
    fun getBalance(): String {

        return  fgt_me_balance_tv.text.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than OK change nothing. Code 16 has no branch, so returning from profile
        // editing does not fetch the account again.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            8-> {
                // Resets the header to the logged-out state after Settings returns OK.
                fgt_me_name_tv.text = "未登录"
               fgt_me_balance_tv.text = "0"
                fgt_me_gift_tv.text = "0"
            }
            9 -> RequestData()
        }
    }
}
