/*
 * Parses logistics steps, each with a type code, a context text and ftime as a string.
 */
package com.lanreno.douyanapp.minemodel.bean;

import java.util.List;

/**
 * 物流轨迹的返回。type：0 当前节点，1 普通节点。
 */
public class ExternalQueryBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        /**
         * 0 is also what parsing leaves when the key is missing, so a missing type reads as the
         * current node.
         */
        private int type;
        private String context;
        private String ftime;

        public int getType() {
            return type;
        }

        public String getContext() {
            return context;
        }

        public String getFtime() {
            return ftime;
        }
    }
}
