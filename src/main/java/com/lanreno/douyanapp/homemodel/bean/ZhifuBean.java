package com.lanreno.douyanapp.homemodel.bean;

/**
 * 支付插件回调的 resultInfo。只做解析，没有读取任何字段。
 */
public class ZhifuBean {
}
