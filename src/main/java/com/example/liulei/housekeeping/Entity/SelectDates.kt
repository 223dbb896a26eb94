/*
 * Holds one day and time slot plus a flag marking whether it is selected.
 */
package com.example.liulei.housekeeping.Entity

   class SelectDates {

    var day : String = ""

    var time : String = ""

   var select : Boolean = false

    constructor(){
        day = ""
        time = ""
        select = false
    }
    /**
     * Takes the selection flag first, then day and time.
     */
    constructor(select: Boolean, day: String  , time: String) {
        this.day = day
        this.time = time
        this.select = select
    }

}
