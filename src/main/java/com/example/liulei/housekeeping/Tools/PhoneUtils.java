/*
 * Checks the whole string: a 1, then a digit from 3 to 9, then nine more digits.
 */
package com.example.liulei.housekeeping.Tools;

public class PhoneUtils {
    //大陆手机号
    public static boolean isPhoneNumber(String phone) {
        return phone.matches("1[3-9]\\d{9}");
    }
}
