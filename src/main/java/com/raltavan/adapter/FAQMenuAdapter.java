package com.raltavan.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raltavan.R;
import com.raltavan.adapter.utils.CommonAdapter;
import com.raltavan.adapter.utils.ViewHolder;
import com.raltavan.data.FAQInfoEntity;

import java.util.List;

/**
 * FAQ rows: the question, and its answer shown below it while the row is open. A tap opens a row
 * and closes the one open before.
 */
public class FAQMenuAdapter extends CommonAdapter<FAQInfoEntity> {

    private int openPosition = -1;

    public FAQMenuAdapter(Context context, List<FAQInfoEntity> datas) {
        super(context, datas, R.layout.faq_item);
    }

    public void setData(List<FAQInfoEntity> datas) {
        openPosition = -1;
        setDatas(datas);
    }

    @Override
    public void convert(ViewHolder holder, FAQInfoEntity item, int position) {
        ((TextView) holder.getView(R.id.tv_faq_question)).setText(item.getQuestion());
        TextView answer = holder.getView(R.id.tv_faq_answer);
        answer.setText(item.getAnswer());
        answer.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
        holder.getConvertView().setOnClickListener(v -> {
            openPosition = position == openPosition ? -1 : position;
            notifyDataSetChanged();
        });
    }
}
