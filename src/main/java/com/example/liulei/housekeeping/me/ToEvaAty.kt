/*
 * Lets the user rate a finished service order and submit a written review with photos. Initialize
 * reads the WaitServed order from the intent and wires the picture grid, and RequestData fetches
 * the server person's details, whose avatar onComplete then shows. Photos come from the
 * multi-select gallery or from the crop flow in onActivityResult, and each one is appended to
 * dataList, to the grid and, as a base64 data URI, to image_list. Submitting sends the five star
 * ratings, the text, image_list and the status picked in the overflow popup, and a pjcheck reply
 * closes the screen with RESULT_OK.
 */
package com.example.liulei.housekeeping.me

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow

import cn.finalteam.rxgalleryfinal.RxGalleryFinal
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.example.liulei.housekeeping.Entity.WaitServed
import com.example.liulei.housekeeping.Myapplication
import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.Tools.Base64BitmapUtil
import com.example.liulei.housekeeping.Tools.ProtocolConst
import com.example.liulei.housekeeping.Tools.ScreenUtils
import com.example.liulei.housekeeping.Tools.SelectPicUtil
import com.example.liulei.housekeeping.base.BaseAty
import com.example.liulei.housekeeping.http.User
import com.goyourfly.multi_picture.ImageLoader
import com.goyourfly.multi_picture.MultiPictureView

import kotlinx.android.synthetic.main.aty_to_eva.*

import org.json.JSONObject

class ToEvaAty : BaseAty(), View.OnClickListener {
    private var glide: RequestManager? = null
    /**
     * Holds base64 data URIs in the same order as the grid's items, and the delete callback relies
     * on that by removing the same index from both.
     */
    private var image_list = arrayListOf<String>()
    lateinit var user: User
    /**
     * Starts empty and is given to the grid in Initialize; every gallery pick and every crop
     * result also appends its Uri here.
     */
    private var dataList: ArrayList<Uri>? = arrayListOf()
    lateinit var wait: WaitServed
    /**
     * Set by the popup: "1" when the collect box is checked, "0" when the other box is checked,
     * and "" when neither is. It is sent unchanged on submit, so it is "" if the popup was never
     * used.
     */
    private var status:String =""   //是否收藏，是否拉黑
    override fun GetLayoutResId(): Int {
        return R.layout.aty_to_eva
    }

    override fun Initialize() {
        glide = Glide.with(this)
        user = User()
        // The caller must put a WaitServed under "wait"; the non-null cast fails if the extra is
        // missing, so the screen cannot open without an order.
        wait = intent.getSerializableExtra("wait") as WaitServed
        MultiPictureView.setImageLoader(object : ImageLoader {
            // Shows the Uri directly on the ImageView, with no resizing or caching.
            override fun loadImage(image: ImageView, uri: Uri) {
                image.setImageURI(uri)

            }

        })
        dataList?.let { multi_image_view.setList(it) }
        multi_image_view.setAddClickCallback(object : MultiPictureView.AddClickCallback {
            override fun onAddClick(view: View) {
                selectPic()
            }

        })
        multi_image_view.setDeleteClickCallback(object : MultiPictureView.DeleteClickCallback {
            override fun onDeleted(view: View, index: Int) {
                // Uses the same index for the grid and image_list, which keeps the two lists
                // aligned.
                multi_image_view.removeItem(index)
                image_list.removeAt(index)
            }

        })
        multi_image_view.setItemClickCallback(object : MultiPictureView.ItemClickCallback {
            override fun onItemClicked(view: View, index: Int, uris: ArrayList<Uri>) {


            }

        })
    }

    fun selectPic() {
        RxGalleryFinal.with(this)
                .image()
                .multiple()
                .maxSize(9 - image_list.size)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(object : RxBusResultDisposable<ImageMultipleResultEvent>() {
                    override fun onEvent(t: ImageMultipleResultEvent) {
                        //设置数据图片获取路径
                        for (index in 0 until t.result.size) {
                            val filename = t.result[index].originalPath
                            println(filename)
                            // Decodes the whole file only to encode it as base64; the grid is
                            // shown a Uri parsed from the plain file path.
                            val bitmap=BitmapFactory.decodeFile(filename)
                            val uri=Uri.parse(filename)
                            dataList?.add(uri)
                            multi_image_view.addItem(uri)
                            image_list.add("data:image/jpg;base64,"+Base64BitmapUtil.bitmapToBase64(bitmap))
                        }
                    }
                })
                .openGallery()
    }

    override fun RequestData() {
        showProgressDialog()
        // The reply comes back through onComplete under the pjcontent URL.
        user.pjcontent(wait.id, this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toeva_submit_btn.setOnClickListener(this)
        title_right_more.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_right_more -> {
                popupOverflowMenu(toeva_title)
            }
            R.id.toeva_submit_btn -> {
                showProgressDialog()
                // Arguments are read from the views at the moment of the click: overall level
                // first, then the four detail ratings, the text and the current status.
                user.pjcheck(image_list,wait.id, wait.serverid, getlevel(), wait.servermanid, getpj1(), getpj2(), getpj3(), getpj4(), getContent(),status, this)
            }
        }
    }

    fun getContent():String{
        return toeva_edit.text.toString()
    }

    fun getlevel():String{
        // toInt truncates, so 3.5 stars is sent as "3".
        return ratingBar1.rating.toInt().toString()
    }

    fun getpj1():String{
        return ratingBar2.rating.toInt().toString()
    }
    fun getpj2():String{
        return ratingBar3.rating.toInt().toString()
    }
    fun getpj3():String{
        return ratingBar4.rating.toInt().toString()
    }

    fun getpj4():String{
        return ratingBar5.rating.toInt().toString()
    }

    override fun onComplete(requestUrl: String, jsonStr: String?) {
        super.onComplete(requestUrl, jsonStr)
        // Replies are told apart by a substring match on the request URL.
        if (requestUrl.contains(ProtocolConst.pjcheck)){
            showToast("提交成功")
            setResult(Activity.RESULT_OK)
            finish()
        }else if (requestUrl.contains(ProtocolConst.pjcontent)){
            // The serverman field holds JSON text that is parsed a second time; its images value
            // is a relative path added to the image_url base.
            var man = JSONObject(JSONObject(jsonStr).optString("serverman"))
            glide?.load(Myapplication.application.getString(R.string.image_url) + man.optString("images"))?.centerCrop()?.placeholder(R.drawable.ysf_def_avatar_user)?.into(eva_head_img)
        }
    }

    fun popupOverflowMenu(view: View) {
        val lp = window.attributes
        // Dims the whole screen to half opacity while the popup is open; the dismiss listener sets
        // it back to 1.
        lp.alpha = 0.5f
        window.attributes = lp
        val frame = Rect()
        window.decorView.getWindowVisibleDisplayFrame(frame)

        val offsetY: Int
        val offsetX: Int
        val w: Int
        val h: Int
        // Puts the popup just below the title bar: the top of the visible frame, plus the title's
        // height, plus 1dp.
        offsetY = frame.top + toeva_title.height + ScreenUtils.dip2px(this, 1f)
        w = android.view.WindowManager.LayoutParams.WRAP_CONTENT
        h = android.view.WindowManager.LayoutParams.WRAP_CONTENT
        offsetX = ScreenUtils.dip2px(this, 6f)
        val popView = layoutInflater.inflate(R.layout.menu_popup, null)
        val popupWindow = PopupWindow(popView, w, h, true)
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.animationStyle = android.R.style.Animation_Dialog
        val shoucang = popView.findViewById<CheckBox>(R.id.pop_collect_tv)
        val lahei = popView.findViewById<CheckBox>(R.id.pop_lahei_tv)
        // The two boxes act as mutually exclusive. Clicking one clears the other, then status
        // follows the box that was clicked.
        shoucang.setOnClickListener {
            if (lahei.isChecked){
                lahei.isChecked=false
            }
            if (shoucang.isChecked){
                status="1"
            }else{
                status=""
            }
        }
        lahei.setOnClickListener {
            if (shoucang.isChecked){
                shoucang.isChecked=false
            }
            if (lahei.isChecked){
                status="0"
            }else{
                status=""
            }
        }
        // With RIGHT gravity, offsetX is measured in from the right edge, so the menu sits 6dp
        // from that side.
        popupWindow.showAtLocation(view, Gravity.RIGHT or Gravity.TOP, offsetX, offsetY)
        popupWindow.setOnDismissListener {
            val lp = window.attributes
            lp.alpha = 1f
            window.attributes = lp
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick, photo or crop adds nothing.
        if (resultCode != Activity.RESULT_OK) return
        // Codes 2 (gallery) and 3 (camera) both go on to the crop screen; only code 4, the crop
        // result, adds a photo.
        when (requestCode) {
            2 -> {
                //相册
                data?.let {
                    SelectPicUtil.openCropActivity(this, it.data)
                }
            }

            3 -> {
                //拍照
                val tempFile = SelectPicUtil.getCameraTempFile()
                // Nothing happens if the camera temp file is not available.
                tempFile?.let {
                    //获取uri
                    val outputUri = SelectPicUtil.getUriForFile(this, it)
                    SelectPicUtil.openCropActivity(this, outputUri)
                }
            }
            4 -> {
                //裁剪
                val cutTempFile = SelectPicUtil.getCutTempFile()
                // This path does not check the nine-photo cap that the gallery picker applies.
                dataList?.add(cutTempFile)
                multi_image_view.addItem(cutTempFile)
                // Encodes the cropped bitmap the same way as gallery picks, so image_list stays in
                // step with the grid.
                image_list.add("data:image/jpg;base64,"+Base64BitmapUtil.bitmapToBase64(SelectPicUtil.getAfterCropBitmap(this)))
            }

        }
    }
}
