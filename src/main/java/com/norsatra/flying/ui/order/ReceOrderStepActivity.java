/*
 * Order-progress screen that hosts a TaskStatusFragment for the "orderId" extra.
 */
package com.norsatra.flying.ui.order;

import android.os.Bundle;

import com.norsatra.flying.R;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.ui.order.fragment.TaskStatusFragment;

/**
 * 接单后的步骤页面,打开时带 "orderId"
 */
public class ReceOrderStepActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rece_order_step);
        initToolbar("订单进度");
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, TaskStatusFragment.newInstance(getIntent().getStringExtra("orderId"), null))
                    .commit();
        }
    }
}
