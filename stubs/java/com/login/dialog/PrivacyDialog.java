// Stand-in for the sign-in/VIP library (com.login): the privacy-policy dialog shown at first start.
package com.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A privacy notice with agree and refuse buttons. The caller adds to the notice's text and
 * decides what agreeing and refusing do, through its {@link OnPrivacyCallback}.
 */
public class PrivacyDialog extends Dialog {

    private OnPrivacyCallback callback;

    public PrivacyDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    /** Sets the callback; call it before show(). */
    public void a(OnPrivacyCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        TextView title = new TextView(context);
        title.setText("用户协议与隐私政策");
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);

        SpannableStringBuilder msg = new SpannableStringBuilder(
                "欢迎使用！为了向您提供视频和音乐剪辑服务，我们会申请以下权限：");
        callback.a(msg);
        msg.append("我们仅在您使用相应功能时使用这些权限。点击“同意”即表示您已阅读并同意以上内容。");
        TextView message = new TextView(context);
        message.setText(msg);
        message.setPadding(0, padding, 0, padding);

        Button refuse = new Button(context);
        refuse.setText("不同意");
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.b(PrivacyDialog.this);
            }
        });
        Button agree = new Button(context);
        agree.setText("同意");
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.a(PrivacyDialog.this);
            }
        });
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(refuse, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(agree, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.addView(title);
        root.addView(message);
        root.addView(buttons);
        setContentView(root);
    }

    /** What agreeing and refusing do, and what the notice says beyond its opening. */
    public interface OnPrivacyCallback {

        /** The user agreed. */
        void a(PrivacyDialog privacyDialog);

        /** The user refused. */
        void b(PrivacyDialog privacyDialog);

        /** Appends the caller's part of the notice to msg. */
        void a(SpannableStringBuilder msg);
    }
}
