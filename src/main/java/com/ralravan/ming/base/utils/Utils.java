package com.ralravan.ming.base.utils;

/**
 * describe：通用工具
 */
public class Utils {
    //是否是手机号：1 开头、第二位 3-9、共 11 位数字
    public static boolean isMobilePhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
