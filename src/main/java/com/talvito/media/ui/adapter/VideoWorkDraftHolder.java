/*
 * Binds one saved item to a row and handles its album export. bindData chooses between the export
 * button and the more button from the owner's exportMode and the path's extension, then fills
 * name, time, size, duration and cover by type. exportToAlbum runs either straight from
 * ExportClickListener or from ExportVipCallback after the VIP check.
 */
package com.talvito.media.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvito.media.R;
import com.talvito.media.bean.EditBean;
import com.talvito.media.db.DbHelper;
import com.talvito.media.utils.AlbumNotifyUtil;
import com.talvito.media.utils.FileNameUtils;
import com.talvito.media.utils.TimeUtils;
import com.dzm.imageloader.ImageLoader;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.login.UserManager;

import java.io.File;
import java.util.Date;

class VideoWorkDraftHolder extends RvBaseHolder<EditBean> {

    TextView      nameView;
    TextView      timeView;
    TextView      sizeView;
    TextView      durationView;
    ImageView     moreView;
    ImageView     coverView;
    View          musicView;
    View          exportView;
    /**
     * Source of the shared dateFormat, exportMode and moreDialog, and of updateItem after an
     * export.
     */
    VideoWorkDraftAdapter owner;

    public VideoWorkDraftHolder(VideoWorkDraftAdapter owner, View itemView) {
        super(itemView);
        this.owner = owner;
    }


    @Override
    public void initView() {
        coverView = (ImageView) findView(R.id.ivWork);
        nameView = (TextView) findView(R.id.tvName);
        timeView = (TextView) findView(R.id.tvUpTime);
        sizeView = (TextView) findView(R.id.tvSize);
        durationView = (TextView) findView(R.id.tvTimeDuration);
        moreView = (ImageView) findView(R.id.ivMore);
        musicView = findView(R.id.flMusic);
        exportView = findView(R.id.tvDaochu);

        // Attached once per holder; both listeners read holder.itemData at click time, so they follow
        // rebinding.
        moreView.setOnClickListener(new MoreClickListener(this));
        exportView.setOnClickListener(new ExportClickListener(this));
    }

    /**
     * Appends .mp4 to the current path, e.g. clip becomes clip.mp4, renames the file, and saves
     * the new path through the work DAO before updating the row and passing the new path to
     * AlbumNotifyUtil; a trial use is then consumed.
     */
    void exportToAlbum(EditBean editBean)
    {
        File   file     = new File(editBean.path);
        File   newFile  = new File(editBean.path+".mp4");
        file.renameTo(newFile);
        editBean.path = newFile.getAbsolutePath();
        DbHelper.getWorkDao().update(editBean);
        owner.updateItem(editBean);
        AlbumNotifyUtil.notifyAlbum(mContext, newFile.getAbsolutePath());
        UserManager.getInstance().useTrial();
        ToastUtils.show("已为您导出到相册!!!");
    }

    @Override
    public void bindData(EditBean itemData, RvBaseAdapter adapter, int position) {

        if (owner.exportMode)
        {
            // In export mode a path that FileNameUtils.hasExtension accepts shows the more button;
            // one without an extension shows the export button instead.
            if (FileNameUtils.hasExtension(itemData.path))
            {
                exportView.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);
            }else
            {
                exportView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
            }
        }else
        {
            exportView.setVisibility(View.GONE);
            moreView.setVisibility(View.VISIBLE);
        }

        nameView.setText(itemData.title);
        // The time label is a fixed prefix followed by updateTime, a millisecond timestamp,
        // formatted with the owner's shared pattern.
        timeView.setText(TextUtils.concat("制作于 ", owner.dateFormat.format(new Date(itemData.updateTime))));

        if (itemData.type == 1) {
            musicView.setVisibility(View.GONE);
            // Works load the cover from the file at path itself; size comes from File.length(),
            // which is 0 for a missing file.
            ImageLoader.with(coverView).radius(10).load(itemData.path);
            sizeView.setText(FileUtils.formatSize(new File(itemData.path).length()));
        } else if (itemData.type == 2) {
            musicView.setVisibility(View.GONE);
            ImageLoader.with(coverView).radius(10).load(itemData.pathCover);
            // Drafts show their separate cover image and a blank size.
            sizeView.setText("");
        } else if (itemData.type == 3)
        {
            musicView.setVisibility(View.VISIBLE);
            sizeView.setText(FileUtils.formatSize(new File(itemData.path).length()));
        }


        durationView.setText(TimeUtils.formatTime(itemData.duration));
    }
}
