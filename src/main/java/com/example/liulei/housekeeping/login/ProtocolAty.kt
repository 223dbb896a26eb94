/*
 * Shows the user agreement page in a WebView. onCreate sets the title, turns on JavaScript and DOM
 * storage and loads a fixed page. onDestroy turns both settings off again. Initialize and
 * RequestData are empty here.
 */
package com.example.liulei.housekeeping.login

import android.os.Bundle

import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty
import kotlinx.android.synthetic.main.aty_protocol.*

class ProtocolAty : BaseAty() {
    override fun GetLayoutResId(): Int {
        return R.layout.aty_protocol
    }

    override fun Initialize() {

    }

    override fun RequestData() {


    }



    override fun onCreate(savedInstanceState: Bundle?) {
        // The synthetic title_tv and protocol_web lookups come after super.onCreate, where BaseAty
        // is expected to have set the layout from GetLayoutResId.
        super.onCreate(savedInstanceState)
        title_tv.text = "用户协议"

        // JavaScript and DOM storage are switched on before loadUrl, so the page's scripts can run
        // from its first load.
        protocol_web.settings.javaScriptEnabled=true
        protocol_web.settings.domStorageEnabled=true
        protocol_web.loadUrl("http://appapi.housekeeping.example/web/web/ua")
    }

    override fun onDestroy() {
        super.onDestroy()
        protocol_web.settings.javaScriptEnabled=false
        protocol_web.settings.domStorageEnabled=false
    }
}
