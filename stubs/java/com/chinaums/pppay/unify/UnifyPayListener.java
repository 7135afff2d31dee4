// Stand-in for the ChinaUMS unified payment SDK (com.chinaums.pppay.unify), a library no registry here serves.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    /** resultCode "0000" 为成功，其他都是失败；resultInfo 是 JSON 文本 */
    void onResult(String resultCode, String resultInfo);
}
