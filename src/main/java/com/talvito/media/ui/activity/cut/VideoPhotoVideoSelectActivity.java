/*
 * Builds a tabbed picker over the device's videos and photos, where every tab writes into one
 * shared selection list, and then routes that list by visitMethod. initView reads the mode and the
 * limit and links the tabs to the pager. After storage permission, showPages adds one page per
 * kind allowed by mediaType, and each page loads its media when its fragment calls onInit. A
 * change in any page calls onSelectionChanged, which updates the confirm label and refreshes all
 * pages. rightClick either writes the pick into shared editor state and starts the next screen, or
 * returns data to the caller.
 */
package com.talvito.media.ui.activity.cut;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper;
import com.talvito.media.ui.activity.test.VideoThemeEditActivity;
import com.talvito.media.ui.fragment.MediaSelectFragment;
import com.dzm.liblibrary.adapter.FmtBaseAdapter;
import com.dzm.liblibrary.adapter.model.FmtModel;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.helper.ui.UiHelper;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.ui.permission.PermissionCallback;
import com.dzm.liblibrary.ui.permission.PermissionUtils;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.media.LocalMediaCallback;
import com.dzm.liblibrary.utils.media.MediaData;
import com.dzm.liblibrary.utils.media.MediaUtils;
import com.login.VipManager;
import com.login.dialog.ShiYongCallback;
import com.nv.sdk.NvSdk;
import com.nv.sdk.dataInfo.BackupData;
import com.nv.sdk.dataInfo.ClipInfo;
import com.nv.sdk.dataInfo.TimelineData;
import com.nv.sdk.utils.ParameterSettingValues;
import com.nv.sdk.utils.Util;
import com.nv.sdk.utils.assets.NvAssetManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks local videos and photos, one MediaSelectFragment per kind ("mediaType" 2 or 3 keeps one
 * kind), into one ordered selection of at most "maxSelectCount" items. The confirm button hands the
 * pick on as "visitMethod" says: 1001 starts a new edit, 1600 a cut-only edit of one video, 1004 a
 * theme edit ("uuid"); 1002 returns clips to add at "toAddPosition"; 2500 makes the photo a custom
 * sticker; 2501 and 4002 return the photo's "path".
 */
@BindLayout(R.layout.activity_video_photo_select)
@BindActivityInit(ActivityInitHelper.class)
@BindAction(actionTitle = R.string.media_select_title, actionRightTxt = R.string.confirm)
public class VideoPhotoVideoSelectActivity extends BaseActivity {

    /**
     * Every page gets this same list through setSelectMedia, so the count shown and the list used
     * on confirm cover picks from all grids.
     */
    private final List<MediaData> selectMedia = new ArrayList<>();
    /**
     * Filled as pages are created, so it stays empty until permission is granted; until then
     * onSelectionChanged refreshes no page.
     */
    private final List<MediaSelectFragment> fragments = new ArrayList<>();
    /**
     * A missing extra defaults to 1001, which falls into the default branch of rightClick and
     * starts a new edit.
     */
    private int visitMethod;
    private int maxSelectCount;
    private TextView tvConfirm;
    private ViewPager vpMedia;

    @Override
    protected void initView() {
        visitMethod = getIntent().getIntExtra("visitMethod", 1001);
        // The cut-only edit works on one video.
        maxSelectCount = visitMethod == 1600 ? 1 : getIntent().getIntExtra("maxSelectCount", Integer.MAX_VALUE);
        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            ((TextView) findViewById(R.id.batch_action_title)).setText(name);
        }
        tvConfirm = (TextView) findViewById(R.id.batch_action_right);
        vpMedia = (ViewPager) findViewById(R.id.vpMedia);
        ((TabLayout) findViewById(R.id.tabMedia)).setupWithViewPager(vpMedia);
        // Runs before any page exists, so the label starts with a count of 0 and only the label
        // changes.
        onSelectionChanged();
    }

    @Override
    protected void initData() {
        // A refusal leaves the pager without an adapter, so no tab appears and confirm can only
        // show the empty-selection toast.
        getPermision().request(PermissionUtils.getStoragePermissions(), new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean granted) {
                if (granted) {
                    showPages();
                }
            }
        });
    }

    private void showPages() {
        // The default of 0 matches neither kind, so both pages are added, videos first. TYPE_PHOTO
        // drops the video page and TYPE_VIDEO drops the photo page.
        int mediaType = getIntent().getIntExtra("mediaType", 0);
        List<FmtModel> pages = new ArrayList<>();
        if (mediaType != MediaData.TYPE_PHOTO) {
            pages.add(new FmtModel(createPage(MediaData.TYPE_VIDEO), getString(R.string.media_select_video)));
        }
        if (mediaType != MediaData.TYPE_VIDEO) {
            pages.add(new FmtModel(createPage(MediaData.TYPE_PHOTO), getString(R.string.media_select_photo)));
        }
        vpMedia.setAdapter(new FmtBaseAdapter(getSupportFragmentManager(), pages));
    }

    /**
     * A grid of the local media of one kind, loaded once its view exists; all grids share the
     * selection.
     */
    private MediaSelectFragment createPage(final int type) {
        final MediaSelectFragment fragment = new MediaSelectFragment();
        fragment.setMaxSelectCount(maxSelectCount);
        fragment.setSelectMedia(selectMedia);
        fragment.setFragmentIniCallback(new MediaSelectFragment.MediaFraggmentCallback() {
            @Override
            public void onInit() {
                // type decides which kind the loader returns, so each page lists only its own
                // kind.
                MediaUtils.loadLocalMedia(VideoPhotoVideoSelectActivity.this, type, new LocalMediaCallback() {
                    @Override
                    public void onMediaLoaded(List<MediaData> data) {
                        fragment.setAdapterList(data);
                    }
                });
            }

            @Override
            public void onSelectionChanged() {
                VideoPhotoVideoSelectActivity.this.onSelectionChanged();
            }
        });
        // Registered here so that onSelectionChanged reaches every created page, including one the
        // pager has not shown yet.
        fragments.add(fragment);
        return fragment;
    }

    /**
     * Shows the count and renumbers the badges of every grid.
     */
    private void onSelectionChanged() {
        // The count is filled into the confirm string; for example, three picks give
        // media_select_confirm formatted with 3.
        tvConfirm.setText(getString(R.string.media_select_confirm, selectMedia.size()));
        for (MediaSelectFragment fragment : fragments) {
            fragment.refreshAdapter();
        }
    }

    @Override
    protected void rightClick() {
        // Every branch below reads selectMedia, and several take item 0, so an empty pick has to
        // stop here.
        if (selectMedia.isEmpty()) {
            ToastUtils.show(R.string.media_select_empty);
            return;
        }
        switch (visitMethod) {
            case 1002:
                // The clips are queued in BackupData rather than on the timeline, and the caller
                // gets only the position, which is -1 when none was given.
                BackupData.instance().getAddClipInfoList().addAll(NvSdk.toClipInfoList(selectMedia));
                UiHelper.with(this).put("toAddPosition", getIntent().getIntExtra("toAddPosition", -1)).closeCurrent().setResult();
                break;
            case 2500:
                NvAssetManager.NvCustomStickerInfo stickerInfo = new NvAssetManager.NvCustomStickerInfo();
                // Only the first pick is used, even when more than one was allowed.
                stickerInfo.customImagePath = selectMedia.get(0).getPath();
                // Inserted at index 0, so the new sticker comes first in the custom list.
                NvAssetManager.getInstance().getCustomStickers().add(0, stickerInfo);
                UiHelper.with(this).closeCurrent().setResult();
                break;
            case 2501:
            case 4002:
                UiHelper.with(this).put("path", selectMedia.get(0).getPath()).closeCurrent().setResult();
                break;
            case 1004:
                // A VIP theme opens only for a VIP user or a granted trial.
                if (getIntent().getBooleanExtra("isVip", false) && VipManager.getInstance().checkVip(this, new ShiYongCallback() {
                    @Override
                    public void onTrial() {
                        startThemeEdit();
                    }
                })) {
                    return;
                }
                startThemeEdit();
                break;
            case 1600:
                startEdit();
                // Passing 1600 on makes the editor open its cut screen; initView has already
                // capped the pick at one item.
                UiHelper.with(this).put("visitMethod", 1600).closeCurrent().start(VideoEditActivity.class);
                break;
            default:
                startEdit();
                UiHelper.with(this).closeCurrent().start(VideoEditActivity.class);
                break;
        }
    }

    /**
     * Makes the picked media the clips of a new edit, in the original size of the first one.
     */
    private void startEdit() {
        NvSdk.reset();
        ArrayList<ClipInfo> clipInfos = NvSdk.toClipInfoList(selectMedia);
        TimelineData.instance().setClipInfoData(clipInfos);
        // The default size comes from clip 0, so the first picked item sets the base width and
        // height. This relies on the conversion returning at least one clip, which the empty check
        // in rightClick supports.
        ParameterSettingValues.instance().setDefultWidth(clipInfos.get(0).getWidth());
        ParameterSettingValues.instance().setDefultHeight(clipInfos.get(0).getHeight());
        // The resolution is set last, after the default size, and is derived from the edit's make
        // ratio.
        TimelineData.instance().setVideoResolution(Util.getVideoEditResolution(TimelineData.instance().getMakeRatio()));
    }

    private void startThemeEdit() {
        // Does the same setup as a normal edit, then opens the theme editor with the uuid extra
        // passed through; that value is null if the extra is absent.
        startEdit();
        UiHelper.with(this).put("uuid", getIntent().getStringExtra("uuid")).closeCurrent().start(VideoThemeEditActivity.class);
    }
}
