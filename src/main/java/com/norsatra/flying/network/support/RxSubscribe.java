/*
 * Wraps an RxJava Subscriber so a request can show a blocking loading dialog and report failures
 * as plain strings. When showDialog() returns true, onStart builds and shows the dialog, and
 * onCompleted or onError dismisses it. The dialog field is set only in onStart, so showDialog()
 * must return the same value on every call. Cancelling the dialog unsubscribes the request.
 * Subclasses get each value in _onNext and a ready-to-show message in _onError.
 */
package com.norsatra.flying.network.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.norsatra.flying.R;

import rx.Subscriber;

/**<p>
 *     处理含有返回值的，如果不想加loading，可重写showDialog，并返回false
 *     Rxjava网络请求封装类
 *     泛型为请求服务器返回的数据类型
 * </p>
 * @param <T>
 */
public abstract class RxSubscribe<T> extends Subscriber<T> {

    private String msg;
    private Context mContext;
    LayoutInflater mInflater;
    long startTime;
    long endTime;
    private Dialog dialog;
    

    /**
     * Read in onStart, onCompleted and onError. A subclass returns false here to run without any
     * dialog.
     */
    protected boolean showDialog(){
        return true;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public RxSubscribe(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public void onCompleted() {
        endTime = System.currentTimeMillis();
        if (showDialog()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
        if (showDialog()) {
            dialog = new android.app.Dialog(mContext, R.style.transparentDialogStyle);
            Window window = dialog.getWindow();
            View view = mInflater.inflate(R.layout.layout_refresh_dialog, null);
            window.setContentView(view);
            // Touches outside the dialog do not close it, so the user can only leave through
            // cancel, which also stops the request.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling stops delivery of further results. The check keeps a subscriber
                    // that has already finished from being unsubscribed again.
                    if (!isUnsubscribed()) {
                        unsubscribe();
                    }
                }
            });
            dialog.show();
        }
    }


    @Override
    public void onNext(T t) {
        _onNext(t);
    }


    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Only a ServerException passes its own text to the UI. Any other failure, such as a
        // socket timeout or a parsing error, is reported with the fixed timeout message.
        if (e instanceof ServerException) {
            _onError(e.getMessage());
        } else {
            _onError("网络超时，请稍后重试");
        }
        if (showDialog()) {
            dialog.dismiss();
        }
    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);

}
