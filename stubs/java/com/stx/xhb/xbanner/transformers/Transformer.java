// Stand-in for XBanner (com.stx.xhb.xbanner), a library no registry here serves.
package com.stx.xhb.xbanner.transformers;

/** 翻页效果；调用方只用 Default（普通左右滑动） */
public enum Transformer {
    Default
}
