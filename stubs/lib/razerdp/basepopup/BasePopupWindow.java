// Stand-in for BasePopup 2.x (not served): only the members the app calls.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

/** Shows the view from onCreateContentView() in a full-window popup over the activity. */
public abstract class BasePopupWindow {

    private final Context context;
    private final View contentView;
    private final PopupWindow popupWindow;

    public BasePopupWindow(Context context) {
        this.context = context;
        contentView = onCreateContentView();
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background lets back and outside touches dismiss it
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public abstract View onCreateContentView();

    public Animation getShowAnimation() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    public <T extends View> T findViewById(int id) {
        return contentView.findViewById(id);
    }

    public void showPopupWindow() {
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        Animation animation = getShowAnimation();
        if (animation != null) contentView.startAnimation(animation);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
