/*
 * Base class for the app's screens: each instance adds itself to ActivityCollector and, in
 * onCreate, registers a receiver for two broadcast actions. A Key_Page_Finish broadcast, which
 * close() sends, finishes the receiving activity. A Key_Page_Top_Stack_Resoponse broadcast shows a
 * dialog that cannot be cancelled; both of its buttons erase the cached account, info and token,
 * open LoginActivity and finish all collected activities. The receiver unregisters itself on the
 * first broadcast it gets, so each instance reacts to at most one of these broadcasts.
 */
package com.norsatra.flying.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norsatra.flying.R;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.ui.login.LoginActivity;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.util.ActivityCollector;

/**
 * Activity 基类
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Holds the dialog built by initStartDialog; each call replaces it with a new dialog.
     */
    Dialog startOrderDialog;

    /**
     * 打开某个界面
     *
     * @param tClass 某个界面的类名
     * @param <T>    某个界面的Class
     */
    protected <T> void startActivity(Class<T> tClass) {
        // Builds an explicit intent from the class, so callers need no Intent of their own.
        Intent intent = new Intent(this, tClass);
        startActivity(intent);
    }

    /**
     * 打开某个界面回调
     *
     * @param tClass      某个界面的类名
     * @param requestCode 请求CODE
     */
    protected <T> void startActivityForResult(Class<T> tClass, int requestCode) {
        // The result comes back through onActivityResult with this requestCode.
        Intent intent = new Intent(this, tClass);
        startActivityForResult(intent, requestCode);
    }


    /**
     * 标题栏:layout_toolbar 的标题,返回键关闭页面
     */
    protected Toolbar initToolbar(CharSequence title) {
        // Call this only after setContentView with a layout that has both toolbar and tv_title, or
        // findViewById returns null and the next lines throw.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // Blanked before setSupportActionBar so the action bar does not draw its own title beside
        // tv_title.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // Not null here, because the toolbar was installed on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow finishes only this screen and sends no broadcast, unlike close().
                finish();
            }
        });
        return toolbar;
    }

    /**
     * 功能描述：结束页面
     */
    public void close() {
        // Every instance whose receiver is still registered, this one included, gets the broadcast
        // and finishes; the direct finish() closes this screen right away.
        Intent intent = new Intent();
        intent.setAction(IC.IBroadcast.Key_Page_Finish);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded so that ActivityCollector.finishAll() in the dialog can close this screen.
        ActivityCollector.addActivity(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(IC.IBroadcast.Key_Page_Finish);
        filter.addAction(IC.IBroadcast.Key_Page_Top_Stack_Resoponse);
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 广播接收器
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistered before acting, so later broadcasts of either action no longer reach
            // this instance.
            BaseAppCompatActivity.this.unregisterReceiver(this);
            String action = intent.getAction();

            // The filter matches only the two actions, so action is never null here and the String
            // switch cannot throw.
            switch (action) {
                case IC.IBroadcast.Key_Page_Finish:
                    ((Activity) context).finish();
                    break;

                case IC.IBroadcast.Key_Page_Top_Stack_Resoponse:
                    // Each instance still registered shows its own dialog.
                    initStartDialog();
                    break;
            }
        }
    };

    private void initStartDialog() {

        final ACache mACache = ACache.get(this);


        startOrderDialog = new AlertDialog.Builder(this).create();

        // Shown before the content is set, because AlertDialog installs its default layout when
        // shown; setting the view earlier would be overwritten.
        startOrderDialog.show();

        startOrderDialog.getWindow().setContentView(R.layout.layout_login_error_dialog);
        // With back and outside touches both ignored, the two buttons below are the only way out.
        startOrderDialog.setCancelable(false);
        startOrderDialog.setCanceledOnTouchOutside(false);
        Window window = startOrderDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER; // 显示在窗口中间
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;// 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog is centred, spans the full width and is as tall as its content.
        startOrderDialog.getWindow().setAttributes(lp);

        window.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mACache.remove(IC.Key_User_Account);//清理本地用户信息
                mACache.remove(IC.Key_User_Info);//清理本地用户信息
                mACache.remove(IC.Key_User_Token);//清理本地用户信息

                // startActivity is asynchronous, so the new LoginActivity has not yet run onCreate
                // and joined ActivityCollector when finishAll runs, and it survives.
                Intent mainIntent = new Intent(BaseAppCompatActivity.this, LoginActivity.class);
                startActivity(mainIntent);

                ActivityCollector.finishAll();


            }
        });

        // Same steps as btn_quit: clear the three keys, open login, finish all.
        window.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mACache.remove(IC.Key_User_Account);//清理本地用户信息
                mACache.remove(IC.Key_User_Info);//清理本地用户信息
                mACache.remove(IC.Key_User_Token);//清理本地用户信息

                Intent mainIntent = new Intent(BaseAppCompatActivity.this, LoginActivity.class);
                startActivity(mainIntent);

                ActivityCollector.finishAll();
            }
        });

    }
}
