/*
 * Dialog base that ignores outside taps, will not dismiss once its activity is finishing or
 * destroyed, and can size its window for portrait or landscape. Its context must be an Activity,
 * because getActivity and dismiss cast it.
 */
package com.briberen.tools.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class DialogBase extends Dialog {
    Context mContext;

    public DialogBase(Context context) {
        super(context);
        mContext = context;
        // Both constructors turn off cancel-on-outside-touch, so a tap beside the dialog leaves it
        // open.
        this.setCanceledOnTouchOutside(false);
    }

    public DialogBase(Context context, int theme) {
        super(context, theme);
        mContext = context;
        this.setCanceledOnTouchOutside(false);
    }

    public Activity getActivity() {
        return ((Activity) mContext);
    }

    /**
     * The dismiss is skipped while the activity is finishing or destroyed, when its window may
     * already be gone; isDestroyed needs API 17, hence the annotation.
     */
    @TargetApi(17)
    @Override
    public void dismiss() {
        Activity activity;
        activity = (Activity) mContext;
        if (!activity.isDestroyed() && !activity.isFinishing()) super.dismiss();

    }

    public void setFullScreen() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Portrait uses 30dp padding on every side with a height that wraps its content; landscape
        // uses 90dp left and right, 30dp top and bottom, and full height.
        if (DensityUtils.isScreenOrientationPortrait(mContext)) {
            dialogWindow.getDecorView().setPadding(DensityUtils.dip2px(mContext, 30), DensityUtils.dip2px(mContext, 30), DensityUtils.dip2px(mContext, 30), DensityUtils.dip2px(mContext, 30));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            Log.w("dddddd", "竖屏");
        } else {
            dialogWindow.getDecorView().setPadding(DensityUtils.dip2px(mContext, 90), DensityUtils.dip2px(mContext, 30), DensityUtils.dip2px(mContext, 90), DensityUtils.dip2px(mContext, 30));
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            Log.w("dddddd", "横屏");
        }
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
        dialogWindow.setAttributes(lp);
    }
}
