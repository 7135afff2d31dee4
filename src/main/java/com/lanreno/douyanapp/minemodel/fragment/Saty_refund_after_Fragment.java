package com.lanreno.douyanapp.minemodel.fragment;

/**
 * 退款/售后：the to-ship page's read-only list (no row buttons) for the orders queried with
 * orderStatus 70. The status table used elsewhere stops at 60 (cancelled); 70 is the next code in
 * that series.
 */
public class Saty_refund_after_Fragment extends Stay_deliver_goods_fragment {
    @Override
    protected int orderStatus() {
        return 70;
    }
}
