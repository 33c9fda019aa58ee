/*
 * Permission screen with one row for storage and one for recording, each with an icon whose
 * selected state mirrors a cached flag. initData fills the flags from PermissionUtils.e() and, by
 * SDK level, f() or g(). onClick then asks for a permission only while its flag is false. A
 * granted request sets the flag and icon to true, and the request callbacks never set them back to
 * false.
 */
package com.talvito.media.ui.activity;

import android.Manifest;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.talvito.media.R;
import com.talvito.media.helper.ActivityInitHelper2;
import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.ui.act.BaseActivity;
import com.dzm.liblibrary.ui.permission.PermissionCallback;
import com.dzm.liblibrary.ui.permission.PermissionUtils;

@BindActivityInit(value = ActivityInitHelper2.class)
@BindAction(actionTitle = R.string.record_string_setting, actionNead = true, actionBackground = R.color.color_main, actionBackImage = R.mipmap.ic_clip_a_back, actionTitleColor = R.color.lib_white)
@BindLayout(R.layout.activity_setting_permission)
public class SettingPermissionActivity extends BaseActivity {

    private boolean hasCunChuPermission;
    private boolean hasRecordAudioPermission;
    private ImageView ivHasCunChu;
    private ImageView ivHasRecordAudioPermission;

    @Override
    protected void initClick() {
        setOnClickListener(R.id.rlCunChu);
        setOnClickListener(R.id.rlHasRecordAudioPermission);
    }

    /**
     * ivHasCunChu and ivHasRecordAudioPermission come from initView, so initView has to run first
     * or these setSelected calls fail on null.
     */
    @Override
    protected void initData() {
        hasCunChuPermission = PermissionUtils.e();
        ivHasCunChu.setSelected(hasCunChuPermission);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasRecordAudioPermission = PermissionUtils.f();
        } else {
            //如果小于6.0 只需要判断是否有录音棚子
            hasRecordAudioPermission = PermissionUtils.g();
        }
        ivHasRecordAudioPermission.setSelected(hasRecordAudioPermission);
    }

    @Override
    protected void initView() {
        ivHasCunChu = findViewById(R.id.ivHasCunChu);
        ivHasRecordAudioPermission = findViewById(R.id.ivHasRecordAudioPermission);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlCunChu:
                // When the flag is already true the tap does nothing. A denied request leaves the
                // flag and icon false, so the next tap asks again.
                if (!hasCunChuPermission) {
                    getPermision().request(PermissionUtils.getStoragePermissions(), new PermissionCallback() {
                        @Override
                        public void onPermissionResult(boolean isAllot) {
                            if (isAllot) {
                                hasCunChuPermission = true;
                                ivHasCunChu.setSelected(true);
                            }
                        }
                    });
                }
                break;
            case R.id.rlHasRecordAudioPermission:
                if (!hasRecordAudioPermission) {
                    // From API 23 the permission is asked for at runtime. Below that there is no
                    // dialog, so the tap only re-reads g() and copies the result to the icon.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        getPermision().request(new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionCallback() {
                            @Override
                            public void onPermissionResult(boolean isAllot) {
                                if (isAllot) {
                                    hasRecordAudioPermission = true;
                                    ivHasRecordAudioPermission.setSelected(true);
                                }
                            }
                        });
                    } else {
                        //如果小于6.0 只需要判断是否有录音棚子
                        hasRecordAudioPermission = PermissionUtils.g();
                        // Unlike the request callbacks, this copies g() as it is, so the icon
                        // stays unselected if g() still returns false.
                        ivHasRecordAudioPermission.setSelected(hasRecordAudioPermission);
                    }

                }
                break;
        }
    }
}
