/*
 * Lists the goods of one shop in the cart; each row shows name, color, size, price, quantity, a
 * checkbox and an image loaded with Glide. The data list is shared by reference with the caller's
 * bean, so checkbox and quantity edits change the beans in place. The parent wires four listeners.
 * SetOnclickTwo gets whether all goods are checked, and onclick gets the whole list after any
 * selection or quantity change. onclickse and onclicks get the new count and cart id after an
 * increase or a decrease. All four must be set before rows are tapped, since the handlers call
 * them directly.
 */
package com.lanreno.douyanapp.cartmodel;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.CommodityDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class CartAdapterTwo extends RecyclerView.Adapter<CartAdapterTwo.BaseViewholder> {
    private Context context;
    /**
     * Starts empty; setData swaps in the caller's list without copying it.
     */
    private List<CartQueryBean.RowsBean.CartGoodsVOSBean> vosBeans=new ArrayList<>();
    private SetOnclickTwo setOnclick;
    private onclick onclick;
    private onclicks onclicks;
    private onclickse onclickse;
    public CartAdapterTwo(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.cart_two_rcy_adapter_layout, null);
        BaseViewholder baseViewholder = new BaseViewholder(view);
        return baseViewholder;

    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewholder holder, int position) {
        // A status of 1 makes the extra text label visible. Any other status hides it, so a reused
        // row does not keep the label.
        if(vosBeans.get(position).getStatus()==1){
            holder.text.setVisibility(View.VISIBLE);
        }else {
            holder.text.setVisibility(View.GONE);
        }
        holder.mCartGoodsName.setText(vosBeans.get(position).getGoodsName());
        // Color and size are shown after fixed text prefixes and the price after a currency sign.
        // The count is shown as plain text through string concatenation.
        holder.mCartGoodsColor.setText("颜色：" + vosBeans.get(position).getSkuColor());
        holder.mCartGoodsSize.setText("尺码：" + vosBeans.get(position).getSkuSize());
        holder.mCartGoodsPrice.setText("¥" + vosBeans.get(position).getPreferentialPrice());
        holder.mCartGoodsNum.setText("" + vosBeans.get(position).getGoodsNumber());
        // Bound from the bean, so a recycled row reflects this item's state rather than the
        // previous item's.
        holder.checkBox.setChecked(vosBeans.get(position).isChecked());
        Glide.with(context).load(vosBeans.get(position).getFirstPicture()).apply(RequestOptions.bitmapTransform(new RoundedCorners(1))).into(holder.mCartGoodsIco);

        holder.text.setOnClickListener(v -> {
        });
        // Saves this bean's new state, then counts the checked beans; the parent hears true only
        // when the count equals the list size. With 3 goods and 2 checked, num is 2, so false is
        // sent. Checking the third makes num 3 and sends true.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = holder.checkBox.isChecked();
                Log.e("aaaaaaaaaaa", "" + checked);
                vosBeans.get(position).setChecked(checked);
                int num = 0;
                for (int i = 0; i < vosBeans.size(); i++) {
                    if (vosBeans.get(i).isChecked()) {
                        num++;
                    }
                }
                if (num == vosBeans.size()) {
                    setOnclick.CheckBoxClick(true);
                } else {
                    setOnclick.CheckBoxClick(false);
                }
                // Sent after the all-checked result, so the parent sets its shop checkbox before
                // it reacts to the list change.
                onclick.click(vosBeans);
            }

        });
        // Increases the bean's count first, so both onclick and onclickse see the new value. A
        // count of 2 becomes 3, and "3" is sent with the cart id.
        holder.mJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = vosBeans.get(position).getGoodsNumber();
                num++;
                vosBeans.get(position).setGoodsNumber(num);

                onclick.click(vosBeans);
                onclickse.jia(vosBeans.get(position).getGoodsNumber()+"",vosBeans.get(position).getCartId()+"");
            }
        });
        holder.mJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = vosBeans.get(position).getGoodsNumber();
                // A count of 1 is the floor: the tap returns without changing the bean or calling
                // any listener. From 3, a tap goes to 2 and sends "2".
                if (num == 1) {
                    return;
                }
                num--;
                vosBeans.get(position).setGoodsNumber(num);
                onclick.click(vosBeans);
                onclicks.jian(vosBeans.get(position).getGoodsNumber()+"",vosBeans.get(position).getCartId()+"");
            }
        });
        //跳转商品详情
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommodityDetailsActivity.class);
                // The goods id is passed as a string under the key goodsId.
                intent.putExtra("goodsId",vosBeans.get(position).getGoodsId()+"");
              context.startActivity(intent);


            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 if setData was given null.
        if(vosBeans==null){
            return 0;
        }
        return vosBeans.size();
    }

    /**
     * Finds every child view once per holder, so binds only set content and listeners.
     */
    public static class BaseViewholder extends RecyclerView.ViewHolder {
        private final ImageView mCartGoodsIco;
        private final TextView mCartGoodsName;
        private final TextView mCartGoodsColor;
        private final TextView mCartGoodsSize;
        private final TextView mCartGoodsPrice;
        private final TextView mCartGoodsNum;
        private final CheckBox checkBox;
        private final ImageView mJian;
        private final ImageView mJia;
        private final TextView text;

        public BaseViewholder(@NonNull View itemView) {
            super(itemView);
            mCartGoodsIco = itemView.findViewById(R.id.image_view_cart_goodsIco);
            mCartGoodsName = itemView.findViewById(R.id.text_view_cart_goodsname);
            mCartGoodsColor = itemView.findViewById(R.id.text_view_cart_goodscolor);
            mCartGoodsSize = itemView.findViewById(R.id.text_view_cart_goodssize);
            mCartGoodsPrice = itemView.findViewById(R.id.text_view_cart_goodsprice);
            mCartGoodsNum = itemView.findViewById(R.id.text_view_cart_goodsnum);
            checkBox = itemView.findViewById(R.id.checkbox_two);
            mJian = itemView.findViewById(R.id.cart_image_view_jian);
            mJia = itemView.findViewById(R.id.cart_image_view_jia);
            text = itemView.findViewById(R.id.text);
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so changes made here are seen through the
     * parent's bean.
     */
    public void setData(List<CartQueryBean.RowsBean.CartGoodsVOSBean> beans) {
        this.vosBeans = beans;
        notifyDataSetChanged();
    }

    public void SetOnclickListener(SetOnclickTwo setOnclick) {
        this.setOnclick = setOnclick;
    }
    public void onclicklistener(onclick onclick){
        this.onclick=onclick;
    }
    public void onclicklisteners(onclicks onclicks){
        this.onclicks=onclicks;
    }
    public void onclicklistenerse(onclickse onclickse){
        this.onclickse=onclickse;
    }
    public interface onclickse{
        void jia(String goodsNumber,String cartId);
    }
    public interface onclicks{
        void jian(String goodsNumber,String cartId);
    }
    public interface onclick{
        void click(List<CartQueryBean.RowsBean.CartGoodsVOSBean>vosBeans);
    }
    public interface SetOnclickTwo {
        void CheckBoxClick(boolean isCheck);
    }
}
