// Stand-in for YCDialogLib 3.x (not served): only the members the app calls.
package com.pedaily.yc.ycdialoglib.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** Shows the given layout at the bottom of the screen; the ViewListener binds its views. */
public class BottomDialogFragment extends DialogFragment {

    private FragmentManager fragmentManager;
    private int layoutRes;
    private ViewListener viewListener;
    private float dimAmount = 0.2f;
    private String tag = "BottomDialog";
    private boolean cancelOutside = true;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public BottomDialogFragment setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public BottomDialogFragment setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public BottomDialogFragment setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        return this;
    }

    public BottomDialogFragment setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BottomDialogFragment setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public BottomDialogFragment setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
        return this;
    }

    public BottomDialogFragment setHeight(int heightPx) {
        this.height = heightPx;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutRes, container, false);
        if (viewListener != null) viewListener.bindView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(cancelOutside);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = height;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public BottomDialogFragment show() {
        show(fragmentManager, tag);
        return this;
    }

    public void dismissDialogFragment() {
        dismiss();
    }

    public interface ViewListener {
        void bindView(View v);
    }
}
