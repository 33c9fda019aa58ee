/*
 * Shows text colour choices as swatches. Items with no colour string are drawn from a separate
 * empty layout. getViewType assigns type 1000 to those items, and createHolder uses that type to
 * pick the layout.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talvito.media.R;
import com.talvito.media.bean.TxtColorModel;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;

public class VideoColorSelectAdapter extends RvBaseAdapter<TxtColorModel> {
    public VideoColorSelectAdapter(Context mContext, OnItemClickListener<TxtColorModel> listener) {
        super(mContext, listener);
    }

    @Override
    protected RvBaseHolder<TxtColorModel> createHolder(ViewGroup parent, int viewType) {
        // 1000 is the type getViewType returns for an item with an empty or null txtColor.
        if (viewType==1000) {
            // This holder binds nothing, so the item's data is never read.
            return  new RvBaseHolder<TxtColorModel>(inflate(R.layout.item_no,parent)) {

                @Override
                public void initView() {

                }

                @Override
                public void bindData(TxtColorModel data, RvBaseAdapter<TxtColorModel> adapter, int position) {

                }
            };
        }
        return new RvBaseHolder<TxtColorModel>(inflate(R.layout.item_txt_color,parent)) {

            View colorView;

            @Override
            public void initView() {
                colorView = findView(R.id.vBack);
            }

            @Override
            public void bindData(TxtColorModel data, RvBaseAdapter<TxtColorModel> adapter, int position) {
                // parseColor needs a form such as "#FF0000"; an unparseable string throws
                // IllegalArgumentException. Empty strings never reach here because they get type
                // 1000.
                colorView.setBackgroundColor(Color.parseColor(data.txtColor));
            }
        };
    }

    @Override
    protected int getViewType(int position) {
        // TextUtils.isEmpty treats null and "" alike, so both get the empty layout; all other
        // items use the base class type.
        if (TextUtils.isEmpty(getData().get(position).txtColor))return 1000;
        return super.getViewType(position);
    }


}
