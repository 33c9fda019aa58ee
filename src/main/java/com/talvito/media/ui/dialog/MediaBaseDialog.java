/*
 * Builds a centred dialog from dlg_base with an optional title, text content, a custom inflated
 * layout and up to two buttons. Setters only record values in fields and most return this for
 * chaining; onCreate reads them once, hides each section whose value is empty or unset, and fills
 * the rest. Values set after onCreate has run therefore don't reach the views. Subclasses receive
 * their inflated custom layout through onContentInflated.
 */
package com.talvito.media.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvito.media.R;
import com.dzm.liblibrary.utils.ResourceUtils;

/**
 * 带标题，按钮的对话框基类，标题默认隐藏，设置后有效
 * 底部按钮默认两个并列，根据是否设置文字显示一个或两个
 * 里面有三个部分：标题/中间内容与自定义容器/底部按钮容器
 */
public class MediaBaseDialog extends Dialog {

    private TextView titleView;//顶部标题部分
    private TextView contentView;//中间显示内容部分

    private CharSequence title = null;
    private CharSequence content = null;//中间显示的内容
    private FrameLayout containerLayout;//中间自定义部分
    /**
     * -1 means no custom layout, and onCreate then hides the container.
     */
    private int contentLayoutId = -1;//中间自定义部分的布局id

    private LinearLayout buttonContainer;//底部按钮集合的容器
    private TextView leftButton; //左边的button
    private TextView rightButton;
    /**
     * 0 means keep the colour the layout gives the button; onCreate only applies non-zero values.
     */
    private int leftBtnTextColor;
    private int rightBtnTextColor;
    /**
     * Defaults kept unless a set*Button call passes a background other than -1.
     */
    private int leftBtnBackground = R.drawable.selector_dlg_left_btn;
    private int rightBtnBackground = R.drawable.selector_dlg_right_btn;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;
    private CharSequence leftBtnText = null;
    private CharSequence rightBtnText = null;
    /**
     * Applied in onCreate to both back-key cancel and outside-touch cancel.
     */
    private boolean cancelable = true;
    private boolean linkMovementEnabled = false;

    public MediaBaseDialog(Context context) {
        super(context, R.style.MaterialDesignDialog);
    }

    public MediaBaseDialog setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public MediaBaseDialog setTitleText(CharSequence title) {
        this.title = title;
        return this;
    }

    public MediaBaseDialog setTitleRes(int titleRes) {
        this.title = getContext().getString(titleRes);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_base);

        titleView = findViewById(R.id.dlg_title);
        // TextUtils.isEmpty treats null and "" alike, so an unset title hides the view.
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(View.GONE);
        } else {
            this.titleView.setText(this.title);
        }
        contentView = findViewById(R.id.dlg_content);
        if (TextUtils.isEmpty(this.content)) {
            this.contentView.setVisibility(View.GONE);
        } else {
            // Short messages are centred and longer ones left-aligned: "Delete this?" is 12
            // characters and centres, while a 13-character message goes left.
            if (this.content.length() <= 12) {
                this.contentView.setGravity(Gravity.CENTER);
            } else {
                this.contentView.setGravity(Gravity.LEFT);
            }
            this.contentView.setText(this.content);
        }

        containerLayout = findViewById(R.id.dlg_container);
        if (contentLayoutId == -1) {
            containerLayout.setVisibility(View.GONE);
        } else {
            // The inflated view is added first and then handed to onContentInflated, so a subclass
            // can look up and bind its children there.
            View view = LayoutInflater.from(getContext()).inflate(contentLayoutId, null);
            containerLayout.addView(view);
            onContentInflated(view);
        }

        buttonContainer = findViewById(R.id.ll_button_container);
        // The container hides only when both texts are empty; with one text it stays, and the
        // empty button hides itself below, leaving a single button.
        if (TextUtils.isEmpty(leftBtnText) && TextUtils.isEmpty(rightBtnText)) {
            buttonContainer.setVisibility(View.GONE);
        }

        leftButton = findViewById(R.id.dlg_left_btn);
        if (TextUtils.isEmpty(this.leftBtnText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(this.leftBtnText);
            // A colour of 0 is read as unset, so fully transparent black can't be chosen through
            // setButtonTextColors.
            if (leftBtnTextColor != 0) {
                leftButton.setTextColor(leftBtnTextColor);
            }
            leftButton.setBackgroundResource(this.leftBtnBackground);
            // Without a listener the button still shows, but no click listener is attached here
            // and nothing dismisses the dialog on its click.
            if (leftClickListener != null)
                leftButton.setOnClickListener(this.leftClickListener);
        }

        // Checked only here, so link clicks in the content work only if this was enabled before
        // onCreate.
        if (linkMovementEnabled) {
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        rightButton = findViewById(R.id.dlg_right_btn);
        if (TextUtils.isEmpty(this.rightBtnText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(this.rightBtnText);
            if (rightBtnTextColor != 0) {
                rightButton.setTextColor(rightBtnTextColor);
            }
            rightButton.setBackgroundResource(this.rightBtnBackground);
            if (rightClickListener != null)
                rightButton.setOnClickListener(this.rightClickListener);
        }
        applyCancelable(cancelable);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width comes from ResourceUtils.dp2px(280.0F), the height wraps the content, and the
        // window is centred.
        lp.width = ResourceUtils.dp2px(280.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Ties back-key cancel and outside-touch cancel to one flag.
     */
    private void applyCancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public MediaBaseDialog setLeftButton(CharSequence text, int backgroundRes, View.OnClickListener listener) {
        this.leftBtnText = text;
        this.leftClickListener = listener;
        // -1 keeps the current background, which is the selector default unless an earlier call
        // changed it.
        if (backgroundRes != -1) {
            this.leftBtnBackground = backgroundRes;
        }
        return this;
    }

    public MediaBaseDialog setContentRes(int textRes) {
        this.content = getContext().getString(textRes);
        return this;
    }

    public MediaBaseDialog setRightButton(CharSequence text, int backgroundRes, View.OnClickListener listener) {
        this.rightBtnText = text;
        this.rightClickListener = listener;
        if (backgroundRes != -1) {
            this.rightBtnBackground = backgroundRes;
        }
        return this;
    }

    /**
     * Both colours are set together; pass 0 for either to leave it at the layout colour.
     */
    public MediaBaseDialog setButtonTextColors(int leftBtnTextColor, int rightBtnTextColor) {
        this.leftBtnTextColor = leftBtnTextColor;
        this.rightBtnTextColor = rightBtnTextColor;
        return this;
    }

    public MediaBaseDialog setRightButtonRes(int textRes, int backgroundRes, View.OnClickListener listener) {
        this.rightBtnText = getContext().getString(textRes);
        this.rightClickListener = listener;
        if (backgroundRes != -1) {
            this.rightBtnBackground = backgroundRes;
        }
        return this;
    }

    public MediaBaseDialog setLeftButtonRes(int textRes, int backgroundRes, View.OnClickListener listener) {
        this.leftBtnText = getContext().getString(textRes);
        this.leftClickListener = listener;
        if (backgroundRes != -1) {
            this.leftBtnBackground = backgroundRes;
        }
        return this;
    }

    /**
     * Returns void, unlike most setters, so it ends a chain; it must run before onCreate to take
     * effect.
     */
    public void setLinkMovementEnabled(boolean linkMovementEnabled) {
        this.linkMovementEnabled = linkMovementEnabled;
    }

    public MediaBaseDialog setContentLayout(int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
        return this;
    }

    /**
     * Only stored; applyCancelable uses it in onCreate, so calling this after creation doesn't
     * change an open dialog.
     */
    public void setCancelableFlag(boolean flag) {
        this.cancelable = flag;
    }

    public boolean isLinkMovementEnabled() {
        return this.linkMovementEnabled;
    }

    /**
     * Empty hook, called only when setContentLayout supplied a layout id.
     */
    public void onContentInflated(View view) {
    }
}
