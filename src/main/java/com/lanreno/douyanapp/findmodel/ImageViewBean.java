/*
 * Parses an upload response: errorCode reports the outcome and rowsObject lists one address string
 * per returned image.
 */
package com.lanreno.douyanapp.findmodel;

import java.util.List;

/**
 * 批量上传图片的返回，rowsObject 是上传后的图片地址。
 */
public class ImageViewBean {

    private int errorCode;
    private List<String> rowsObject;

    public int getErrorCode() {
        return errorCode;
    }

    public List<String> getRowsObject() {
        return rowsObject;
    }
}
