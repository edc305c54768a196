/*
 * Shows a modal plugin-download dialog with a transparent window, a CircleProgressBar, a tip text
 * and two close controls. The views are created in onCreate, so setTipText may be called before
 * showing, while updateProgress needs the dialog created first. Back presses and outside touches
 * do not close it. A close click passes this dialog to the listener set by
 * setCloseBtnDismissListener and then dismisses, and dismiss clears that listener.
 */
package com.tencent.shadow.control.view;

import O1.go.go.VN.go.VU_2;
import O1.go.go.f0.f0_2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.shadow.sample.manager.R;

/**
 * 插件下载进度弹框，弹框背景透明，
 * 下载中遮住view，用于阻止用户操作
 */
public class ProgressPluginDialog extends Dialog {

    /**
     * Cleared in dismiss, so it fires only from a close click, and any other dismissal drops it
     * without calling it.
     */
    private DialogInterface.OnDismissListener closeBtnDismissListener;
    private TextView showText;
    private CircleProgressBar progressBar;
    /**
     * Holds text from setTipText until onCreate can apply it to showText.
     */
    private String pluginDownloadTipText;

    private ImageView close_button;

    private View close_view;


    public ProgressPluginDialog(Context context) {
        super(context);
    }

    public ProgressPluginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private DialogInterface.OnDismissListener getCloseListener() {
        return closeBtnDismissListener;
    }

    @Override
    public void dismiss() {
        //移除持有的监听器
        closeBtnDismissListener = null;
        // Clearing before super.dismiss means a later close click cannot reach the old listener.
        super.dismiss();
    }

    /**
     * Leaving this empty without calling super keeps the back key from cancelling the dialog.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //点击view外区域不可取消
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            //弹框背景透明
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        View view = LayoutInflater.from(VU_2.p.e()).inflate(R.layout.download_plugin_dialog_layout, null);
        setContentView(view);

        //关闭按钮及提示文字
        close_button = findViewById(R.id.plugin_download_close);
        showText = findViewById(R.id.plugin_download_tips);

        close_view = findViewById(R.id.plugin_download_close_ex);

        progressBar = findViewById(R.id.plugin_download_progress);
        Resources resources = VU_2.p.e().getResources();
        progressBar.setBgHintColor(resources.getColor(R.color.transparent_20f));
        progressBar.setProgressColor(resources.getColor(R.color.color_ffffff));
        progressBar.setProgressTextColor(resources.getColor(R.color.color_ffffff));
        progressBar.setPercentageColor(resources.getColor(R.color.color_ffffff));
        progressBar.setRadius(f0_2.a(getContext(), 19));
        // This width is in raw pixels and goes straight into the paint's stroke width.
        progressBar.setProgressWidth(5);
        // Every creation starts the bar at 0 percent.
        progressBar.setProgress(0);

        // Applies text set before onCreate; with none set, the layout's own text stays.
        if (!TextUtils.isEmpty(pluginDownloadTipText)) {
            showText.setText(pluginDownloadTipText);
        }
        // Each close view gets its own listener instance, and both behave the same.
        close_button.setOnClickListener(new CloseButtonListener());
        close_view.setOnClickListener(new CloseButtonListener());
    }

    public void setCloseBtnDismissListener(DialogInterface.OnDismissListener listener) {
        closeBtnDismissListener = listener;
    }

    public void setTipText(String text) {
        // Null or empty text is ignored, so the previous tip stays.
        if (!TextUtils.isEmpty(text)) {
            this.pluginDownloadTipText = text;
            if (showText != null) {
                showText.setText(this.pluginDownloadTipText);
            }
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            // Width and gravity are set before super.show so the first layout already wraps its
            // content and is centred.
            WindowManager.LayoutParams params = window.getAttributes();
            //宽度自适应，居中显示
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        super.show();
    }

    /**
     * 更新下载进度
     *
     * @param progress
     */
    public void updateProgress(long progress) {
        // The long is narrowed to int; setProgress then throws IllegalArgumentException for
        // negatives and clamps values above the bar's max. This needs onCreate to have run,
        // because progressBar is null before it.
        progressBar.setProgress((int) progress);
    }

    /**
     * close button click listener
     */
    private class CloseButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The listener has to run before dismiss, because dismiss sets it to null.
            if (getCloseListener() != null) {
                getCloseListener().onDismiss(ProgressPluginDialog.this);
            }
            dismiss();
        }
    }


}
