/*
 * Shows a web page taken from the url extra, under the title extra, with JavaScript and DOM
 * storage turned on; the base class's initialise and request hooks are left empty.
 */
package com.example.liulei.housekeeping

import android.os.Bundle
import com.example.liulei.housekeeping.base.BaseAty
import kotlinx.android.synthetic.main.aty_web.*

//网页：extras url、title
class WebActivity : BaseAty() {
    override fun GetLayoutResId(): Int = R.layout.aty_web

    override fun Initialize() {
    }

    override fun RequestData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title_tv.text = intent.getStringExtra("title")
        web_view.settings.javaScriptEnabled = true
        web_view.settings.domStorageEnabled = true
        web_view.loadUrl(intent.getStringExtra("url"))
    }
}
