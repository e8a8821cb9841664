// Stand-in for XPopup 2.0.x (not served): only the members the app calls.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A full-window overlay (the shadow) holding the popup's content; shown in a dialog over the
 * activity. Content from getImplLayoutId() is inflated at construction, so callers can fill it before
 * show(); content built in code (initPopupContent()) and onCreate() come on the first show.
 */
public abstract class BasePopupView extends FrameLayout {

    public PopupInfo popupInfo = new PopupInfo();

    private final FrameLayout container;
    private Dialog dialog;
    private boolean isCreated;

    public BasePopupView(Context context) {
        super(context);
        container = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int maxWidth = getMaxWidth(), maxHeight = getMaxHeight();
                if (maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
                }
                if (maxHeight > 0 && MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        // Taps on the content stay there; taps on the shadow around it dismiss
        container.setClickable(true);
        addView(container);
        if (getImplLayoutId() > 0) container.addView(LayoutInflater.from(context).inflate(getImplLayoutId(), container, false));
        setOnClickListener(v -> {
            if (popupInfo.isDismissOnTouchOutside) dismiss();
        });
    }

    /** Where the content sits in the window; set by each kind of popup. */
    void setContentGravity(int width, int gravity) {
        container.setLayoutParams(new LayoutParams(width, LayoutParams.WRAP_CONTENT, gravity));
    }

    protected int getImplLayoutId() {
        return -1;
    }

    protected void initPopupContent() {
    }

    public View getPopupContentView() {
        return container;
    }

    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Back goes through dismiss(), so overrides of it run as for the other ways out
            dialog.setCancelable(false);
            dialog.setOnKeyListener((d, keyCode, event) -> {
                if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) dismiss();
                return true;
            });
            dialog.setOnDismissListener(d -> onDismiss());
        }
        if (dialog.isShowing()) return this;
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0);
        // The popup appears at once. XPopup plays a shadow fade and a content animation when
        // showing and dismissing, and this stub plays neither.
        dialog.show();
        if (!isCreated) {
            isCreated = true;
            initPopupContent();
            onCreate();
        }
        if (popupInfo.autoOpenSoftInput) post(this::openSoftInput);
        return this;
    }

    private void openSoftInput() {
        EditText editText = findEditText(container);
        if (editText == null) return;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }
}
