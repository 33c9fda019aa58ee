/*
 * Fills one horizontal list with the choices for the caption setting named by the "type" argument:
 * styles, fonts, colours or outlines. Every tap goes straight to the activity's caption builder
 * from getBuiltTxt, and the OK button hides the panel. Fonts not yet on disk are downloaded
 * through TxtTtfHelper. Its one static callback is set in showFonts and cleared in onDestroyView.
 * That callback tracks each font's download state in the adapter and applies a finished font only
 * while it is still selected.
 */
package com.talvito.media.ui.fragment.cut;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.talvito.media.R;
import com.talvito.media.bean.TxtColorModel;
import com.talvito.media.bean.TxtStBean;
import com.talvito.media.bean.TxtTtf;
import com.talvito.media.helper.TxtTtfHelper;
import com.talvito.media.ui.adapter.VideoColorSelectAdapter;
import com.talvito.media.ui.adapter.VideoTxtColorSideAdapter;
import com.talvito.media.ui.adapter.VideoTxtInputTypeAdapter;
import com.talvito.media.ui.adapter.VideoTxtTtfAdapter;
import com.talvito.media.ui.fragment.cut.base.BaseVideoFragment;
import com.talvito.media.ui.widget.cut.TxtEdit;
import com.talvito.media.utils.FileNameUtils;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.downFiles.OkDownLoad;
import com.dzm.liblibrary.utils.GsonUtils;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.nv.sdk.utils.assets.AssetItem;
import com.nv.sdk.utils.assets.NvAssetManager;
import com.nv.sdk.utils.assets.info.NvAssetResponseInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Changes one look of the selected caption, the one its "type" argument names (a TxtEdit): the
 * caption style, the font (downloaded on first use), the colour or the outline.
 */
@BindLayout(R.layout.fragment_new_funs_list)
public class VideoNewTxtEditFragment extends BaseVideoFragment {
    /**
     * The bundled caption style packages (assets/captionstyle), each shown by the drawable of its
     * name.
     */
    private static final String[] STYLES = {"txt_style_1", "txt_style_2"};
    /**
     * The outlines offered, "" for none, with their pictures.
     */
    private static final String[] SIDE_COLORS = {"", "#FFFFFF", "#000000"};
    /**
     * Kept in step with SIDE_COLORS: a tapped position indexes both, so place 0 is the no-outline
     * icon.
     */
    private static final int[] SIDE_ICONS = {R.drawable.ic_close, R.drawable.txt_side_white, R.drawable.txt_side_black};

    private RecyclerView rvFuns;
    private VideoTxtTtfAdapter ttfAdapter;
    /**
     * Kept because a tap on the font at list place i downloads fontInfos entry i - 1, the default
     * font taking place 0.
     */
    private List<NvAssetResponseInfo.NvAssetInfo> fontInfos;

    @Override
    protected void initView() {
        rvFuns = findViewById(R.id.rvFuns);
        rvFuns.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    protected void initClick() {
        setOnClickListener(R.id.ivFilterTableOk);
    }

    @Override
    protected void initData() {
        // Enum.valueOf throws when the argument is missing or not a TxtEdit name; a constant not
        // listed in this switch leaves the list without an adapter.
        switch (TxtEdit.valueOf(getArguments().getString("type"))) {
            case INPUT_TYPE:
                showStyles();
                break;
            case FONT:
                showFonts();
                break;
            case COLOR:
                showColors();
                break;
            case SIDE:
                showSides();
                break;
        }
    }

    private void showStyles() {
        // Loads the captionstyle asset packages under type 3, the same type the lookups below ask
        // for, so this must run before findAsset.
        NvAssetManager.getInstance().loadLocalAssets(3, "captionstyle");
        List<AssetItem> items = new ArrayList<>();
        for (String style : STYLES) {
            items.add(new AssetItem(NvAssetManager.getInstance().findAsset(style, 3), 0, ResourceUtils.getDrawableId(style)));
        }
        VideoTxtInputTypeAdapter styleAdapter = new VideoTxtInputTypeAdapter(mContext, new OnItemClickListener<AssetItem>() {
            @Override
            public void itemClick(AssetItem item, int position, View view, RvBaseAdapter adapter) {
                mActivity.getBuiltTxt().applyCaptionStyle(item.getAsset().uuid, false);
            }
        });
        rvFuns.setAdapter(styleAdapter);
        styleAdapter.setData(items);
    }

    /**
     * The default font, then those of TxtTtfHelper's list: a font not in the font folder yet is
     * downloaded when tapped, and used when its download ends while it is still the chosen one.
     */
    private void showFonts() {
        fontInfos = GsonUtils.jsonToList(TxtTtfHelper.fontListJson, NvAssetResponseInfo.NvAssetInfo.class);
        List<TxtTtf> fonts = new ArrayList<>();
        TxtTtf defaultFont = new TxtTtf();
        defaultFont.icon = R.drawable.ic_close;
        fonts.add(defaultFont);
        for (NvAssetResponseInfo.NvAssetInfo info : fontInfos) {
            TxtTtf font = new TxtTtf();
            font.id = info.getId();
            // Download states: 1 not on disk, 2 downloading, 3 on disk; a font's file is named by
            // its id in FONT_DIR.
            font.isDown = new File(FileNameUtils.FONT_DIR, font.id).exists() ? 3 : 1;
            fonts.add(font);
        }
        ttfAdapter = new VideoTxtTtfAdapter(mContext, new OnItemClickListener<TxtTtf>() {
            @Override
            public void itemClick(TxtTtf item, int position, View view, RvBaseAdapter adapter) {
                // The adapter redraws before telling, so the item's place is looked up.
                int index = adapter.getData().indexOf(item);
                // Place 0 is the default font and takes the empty path; any other font's path is
                // its file in FONT_DIR, whether or not it exists yet.
                String path = index == 0 ? "" : new File(FileNameUtils.FONT_DIR, item.id).getAbsolutePath();
                // A font not on disk is marked downloading and redrawn before its download starts;
                // index - 1 skips the default font, so a tap on place 2 downloads from the second
                // entry's package URL.
                if (item.isDown == 1) {
                    item.isDown = 2;
                    adapter.refresh();
                    TxtTtfHelper.download(fontInfos.get(index - 1).getPackageUrl() + "/" + item.id, item.id, path);
                } else if (item.isDown != 2) {
                    mActivity.getBuiltTxt().setFontPath(path);
                }
            }
        });
        // The one-string a marks the font back to 1 so it can be tapped again, the two-string a
        // marks it 3; progress and b are ignored.
        TxtTtfHelper.setCallback(new OkDownLoad.OkDownCallback2() {
            @Override
            public void a(String path) {
                onFontDownloaded(path, 1);
            }

            @Override
            public void b(String path) {
            }

            @Override
            public void a(int progress, String path) {
            }

            @Override
            public void a(String file, String path) {
                onFontDownloaded(path, 3);
            }
        });
        rvFuns.setAdapter(ttfAdapter);
        ttfAdapter.setData(fonts);
    }

    /**
     * The download of the font at path ended: 3 done, 1 failed.
     */
    private void onFontDownloaded(String path, int isDown) {
        // Matches by file name, since each download was saved in FONT_DIR under the font id.
        for (TxtTtf font : ttfAdapter.getData()) {
            if (new File(path).getName().equals(font.id)) {
                font.isDown = isDown;
                // Only a font still selected is applied: tap A to start its download, then B
                // already on disk, and when A ends B stays in use.
                if (isDown == 3 && TextUtils.equals(font.id, ttfAdapter.getSelectedId())) {
                    mActivity.getBuiltTxt().setFontPath(path);
                }
            }
        }
        // One redraw after the loop shows every changed state.
        ttfAdapter.refresh();
    }

    private void showColors() {
        VideoColorSelectAdapter colorAdapter = new VideoColorSelectAdapter(mContext, new OnItemClickListener<TxtColorModel>() {
            @Override
            public void itemClick(TxtColorModel item, int position, View view, RvBaseAdapter adapter) {
                mActivity.getBuiltTxt().setCaptionColor(item.txtColor);
            }
        });
        rvFuns.setAdapter(colorAdapter);
        // colorModels(1) skips COLORS[0], the empty none entry, so the caption list starts at
        // white.
        colorAdapter.setData(VideoNewVideoBackColorFragment.colorModels(1));
    }

    private void showSides() {
        List<TxtStBean> sides = new ArrayList<>();
        for (int icon : SIDE_ICONS) {
            TxtStBean side = new TxtStBean();
            side.imgRes = icon;
            sides.add(side);
        }
        VideoTxtColorSideAdapter sideAdapter = new VideoTxtColorSideAdapter(mContext, new OnItemClickListener<TxtStBean>() {
            @Override
            public void itemClick(TxtStBean item, int position, View view, RvBaseAdapter adapter) {
                // Place 0 turns the outline off with an empty colour; places 1 and 2 turn it on in
                // white or black.
                mActivity.getBuiltTxt().setOutline(position > 0, SIDE_COLORS[position]);
            }
        });
        rvFuns.setAdapter(sideAdapter);
        sideAdapter.setData(sides);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivFilterTableOk) {
            hidFunsFragment(VideoNewTxtEditFragment.class);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Takes this panel's callback off TxtTtfHelper, so a download ending later is no longer
        // reported to this adapter.
        TxtTtfHelper.setCallback(null);
    }
}
