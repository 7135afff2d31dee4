// Stand-in for the ChinaUMS unified payment SDK (com.chinaums.pppay.unify), a library no registry here serves.
package com.chinaums.pppay.unify;

/** 支付请求：payChannel 渠道（01 微信，02 支付宝），payData 下单返回的支付数据 */
public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
