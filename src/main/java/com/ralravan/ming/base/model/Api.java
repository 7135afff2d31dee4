/*
 * Collects the server's endpoints as string constants: BASE_URL is the common prefix, and every
 * other field is a path for one app action, such as cart, order, address, login, goods, shop,
 * follow, find, pay or version queries. Nothing in this class joins a prefix to a path or sends a
 * request. Code elsewhere that takes a url string is where these values end up.
 */
package com.ralravan.ming.base.model;

/**
 * Every member is a public static final String set from a literal, so Java treats each one as a
 * compile-time constant and copies its value into the classes that read it. After editing a value,
 * those classes need recompiling too, or they keep the old string.
 */
public class Api {
    //接口前缀
    public static final String BASE_URL="http://203.0.113.10";
    /**
     * Path for adding an item to the cart; cartnum, cartquery, cartmodify and cartdel further down
     * share the same /app/cart prefix for the rest of the cart actions.
     */
    public static final String addcart="/app/cart/add";
    /**
     * Path for shop details. Most paths, this one included, begin with a slash, while buyinglist,
     * homelist and INDEX_BANNER do not, and BASE_URL has no trailing slash. myshow and infoshow
     * hold the same string, so both names reach one endpoint.
     */
    public static final String shopdetails="/app/shop/details";
    //首页分类列表
    public static final String homepageclassification="/app/type/getHome";
    //首页推荐分类列表
    public static final String shopingclassification="/app/type/getRecommend";
    //拼购列表
    public static final String buyinglist="app/activity/goods/homePage";
    //首页商品列表
    public static final String homelist="app/goods/query";
    //拼购列表
    public static final String allgoods="/app/activity/goods/all";
    /*添加订单
    * */
    public static final String addOrder="/app/order/add";
    //购物车数量
    public static final String cartnum="/app/cart/count/query";
    //商品搜索展示
    public static final String screen="/app/goods/filter/query";
    //取消订单
    public static final String cancelorder="/app/order/cancel";
    //首页获取Banner图片
    public static final String INDEX_BANNER = "app/banner/homePageBanner";
    //编辑个人资料
    public static final String modifyinfo = "/app/user/info/modify";
    //添加收货地址
    public static final String adddAdress = "/app/receiving/add";
    //订单列表查询
    public static final String orderqurey="/app/order/query";
    //查询默认地址
    public static final String addressdefault = "/app/receiving/defaultquery";
    //删除收货地址
    public static final String delAddress = "/app/receiving/hide";
    //修改收货地址
    public static final String updateAdress = "/app/receiving/update";
    //查看物流信息
    public static final String checklogistics="/app/order/external/query";
    //删除订单
    public static final String deleteorder="/app/order/delete";
    //收获收货地址
    public static final String addressquery="/app/receiving/query";
    //确认收货
    public static final String orderconfirm="/app/order/confirm";
    //评论
    public static final String comments="/app/order/comment";
    //订单详情
    public static final String orderdetail="/app/order/detail";
    //商品详情
    public static final String commoditydetail="/app/goods/detail";
    //购物车删除
    public static final String cartdel="/app/cart/del";
    //购物车编辑
    public static final String cartmodify="/app/cart/modify";
    //购物车查询
    public static final String cartquery="/app/cart/query";
    //去结算查询购物车数据
    public static final String order="/app/order/tosubmit";
    //验证码发送
    public static final String sendcode="/app/common/send/checkCode";
    //验证码验证
    public static final String callback="/app/user/pwd/callback";
    //多文件上传
    public static final String uploadBatch="/app/file/uploadBatch";
    //注册
    public static final String register="/app/user/register";
    //登录
    public static final String login = "/app/user/login";
    //个人信息查询
    public static final String myinfo="/app/user/my/info";
    //价格筛选下端列表
    public static final String skuquery="/app/goods/skuQuery";
    //父类分类列表
    public static final String parentcategory="/app/type/getParent";
    //子类分类列表传个父级id
    public static final String childcategory="/app/type/getChild";
    //收藏商品列表
    public static final String collect="/app/collect/query/goods";
    //收藏商品
    public static final String collectgoods="/app/collect/add";
    //用户信息展示
    public static final String infoshow="/app/user/info/show";
    //首页店铺查询
    public static final String storequery="/app/activity/shop/queryHome";
    //首页店铺列表
    public static final String shopQuery="/app/activity/shop/query";
    //首页关注/取消
    public static final String follow="/app/follow/followOrCancelFollow";
    //首页关注列表
    public static final String shopList="/app/follow/shopList";
    //退出
    public static final String logout ="/app/user/logout";
    //首页发现列表
    public static final String findlist="/app/find/query" ;
    //发现详情
    public static final String finddetails="/app/find/details";
    //发表评论接口
    public static final String addfind="/app/find/add";
    //我的信息查询详情
    public static final String myshow="/app/user/info/show";
    //创建支付订单
    public static final String addPay="/app/pay/submit";
    //支付查询
    public static final String payQuery="/app/pay/query";
    //是否有新版本
    public static final String edition="/app/edition/getIsEdition";
}
