// Stand-in for YCDialogLib 3.x (not served): only the members the app calls.
package com.pedaily.yc.ycdialoglib.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** A message box (title, content, OK button) built in code. */
public class CustomDialogFragment extends DialogFragment {

    private FragmentManager fragmentManager;
    private CharSequence title, content, okContent;
    private float dimAmount = 0.2f;
    private String tag = "CustomDialog";
    private boolean cancelOutside = true;
    private View.OnClickListener okListener;

    public static CustomDialogFragment create(FragmentManager fragmentManager) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        fragment.fragmentManager = fragmentManager;
        return fragment;
    }

    public CustomDialogFragment setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public CustomDialogFragment setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public CustomDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public CustomDialogFragment setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public CustomDialogFragment setOkContent(CharSequence okContent) {
        this.okContent = okContent;
        return this;
    }

    public CustomDialogFragment setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public CustomDialogFragment setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(Color.WHITE);
        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(title);
        tvTitle.setTextSize(17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(tvTitle);
        TextView tvContent = new TextView(getContext());
        tvContent.setText(content);
        tvContent.setTextSize(15);
        tvContent.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(tvContent);
        Button ok = new Button(getContext());
        ok.setText(TextUtils.isEmpty(okContent) ? getString(android.R.string.ok) : okContent);
        ok.setOnClickListener(v -> {
            if (okListener != null) okListener.onClick(v);
            dismiss();
        });
        root.addView(ok);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(cancelOutside);
        Window window = getDialog().getWindow();
        window.setDimAmount(dimAmount);
    }

    public CustomDialogFragment show() {
        show(fragmentManager, tag);
        return this;
    }
}
