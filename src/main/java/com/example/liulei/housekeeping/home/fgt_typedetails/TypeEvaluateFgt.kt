/*
 * Shows the reviews for one service item. Initialize takes details_id from the arguments,
 * RequestData calls Index.goodpj with this fragment as callback, and onComplete parses the reply
 * into a Pingjia. That Pingjia fills the header texts, a five-star row and the review list. init
 * runs from onActivityCreated, once the view exists, to switch off pull-to-refresh and set up the
 * RecyclerView.
 */
package com.example.liulei.housekeeping.home.fgt_typedetails

import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView

import com.example.liulei.housekeeping.Entity.Pingjia
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.FullyLinearLayoutManager
import com.example.liulei.housekeeping.adapter.EvaluateAdapter
import com.example.liulei.housekeeping.base.BaseFragment
import com.example.liulei.housekeeping.http.Index

import kotlinx.android.synthetic.main.fgt_type_evaluate.*

import org.json.JSONObject

/**
 * 项目分类 - 评价
 */
class TypeEvaluateFgt : BaseFragment() {

    private lateinit var index: Index
    var details_id = ""

    override fun Initialize() {
        index = Index()
        details_id = arguments!!.getString("details_id")
    }

    override fun RequestData() {

        showProgressDialog()
        index.goodpj(details_id, this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
    }

    fun init(){
        // Pull-to-refresh is switched off, and this fragment sets no refresh handler.
        fgt_type_eva_refresh.setEnabled(false)
        type_eva_recy.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        var layoutManager = FullyLinearLayoutManager(activity)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        type_eva_recy.layoutManager = layoutManager
        type_eva_recy.itemAnimator = DefaultItemAnimator()

    }

    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)

        // requestUrl is not checked, so any reply routed here is parsed as a Pingjia.
        var entity = Pingjia.fromJson(JSONObject(jsonStr))


        type_eva_title_tv.text = entity.goods.name

        if (entity.goods.danwei.isEmpty()) {
            type_eva_price_tv.text = "${entity.goods.price}元"
        }else{
            type_eva_price_tv.text = "${entity.goods.price}元/${entity.goods.danwei}"
        }

        type_eva_soldsum_tv.text = "累计销量${entity.soldsum}"
        type_eva_pjsum_tv.text = "评价（${entity.pjsum}）"
        type_eva_rating_tv.text = "${entity.level}"

        // Five stars, filled up to the rating level
        for (i in 1..5){
            var iv = ImageView(activity)
            // Stars up to the level are filled, so level 3 gives three filled and two empty. A
            // level above 5 fills all five, and zero or less fills none.
            if (i<=entity.level){
                iv.setImageResource(R.drawable.img_rating_show)
            }else{
                iv.setImageResource(R.drawable.img_rating)
            }
            type_eva_star_lay.addView(iv)
        }

        // The adapter is built from the parsed review list on each reply, and activity!! requires
        // the fragment to be attached.
        type_eva_recy.adapter = EvaluateAdapter(activity!!,entity.list)
    }


    override fun GetLayoutResId(): Int = R.layout.fgt_type_evaluate


}
