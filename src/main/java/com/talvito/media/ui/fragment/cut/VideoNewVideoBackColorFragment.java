package com.talvito.media.ui.fragment.cut;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.talvito.media.R;
import com.talvito.media.bean.TxtColorModel;
import com.talvito.media.ui.adapter.VideoColorSelectAdapter;
import com.talvito.media.ui.fragment.cut.base.BaseClipFunsFragment;
import com.talvito.media.utils.FileNameUtils;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.nv.sdk.timeline.TimelineUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the background of the clip at selectPosition with a colour: its background layer shows a
 * picture of that colour ("" takes the background away).
 */
@BindLayout(R.layout.fragment_new_funs_list)
public class VideoNewVideoBackColorFragment extends BaseClipFunsFragment {
    /**
     * The colours offered for backgrounds and, from the second on, for captions; "" is none.
     */
    static final String[] COLORS = {"", "#FFFFFF", "#000000", "#E53935", "#FDD835", "#43A047", "#1E88E5", "#8E24AA"};

    @Override
    protected void initView() {
        RecyclerView rvFuns = findViewById(R.id.rvFuns);
        rvFuns.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        VideoColorSelectAdapter colorAdapter = new VideoColorSelectAdapter(mContext, new OnItemClickListener<TxtColorModel>() {
            @Override
            public void itemClick(TxtColorModel item, int position, View view, RvBaseAdapter adapter) {
                clipInfo.getBackInfo().getVideoFxInfos().clear();
                clipInfo.getBackInfo().setFilePath(TextUtils.isEmpty(item.txtColor) ? "" : colorImage(item.txtColor));
                TimelineUtil2.updateClipInfo(mTimeline, clipInfo);
                seekTimeline(getTimelineCurrentPosition(), 0);
            }
        });
        rvFuns.setAdapter(colorAdapter);
        colorAdapter.setData(colorModels(0));
    }

    /**
     * The colours from index from of COLORS on.
     */
    static List<TxtColorModel> colorModels(int from) {
        List<TxtColorModel> models = new ArrayList<>();
        for (int i = from; i < COLORS.length; i++) {
            TxtColorModel model = new TxtColorModel();
            model.txtColor = COLORS[i];
            models.add(model);
        }
        return models;
    }

    /**
     * A small picture in the colour, made once in the image folder: its path ("" when it can't be
     * written).
     */
    private static String colorImage(String color) {
        File file = new File(FileNameUtils.IMAGE_DIR, "back_" + color.substring(1) + ".png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.parseColor(color));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return "";
            }
        }
        return file.getAbsolutePath();
    }
}
