/*
 * Holds an integer image value with a subtitle and explanation text.
 */
package com.example.liulei.housekeeping.Entity

class ServerSubtitle(var imgPath: Int, var subtitle: String, var explain: String)
