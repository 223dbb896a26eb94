/*
 * Runs one location request at a time through a shared client field, replacing the client on each
 * request.
 */
package com.example.liulei.housekeeping.Tools

import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.example.liulei.housekeeping.Myapplication

//百度定位：每次定位新建一个LocationClient，stopLocation停止当前定位
object LocationUtils {
    private var client: LocationClient? = null

    fun getLocation(listener: BDLocationListener) {
        // Stops the previous client before replacing it, so only the newest request keeps
        // reporting.
        stopLocation()
        val option = LocationClientOption()
        // Asks for address details along with the position.
        option.setIsNeedAddress(true)
        client = LocationClient(Myapplication.application).apply {
            setLocOption(option)
            registerLocationListener(listener)
            start()
        }
    }

    fun stopLocation() {
        client?.stop()
    }
}
