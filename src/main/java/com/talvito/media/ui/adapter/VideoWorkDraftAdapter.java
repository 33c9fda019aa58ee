/*
 * Lists saved items of three kinds, told apart by EditBean.type: 1 stored through the work DAO, 2
 * through the draft DAO, 3 through the music DAO. Each row's holder reads this adapter's shared
 * date format, export flag and single more-options dialog. The dialog's callbacks carry out
 * delete, share, rename and copy, each keeping the database row, the adapter's list and the file
 * on disk in step, and delete and copy also post an RxBus code.
 */
package com.talvito.media.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talvito.media.R;
import com.talvito.media.bean.EditBean;
import com.talvito.media.db.DbHelper;
import com.talvito.media.helper.RxBusHelper;
import com.talvito.media.ui.dialog.RenameDialog;
import com.talvito.media.ui.dialog.WorkDrafMoreDialog;
import com.dzm.liblibrary.adapter.recycler.OnItemClickListener;
import com.dzm.liblibrary.adapter.recycler.RvBaseAdapter;
import com.dzm.liblibrary.adapter.recycler.RvBaseHolder;
import com.dzm.liblibrary.utils.ResourceUtils;
import com.dzm.liblibrary.utils.ToastUtils;
import com.dzm.liblibrary.utils.file.FileStreamCallback;
import com.dzm.liblibrary.utils.file.FileUtils;
import com.lib.pay.ShareUtils;

import java.io.File;
import java.text.SimpleDateFormat;

public class VideoWorkDraftAdapter  extends RvBaseAdapter<EditBean> {
    /**
     * Shared by all holders through owner to print updateTime as year.month.day hour:minute.
     */
    SimpleDateFormat   dateFormat  = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    WorkDrafMoreDialog moreDialog;
    /**
     * Read by each holder when it binds; changing it does not rebind rows already on screen.
     */
    boolean            exportMode;

    public void setExportMode(boolean exportMode) {
        this.exportMode = exportMode;
    }

    public VideoWorkDraftAdapter(Context context, OnItemClickListener<EditBean> onItemClickListener) {
        super(context, onItemClickListener);
        // One dialog serves every row: MoreClickListener sets the row's bean on it before showing,
        // and the callbacks below act on the bean they are handed.
        moreDialog = new WorkDrafMoreDialog(context);

        moreDialog.setWorkMoreCallback(new WorkDrafMoreDialog.WorkMoreCallback() {
            @Override
            public void onDelete(EditBean bean) {
                // Each type deletes its database row, drops the item from the list, deletes the
                // file at bean.path and posts its own code (3, 4 or 6); any other type value does
                // nothing.
                if (bean.type == 1) {
                    DbHelper.getWorkDao().delete(bean);
                    removeItem(bean);
                    FileUtils.delete(new File(bean.path));
                    RxBusHelper.post(3);
                } else if (bean.type == 2) {
                    DbHelper.getDraftDao().delete(bean);
                    removeItem(bean);
                    FileUtils.delete(new File(bean.path));
                    RxBusHelper.post(4);
                } else if (bean.type == 3) {
                    DbHelper.getMusicDao().delete(bean);
                    removeItem(bean);
                    FileUtils.delete(new File(bean.path));
                    RxBusHelper.post(6);
                }
            }

            @Override
            public void onShare(EditBean bean) {
                // Only type 3 passes false as the last argument to ShareUtils.share; works and
                // drafts pass true.
                if (bean.type == 3)
                {
                    ShareUtils.share(mContext,new File(bean.path),false);
                }
                else
                {
                    ShareUtils.share(mContext,new File(bean.path),true);
                }
            }

            @Override
            public void onRename(EditBean bean) {

                File file = new File(bean.path);
                // A file already gone from disk is reported with a toast and no dialog opens.
                if (!file.exists()) {
                    ToastUtils.show(R.string.file_delete_hint);
                    return;
                }

                RenameDialog dialog = new RenameDialog(mContext);
                dialog.setTitle(ResourceUtils.getString(R.string.view_video_rename));
                dialog.setName(bean.title.trim());
                // Drafts are renamed with no extension; every other type gets
                // RenameDialog.EXT_VIDEO.
                dialog.setPathDir(file.getParent(), bean.type == 2 ? "" : RenameDialog.EXT_VIDEO);
                dialog.setLeftButton(ResourceUtils.getString(R.string.cancel), new RenameDialog.mLeftBtnOnclickListener() {
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });

                dialog.setRightButton(ResourceUtils.getString(R.string.save), new RenameDialog.mRightBtnOnclickListener() {
                    @Override
                    public void onConfirm(final String newName) {
                        final File   file     = new File(bean.path);
                        File         parent   = file.getParentFile();
                        File         newFile  = null;
                        // Works get .mp4 appended to the new name and drafts use it as typed, e.g.
                        // "trip" becomes trip.mp4 for a work and trip for a draft, both in the
                        // original folder.
                        if (bean.type == 1) {
                            newFile = new File(parent, newName + ".mp4");
                        }else if(bean.type == 2)
                        {
                            newFile = new File(parent, newName+"");
                        }
                        file.renameTo(newFile);
                        // Path and title are changed on the bean before its database row is
                        // updated, then the list item is updated with the same bean.
                        bean.path = newFile.getAbsolutePath();
                        bean.title = newName;
                        dialog.dismiss();
                        if (bean.type == 1) {
                            DbHelper.getWorkDao().update(bean);
                        }else if(bean.type == 2)
                        {
                            DbHelper.getDraftDao().update(bean);
                        }
                        updateItem(bean);
                        ToastUtils.show(R.string.clip_string_rename_success);
                    }
                });

                dialog.show();

            }

            @Override
            public void onCopy(final EditBean bean) {

                File file = new File(bean.path);
                if (!file.exists()) {
                    ToastUtils.show(R.string.file_delete_hint);
                    return;
                }

                // The copy lands beside the original with a suffix added to the title, numbered
                // from 2 while that name is taken; works keep the .mp4 extension.
                String copyTitle = bean.title + "-副本";
                // The existence check adds .mp4 only for works, matching destFile below; e.g. if
                // the suffixed name and its 2 variant both exist, the loop stops at i = 3 and that
                // name becomes destTitle.
                for (int i = 2; new File(file.getParentFile(), copyTitle + (bean.type == 1 ? ".mp4" : "")).exists(); i++) {
                    copyTitle = bean.title + "-副本" + i;
                }
                // Copied into a final local so the anonymous copy callback can read it.
                final String destTitle = copyTitle;
                File destFile = null;
                if (bean.type == 1) {
                    destFile = new File(file.getParentFile(),destTitle+".mp4");
                }else if(bean.type == 2)
                {
                    destFile = new File(file.getParentFile(),destTitle);
                }
                FileUtils.copy(file, destFile, new FileStreamCallback() {
                    @Override
                    public void start() {

                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {

                    }

                    @Override
                    public void onSuccess(File file) {
                        //拷贝成功后 插入数据库记录
                        EditBean editBean = new EditBean();
                        // The new record reuses the original's ratio, duration and cover path, so
                        // both items point at one cover file; only the path comes from the copied
                        // file, and updateTime is set to now.
                        editBean.title = destTitle;
                        editBean.type = bean.type;
                        editBean.ratio = bean.ratio;
                        editBean.path = file.getAbsolutePath();
                        editBean.pathCover = bean.pathCover;
                        editBean.duration = bean.duration;
                        editBean.updateTime = System.currentTimeMillis();

                        if (bean.type == 1)
                        {
                            DbHelper.getWorkDao().insert(editBean);
                            // Added at position 0 so the copy appears at the top of the list.
                            addItem(editBean, 0);
                            RxBusHelper.post(3);
                        }else if(bean.type == 2)
                        {
                            DbHelper.getDraftDao().insert(editBean);
                            addItem(editBean, 0);
                            RxBusHelper.post(4);
                        }


                    }

                    @Override
                    public void end() {

                    }
                });

            }
        });

    }

    @Override
    protected RvBaseHolder<EditBean> createHolder(ViewGroup parent, int viewType) {
        // Passing this gives each holder its owner for the shared dialog, date format and export
        // flag.
        return new VideoWorkDraftHolder(this, inflate(R.layout.item_video_work_draft, parent));
    }
}
