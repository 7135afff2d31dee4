/*
 * Shows a shopping cart grouped by shop: each row has a shop name, a shop checkbox and a nested
 * vertical list of that shop's goods run by CartAdapterTwo. Check states live on the shared beans.
 * They flow down when the shop box is tapped and flow up when the inner adapter reports whether
 * all goods are checked. Inner selection and quantity changes are relayed outward through
 * SetOnclick, onclicks and onclickse, so the owner must register all three before users interact.
 * setData copies the list and redraws; tapping a shop name opens ShopActivity.
 */
package com.lanreno.douyanapp.cartmodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.homemodel.ShopActivity;

import java.util.ArrayList;
import java.util.List;

public class CartAdapterOne extends RecyclerView.Adapter<CartAdapterOne.BaseViewHolder> {
    private Context context;
    /**
     * Overwritten on every bind, so it refers only to the inner adapter of the last bound row.
     */
    private CartAdapterTwo cartAdapterTwo;
    private ArrayList<CartQueryBean.RowsBean>rowsBeans=new ArrayList<>();
    private SetOnclick setOnclick;
    private onclicks onclicks;
    private onclickse onclickse;

    public CartAdapterOne(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.cart_rcy_adapter_layout, null);
        BaseViewHolder baseViewHolder = new BaseViewHolder(view);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.mCartShopName.setText(rowsBeans.get(position).getShopName());
        // The checkbox state comes from the bean, not the view, so a recycled row shows the right
        // state.
        holder.mCheckBoxOne.setChecked(rowsBeans.get(position).isChecked());
        //二级
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.mRecylerViewCartTwo.setLayoutManager(linearLayoutManager);
        cartAdapterTwo = new CartAdapterTwo(context);
        holder.mRecylerViewCartTwo.setAdapter(cartAdapterTwo);
        cartAdapterTwo.setData(rowsBeans.get(position).getCartGoodsVOS());

        // The inner adapter reports true only when every goods item in this shop is checked. That
        // result is mirrored to both the shop checkbox and the shop bean.
        cartAdapterTwo.SetOnclickListener(new CartAdapterTwo.SetOnclickTwo() {
            @Override
            public void CheckBoxClick(boolean checked) {
                holder.mCheckBoxOne.setChecked(checked);
                rowsBeans.get(position).setChecked(checked);
            }
        });

        // A shop tap copies the box's new state onto each of its goods beans and then calls
        // SetOnclick.click. Checking a shop with 3 goods sets all 3 to checked.
        holder.mCheckBoxOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = holder.mCheckBoxOne.isChecked();
                rowsBeans.get(position).setChecked(checked);
                List<CartQueryBean.RowsBean.CartGoodsVOSBean> cartGoodsVOS = rowsBeans.get(position).getCartGoodsVOS();
                for (int i = 0; i < cartGoodsVOS.size(); i++) {
                    cartGoodsVOS.get(i).setChecked(checked);
                }
                setOnclick.click();
            }
        });
        // Any inner checkbox or quantity change is reduced to a bare click(), and the list
        // argument is dropped.
        cartAdapterTwo.onclicklistener(new CartAdapterTwo.onclick() {
            @Override
            public void click(List<CartQueryBean.RowsBean.CartGoodsVOSBean> vosBeans) {
             setOnclick.click(); }
        });

        // Increase and decrease reports pass through unchanged, with the new count and the cart id
        // as strings.
        cartAdapterTwo.onclicklistenerse(new CartAdapterTwo.onclickse() {
            @Override
            public void jia(String goodsNumber, String mCartId) {
                onclickse.jia(goodsNumber,mCartId);
            }
        });
        cartAdapterTwo.onclicklisteners(new CartAdapterTwo.onclicks() {
            @Override
            public void jian(String goodsNumber, String mCartId) {
                onclicks.jian(goodsNumber,mCartId);
            }
        });
        //进入店铺详情
        holder.mCartShopName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShopActivity.class);
                // The shop id is sent as a string under the key shopid.
                intent.putExtra("shopid",""+rowsBeans.get(position).getShopId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list by returning 0 rows.
        if(rowsBeans==null){
            return 0;
        }
        return rowsBeans.size();
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        private final TextView mCartShopName;
        private final RecyclerView mRecylerViewCartTwo;
        private final CheckBox mCheckBoxOne;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            mCartShopName = itemView.findViewById(R.id.text_view_cart_shop_name);
            mRecylerViewCartTwo = itemView.findViewById(R.id.recyler_view_cart_two);
            mCheckBoxOne = itemView.findViewById(R.id.checkbox);
        }
    }

    /**
     * The adapter's own list is emptied first, then a copy of the given list is kept, so the
     * caller's list is never cleared. The row beans themselves are shared.
     */
    public void setData( ArrayList<CartQueryBean.RowsBean>rowsBeans){
        this.rowsBeans.clear();
        this.rowsBeans=new ArrayList<>(rowsBeans);
        notifyDataSetChanged();
    }

    public void SetOnclickListener(SetOnclick setOnclick) {
        this.setOnclick=setOnclick;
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
    public interface SetOnclick{
        void click();
    }
}
