/*
 * Serializable holder for a community address, filled through constructors rather than JSON;
 * select marks the chosen entry.
 */
package com.example.liulei.housekeeping.Entity

import java.io.Serializable

class Community : Serializable {
    var select = false
    var name = ""
    var province = ""
    var city  :String= ""
    var area = ""
    var address = ""
    /**
     * Leaves every field at its default: empty strings and select false.
     */
    constructor(){

    }

    constructor(select:Boolean,name:String,province:String,city:String,area:String,address:String){
        this.select = select
        this.name = name
        this.province = province
        this.city = city
        this.area = area
        this.address = address
    }
}
