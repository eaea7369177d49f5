/*
 * Only sets the content view, so the container exists before any fragment transaction targets it.
 * The activity keeps no state of its own.
 */
package com.briretix.student.lib.activity;

import android.app.Activity;
import android.os.Bundle;

import com.briretix.student.lib.R;

/**
 * Hosts fragments, such as the WeChat pay page, in R.id.fl_order_pay.
 */
public class fragmentContainer extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
    }
}
