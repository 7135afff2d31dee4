/*
 * Renders the option checkboxes of one filter group and keeps each option's checked flag in its
 * ValuesBean. A click writes to the model first and then rebinds, so the boxes are redrawn from
 * the model's state. The group's isInput, isSingleChoice, defaultOpen and defaultCount values
 * decide whether clicks count, whether a selection is exclusive and how many options appear.
 */
package com.lanreno.douyanapp.Shopingmodel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanreno.douyanapp.R;
import com.lanreno.douyanapp.Shopingmodel.bean.ScreenBean;

import java.util.ArrayList;
import java.util.List;

public class ScreenAdapterTwo extends RecyclerView.Adapter<ScreenAdapterTwo.BaseViewHolder> {
    private Context context;
    private List<ScreenBean.RowsBean.ValuesBean> valuesBean = new ArrayList<>();
    private List<Boolean> selectArray = new ArrayList<>();
    private ScreenBean.RowsBean rowsBean;
    /**
     * rowsBean must be non-null, because both getItemCount and the click handler read it.
     */
    public ScreenAdapterTwo(Context context, ScreenBean.RowsBean rowsBean) {
    this.context=context;
    this.rowsBean=rowsBean;
    }
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.screen_rcy_adater_layout_two, null);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.checkbox.setText(valuesBean.get(position).getValue());
        holder.checkbox.setChecked(valuesBean.get(position).isChecked());

        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input groups ignore taps here, so the model keeps its value and the box shows
                // that value again.
                if (rowsBean.isIsInput()){
                    holder.checkbox.setChecked(valuesBean.get(position).isChecked());
                    return;
                }
                // With single choice, checkOnly clears every other option and checks this one, and
                // then the box's own state is written over it. Tapping an already checked box
                // unchecks the box, so checkOnly first sets true and the next line sets false,
                // leaving no option selected.
                if (rowsBean.isIsSingleChoice()){
                    checkOnly(position);
                    valuesBean.get(position).setChecked(  holder.checkbox.isChecked());
                }else {
                    // With multiple choice, the model simply copies the box's new state, so each
                    // option toggles on its own.
                    valuesBean.get(position).setChecked(  holder.checkbox.isChecked());
                }

                        notifyDataSetChanged();
            }
        });

    }
    private void checkOnly(int i) {
        // The loop bound is the current values list; selectArray keeps growing with each setDate.
        for (int j = 0; j < valuesBean.size(); j++) {
            if (j == i) {
                valuesBean.get(j).setChecked(true);
            } else {
                valuesBean.get(j).setChecked(false);
            }
        }
    }
    @Override
    public int getItemCount() {
        // A collapsed group shows min(defaultCount, size). For example, defaultCount 6 with 4
        // values shows 4, and with 10 values shows 6.
        if (rowsBean.isDefaultOpen()){
            return valuesBean.size();
        }else {
            int defaultCount = rowsBean.getDefaultCount();
            int size = valuesBean.size();
            return defaultCount>size?size:defaultCount;
        }

    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox checkbox;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            checkbox = itemView.findViewById(R.id.checkbox);

        }
    }

    public void setDate(List<ScreenBean.RowsBean.ValuesBean> values) {
        this.valuesBean = values;
        // values is stored by reference, and this loop reads its size, so a null list fails here.
        for (int i = 0; i < valuesBean.size(); i++) {
            selectArray.add(false);
        }
        notifyDataSetChanged();
    }
}
