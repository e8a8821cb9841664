/*
 * Shows the product-sharing screen by inflating its layout on creation; it keeps no state and
 * handles no input.
 */
package cn.welrefen.demo.ui.share;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.welrefen.demo.R;

/**
 *商品分享
 */

public class ShareActivity  extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
    }
}
