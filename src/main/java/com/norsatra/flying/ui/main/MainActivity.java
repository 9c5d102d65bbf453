package com.norsatra.flying.ui.main;

import android.os.Bundle;

import com.norsatra.flying.R;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;

/**
 * 主界面
 */
public class MainActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
