/*
 * Shows one service review. RequestData sends the review id to User.showpj with this screen as the
 * callback. When the showpj reply reaches onComplete, its pj object supplies the review text, star
 * level and photos. Its serverman array becomes one inflated row per worker, each with a round
 * avatar, a name and a phone number that opens the dialer.
 */
package com.example.liulei.housekeeping.me

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.GlideCircleTransform
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import com.goyourfly.multi_picture.ImageLoader
import com.goyourfly.multi_picture.MultiPictureView
import kotlinx.android.synthetic.main.aty_evadetails.*
import org.json.JSONArray
import org.json.JSONObject

class EvadetailsAty : BaseAty() {
    /**
     * Read from the "evaid" extra in Initialize; RequestData sends it through user, which is also
     * set there, so Initialize must run first.
     */
    private var eva_id: String = ""
    lateinit var manager: RequestManager
    lateinit var user: User
    override fun RequestData() {
        showProgressDialog()
        user.showpj(eva_id, this)

    }

    override fun Initialize() {
        user = User()
        manager = Glide.with(this)
        eva_id = intent.getStringExtra("evaid")
        // The loader is set on MultiPictureView itself rather than on multi_image_view; each photo
        // shows the loading drawable while it loads and on error.
        MultiPictureView.setImageLoader(object : ImageLoader {
            override fun loadImage(image: ImageView, uri: Uri) {

                Glide.with(image.context)
                        .load(uri)
                        .placeholder(R.drawable.ic_placeholder_loading)
                        .error(R.drawable.ic_placeholder_loading)
                        .into(image)
            }


        })

    }

    override fun GetLayoutResId(): Int {
        return R.layout.aty_evadetails
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.title_tv.setText("服务评价")
    }

    @SuppressLint("SetTextI18n")
    override fun onComplete(requestUrl: String, jsonStr: String) {
        super.onComplete(requestUrl, jsonStr)
        if (requestUrl.contains(ProtocolConst.showpj)) {
            val data = JSONObject(jsonStr)
            // pj and serverman are read as strings and parsed again, into an object and an array.
            val pj = JSONObject(data.optString("pj"))
            val serverManAry = JSONArray(data.optString("serverman"))


            for (i in 0 until serverManAry.length()) {
                val serverman = serverManAry.getJSONObject(i)
                // Inflated against server_man_list for its layout params but not attached, then
                // added by hand, so rows keep the order of the reply.
                var view = LayoutInflater.from(this).inflate(R.layout.pj_server_man_item, server_man_list, false)
                server_man_list.addView(view)
                // Image paths in the reply are relative and are appended to the API host.
                // 使用Glide框架加载对应的图片
                manager.load(Myapplication.application.getString(R.string.image_url) + serverman.optString("images"))
                        .transform(GlideCircleTransform(this))
                        .placeholder(R.drawable.ic_placeholder_loading)
                        .error(R.drawable.ysf_def_avatar_user)
                        .centerCrop()
                        .into(view.findViewById<ImageView>(R.id.server_man_img))
                view.findViewById<TextView>(R.id.server_man_name).setText("姓名:" + serverman.optString("realname", ""))
                view.findViewById<TextView>(R.id.server_man_phone).setText("电话:" + serverman.optString("phone", ""))
                // The listener closes over this iteration's serverman, so each row dials its own
                // number; ACTION_DIAL only opens the dialer with the number filled in.
                view.findViewById<TextView>(R.id.server_man_phone).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // 使用隐式意图，开启打电话的页面
                        val intent = Intent(Intent.ACTION_DIAL);
                        intent.data = Uri.parse("tel:" + serverman.optString("phone", ""));
                        startActivity(intent);
                    }


                })

            }


            evadetails_content_tv.setText(pj.optString("content", ""))
            // Always adds five stars, and those up to level are filled. Level 3 fills stars 1 to 3
            // and leaves 4 and 5 empty; a missing level counts as 0, and 5 or more fills all five.
            for (i in 1..5) {
                val view = ImageView(this)
                if (i <= pj.optInt("level", 0)) {
                    view.setImageResource(R.drawable.img_rating_show)
                } else {
                    view.setImageResource(R.drawable.img_rating)
                }
                evadetails_star_lay.addView(view)
            }

            val list = ArrayList<Uri>()
            val imgs = pj.optString("imgs")
            // A review without photos has no or empty imgs and shows none, as in OrderDetailAty.
            if (!pj.isNull("imgs") && imgs.isNotEmpty()) imgs.split(",").forEach {
                list.add(Uri.parse(Myapplication.application.getString(R.string.image_url) + it))
            }
            multi_image_view.setList(list)


        }
    }

}
