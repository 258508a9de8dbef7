/*
 * Shows a consent dialog whose text carries two kinds of clickable links, each opening a
 * privacy-policy or user-agreement URL from string resources in a viewer. The constructor inflates
 * the layout and builds the spanned text once. `builder()` then sizes the panel, attaches the
 * text, makes the disagree button end the process and blocks cancelling. Callers construct it,
 * optionally call `setAgreeClickListener`, call `builder()` and then `show()`. Nothing here
 * dismisses the dialog on agree, so the caller's listener must call `closeDialog()`.
 */
package com.dalraria.football.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smarx.notchlib.utils.ScreenUtil;
import com.dalraria.football.R;

public class ProtocolDialog {

    private Dialog mDialog;
    private Context myContext;
    private LinearLayout container;
    private TextView protocolContent;
    private TextView disagreeBtn;
    private TextView agreeBtn;

    /**
     * Filled by `initProtocolData` in the constructor but only put into the TextView by
     * `builder()`.
     */
    private SpannableStringBuilder protocolBuilder;

    public ProtocolDialog(Context context) {
        // Set first because both the dialog and the link spans are created from this context.
        myContext = context;
        initView();
        initProtocolData();
    }

    private void initView() {
        mDialog = new Dialog(myContext, R.style.Dialog_loading);
        // The views below can only be found after the content view is set; before it,
        // `findViewById` returns null.
        mDialog.setContentView(R.layout.dialog_protocol);

        container = mDialog.findViewById(R.id.container);
        protocolContent =  mDialog.findViewById(R.id.protocol_content);
        disagreeBtn =  mDialog.findViewById(R.id.disagree_btn);
        agreeBtn =  mDialog.findViewById(R.id.agree_btn);
    }

    private void initProtocolData() {
        protocolBuilder = new SpannableStringBuilder();
        protocolBuilder.append("感谢您信任并且选择我们游戏！");
        protocolBuilder.append("\n");
        protocolBuilder.append("\n");
        protocolBuilder.append("我们非常重视您的个人信息和隐私保护，为了保障您的个人权益，在您进入游戏前，请务必审慎阅读");
        // `start` is the length before the link text and `end` the length after it, so the span
        // covers exactly the six characters of the title; for example, a length of 40 gives the
        // range 40 to 46.
        int start = protocolBuilder.length();
        protocolBuilder.append("《隐私政策》");
        int end = protocolBuilder.length();
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over text appended at its end, so the
        // following "和" stays plain; type 1 opens the privacy URL.
        protocolBuilder.setSpan(new ProtocolClickableSpan(1, myContext), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolBuilder.append("和");
        start = protocolBuilder.length();
        protocolBuilder.append("《用户协议》");
        end = protocolBuilder.length();
        // Type 2 opens the user-agreement URL.
        protocolBuilder.setSpan(new ProtocolClickableSpan(2, myContext), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolBuilder.append("内的所有条款，尤其是：");
        protocolBuilder.append("\n");
        protocolBuilder.append("\n");
        protocolBuilder.append("1.为了为您推荐可能感兴趣的内容／商业广告等信息、丰富信息推荐，可能需要您开启地理位置权限，您有权拒绝授权。");
        protocolBuilder.append("\n");
        protocolBuilder.append("\n");
        protocolBuilder.append("2.我们可能会申请存储权限，用于存放广告下载的应用、读取图片、视频。");
        protocolBuilder.append("\n");
        protocolBuilder.append("\n");
        protocolBuilder.append("3.我们可能会申请存储权限，用于存放广告下载的应用、读取图片、视频。");
        protocolBuilder.append("\n");
        protocolBuilder.append("\n");
        protocolBuilder.append("4.我们可能会申请电话权限，以保障软件服务的安全运营及效率、完成广告和信息的推送和统计。请您放心，我们不会通过该权限获取您的电话号码、通话内容，也不会在您不知情的情况下拨打电话。");
        protocolBuilder.append("\n");
        protocolBuilder.append("\n");
        protocolBuilder.append("5.为了预防恶意程序及安全运营所必需，我们会收集安装的应用信息或正在运行的进程信息");
        protocolBuilder.append("\n");
        protocolBuilder.append("\n");
        protocolBuilder.append("您点击同意的行为即表示您已阅读完毕并同意");
        // The closing sentence repeats both links with the same types, so either copy opens the
        // same page.
        start = protocolBuilder.length();
        protocolBuilder.append("《隐私政策》");
        end = protocolBuilder.length();
        protocolBuilder.setSpan(new ProtocolClickableSpan(1, myContext), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolBuilder.append("和");
        start = protocolBuilder.length();
        protocolBuilder.append("《用户协议》");
        end = protocolBuilder.length();
        protocolBuilder.setSpan(new ProtocolClickableSpan(2, myContext), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolBuilder.append("的全部内容。");
    }

    /**
     * A null listener is allowed: the wrapper then does nothing on click. Returns this so calls
     * can be chained before `builder()`.
     */
    public ProtocolDialog setAgreeClickListener(final View.OnClickListener listener) {
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return ProtocolDialog.this;
    }

    public ProtocolDialog builder() {
        // The first element of the size array is used as the width; with 1000 the panel gets
        // (int)(1000*0.85) = 850 px, and the cast truncates any fraction.
        int width = ScreenUtil.getScreenSize(myContext)[0];
        container.setLayoutParams(new FrameLayout.LayoutParams((int) (width*0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        protocolContent.setText(protocolBuilder);
        // Without LinkMovementMethod the spans are drawn but taps never reach their `onClick`.
        protocolContent.setMovementMethod(LinkMovementMethod.getInstance());
        disagreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing ends the whole process with status 0 rather than just closing the
                // dialog.
                System.exit(0);
            }
        });

        // Back key and outside taps cannot dismiss it, so only the two buttons react.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        return ProtocolDialog.this;
    }

    /**
     * If `builder()` was not called first, the spanned text and width are not applied.
     */
    public void show() {
        mDialog.show();
    }

    /**
     * Does nothing when the dialog is not showing.
     */
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Static, so it keeps no link to the dialog; it holds the context only to read string
     * resources and start the viewer.
     */
    private static class ProtocolClickableSpan extends ClickableSpan {

        private int type;
        private Context context;

        public ProtocolClickableSpan(int type, Context context) {
            this.type = type;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            onProtocolClick();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // `super` applies the default link styling; the colour and underline are then
            // overridden after it.
            super.updateDrawState(ds);

            ds.setColor(Color.parseColor("#FDCC05"));
            ds.setUnderlineText(false);
        }

        private void onProtocolClick() {
            // Type 1 opens the privacy URL, type 2 the user-agreement URL, and any other value
            // does nothing.
            switch (this.type) {
                case 1 :

                    openUrl(context.getResources().getString(R.string.privacy_agreement_url));
                    break;
                case 2 :
                    openUrl(context.getResources().getString(R.string.user_agreement_url));
                default :
                    break;
            }
        }

        private void openUrl(String url) {
            Uri uri = Uri.parse(url);
            // `ACTION_VIEW` with the parsed URI lets the system pick an app that can show the
            // link.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }

    }

}
