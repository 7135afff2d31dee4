/*
 * Parses one post's detail as a single rowsObject with the same author, time, text and picture
 * fields as a feed row, but without the id or like state.
 */
package com.lanreno.douyanapp.findmodel;

import java.util.List;

/**
 * 发现详情的返回。
 */
public class FindDetailsBean {

    private RowsObjectBean rowsObject;

    public RowsObjectBean getRowsObject() {
        return rowsObject;
    }

    public static class RowsObjectBean {

        private String nickName;
        private String iconAddress;
        private String createTime;
        private String text;
        /**
         * Picture addresses in response order; null when the key is absent.
         */
        private List<String> picture;

        public String getNickName() {
            return nickName;
        }

        public String getIconAddress() {
            return iconAddress;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getText() {
            return text;
        }

        public List<String> getPicture() {
            return picture;
        }
    }
}
