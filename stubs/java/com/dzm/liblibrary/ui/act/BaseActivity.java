// Stands in for the app's base library (com.dzm.liblibrary).
package com.dzm.liblibrary.ui.act;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dzm.liblibrary.anotate.BindAction;
import com.dzm.liblibrary.anotate.BindActivityInit;
import com.dzm.liblibrary.anotate.BindLayout;
import com.dzm.liblibrary.anotate.BindPermissionManifest;
import com.dzm.liblibrary.ui.loading.DialogHelper;
import com.dzm.liblibrary.ui.loading.LibLoadingDialogView;
import com.dzm.liblibrary.ui.loading.LoadingDialogView;
import com.dzm.liblibrary.ui.permission.PermissionCallback;
import com.dzm.liblibrary.ui.permission.PermissionsChecker;
import com.talvito.media.R;

/**
 * Base of the app's activities. On create it runs the @BindActivityInit setup, then beforInit,
 * sets the @BindLayout content (under the library's title bar when @BindAction asks for one), asks
 * for the missing @BindPermissionManifest permissions, and calls initView, initClick and initData.
 * Once the activity is finishing, the remaining steps are skipped.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityCommentInit activityInit;
    private LoadingDialogView loading;
    private PermissionsChecker permissionsChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindActivityInit bindInit = getClass().getAnnotation(BindActivityInit.class);
        if (bindInit != null) {
            activityInit = newInstance(bindInit.value());
            activityInit.init(this);
        }
        beforInit();
        BindLayout bindLayout = getClass().getAnnotation(BindLayout.class);
        if (bindLayout != null) {
            setContent(bindLayout.value(), getClass().getAnnotation(BindAction.class));
        }
        requestManifestPermissions();
        if (isFinishing()) {
            return;
        }
        initView();
        if (isFinishing()) {
            return;
        }
        initClick();
        if (isFinishing()) {
            return;
        }
        initData();
        if (activityInit != null) {
            activityInit.afterInit(this);
        }
    }

    private void setContent(int layoutId, BindAction action) {
        if (action == null || !action.actionNead()) {
            setContentView(layoutId);
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.lib_action_bar, root, true);
        View content = getLayoutInflater().inflate(layoutId, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        bindActionBar(action);
    }

    private void bindActionBar(BindAction action) {
        View bar = findViewById(R.id.batch_rl_action);
        ImageView back = findViewById(R.id.batch_action_back);
        TextView title = findViewById(R.id.batch_action_title);
        TextView right = findViewById(R.id.batch_action_right);
        if (action.actionBackground() != 0) {
            bar.setBackgroundResource(action.actionBackground());
        }
        if (action.actionBackImage() != 0) {
            back.setImageResource(action.actionBackImage());
        }
        if (action.actionTitle() != 0) {
            title.setText(action.actionTitle());
        }
        if (action.actionTitleColor() != 0) {
            title.setTextColor(ContextCompat.getColor(this, action.actionTitleColor()));
        }
        if (action.actionRightTxt() != 0) {
            right.setText(action.actionRightTxt());
            right.setVisibility(View.VISIBLE);
        }
        if (action.actionRightTxtColor() != 0) {
            right.setTextColor(ContextCompat.getColor(this, action.actionRightTxtColor()));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftClick();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClick();
            }
        });
    }

    private void requestManifestPermissions() {
        BindPermissionManifest manifest = getClass().getAnnotation(BindPermissionManifest.class);
        if (manifest == null) {
            return;
        }
        // Asked through the checker, so that requests made before the user answers share it.
        getPermision().request(manifest.value(), new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean isPermission) {
            }
        });
    }

    private static <T> T newInstance(Class<T> type) {
        try {
            return type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    /** Runs before the content view is set. */
    protected void beforInit() {
    }

    protected abstract void initView();

    protected void initClick() {
    }

    protected void initData() {
    }

    /** The title bar's back button: closes the screen. */
    protected void leftClick() {
        finish();
    }

    /** The title bar's right text. */
    protected void rightClick() {
    }

    @Override
    public void onClick(View v) {
    }

    /** Sends the view's clicks to onClick. */
    protected void setOnClickListener(View view) {
        view.setOnClickListener(this);
    }

    /** Sends the clicks of the view with this id to onClick. */
    protected void setOnClickListener(int id) {
        findViewById(id).setOnClickListener(this);
    }

    /** The @BindLoading view, or the library's plain loading dialog. */
    public LoadingDialogView getLoading() {
        if (loading == null) {
            LibLoadingDialogView view = DialogHelper.forHost(getClass());
            view.init(null, this);
            loading = view;
        }
        return loading;
    }

    /** Asks for permissions on behalf of this activity. */
    public PermissionsChecker getPermision() {
        if (permissionsChecker == null) {
            permissionsChecker = new PermissionsChecker(this);
        }
        return permissionsChecker;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionsChecker != null) {
            permissionsChecker.onRequestPermissionsResult(requestCode, grantResults);
        }
    }
}
