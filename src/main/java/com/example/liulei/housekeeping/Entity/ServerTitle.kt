/*
 * Groups a title with the ServerSubtitle entries listed under it.
 */
package com.example.liulei.housekeeping.Entity

class ServerTitle( title: String,  list: ArrayList<ServerSubtitle>) {
    var list:ArrayList<ServerSubtitle> = list
    var title:String? = title
}
