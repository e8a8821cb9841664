/*
 * Finds, or adds under a fixed tag, the one headless ActivityResultFragment of an activity and
 * forwards start requests to it.
 */
package cn.welrefen.demo.utils.activityResult;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

/**
 * 不用重写 onActivityResult 的 startActivityForResult
 */
public class ActivityResultTools {
    private static final String TAG = "ActivityResultFragment";
    private final ActivityResultFragment fragment;

    public ActivityResultTools(AppCompatActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Because the tagged fragment is reused, every tools object made for the same activity
        // shares one fragment and one callback table.
        ActivityResultFragment found = (ActivityResultFragment) manager.findFragmentByTag(TAG);
        if (found == null) {
            found = new ActivityResultFragment();
            // commitNow attaches the fragment before the constructor returns, so startForResult
            // works at once. Allowing state loss lets this run even after the activity's state is
            // saved.
            manager.beginTransaction().add(found, TAG).commitNowAllowingStateLoss();
        }
        fragment = found;
    }

    public void startForResult(Intent intent, int requestCode, ActivityResultFragment.OnResult callback) {
        fragment.startForResult(intent, requestCode, callback);
    }
}
