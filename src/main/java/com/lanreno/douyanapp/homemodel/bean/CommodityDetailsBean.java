/*
 * Parses a product detail response: errorCode and errorInfo describe the outcome, and rowsObject
 * carries the product, its shop, price, purchase limit and counters, plus lists for banner images,
 * SKU pictures, colors with stock, spec name/value pairs, description images and comments. Nothing
 * here has a setter, so all of it is read-only after parsing. The nested list types are small
 * holders exposing one to five fields each.
 */
package com.lanreno.douyanapp.homemodel.bean;

import java.util.List;

/**
 * 商品详情的返回。Gson 按字段名取值，所以收藏标记的 JSON 键是 "isConllect"。
 */
public class CommodityDetailsBean {

    /**
     * Zero when the key is absent, because a primitive int keeps its default under Gson.
     */
    private int errorCode;
    private String errorInfo;
    private RowsObjectBean rowsObject;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public RowsObjectBean getRowsObject() {
        return rowsObject;
    }

    public static class RowsObjectBean {

        private int goodsId;
        private int shopId;
        private String goodsName;
        private String goodsTitle;
        private String shopName;
        private String shopIcon;
        private double preferentialPrice;
        /** 限购数量，-1 及以下表示不限购 */
        private int limitedNum;
        /**
         * followNum, counts, goodsRadio and goodsSale are plain ints copied from the response;
         * each is 0 when its key is missing.
         */
        private int followNum;
        private int counts;
        private int goodsRadio;
        private int goodsSale;
        private boolean isConllect;
        /**
         * Service items as plain strings with no ids.
         */
        private List<String> serviceItem;
        private List<BannerListBean> bannerList;
        /**
         * Only each SKU's picture address is mapped here.
         */
        private List<SkuListBean> skuList;
        /**
         * Each color carries its own stock count, separate from the per-size stock in
         * SizeQueryBean rows.
         */
        private List<ColorArrBean> colorArr;
        /**
         * Spec rows as name/value string pairs; values is one string, not a list.
         */
        private List<SpuListBean> spuList;
        private List<DescribeBean> describe;
        /**
         * Comment rows carry author, text and the SKU size and color; the list is null when
         * absent.
         */
        private List<CommentListBean> commentList;

        public int getGoodsId() {
            return goodsId;
        }

        public int getShopId() {
            return shopId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsTitle() {
            return goodsTitle;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopIcon() {
            return shopIcon;
        }

        public double getPreferentialPrice() {
            return preferentialPrice;
        }

        /**
         * When capping a chosen quantity, a limit of 3 stops a request for 5 at 3, while -1 leaves
         * 5 unchanged; 0 is a real limit, not unlimited.
         */
        public int getLimitedNum() {
            return limitedNum;
        }

        public int getFollowNum() {
            return followNum;
        }

        public int getCounts() {
            return counts;
        }

        public int getGoodsRadio() {
            return goodsRadio;
        }

        public int getGoodsSale() {
            return goodsSale;
        }

        /**
         * The getter doubles the prefix because the field name itself starts with is; it is false
         * when the key is absent.
         */
        public boolean isIsConllect() {
            return isConllect;
        }

        public List<String> getServiceItem() {
            return serviceItem;
        }

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public List<SkuListBean> getSkuList() {
            return skuList;
        }

        public List<ColorArrBean> getColorArr() {
            return colorArr;
        }

        public List<SpuListBean> getSpuList() {
            return spuList;
        }

        public List<DescribeBean> getDescribe() {
            return describe;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        /**
         * One gallery image address per element.
         */
        public static class BannerListBean {

            private String address;

            public String getAddress() {
                return address;
            }
        }

        public static class SkuListBean {

            private String skuPicture;

            public String getSkuPicture() {
                return skuPicture;
            }
        }

        public static class ColorArrBean {

            private String skuColor;
            private int skuStock;

            public String getSkuColor() {
                return skuColor;
            }

            public int getSkuStock() {
                return skuStock;
            }
        }

        public static class SpuListBean {

            private String name;
            private String values;

            public String getName() {
                return name;
            }

            public String getValues() {
                return values;
            }
        }

        public static class DescribeBean {

            private String pictureUrl;

            public String getPictureUrl() {
                return pictureUrl;
            }
        }

        /** 评价行，CommentAdapter 使用 */
        public static class CommentListBean {

            private String iconAddress;
            private String nickName;
            private String text;
            private String skuSize;
            private String skuColor;

            public String getIconAddress() {
                return iconAddress;
            }

            public String getNickName() {
                return nickName;
            }

            public String getText() {
                return text;
            }

            public String getSkuSize() {
                return skuSize;
            }

            public String getSkuColor() {
                return skuColor;
            }
        }
    }
}
