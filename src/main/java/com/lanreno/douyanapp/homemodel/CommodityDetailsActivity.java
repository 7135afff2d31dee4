/*
 * Shows one goods item in an activity: it loads the item's details, its SKU sizes, a
 * recommendation list and the cart count, and lets the user collect, share, add to the cart or
 * buy. Each request is sent through net(...).post with a request code from 0 to 5, and every reply
 * comes back to success, which branches on that code. The details reply (code 0) fills
 * commodityDetailsBean and rowsObject, and the size query, popup, collect and share all read
 * those. So they can only run after that reply has arrived. While the page scrolls, IdeaScrollView
 * reports a percentage that fades the header and tab bar in, and the selected tab and scroll
 * position follow each other.
 */
package com.lanreno.douyanapp.homemodel;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralravan.ming.base.BaseAppCompatActivity;
import com.ralravan.ming.base.utils.SharedPreUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.cartmodel.CartQueryActivity;
import com.lanreno.douyanapp.homemodel.adapter.ColorAdapter;
import com.lanreno.douyanapp.homemodel.adapter.CommentAdapter;
import com.lanreno.douyanapp.homemodel.adapter.CommodityDetailsImageViewAdapter;
import com.lanreno.douyanapp.homemodel.adapter.GuessYouLikeAdater;
import com.lanreno.douyanapp.homemodel.adapter.SizeAdapter;
import com.lanreno.douyanapp.homemodel.adapter.SpuListAdapter;
import com.lanreno.douyanapp.homemodel.bean.CarNumBean;
import com.lanreno.douyanapp.homemodel.bean.CommodityDetailsBean;
import com.lanreno.douyanapp.homemodel.bean.GuessYouLikeBean;
import com.lanreno.douyanapp.homemodel.bean.SizeQueryBean;
import com.lanreno.douyanapp.homemodel.bean.SuccesBean;
import com.lanreno.douyanapp.minemodel.actity.ServiceActivity;
import com.lanreno.douyanapp.util.DialogGenderButtom;
import com.lanreno.douyanapp.util.IdeaScrollView;
import com.lanreno.douyanapp.util.IdeaViewPager;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the base activity's hooks (initData, getLayoutId, initView) and receives every network
 * reply in success, keyed by the code given to post.
 */
public class CommodityDetailsActivity extends BaseAppCompatActivity {

    private ImageView backButton;
    private LinearLayout header;
    private LinearLayout headerParent;
    private RadioGroup radioGroup;
    private IdeaScrollView ideaScrollView;
    private IdeaViewPager viewPager;
    private View layer;
    /**
     * Percentage at which the tab texts were last recoloured. setRadioButtonTextColor updates it
     * only on a change of 0.1 or more, and the checked-change listener reuses it so a newly
     * checked tab gets the same alpha as the others.
     */
    private float currentPercentage = 0;
    private View contentView;
    private PopupWindow popupWindow;
    private RecyclerView mRecylerViewColor;
    private RecyclerView mRecylerViewSize;
    private SpuListAdapter spuListAdapter;
    private RecyclerView mRecyclerViewSpuList;
    private SizeAdapter sizeAdapter;
    private ImageView mGoodsIco;
    private TextView mGoodsPrice;
    private TextView mGoodsName;
    private TextView mNumber;
    private XBanner xBanner;
    private TextView img_num;
    private TextView mTextViewNum;
    private CheckBox checkbox_commodity;
    private TextView parameters_selected;
    private String goodsId;
    private TextView mTextViewCommodityGoodsTitle;
    private TextView mTextViewCommodityGoodsTexture;
    private TextView mTextViewCommodityGoodsPrice;
    private TextView mTextViewCommodityGoodsStore;
    private TextView mTextViewCommodityGoodsFollowNum;
    private ImageView mImagViewCommodityGoods;
    private TextView mTextViewServiceItem;
    private TextView mTextViewCommentnumber;
    private TextView mTextViewFavorablerate;
    private TextView mSales;
    private RecyclerView mCommodityIamgeviewRecylerview;
    /*首页*/
    private static final boolean COVER = false;
    private SmartRefreshLayout smartRefreshLayout_home;
    private CommodityDetailsImageViewAdapter commodityDetailsImageViewAdapter;
    /**
     * Latest parsed details reply, and null before the first one. SizeList, GoodsPop and shoucang
     * read its rowsObject, so they need a reply first.
     */
    private CommodityDetailsBean commodityDetailsBean;
    /**
     * SKU rows of the latest size query reply, in the order the size adapter shows them.
     * sizeAdapter.defItem indexes into it to read the picked size's stock.
     */
    private List<SizeQueryBean.RowsBean> rows;
    private String token;
    private RecyclerView recyclerView;
    private GuessYouLikeAdater guessYouLikeAdater;
    private View contentViewpop;
    private PopupWindow popupWindows;
    private int goodsIds;
    /**
     * Set when a size is picked in the popup. It is sent as goodsSkuId to the cart and passed to
     * the order screen, and stays null until a size is picked.
     */
    private String skuId;
    private String mNumbers;
    /**
     * Purchase limit from the details reply. The plus button treats values below 0 as no limit.
     */
    private int limitedNum;
    private ColorAdapter colorAdapter;
    private RecyclerView recyclerview_comment;
    private CommentAdapter commentAdapter;
    private int errorCode;
    /**
     * Last picked colour and size, shown in the parameters_selected summary. Both start empty, so
     * the summary holds only the fixed text until a pick is made.
     */
    private String skuColors = "";
    private String sizes = "";

    @Override
    protected void initData() {
        // The token is read once here and sent as the authorization header on the goods detail,
        // cart, collect and cart-count requests.
        token = SharedPreUtils.getString(CommodityDetailsActivity.this, "token");
        // May be null when the intent has no such extra. It is sent as is in the details request.
        goodsId = getIntent().getStringExtra("goodsId");
        errorCode = SharedPreUtils.getInt(CommodityDetailsActivity.this, "errorCode");
        // Cart count is requested at start. Its reply, code 5, sets the badge.
        carnum();
        Log.e("dd",goodsId);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_commodity_details;
    }
    @Override
    protected void initView() {
        smartRefreshLayout_home = get(R.id.smartRefreshLayout_home);
        smartRefreshLayout_home.autoRefresh();
        smartRefreshLayout_home.autoLoadmore();
        xBanner = get(R.id.xbanners);
        img_num = get(R.id.img_num);
        mTextViewNum = get(R.id.text_view_num);
        checkbox_commodity = get(R.id.checkbox_commodity);
        mTextViewCommodityGoodsTitle = get(R.id.text_view_commodity_goods_title);
        parameters_selected = get(R.id.parameters_selected);
        mTextViewCommodityGoodsTexture = get(R.id.text_view_commodity_goods_texture);
        mTextViewCommodityGoodsPrice = get(R.id.text_view_commodity_goods_price);
        mTextViewCommodityGoodsStore = get(R.id.text_view_commodity_goods_store);
        mTextViewCommodityGoodsFollowNum = get(R.id.text_view_commodity_goods_followNum);
        mImagViewCommodityGoods = get(R.id.imag_view_commodity_goods);
        mTextViewServiceItem = get(R.id.text_view_serviceItem);
        mTextViewCommentnumber = get(R.id.text_view_commentnumber);
        mTextViewFavorablerate = get(R.id.text_view_favorablerate);
        mSales = get(R.id.text_view_sales);
        mCommodityIamgeviewRecylerview = get(R.id.commodity_iamgeview_recylerview);
        // Vertical scrolling is turned off for this list. The details reply later sets its height
        // to fit every image, so the list never needs to scroll on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // 禁止滚动
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mCommodityIamgeviewRecylerview.setLayoutManager(linearLayoutManager);
        commodityDetailsImageViewAdapter = new CommodityDetailsImageViewAdapter(this) {
            public boolean canScrollVertically() {
                return false;
            }
        };
        mCommodityIamgeviewRecylerview.setAdapter(commodityDetailsImageViewAdapter);
        /*评价*/
        recyclerview_comment = get(R.id.recyclerview_comment);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // 禁止滚动
                return false;
            }
        };
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        recyclerview_comment.setLayoutManager(linearLayoutManager2);
        commentAdapter = new CommentAdapter(this);
        recyclerview_comment.setAdapter(commentAdapter);
        /*推荐*/
        recyclerView = get(R.id.recyclerview_tuijian);
        // Recommendations are shown two per row and, like the lists above, do not scroll by
        // themselves.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                // 禁止滚动
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        guessYouLikeAdater = new GuessYouLikeAdater(this);
        recyclerView.setAdapter(guessYouLikeAdater);
        // Both adapters exist before any reply, so success can hand them data at any time.
        // GoodsPop later swaps in a fresh size adapter on each opening.
        spuListAdapter = new SpuListAdapter(this);
        sizeAdapter = new SizeAdapter(this);
        /*头部*/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        header = findViewById(R.id.header);
        headerParent = findViewById(R.id.headerParent);
        radioGroup = findViewById(R.id.radioGroup);
        ideaScrollView = findViewById(R.id.ideaScrollView);
        viewPager = findViewById(R.id.view_pager);
        layer = findViewById(R.id.layer);
        // The pager is measured with no size limit, and its width is used as both the banner's
        // width and height, so the banner is a square. For example, a measured width of 1080 gives
        // a 1080 by 1080 banner.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        viewPager.measure(w, h);
        int side =viewPager.getMeasuredWidth();
        //xbanner高度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) xBanner.getLayoutParams();
        lp.width = side;
        lp.height = side;
        xBanner.setLayoutParams(lp);
        //back
        backButton = findViewById(R.id.fh);
        //finish
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The top of the window's visible frame is taken off the header height, and the scroll
        // view is given the result.
        Rect outRect1 = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
        ideaScrollView.setViewPager(viewPager, getMeasureHeight(headerParent) - outRect1.top);

        // The tab bar starts fully transparent with its first tab checked. The scroll listener
        // fades it in as the page moves.
        radioGroup.setAlpha(0);
        radioGroup.check(radioGroup.getChildAt(0).getId());

        View one = findViewById(R.id.one);
        View two = findViewById(R.id.two);
        View four = findViewById(R.id.four);
        View three = findViewById(R.id.three);
        // Scroll offsets at which each section starts, less the header height, so a section counts
        // as reached when it meets the header's bottom. For example, with one = 800, two = 600 and
        // a header of 100, the list starts 0, 700, 1300.
        ArrayList<Integer> arrayDistance = new ArrayList<>();
        arrayDistance.add(0);
        arrayDistance.add(getMeasureHeight(one) - getMeasureHeight(headerParent));
        arrayDistance.add(getMeasureHeight(one) + getMeasureHeight(two) - getMeasureHeight(headerParent));
        arrayDistance.add(getMeasureHeight(one) + getMeasureHeight(two) + getMeasureHeight(three) - getMeasureHeight(headerParent));
        ideaScrollView.setArrayDistance(arrayDistance);
        ideaScrollView.setOnScrollChangedColorListener(new IdeaScrollView.OnScrollChangedColorListener() {

            @Override
            public void onChanged(float percentage) {
                // Values above 0.9 snap to 1, so the header becomes fully opaque slightly before
                // the end. For example, 0.95 gives alpha 255 and 0.4 gives alpha 102.
                final float p = percentage > 0.9 ? 1 : percentage;
                int color = getAlphaColor(p);
                Drawable back = new ColorDrawable(color);
                header.setBackgroundDrawable(back);
                radioGroup.setAlpha(p);
                header.setAlpha(percentage > 0.9 ? 1 : percentage);
                Log.e("ttttttttttt",percentage+"");
                // The back icon switches to the white drawable once the header is more than half
                // opaque.
                if (percentage > 0.5) {
                    backButton.setImageResource(R.drawable.ic_back_white);
                } else {
                    backButton.setImageResource(R.drawable.ic_back);
                }
                /*textview颜色 */
                setRadioButtonTextColor(percentage);

                if (percentage == 0) {
                    backButton.setImageResource(R.drawable.ic_back);
                }
            }

            @Override
            public void onChangedFirstColor(float percentage) {
            }

            @Override
            public void onChangedSecondColor(float percentage) {
            }

        });
        // The flag is cleared around the check so that the checked-change listener only recolours
        // the tabs. Without it, the listener would scroll the page back to the tab that scrolling
        // itself just selected.
        ideaScrollView.setOnSelectedIndicateChangedListener(new IdeaScrollView.OnSelectedIndicateChangedListener() {
            @Override
            public void onSelectedChanged(int position) {
                isNeedScrollTo = false;
                radioGroup.check(radioGroup.getChildAt(position).getId());
                isNeedScrollTo = true;
            }
        });
        radioGroup.setOnCheckedChangeListener(radioGroupListener);

        // One listener serves every id passed after it and branches on the clicked view's id.
        setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.text_view_addshopcart) {
                    // Waits until a goods detail reply and the first size reply have arrived,
                    // because the popup needs its price, SKUs, colours and the sizes' stock.
                    if (rowsObject==null || rows==null) {
                        toast("请稍等");
                        return;
                    }
                        // The popup opens with the item's preferential price from the details
                        // reply. true means the confirm button adds to the cart.
                        GoodsPop(true, ""+rowsObject.getPreferentialPrice());
                } else if (v.getId() == R.id.text_view_cartquery) {
                    startActivity(new Intent(CommodityDetailsActivity.this,CartQueryActivity.class));

                } else if (v.getId() == R.id.text_view_Buynow) {
                    if (rowsObject==null || rows==null) {
                        toast("请稍等");
                        return;
                    }
                        // false makes the popup's confirm button open order confirmation instead
                        // of adding to the cart.
                        GoodsPop(false, ""+rowsObject.getPreferentialPrice());
                }else if (v.getId() == R.id.checkbox_commodity) {
                    // Collecting sends the goods id of the detail reply, so it waits for it too.
                    if (rowsObject==null) {
                        checkbox_commodity.setChecked(false);
                        toast("请稍等");
                        return;
                    }
                    if (checkbox_commodity.isChecked()) {
                        shoucang();
                    } else {
                        shoucang();
                    }
                }else if (v.getId() == R.id.shop) {
                    // The shop id is read from the detail reply, so this waits for that reply.
                    if (rowsObject==null) {
                        toast("请稍等");
                        return;
                    }
                    //商铺
                    Intent intent = new Intent(CommodityDetailsActivity.this,ShopActivity.class);
                    intent.putExtra("shopid", rowsObject.getShopId() + "");
                    startActivity(intent);
                }else if (v.getId() == R.id.fenxiang ) {
                    // The share reads the goods of the detail reply, so it waits for it too.
                    if (rowsObject==null) {
                        toast("请稍等");
                        return;
                    }
                    // The share dialog passes 1 or another value. 1 shares with scene 1 and
                    // anything else with scene 0. The first banner image is used as the thumbnail
                    // source.
                    new DialogGenderButtom(CommodityDetailsActivity.this) {
                        @Override
                        public void btnPickByTake(int i) {
                            // A separate thread is used because share downloads the thumbnail
                            // image over the network.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    if (i == 1) {
                                        CommodityDetailsActivity.share(CommodityDetailsActivity.this, 1, rowsObject.getGoodsName(), rowsObject.getGoodsTitle(), rowsObject.getBannerList().get(0).getAddress(),rowsObject.getGoodsId()+"");
                                    } else {
                                        CommodityDetailsActivity.share(CommodityDetailsActivity.this, 0, rowsObject.getGoodsName(), rowsObject.getGoodsTitle(), rowsObject.getBannerList().get(0).getAddress(),rowsObject.getGoodsId()+"");
                                    }
                                }
                            }).start();

                        }
                    }.show();
                }else if (v.getId() == R.id.kefu) {
                    startActivity(new Intent(CommodityDetailsActivity.this,ServiceActivity.class));
                }else if (v.getId()==R.id.relatview_layout){
                    showParameters();
                }
            }
        }, R.id.relatview_layout,R.id.kefu,R.id.fenxiang,R.id.checkbox_commodity, R.id.text_view_addshopcart, R.id.text_view_cartquery, R.id.text_view_Buynow,R.id.shop);

        // A pull to refresh resets paging to page 1 of 10 and asks for both the details and the
        // recommendations again.
        smartRefreshLayout_home.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                size = 10;
                CommodityDetail();
                HomeList();
            }
        });
        smartRefreshLayout_home.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The reply replaces the list, so each load-more asks for page 1 again with the page
                // size widened by 10. For example, the first load-more asks for page 1 with size 20.
                // The layout is then marked as having no more data.
                size += 10;
                HomeList();
                refreshLayout.finishLoadmore();
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
        });
    }
    /**
     * Encodes the bitmap as PNG, which is lossless, so the quality value 80 has no effect. When
     * needRecycle is true the bitmap is recycled after encoding, and the caller must not draw it
     * again.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 80,
                localByteArrayOutputStream);
        if (needRecycle)
            bmp.recycle();
        byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
        try {
            localByteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayOfByte;
    }

    /**
     * scene is used directly as the WeChat request scene. The shared page is addressed by the goods
     * id.
     */
    public static void share(Context context, int scene, String title, String content, String url, String id) {
        //初始化一个WXWebpageObject对象，填写分享的网页地址
        WXWebpageObject webpage = new WXWebpageObject();
        // The goods id is appended as a query parameter of the shared page address.
        webpage.webpageUrl = "http://share.example/?goodsId="+id;
        //用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        URL url1 = null;
        try {
            // The image is read from url and scaled to 120 by 150 for the thumbnail, and both
            // bitmaps are recycled. If reading fails with an IOException, thumbData stays unset
            // and the message is still sent.
            url1 = new URL(url);
            Bitmap bmp = BitmapFactory.decodeStream(url1.openStream());
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 120, 150, true);
            bmp.recycle();
            msg.thumbData = bmpToByteArray(thumbBmp, true);  // 设置缩略图
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 构造一个Req
       SendMessageToWX.Req req = new   SendMessageToWX.Req();
        // The webpage object's string form serves as the request's transaction tag.
        req.transaction = webpage.toString(); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = scene;
        // 调用api接口，发送数据到微信
        IWXAPI api;
        String APP_ID = "YOUR_WECHAT_APP_ID";
        // The API object is created for each share with signature checking on, and the request is
        // handed to the WeChat app.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.sendReq(req);
    }

    /**
     * Builds a new popup on each call, with its own colour and size adapters. isCart decides
     * whether the confirm button adds to the cart or opens order confirmation.
     */
    public void GoodsPop(Boolean isCart,String price) {
        // Asks for sizes with an empty colour. The reply (code 1) replaces rows and fills the
        // sizeAdapter field, which by then points at the adapter created below.
        SizeList("");
        contentView = LayoutInflater.from(this).inflate(R.layout.order_layout, null);
        RelativeLayout relatview_layout_finish = contentView.findViewById(R.id.relatview_layout_finish);
        mGoodsName = contentView.findViewById(R.id.text_view_goods_name);
        mGoodsPrice = contentView.findViewById(R.id.text_view_goods_price);
        mGoodsName.setText(commodityDetailsBean.getRowsObject().getGoodsName());
        mGoodsIco = contentView.findViewById(R.id.image_view_goodsIco);
// The popup first shows the picture of the item's first SKU. Picking a size replaces it.
Glide.with(this).load(commodityDetailsBean.getRowsObject().getSkuList().get(0).getSkuPicture()).apply(RequestOptions.bitmapTransform(new RoundedCorners(1))).into(mGoodsIco);
        ImageView image_view_jia = contentView.findViewById(R.id.image_view_jia);
        ImageView image_view_jian = contentView.findViewById(R.id.image_view_jian);
        mNumber = contentView.findViewById(R.id.text_view_number);
        Button button = contentView.findViewById(R.id.button);

        Button buttontwo = contentView.findViewById(R.id.buttontwo);
        mRecylerViewColor = contentView.findViewById(R.id.recyler_view_color);
        mGoodsPrice.setText("￥" + price);
        mRecylerViewColor.setLayoutManager(new GridLayoutManager(this, 4));
        colorAdapter = new ColorAdapter(this);
        mRecylerViewColor.setAdapter(colorAdapter);
        List<CommodityDetailsBean.RowsObjectBean.ColorArrBean> colorArr = commodityDetailsBean.getRowsObject().getColorArr();
        colorAdapter.setDate(colorArr);

        mRecylerViewSize = contentView.findViewById(R.id.recyler_view_size);
        mRecylerViewSize.setLayoutManager(new GridLayoutManager(this, 4));
        sizeAdapter = new SizeAdapter(this);
        mRecylerViewSize.setAdapter(sizeAdapter);

        // Tapping a colour or size only moves that adapter's highlighted item. The circle
        // callbacks below report the picked values.
        colorAdapter.setOnItemListener(new ColorAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position) {
                colorAdapter.setDefSelect(position);
            }
        });
        sizeAdapter.setOnItemListener(new SizeAdapter.OnItemListener() {
            @Override
            public void onClick(View view, int position) {
                sizeAdapter.setDefSelect(position);
            }
        });
        // Picking a colour saves it and asks for that colour's sizes. The reply replaces rows, so
        // stock checks then read the new colour's rows.
        colorAdapter.setOnCircleListener(new ColorAdapter.OnCircleListener() {
            @Override
            public void circle(String skuColor, boolean picked) {
                skuColors = skuColor;
                SizeList(skuColors);
            }
        });
        // Picking a size updates the shown price and picture and saves its SKU id for the cart or
        // order request.
        sizeAdapter.setOnCircleListener(new SizeAdapter.OnCircleListener() {
            @Override
            public void circle(String skuSize, String sizePrice, String skuColor, String skuId, String picture) {
                //尺码
                int anInt = Integer.parseInt(mNumber.getText().toString());
                sizes = skuSize;
                mGoodsPrice.setText("￥" + sizePrice);
                Glide.with(CommodityDetailsActivity.this).load(picture).apply(RequestOptions.bitmapTransform(new RoundedCorners(1))).into(mGoodsIco);
                CommodityDetailsActivity.this.skuId = skuId;
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCart) {
                    // Stock is read from the picked size's row of the latest SKU query reply. rows is
                    // null until a code 1 reply has arrived.
                    if (rows.get(sizeAdapter.defItem).getSkuStock() == 0) {
                        toast("暂无库存");
                    }else {
                        //加入购物车
                        mNumbers = mNumber.getText().toString();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("Content-Type", "application/json");
                        map.put("authorization", token);
                        setHead(map);
                        JSONObject object = new JSONObject();
                        try {
                            object.put("goodsId", commodityDetailsBean.getRowsObject().getGoodsId());
                            object.put("goodsNumber", mNumbers);
                            object.put("goodsSkuId", skuId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), object.toString());
                        Log.e("购物车参数", object.toString());
                        net(false, false).post(2, "/app/cart/add", body);
                    }
                } else {
                    //立即购买
                    if (rows.get(sizeAdapter.defItem).getSkuStock() == 0) {
                        toast("暂无库存");
                    }else {
                        // The quantity and SKU id go to order confirmation as extras, and the
                        // popup is closed.
                        String numberss = mNumber.getText().toString();
                        startActivity(new Intent(CommodityDetailsActivity.this, OrderConfirmationActivity.class)
                                .putExtra("asdf","1").putExtra("goodsNumber",numberss).putExtra("skuId",skuId));
                        popupWindow.dismiss();
                    }
                }
            }
        });
// Which confirm button shows depends on the first row's stock when the popup opens. Stock 0 shows
// buttontwo and hides the normal button.
if (rows.get(0).getSkuStock() == 0){
    buttontwo.setVisibility(View.VISIBLE);
    button.setVisibility(View.GONE);
}else {
    buttontwo.setVisibility(View.GONE);
    button.setVisibility(View.VISIBLE);
}
        //加号 ---限购
        image_view_jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              int num;
              // A limitedNum of -1 or below means no purchase limit. Otherwise the cap is the
              // smaller of the limit and the picked size row's stock. For example, limit 3 with
              // stock 10 gives a cap of 3, and limit -1 with stock 5 gives a cap of 5.
              if (limitedNum>-1){
                  if (limitedNum<rows.get(sizeAdapter.defItem).getSkuStock()){
                      num=limitedNum;
                  }else {
                      num=rows.get(sizeAdapter.defItem).getSkuStock();
                  }
              }else {
                  num=rows.get(sizeAdapter.defItem).getSkuStock();
              }
                Log.e("num",(rows.get(0).getSkuStock()+"--------"+num+"========"+limitedNum+"++++++++"+mNumber.getText().toString()));
                // The count goes up only while it is below the cap. Otherwise the toast depends on
                // the reason. For example, limit 3 and stock 10 at a count of 3 gives the limit
                // toast. Limit 5 and stock 5 at a count of 5 also gives the limit toast, because
                // the count equals limitedNum. Limit -1 and stock 5 at a count of 5 gives the
                // stock toast.
                if (Integer.parseInt(mNumber.getText().toString()) < num) {
                    int i = Integer.parseInt(mNumber.getText().toString());
                    i += 1;
                    mNumber.setText(Integer.toString(i));
                } else if (Integer.parseInt(mNumber.getText().toString()) == limitedNum) {
                    toast("已达到限购数量");
                }else {
                    toast("库存不足");
                }
            }
        });
        //减号
        image_view_jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count goes down by one but never below 1.
                int i = Integer.parseInt(mNumber.getText().toString());
                if (i>1){
                    i--;
                }
                mNumber.setText(Integer.toString(i));
            }
        });
        // The summary is written once as the popup opens, so it shows the colour and size picked
        // during earlier openings, not the ones picked in this one.
        parameters_selected.setText(sizes + "码+" + skuColors + "," + mNumber.getText().toString() + "件");
        // The popup is full width and as tall as its content. Being focusable it takes key input
        // while shown, and it slides in with the action sheet style.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.ActionSheetDialogStyle);
        openPopWindow(contentView);

        // The close area only dismisses the popup, and the picks stay in the fields.
        relatview_layout_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Opens a bottom dialog listing the SPU entries. spuListAdapter is shared, so the list shows
     * whatever the last details reply gave it.
     */
    public void showParameters(){
        toast("popo");
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        View mView = View.inflate(this, R.layout.popo_layout, null);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        mRecyclerViewSpuList= dialog.findViewById(R.id.recyclerView_spuList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerViewSpuList.setLayoutManager(linearLayoutManager);
        mRecyclerViewSpuList.setAdapter(spuListAdapter);
    }

    @Override
    public void success(int i, String s) {
        super.success(i, s);
        Log.e("","");
        if (i == 0) {
            Log.e("商品详情",s);
            // A code 0 reply is parsed in full. Only errorCode 0 fills the page, and any other
            // value shows the reply's error text.
            commodityDetailsBean = new Gson().fromJson(s, CommodityDetailsBean.class);
            if (commodityDetailsBean.getErrorCode()==0) {
                // Sizes of the first colour are requested at once. SizeList reads
                // commodityDetailsBean, which is already set here.
                SizeList(commodityDetailsBean.getRowsObject().getColorArr().get(0).getSkuColor());
                //商品信息
                rowsObject = commodityDetailsBean.getRowsObject();
                List<CommodityDetailsBean.RowsObjectBean.SpuListBean> spuList = rowsObject.getSpuList();
                //限购
                limitedNum = rowsObject.getLimitedNum();
                //goodsid
                goodsIds = rowsObject.getGoodsId();
                //banner
                List<CommodityDetailsBean.RowsObjectBean.BannerListBean> bannerList = rowsObject.getBannerList();
                // The counter starts at the first image. The page listener below keeps it as
                // position + 1 over the total, for example 2/5.
                img_num.setText("1/" + bannerList.size());
                xBanner.setData(bannerList, null);
                xBanner.setmAdapter(new XBanner.XBannerAdapter() {
                    @Override
                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                        ImageView imageView = (ImageView) view;
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        Glide.with(CommodityDetailsActivity.this).load(bannerList.get(position).getAddress()).into(imageView);
                    }
                });
                xBanner.setPageTransformer(Transformer.Default);
                xBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        img_num.setText((position + 1) + "/" + bannerList.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                //图文详情
                List<CommodityDetailsBean.RowsObjectBean.DescribeBean> describe = commodityDetailsBean.getRowsObject().getDescribe();
                Point outSize = new Point();
                getWindowManager().getDefaultDisplay().getRealSize(outSize);
                // The image list is given one screen width of height per image, so all of them fit
                // without the list scrolling. For example, 3 images on a screen 1080 wide give a
                // height of 3240.
                mCommodityIamgeviewRecylerview.getLayoutParams().height = describe.size() * outSize.x;
                mCommodityIamgeviewRecylerview.requestLayout();
                commodityDetailsImageViewAdapter.setDate(describe);
                //收藏
                if (rowsObject.isIsConllect()) {
                    checkbox_commodity.setChecked(true);
                } else {
                    checkbox_commodity.setChecked(false);
                }

                //title
                mTextViewCommodityGoodsTitle.setText(rowsObject.getGoodsName());
                mTextViewCommodityGoodsTexture.setText(rowsObject.getShopName() + "  |  " + rowsObject.getGoodsTitle());
                mTextViewCommodityGoodsPrice.setText("￥" + rowsObject.getPreferentialPrice());
                mTextViewCommodityGoodsStore.setText(rowsObject.getShopName());
                mTextViewCommodityGoodsFollowNum.setText(rowsObject.getFollowNum()+"人关注");
                Glide.with(this).load(rowsObject.getShopIcon()).apply(RequestOptions.bitmapTransform(new RoundedCorners(1))).into(mImagViewCommodityGoods);
                //服务
                List<String> serviceItem = rowsObject.getServiceItem();
                // The service list is shown in its list string form, such as [a, b].
                mTextViewServiceItem.setText("" + serviceItem);
                //评价
                mTextViewCommentnumber.setText(rowsObject.getCounts() + "条");
                mTextViewFavorablerate.setText("好评率" + rowsObject.getGoodsRadio() + "%");
                commentAdapter.setDate(rowsObject.getCommentList());
                //销量
                mSales.setText("销量：" + rowsObject.getGoodsSale());
                spuListAdapter.setList(spuList);
            }else {
                toast(commodityDetailsBean.getErrorInfo());
            }
        } else if (i == 1) {
            Log.e("尺码",s);
            // Each size reply replaces rows and the size adapter's data, so stock lookups always
            // use the latest colour queried.
            SizeQueryBean sizeQueryBean = new Gson().fromJson(s, SizeQueryBean.class);
            rows = sizeQueryBean.getRows();
            sizeAdapter.setDate(rows);
        } else if (i == 2) {
            Log.e("cart",s);
            //加入购物车
            SuccesBean succesBean = new Gson().fromJson(s, SuccesBean.class);
            if (succesBean.getErrorCode()==0){
                popupWindow.dismiss();
                carnum();
            }else {
                toast(succesBean.getErrorInfo());
            }
        } else if (i == 3) {
            //推荐
            GuessYouLikeBean guessYouLikeBean = new Gson().fromJson(s, GuessYouLikeBean.class);
            List<GuessYouLikeBean.RowsBean> rows = guessYouLikeBean.getRows();
            guessYouLikeAdater.setDate(rows);
            smartRefreshLayout_home.finishRefresh();
        } else if (i == 4) {
            // The collect reply is only logged, and the checkbox keeps the state the user gave it.
            Log.e("shoucang",s);
        } else if (i==5){
            // The badge shows how many entries the count reply lists, and it is hidden when there
            // are none.
            CarNumBean carNumBean = new Gson().fromJson(s, CarNumBean.class);
            if (carNumBean.getRowsObject().size()==0){
                mTextViewNum.setVisibility(View.GONE);
            }else {
                mTextViewNum.setVisibility(View.VISIBLE);
                mTextViewNum.setText(carNumBean.getRowsObject().size()+"");
            }
        }
    }

    /**
     * Posts the goods id with the token header. The reply comes back as code 0.
     */
    public void CommodityDetail() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authorization", token);
        map.put("Content-Type", "application/json");
        setHead(map);
        JSONObject object = new JSONObject();
        try {
            object.put("goodsId", goodsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        Log.e("商品详情接口传参", object.toString());
        net(false, COVER).post(0, "/app/goods/detail", body);
    }
    /**
     * Posts the colour and goods id to the SKU query, and the reply comes back as code 1. The
     * goods id is read from commodityDetailsBean, so this needs a details reply first. An empty
     * colour is what GoodsPop sends on opening.
     */
    public void SizeList(String color) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        setHead(map);
        JSONObject object = new JSONObject();
        try {
            object.put("skuColor", color);
            object.put("goodsId", commodityDetailsBean.getRowsObject().getGoodsId() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        net(false, COVER).post(1, "/app/goods/skuQuery", body);
    }

    /*首页列表数据*/
    private int page = 1;
    /**
     * Page size for the recommendations. Refresh resets it to 10 and each load-more adds 10.
     */
    private int size = 10;
    /**
     * Posts the page size and number without the token header, and the reply comes back as code 3.
     */
    public void HomeList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Content-Type", "application/json");
        setHead(map);
        JSONObject object = new JSONObject();
        try {
            object.put("pageSize",size );
            object.put("pageNum",page );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        net(false, COVER).post(3, "app/goods/query", body);
    }
//收藏
private void shoucang() {
    HashMap<String, String> map = new HashMap<>();
    map.put("authorization", token);
    map.put("Content-Type", "application/json");
    setHead(map);
    JSONObject object = new JSONObject();
    try {
       object.put("goodsId", commodityDetailsBean.getRowsObject().getGoodsId()+"");
    } catch (JSONException e) {
        e.printStackTrace();
    }
    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
    net(false, COVER).post(4, "/app/collect/add", body);
}
    //购物车商品数量
    private void carnum() {
        HashMap<String, String> map = new HashMap<>();
        map.put("authorization", token);
        map.put("Content-Type", "application/json");
        setHead(map);
        JSONObject object = new JSONObject();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        net(false, COVER).post(5, "/app/cart/count/query", body);
    }
    public void setRadioButtonTextColor(float percentage) {
        // Recolours only when the percentage has moved by 0.1 or more since the last recolour. For
        // example, going from 0.3 to 0.35 is skipped and going from 0.3 to 0.42 recolours.
        if (Math.abs(percentage - currentPercentage) >= 0.1) {
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
                rb.setTextColor(rb.isChecked() ? getRadioCheckedAlphaColor(percentage) : getRadioAlphaColor(percentage));
            }
            currentPercentage = percentage;
        }
    }

    /**
     * Measures with no size limits so a view can report the height it wants before layout has run.
     * It is used for the header and section offsets.
     */
    public int getMeasureHeight(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return v.getMeasuredHeight();
    }

    public int getAlphaColor(float percentage) {
        // Alpha is the percentage scaled to 0 to 255 and truncated. For example, 1 gives 255 and
        // 0.5 gives 127.
        return Color.argb((int) (percentage * 255), 51, 51, 51);
    }

    public int getLayerAlphaColor(float percentage) {
        return Color.argb((int) (percentage * 255), 9, 193, 244);
    }

    public int getRadioCheckedAlphaColor(float percentage) {
        return Color.argb((int) (percentage * 255), 255, 113, 0);
    }

    public int getRadioAlphaColor(float percentage) {
        return Color.argb((int) (percentage * 255), 255, 255, 255);
    }

    private boolean isNeedScrollTo = true;
    /**
     * On each check, every tab is recoloured with the current alpha, and the page scrolls to the
     * checked tab unless isNeedScrollTo was cleared by the scroll view's own callback.
     */
    private RadioGroup.OnCheckedChangeListener radioGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            for (int position = 0; position < radioGroup.getChildCount(); position++) {
                RadioButton rb = (RadioButton) radioGroup.getChildAt(position);
                rb.setTextColor(rb.isChecked() ? getRadioCheckedAlphaColor(currentPercentage) : getRadioAlphaColor(currentPercentage));
                if (rb.isChecked() && isNeedScrollTo) {
                    ideaScrollView.setPosition(position);
                }
            }
        }
    };
    /**
     * Details part of the last successful details reply, and null until then. The click handlers
     * wait on it.
     */
    private CommodityDetailsBean.RowsObjectBean rowsObject;

    /**
     * Shows popupWindow at the bottom, anchored on contentView, whatever view is passed.
     */
    public void openPopWindow(View view) {
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    public void openPopWindows(View view) {
        popupWindows.showAtLocation(contentViewpop, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(popupWindow!=null){
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                return true;// 返回true，不执行默认动作
                }
            }
            finish();
        }
        return false;
    }
}
