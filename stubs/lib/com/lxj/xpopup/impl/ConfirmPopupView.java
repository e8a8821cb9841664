// Stand-in for XPopup 2.0.x (not served): only the members the app calls.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/** Title, message and cancel/confirm buttons, built in code. */
public class ConfirmPopupView extends CenterPopupView {

    public boolean isHideCancel;
    private CharSequence title, content, cancelText, confirmText;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    public ConfirmPopupView(Context context) {
        super(context);
    }

    public void setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
    }

    public void setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    /**
     * XPopup inflates its own confirm layout for this popup, whereas here plain TextViews are
     * built in code, so the look and the view ids differ.
     */
    @Override
    protected void initPopupContent() {
        Context context = getContext();
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * dp);
        root.setBackground(bg);

        TextView tvTitle = text(context, title, 18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(tvTitle);
        TextView tvContent = text(context, content, 15);
        tvContent.setPadding(0, pad / 2, 0, pad);
        root.addView(tvContent);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        TextView tvCancel = text(context, TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.cancel) : cancelText, 15);
        TextView tvConfirm = text(context, TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText, 15);
        tvCancel.setPadding(pad, pad / 2, pad, pad / 2);
        tvConfirm.setPadding(pad, pad / 2, pad, pad / 2);
        tvCancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        buttons.addView(tvCancel);
        buttons.addView(tvConfirm);
        root.addView(buttons);

        tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onCancel();
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm();
            if (popupInfo.autoDismiss) dismiss();
        });
        ((FrameLayout) getPopupContentView()).addView(root);
    }

    private static TextView text(Context context, CharSequence value, int sp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(Color.BLACK);
        return view;
    }
}
