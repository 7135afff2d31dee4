/*
 * Parses a feed of posts, each with author name, avatar, time, text and a list of picture
 * addresses. The like flag and like count both have setters, so a like or unlike is applied
 * locally by flipping isCollection and moving collectCount together.
 */
package com.lanreno.douyanapp.findmodel;

import java.util.List;

/**
 * 发现列表的返回。Gson 按字段名取值，所以点赞标记的 JSON 键是 "isCollection"。
 */
public class FindBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private int findId;
        private String nickName;
        private String iconAddress;
        private String createTime;
        private String text;
        private List<String> picture;
        private boolean isCollection;
        /** 点赞数；点赞时在本地加减 */
        private Integer collectCount;

        public int getFindId() {
            return findId;
        }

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

        public boolean getIsCollection() {
            return isCollection;
        }

        public void setIsCollection(boolean isCollection) {
            this.isCollection = isCollection;
        }

        public Integer getCollectCount() {
            return collectCount;
        }

        /**
         * Takes a boxed Integer; since the field is null when the key is absent, arithmetic on the
         * getter result needs a null check first.
         */
        public void setCollectCount(Integer collectCount) {
            this.collectCount = collectCount;
        }
    }
}
