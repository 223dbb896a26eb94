/*
 * Runs the recharge screen: it loads the user's account and bonus tiers, shows the balance, and as
 * an amount is typed it works out the bonus and the resulting available balance. RequestData calls
 * user.useraccount with this fragment as callback, and onComplete parses the reply into
 * useraccount, fills the header and rebuilds the list through setRecy. afterTextChanged reads that
 * same tier list, so bonus figures follow the latest reply. When logged out, the balance text and
 * pay button open LoginAty with request code 9, and a successful login result reloads the data.
 */
package com.example.liulei.housekeeping.discover

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.example.liulei.housekeeping.Entity.Useraccount
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.Config
import com.example.liulei.housekeeping.Tools.DividerItemDecoration
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.adapter.DiscoverAdapter
import com.example.liulei.housekeeping.base.BaseFragment
import com.example.liulei.housekeeping.http.User
import com.example.liulei.housekeeping.login.LoginAty

import kotlinx.android.synthetic.main.fgt_discover.*

/**
 * 充值（发现栏目）
 */
class DiscoverFgt : BaseFragment(), View.OnClickListener, TextWatcher {


    // Created in Initialize and used by RequestData to send the account request.
    lateinit var user: User


    override fun Initialize() {

        user = User()


    }

    override fun GetLayoutResId(): Int {

        return R.layout.fgt_discover
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    // Acts only when the fragment becomes visible: it reloads when logged in, otherwise it resets
    // the header to the logged-out text and empties the tier list.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {

            if (Config.isLogin()) {

                RequestData()

            } else {

                discover_balance_tv.text = "尚未登录，请点击登录"
                discover_ts_tv.visibility = View.GONE
                discover_balance_money_tv.text = "0"
                useraccount!!.list.clear()

                // adapter stays null until the first account reply reaches setRecy.
                if(adapter!=null){

                    adapter?.notifyDataSetChanged()
                }

            }

        }

    }

    // Does nothing when logged out; the reply is handled in onComplete.
    public override fun RequestData() {

        if(Config.isLogin()) {
            showProgressDialog()

            user.useraccount(this)
        }

    }

    fun init() {

        discover_money_edit.addTextChangedListener(this)

        discover_balance_tv.setOnClickListener(this)
        discover_payment_btn.setOnClickListener(this)
    }

    // Starts as an empty Useraccount and is replaced by each parsed reply.
    private var useraccount: Useraccount? = Useraccount()


    fun setRecy() {

        discover_re_form.setItemAnimator(DefaultItemAnimator())
        val layoutManager = LinearLayoutManager(getActivity())
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // Adds the divider only on the first call, since setRecy runs after every reply and would
        // otherwise stack dividers.
        if (discover_re_form!!.itemDecorationCount == 0) discover_re_form!!.addItemDecoration(DividerItemDecoration(activity))

        discover_re_form!!.setLayoutManager(layoutManager)
       // A new adapter is built over the current reply's tier list each time.
       adapter = DiscoverAdapter(activity, useraccount!!.list)
        discover_re_form.setAdapter(adapter)

    }


    var adapter: DiscoverAdapter? = null


    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.discover_balance_tv -> {

                if (!Config.isLogin()) {

                    // Request code 9 is the one onActivityResult checks before reloading.
                    startActivityForResult(Intent(activity, LoginAty::class.java), 9);
                }
            }

            R.id.discover_payment_btn -> {

                if (Config.isLogin()) {

                    // Only checks that the field is not empty; the text is sent unchanged as the
                    // "money" extra that PayMentModeAty reads.
                    if (getMoney().length != 0) {

                        val intent = Intent(activity, PayMentModeAty::class.java);
                        intent.putExtra("money", getMoney())
                        startActivity(intent);

                    } else {

                        showToast("请输入充值金额")
                    }

                } else {

                    startActivityForResult(Intent(activity, LoginAty::class.java), 9);
                }


            }

        }
    }


    override fun afterTextChanged(s: Editable?) {

        var money: Int

        // An empty field counts as an amount of 0.
        if (s.toString().length == 0) {

            money = 0
        } else {

            money = Integer.parseInt(s.toString())
        }


        if (useraccount != null) {
            // first == "1" turns on the tier bonus; otherwise the available balance equals the
            // typed amount.
            if (useraccount!!.first == "1") {

                for (bean in useraccount!!.list) {

                    // A tier matches when start <= money <= end, or when start <= money and end is
                    // 0, which leaves the top open. The first match wins because of the break;
                    // each earlier non-matching tier resets the label to 0.0, so with no match it
                    // reads 0.0.
                    if ((bean.start <= money) && (money <= bean.end) || (bean.start <= money) && (bean.end == 0)) {

                        // A gift below 100 is a percentage worked out in Int before conversion,
                        // e.g. money 55 and gift 10 give 550 / 100 = 5, shown as 5.0; a gift of
                        // 100 or more is a fixed bonus, e.g. 200 gives 200.0.
                        if (bean.gift < 100) {
                            zs_money = (money * bean.gift / 100).toDouble()
                        } else {

                            zs_money = bean.gift.toDouble()
                        }

                        discover_zs_money_tv.text = "赠送金额：" + zs_money

                        break

                    } else {
                        zs_money = 0.0
                        discover_zs_money_tv.text = "赠送金额：" + zs_money
                    }
                }

                // Example: 500 typed with a 10 percent tier gives 50.0 + 500, shown as
                // "可用余额：550.0".
                discover_ky_money_tv.text = "可用余额：" + (zs_money + money)

            } else {

                discover_ky_money_tv.text = "可用余额：" + (money)
            }

        } else {

            discover_ky_money_tv.text = "可用余额：" + (money)
        }

    }


    // Holds the bonus from the last afterTextChanged run.
    var zs_money: Double = 0.0

    fun getMoney(): String {
        return discover_money_edit!!.getText().toString()
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }


    override fun onComplete(requestUrl: String, jsonStr: String) {

        super.onComplete(requestUrl, jsonStr)

        // Replies to other URLs are left to the base class.
        if (requestUrl.contains(ProtocolConst.useraccount)) {

            useraccount = Useraccount.fromJson(jsonStr)

            // The same first flag that enables the tier bonus in afterTextChanged decides whether
            // the hint text is shown.
            if (useraccount!!.first == "1") {

                discover_ts_tv.visibility = View.VISIBLE

            } else {

                discover_ts_tv.visibility = View.GONE
            }

            discover_balance_tv.text = useraccount!!.name
            discover_balance_money_tv.text = useraccount!!.money

            setRecy()
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled login leaves the screen as it is.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == 9) {

            RequestData()
        }

    }

}
