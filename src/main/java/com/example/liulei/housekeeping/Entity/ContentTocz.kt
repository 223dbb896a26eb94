/*
 * Plain mutable holder, every field defaulting to an empty string or zero.
 */
package com.example.liulei.housekeeping.Entity

//充值赠送档位
class ContentTocz {
    var id = ""
    var start = 0
    var end = 0
    var type = ""
    var gift = 0
}
