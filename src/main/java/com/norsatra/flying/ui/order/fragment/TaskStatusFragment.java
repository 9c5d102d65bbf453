/*
 * Drives the courier-side progress screen for one order, which moves through four steps: call the
 * first contact, report arrival, call the receiver, and confirm delivery. onCreateViewLazy reads
 * the order id, binds views, then fetches the order info. That response flows through initBusiness
 * (texts and stage names), initStep (which step buttons are live), initNetData (address line),
 * setOrderStatus (the three-stage header), initNoteDesc (timed hint) and initScrool. Each step
 * button posts a step number to the server, redraws the step UI from the reply, then calls
 * refreshStatus, which re-fetches the order only to update the stored info and the hint. Three
 * boolean flags make a repeated tap on a call button just dial instead of posting the step again.
 */
package com.norsatra.flying.ui.order.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.ImageLoader;

import com.blankj.utilcode.utils.PhoneUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.OrderApiHelper;
import com.norsatra.flying.network.apihelper.ShareApiHelper;
import com.norsatra.flying.network.model.req.StepUpdateReq;
import com.norsatra.flying.network.model.resp.OrderInfoResp;
import com.norsatra.flying.network.model.resp.RunToDayResp;
import com.norsatra.flying.network.model.resp.SmsShareResp;
import com.norsatra.flying.network.model.resp.StepResp;
import com.norsatra.flying.network.support.IC;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.main.components.OrderMapDetailActivity;
import com.norsatra.flying.util.ACache;
import com.norsatra.flying.util.BitmapUtil;
import com.norsatra.flying.util.TimeUtil;
import com.norsatra.flying.util.Toast;
import com.norsatra.flying.widget.LazyFragment;
import com.norsatra.flying.widget.stepview.HorizontalStepView;
import com.norsatra.flying.widget.stepview.bean.StepBean;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;

import rx.functions.Action1;

/**
 * Lazy fragment that is also the click listener for every tappable view it binds; onClick
 * dispatches on the view id.
 */
public class TaskStatusFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Request code; onActivityResult handles only this code, and only when the result is
     * RESULT_OK.
     */
    private static final int SELECT_CAMER_LOGO = 5;
    /**
     * Photo file uploaded for step 3 after a camera result; onActivityResult skips the upload when
     * this is null.
     */
    File mFile;
    ImageView iv_scan_code;
    TextView tv_commit_step_1, tv_commit_step_2, tv_commit_step_5, tv_commit_step_6, tv_title_step1,
            tv_title_step2, tv_title_step5, tv_title_step6, tv_desc1_step1, tv_desc1_step2,
            tv_desc2_step2, tv_desc1_step5, tv_desc1_step6, tv_desc2_step6, tv_step_note, tv_desc;
    /**
     * Progress dialog shown by load() while a photo is compressed and uploaded; each load() call
     * replaces it with a new instance.
     */
    private Dialog loadingDialog;
    /*下面是scrollview布局*/
    LinearLayout first_tips_ll, ll_step_1, ll_step_2, ll_step_5, ll_step_6;
    TextView tv_to_addr, tv_desc5_is, tv_desc1_is;
    TextView tv_send_code, tv_submit;
    TextView t1, t2, t3, t4;
    EditText editHide;

    ImageView iv_step_1, iv_step_2, iv_step_5, iv_step_6;
    ScrollView main_content;

    HorizontalStepView stepView;
    LinearLayout ll_see_order_map;
    private String mOrderId;
    private ImageLoader imageLoader;
    Gson mGson;
    ACache mACache;
    private OrderInfoResp mOrderInfoResp;
    /**
     * isReCallTop guards the step 1 post, isReCallBottom the step 3 post from the call button, and
     * isReCamera the step 3 post from a photo; once a flag is true, a tap only dials or the photo
     * is not uploaded.
     */
    boolean isReCallTop = false, isReCamera = false, isReCallBottom = false;//联系人是否第二次拨打
    LinearLayout ll_finish, ll_going;
    TextView tv_continue;
    /**
     * Countdown that rewrites tv_step_note every second; only one is kept, so initNoteDesc cancels
     * the old one before creating another.
     */
    private CountDownTimerPlus cdTimer;
    Handler mHandler = new Handler();
    private int h1, h2, h3, h4, h5, h6, h7;
    String key = "";
    Dialog mVerifyReceDialog;

    public interface WindowFocusListener{
        void onActivityWindowFocus();
    }

    /**
     * Arguments key: newInstance stores the order id under it and onCreateViewLazy reads it back,
     * so both must use this same constant.
     */
    public static final String OrderId = "orderId";

    /**
     * Kept public and empty because the framework recreates fragments through the no-argument
     * constructor; the order id comes from the arguments bundle instead.
     */
    public TaskStatusFragment() {
    }


    /**
     * Binds the step title, description and commit views. It runs at the end of initView, so these
     * fields stay null until then, and initBusiness and initStep rely on them.
     */
    private void initWidget() {
        main_content = (ScrollView) findViewById(R.id.main_content);
        /*第一步*/
        tv_title_step1 = (TextView) findViewById(R.id.tv_title_step1);
        tv_title_step2 = (TextView) findViewById(R.id.tv_title_step2);
        tv_title_step5 = (TextView) findViewById(R.id.tv_title_step5);
        tv_title_step6 = (TextView) findViewById(R.id.tv_title_step6);
        tv_desc1_step1 = (TextView) findViewById(R.id.tv_desc1_step1);
        tv_desc1_step2 = (TextView) findViewById(R.id.tv_desc1_step2);
        tv_desc2_step2 = (TextView) findViewById(R.id.tv_desc2_step2);
        tv_desc1_step5 = (TextView) findViewById(R.id.tv_desc1_step5);
        tv_desc1_step6 = (TextView) findViewById(R.id.tv_desc1_step6);
        tv_desc2_step6 = (TextView) findViewById(R.id.tv_desc2_step6);
        tv_commit_step_1 = (TextView) findViewById(R.id.tv_commit_step_1);
        tv_commit_step_2 = (TextView) findViewById(R.id.tv_commit_step_2);
        tv_commit_step_5 = (TextView) findViewById(R.id.tv_commit_step_5);
        tv_commit_step_6 = (TextView) findViewById(R.id.tv_commit_step_6);

        tv_step_note = (TextView) findViewById(R.id.tv_step_note);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
    }

    /**
     * Builds and shows a fresh dialog that a touch outside cannot close; callers must dismiss
     * loadingDialog themselves, which the photo upload callbacks do.
     */
    private void load() {
        loadingDialog = new Dialog(getActivity(), R.style.transparentDialogStyle);//dialog样式
        Window dialogWindow = loadingDialog.getWindow();
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_refresh_dialog, null);
        dialogWindow.setContentView(v);//添加样式
        loadingDialog.setCanceledOnTouchOutside(false);//设置点击外部不消失
        loadingDialog.show();
    }


    /**
     * Sets the step texts and stage names from the order type. Types 1 to 4 differ only in the
     * contact named and the place reached; any other type leaves the layout texts unchanged and
     * s1..s3 as they were (null on first load).
     */
    private void initBusiness(OrderInfoResp mOrderInfoResp) {
        switch (mOrderInfoResp.getOrder_type()) {
            case 1:
                // Stores the stage names in s1..s3 for setOrderStatus and styles the step view, so
                // it must run before setOrderStatus in initStatus.
                refreshStep("买货", "送货", "完成");

                tv_commit_step_1.setText("联系买货人");
                tv_title_step1.setText("致电买货人（第一步）");
                tv_desc1_step1.setText("请先致电买货人确定地址和需求");

                tv_commit_step_2.setText("我已到达");
                tv_title_step2.setText("我已到达（第二步）");
                tv_desc1_step2.setText("到达购买地点后点击");
                tv_desc2_step2.setText("“我已到达”");

                tv_title_step5.setText("致电收货人（第三步）");
                tv_commit_step_5.setText("联系收货人");
                tv_desc1_step5.setText("请先致电收货人确定地址和时间");

                tv_commit_step_6.setText("送达终点");
                tv_title_step6.setText("客人已收货（第四步）");
                tv_desc1_step6.setText("客人已签收物品");
                tv_desc2_step6.setText("");
                break;
            case 2:
                refreshStep("取货", "送货", "完成");

                tv_commit_step_1.setText("联系发货人");
                tv_title_step1.setText("致电发货人（第一步）");
                tv_desc1_step1.setText("请先致电发货人确定地址和时间");

                tv_commit_step_2.setText("我已到达");
                tv_title_step2.setText("我已到达（第二步）");
                tv_desc1_step2.setText("到达取货地点后点击");
                tv_desc2_step2.setText("“我已到达”");

                tv_title_step5.setText("致电收货人（第三步）");
                tv_commit_step_5.setText("联系收货人");
                tv_desc1_step5.setText("请先致电收货人确定地址和时间");

                tv_commit_step_6.setText("送达终点");
                tv_title_step6.setText("客人已收货（第四步）");
                tv_desc1_step6.setText("客人已签收物品");
                tv_desc2_step6.setText("");
                break;
            case 3:
                refreshStep("取货", "送货", "完成");

                tv_commit_step_1.setText("联系取货人");
                tv_title_step1.setText("致电取货人（第一步）");
                tv_desc1_step1.setText("请先致电取货人确定地址和时间");

                tv_commit_step_2.setText("我已到达");
                tv_title_step2.setText("我已到达（第二步）");
                tv_desc1_step2.setText("到达取货地点后点击");
                tv_desc2_step2.setText("“我已到达”");

                tv_title_step5.setText("致电收货人（第三步）");
                tv_commit_step_5.setText("联系收货人");
                tv_desc1_step5.setText("请先致电收货人确定地址和时间");

                tv_commit_step_6.setText("送达终点");
                tv_title_step6.setText("客人已收货（第四步）");
                tv_desc1_step6.setText("客人已签收物品");
                tv_desc2_step6.setText("");
                break;
            case 4:
                refreshStep("取货", "送货", "完成");

                tv_commit_step_1.setText("联系代排队人");
                tv_title_step1.setText("致电代排队人（第一步）");
                tv_desc1_step1.setText("请先致电代排队人确定地址和时间");

                tv_commit_step_2.setText("我已到达");
                tv_title_step2.setText("我已到达（第二步）");
                tv_desc1_step2.setText("到达排队地点后点击");
                tv_desc2_step2.setText("“我已到达”");

                tv_title_step5.setText("致电代排队人（第三步）");
                tv_commit_step_5.setText("联系代排队人");
                tv_desc1_step5.setText("请先致电代排队人确定他到达时间");

                tv_commit_step_6.setText("送达终点");
                tv_title_step6.setText("客人已收货（第四步）");
                tv_desc1_step6.setText("客人已签收物品");
                tv_desc2_step6.setText("");
                break;
        }

    }

    /**
     * Packs the order id into the arguments bundle so the id survives when the fragment is
     * recreated.
     */
    public static TaskStatusFragment newInstance(String orderId, WindowFocusListener windowFocusListener) {
        Bundle arguments = new Bundle();
        arguments.putString(OrderId, orderId);
        TaskStatusFragment fragment = new TaskStatusFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results are handled; a cancelled camera opens no dialog, because load()
        // runs only after this check.
        if (Activity.RESULT_OK == resultCode) {//返回界面
            // Shown before compression starts; the completion paths below dismiss it if it is
            // still showing.
            load();

            switch (requestCode) {
                case SELECT_CAMER_LOGO:
                    if (mFile != null) {
                        // Asks the media scanner to index the photo so it shows in the gallery,
                        // before the file is compressed and uploaded.
                        sendPicBroadcast(getActivity(), mFile);
                        // Luban compresses the image and emits the compressed file to the first
                        // callback; putGear(1) picks one of its compression presets.
                        Luban.compress(getActivity(), mFile)
                                .putGear(1)
                                .asObservable()
                                .subscribe(new Action1<File>() {
                                    @Override
                                    public void call(File file) {
                                        // Handle the destination file object.
                                        String encodeMsg = BitmapUtil.encodeBase64File(file);
                                        // Posts step 3 with the photo only once; when isReCamera
                                        // is already true (set by success below or by
                                        // initStep("3")), the upload is skipped.
                                        if (!isReCamera)
                                            OrderApiHelper.token_run_step(new StepUpdateReq(mOrderId, 3, "", encodeMsg))
                                                    .subscribe(new Action1<StepResp>() {

                                                        @Override
                                                        public void call(StepResp stepResp) {
                                                            // Uses the server's order status for the header,
                                                            // then moves the step UI to run step "3", the same
                                                            // state the call path in onClick reaches for this
                                                            // step.
                                                            setOrderStatus(stepResp.getOrder_status());
                                                            initStep("3");
                                                            // Set only after success, and the error branch sets
                                                            // it false, so after a failed upload the next photo
                                                            // is sent again.
                                                            isReCamera = true;
                                                            if (loadingDialog.isShowing()) {
                                                                loadingDialog.dismiss();
                                                            }
                                                            // Re-fetches the order info so the hint text and the
                                                            // stored receiver data match the new step.
                                                            refreshStatus();
                                                        }
                                                    }, new Action1<Throwable>() {
                                                        @Override
                                                        public void call(Throwable throwable) {
                                                            Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                                                            isReCamera = false;
                                                            if (loadingDialog.isShowing()) {
                                                                loadingDialog.dismiss();
                                                            }
                                                        }
                                                    });
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Handle the throwable.
                                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                                        // A compression failure shows the message and closes the
                                        // dialog; nothing is uploaded.
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                });
                    }

                    break;
            }
        }
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Order matters here: the layout must be set before initView binds views, and the id must
        // be read before initStatus requests the order.
        setContentView(R.layout.fragment_task_status);
        // The fragment must be created through newInstance, because this reads the arguments
        // bundle that newInstance sets.
        mOrderId = getArguments().getString(OrderId);
        initView();
        initStatus();
    }

    /**
     * Lighter refresh used after each step: it replaces mOrderInfoResp and rebuilds the hint, but
     * leaves the step buttons, header and address as they are; errors only show a toast.
     */
    private void refreshStatus() {
        OrderApiHelper.token_run_newgetOrderInfo(mOrderId)
                .subscribe(new Action1<OrderInfoResp>() {
                    @Override
                    public void call(final OrderInfoResp o) {

                        mOrderInfoResp = o;
                        // Only the hint is rebuilt, which also restarts the countdown from the
                        // server's fresh rest_time.
                        initNoteDesc(o);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * First full load of the order; its success callback is the only place that runs every init
     * method. The order of calls matters because setOrderStatus reads s1..s3, which initBusiness
     * sets.
     */
    private void initStatus() {
        OrderApiHelper.token_run_newgetOrderInfo(mOrderId)
                .subscribe(new Action1<OrderInfoResp>() {
                    @Override
                    public void call(final OrderInfoResp o) {
                        /*通知 显示 或隐藏*/
                        int mobile_register = o.getMobile_register();
                        int phone_register = o.getPhone_register();
                        // A value of 0 shows the notice and 1 hides it; any other value keeps the
                        // visibility from the layout. The mobile flag below works the same way.
                        if (phone_register == 0) {
                            tv_desc5_is.setVisibility(View.VISIBLE);
                        } else if (phone_register == 1) {
                            tv_desc5_is.setVisibility(View.GONE);
                        }
                        if (mobile_register == 0) {
                            tv_desc1_is.setVisibility(View.VISIBLE);
                        } else if (mobile_register == 1) {
                            tv_desc1_is.setVisibility(View.GONE);
                        }


                        // Stored before the init calls enable any step button, so the click
                        // handlers that read it always find an order.
                        mOrderInfoResp = o;

                        initBusiness(mOrderInfoResp);
                        // run_step is a string such as "0" to "3"; initStep attaches the step
                        // button listeners, which is why no step button reacts before this
                        // response arrives.
                        initStep(o.getRun_step());
                        initNetData(mOrderInfoResp);
                        int order_status = mOrderInfoResp.getOrder_status();

                        setOrderStatus(order_status);
                        initNoteDesc(o);
                        // Scrolls last, after all texts are set, so the offsets come from the
                        // filled layout.
                        initScrool(o.getRun_step());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * Brings the current step card into view: "0" scrolls to step 1, "1" to step 2, "2" to step
     * 5's card and "5" to step 6's; any other value, including "3", does not scroll.
     */
    private void initScrool(String run_step) {
        switch (run_step) {
            case "0":

                // post runs after the pending layout pass, so getTop returns the laid-out position
                // rather than 0. smoothScrollBy moves by that distance from the current scroll
                // position, not to an absolute position.
                ll_step_1.post(new Runnable() {
                    @Override
                    public void run() {
                        main_content.smoothScrollBy(0, ll_step_1.getTop());
                    }
                });
                break;
            case "1":

                ll_step_2.post(new Runnable() {
                    @Override
                    public void run() {
                        main_content.smoothScrollBy(0, ll_step_2.getTop());
                    }
                });
                break;
            case "2":

                ll_step_5.post(new Runnable() {
                    @Override
                    public void run() {
                        main_content.smoothScrollBy(0, ll_step_5.getTop());
                    }
                });
                break;
            case "5":
                ll_step_6.post(new Runnable() {
                    @Override
                    public void run() {
                        main_content.smoothScrollBy(0, ll_step_6.getTop());
                    }
                });
                break;
        }
    }

    /**
     * Renders the server's step hint. Numbers 1 and 3 start a per-second countdown, 2 and 4 show a
     * fixed value, and 5 shows the completion text and swaps to the finished layout; other numbers
     * only stop the old timer.
     */
    private void initNoteDesc(final OrderInfoResp o) {

        /*剩余时间文字提示 1，2，3，4，5*/
        if (cdTimer != null) {
            cdTimer.cancel();
        }

        // getRun_step_note must not return null; its fields are read once here and captured as
        // finals by the timer listeners.
        final OrderInfoResp.RunStepNote run_step_note = o.getRun_step_note();
        final int number = run_step_note.getNumber();
        final String note = run_step_note.getNote();
        final String note_time = run_step_note.getNote_time();
        final String rest_time = run_step_note.getRest_time();

        switch (number) {
            case 1:
                // rest_time is a count of seconds, and Integer.parseInt throws
                // NumberFormatException if it is not a plain integer. For example, "90" gives a
                // 90000 ms timer that ticks every 1000 ms.
                int time = Integer.parseInt(rest_time);
                cdTimer = new CountDownTimerPlus(time * 1000, 1000, new CDListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Truncates to whole seconds: 89400 ms left gives 89, which
                        // TimeUtil.secToTime formats for the suffix.
                        int restTime = (int) (millisUntilFinished / 1000);
                        //拼接 倒计时
                        String cd = TimeUtil.secToTime(restTime);
                        cdType1Method(note, note_time, "（剩余时间：" + cd + "）");
                    }

                    @Override
                    public void onFinish() {
                        // The last tick may not land on zero, so the finish callback writes the
                        // zero time explicitly.
                        cdType1Method(note, note_time, "（剩余时间：00:00:00）");
                    }
                });
                cdTimer.start();
                break;
            case 2:
                // Appends the value and colors only that part: note "Late by " and rest_time "5"
                // give "Late by 5", with the span from 8 to 9.
                final String s = note + rest_time;
                SpannableString spannableString = new SpannableString(s);
                ForegroundColorSpan tvColor = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
                // The span start is counted back from the end, so it lands on rest_time whatever
                // the length of note.
                spannableString.setSpan(tvColor, s.length() - rest_time.length(), s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_step_note.setText(spannableString);
                break;
            case 3:
                // Same countdown and layout as number 1; only the server's note text differs.
                int time1 = Integer.parseInt(rest_time);
                cdTimer = new CountDownTimerPlus(time1 * 1000, 1000, new CDListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int restTime = (int) (millisUntilFinished / 1000);
                        //拼接 倒计时
                        String cd = TimeUtil.secToTime(restTime);
                        cdType1Method(note, note_time, "（剩余时间：" + cd + "）");
                    }

                    @Override
                    public void onFinish() {
                        cdType1Method(note, note_time, "（剩余时间：00:00:00）");
                    }
                });
                cdTimer.start();
                break;
            case 4:
                // Same layout as number 2; rest_time is shown as given, not parsed.
                String s1 = note + rest_time;
                SpannableString spannableString1 = new SpannableString(s1);
                ForegroundColorSpan tvColor1 = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
                spannableString1.setSpan(tvColor1, s1.length() - rest_time.length(), s1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_step_note.setText(spannableString1);
                break;
            case 5:
                // Fixed completion message; the span from 8 to 10 colors its last two characters,
                // the "+1".
                SpannableString spannableString2 = new SpannableString("您此次跑腿接单量+1");
                ForegroundColorSpan tvColor2 = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
                spannableString2.setSpan(tvColor2, 8, 10, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_step_note.setText(spannableString2);
                // Delivery is done, so the finished panel replaces the in-progress panel and the
                // address line is reused for a closing message.
                ll_going.setVisibility(View.GONE);
                ll_finish.setVisibility(View.VISIBLE);

                tv_desc.setVisibility(View.GONE);
                tv_to_addr.setTextSize(13);
                tv_to_addr.setText("记得对收货人说：欢迎下次继续使用示例跑腿服务");

                break;
        }
    }

    /**
     * Variant of cdType1Method that inserts note_time at index 4 instead of 2 and colors it at
     * that position; StringBuffer.insert throws if note is shorter than 4 characters.
     */
    private void cdType2Method(String note, String note_time, String cd) {


        StringBuffer stringBuffer = new StringBuffer(note);
        String jk = stringBuffer.insert(4, note_time).toString();
        final String s = jk + cd;
        SpannableString spannableString = new SpannableString(s);
        ForegroundColorSpan tvColor = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
        spannableString.setSpan(tvColor, 4, note_time.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan smColor = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
        spannableString.setSpan(smColor, s.length() - cd.length(), s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_step_note.setText(spannableString);

    }

    /**
     * Builds note with note_time inserted after its first two characters, then appends cd,
     * coloring both the inserted time and the suffix. For example, note "ABCDEF", note_time
     * "12:00" and cd "(x)" give "AB12:00CDEF(x)", colored from 2 to 7 and from 11 to 14. A note
     * shorter than 2 characters makes insert throw.
     */
    private void cdType1Method(String note, String note_time, String cd) {
        StringBuffer stringBuffer = new StringBuffer(note);
        String jk = stringBuffer.insert(2, note_time).toString();
        final String s = jk + cd;
        SpannableString spannableString = new SpannableString(s);
        ForegroundColorSpan tvColor = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
        // The end index adds 2 back because note_time starts at index 2 of the joined string.
        spannableString.setSpan(tvColor, 2, note_time.length() + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan smColor = new ForegroundColorSpan(Color.parseColor("#ff8b03"));
        spannableString.setSpan(smColor, s.length() - cd.length(), s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_step_note.setText(spannableString);
    }

    /**
     * Builds the three stages from the names that refreshStep stored in s1..s3, so initBusiness
     * must have run first. Status 1 makes the first stage current, status 2 the second, and status
     * 3 completes all three. Any other value passes an empty list.
     */
    private void setOrderStatus(int order_status) {
        List<StepBean> stepsBeanList = new ArrayList<>();
        if (1 == order_status) {
            stepsBeanList.add(new StepBean(s1, StepBean.STEP_CURRENT));
            stepsBeanList.add(new StepBean(s2, StepBean.STEP_UNDO));
            stepsBeanList.add(new StepBean(s3, StepBean.STEP_UNDO));
        } else if (2 == order_status) {
            stepsBeanList.add(new StepBean(s1, StepBean.STEP_COMPLETED));
            stepsBeanList.add(new StepBean(s2, StepBean.STEP_CURRENT));
            stepsBeanList.add(new StepBean(s3, StepBean.STEP_UNDO));
        } else if (3 == order_status) {
            stepsBeanList.add(new StepBean(s1, StepBean.STEP_COMPLETED));
            stepsBeanList.add(new StepBean(s2, StepBean.STEP_COMPLETED));
            stepsBeanList.add(new StepBean(s3, StepBean.STEP_COMPLETED));
        }

        // Called after every step reply with the server's status, so the header follows the server
        // rather than the locally chosen run step.
        stepView.setStepViewTexts(stepsBeanList);
    }

    /**
     * Applies the run step state. Each case selects its card, switches earlier icons to the done
     * drawable and the current one to the drawable the step view uses as its attention icon, and
     * attaches this listener only to the buttons allowed at that step. Unknown values change
     * nothing.
     */
    private void initStep(String run_step) {
        switch (run_step) {
            case "0":
                // At run step "0" no other button has a listener, so only the first call can be
                // made.
                ll_step_1.setSelected(true);
                tv_commit_step_1.setOnClickListener(this);
                break;
            case "1":
                // Step 1 is already posted, so a later tap on its button only dials.
                isReCallTop = true;
                iv_step_1.setImageResource(R.drawable.wevh);
                iv_step_2.setImageResource(R.drawable.dabhaiqwfgv);
                ll_step_1.setSelected(false);
                ll_step_2.setSelected(true);
                tv_commit_step_1.setOnClickListener(this);
                tv_commit_step_2.setOnClickListener(this);
                break;
            case "2":
                isReCallTop = true;
                tv_commit_step_1.setOnClickListener(this);
                // Arrival can be reported only once; detaching the listener stops a second step 2
                // post.
                tv_commit_step_2.setOnClickListener(null);
                tv_commit_step_5.setOnClickListener(this);
                iv_step_1.setImageResource(R.drawable.wevh);
                iv_step_2.setImageResource(R.drawable.wevh);
                iv_step_5.setImageResource(R.drawable.dabhaiqwfgv);
                ll_step_1.setSelected(false);
                ll_step_2.setSelected(false);
                ll_step_5.setSelected(true);
                break;
            case "3":
                tv_commit_step_1.setOnClickListener(this);
                tv_commit_step_2.setOnClickListener(null);
                tv_commit_step_5.setOnClickListener(this);
                // Only at run step "3" does the delivery button get a listener, and all three
                // flags are set, so neither calls nor photos post step 3 again.
                tv_commit_step_6.setOnClickListener(this);
                iv_step_1.setImageResource(R.drawable.wevh);
                iv_step_2.setImageResource(R.drawable.wevh);
                iv_step_5.setImageResource(R.drawable.wevh);
                iv_step_6.setImageResource(R.drawable.dabhaiqwfgv);
                ll_step_1.setSelected(false);
                ll_step_2.setSelected(false);
                ll_step_5.setSelected(false);
                ll_step_6.setSelected(true);
                isReCallTop = true;
                isReCamera = true;
                isReCallBottom = true;
                break;
        }
    }

    /**
     * Stage names set by refreshStep and read by setOrderStatus.
     */
    String s1, s2, s3;

    /**
     * Shows where to go next: status 1 shows the start site, 2 the end site and 3 a completed
     * label; other statuses keep the current text.
     */
    private void initNetData(final OrderInfoResp mOrderInfoResp) {
        switch (mOrderInfoResp.getOrder_status()) {
            case 1:
                tv_to_addr.setText(mOrderInfoResp.getStart_site());
                break;
            case 2:
                tv_to_addr.setText(mOrderInfoResp.getEnd_site());
                break;
            case 3://已完成
                tv_to_addr.setText("已完成");
                break;
        }

    }

    /**
     * Binds the remaining views and listeners, sets step 1's icon to the current-step drawable,
     * calls initWidget, and then fetches the share image. That request runs independently of
     * initStatus, and a failure only shows a toast.
     */
    private void initView() {
        stepView = (HorizontalStepView) findViewById(R.id.stepview);
        ll_see_order_map = (LinearLayout) findViewById(R.id.ll_see_order_map);
        ll_see_order_map.setOnClickListener(this);
        mGson = new Gson();
        mACache = ACache.get(getActivity());
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        ll_going = (LinearLayout) findViewById(R.id.ll_going);
        iv_scan_code = (ImageView) findViewById(R.id.iv_scan_code);
        first_tips_ll = (LinearLayout) findViewById(R.id.first_tips_ll);
        tv_continue = (TextView) findViewById(R.id.tv_continue);
        tv_continue.setOnClickListener(this);
        first_tips_ll.setOnClickListener(this);
        tv_desc5_is = (TextView) findViewById(R.id.tv_desc5_is);
        tv_desc1_is = (TextView) findViewById(R.id.tv_desc1_is);
        tv_to_addr = (TextView) findViewById(R.id.tv_to_addr);
        ll_step_1 = (LinearLayout) findViewById(R.id.ll_step_1);
        ll_step_2 = (LinearLayout) findViewById(R.id.ll_step_2);
        ll_step_5 = (LinearLayout) findViewById(R.id.ll_step_5);
        ll_step_6 = (LinearLayout) findViewById(R.id.ll_step_6);
        iv_step_1 = (ImageView) findViewById(R.id.iv_step_1);
        iv_step_2 = (ImageView) findViewById(R.id.iv_step_2);
        iv_step_5 = (ImageView) findViewById(R.id.iv_step_5);
        iv_step_6 = (ImageView) findViewById(R.id.iv_step_6);
        iv_step_1.setImageResource(R.drawable.dabhaiqwfgv);
        initWidget();

        OrderApiHelper.token_run_myToday()
                .subscribe(new Action1<RunToDayResp>() {
                    @Override
                    public void call(RunToDayResp runToDayResp) {
                        // Glide ties the load to this fragment's lifecycle, so the load is dropped
                        // if the fragment goes away; the image is fit-centered and cross-faded
                        // over 500 ms.
                        Glide.with(TaskStatusFragment.this).load(runToDayResp.getShare())
                                .apply(new RequestOptions().fitCenter())
                                .transition(new DrawableTransitionOptions().crossFade(500))
                                .into(iv_scan_code);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.show(throwable.getMessage(), Toast.LENGTH_LONG);
                    }
                });
    }


    /**
     * 刷新步骤Step方法
     */
    private void refreshStep(String s1Name, String s2Name, String s3Name) {


        List<StepBean> stepsBeanList = new ArrayList<>();
        // Kept in fields because setOrderStatus rebuilds the stage list after each server reply
        // and needs the same names.
        s1 = s1Name;
        s2 = s2Name;
        s3 = s3Name;
        StepBean stepBean0 = new StepBean(s1, StepBean.STEP_UNDO);
        StepBean stepBean1 = new StepBean(s2, StepBean.STEP_UNDO);
        StepBean stepBean2 = new StepBean(s3, StepBean.STEP_UNDO);
        stepsBeanList.add(stepBean0);
        stepsBeanList.add(stepBean1);
        stepsBeanList.add(stepBean2);
        // The setters chain because each one returns the step view. Every line and text color uses
        // the same orange resource, so completed and pending stages differ only by icon.
        stepView.setTextSize(12)
                .setStepsViewIndicatorCompletedLineColor(
                        ContextCompat.getColor(getActivity(), R.color.orange_color))
                .setStepsViewIndicatorUnCompletedLineColor(
                        ContextCompat.getColor(getActivity(), R.color.orange_color))
                .setStepViewComplectedTextColor(ContextCompat.getColor(getActivity(),
                        R.color.orange_color))
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(getActivity(),
                        R.color.orange_color))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(getActivity(), R.drawable.hofviasi))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getActivity(), R.drawable.hofviasi1))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getActivity(), R.drawable.dabhaiqwfgv));
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Stops the countdown so its ticks do not write into a destroyed view.
        if (cdTimer != null) {
            cdTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continue:
                // The broadcast asks a receiver elsewhere to return to the main screen, and then
                // this activity closes.
                getActivity().sendBroadcast(new Intent(IC.IBroadcast.Key_Return_Back_Main));
                getActivity().finish();
                break;
            case R.id.first_tips_ll:
                // Fetches the share message from the server, then opens the SMS app addressed to
                // the order's receiver phone with that text.
                ShareApiHelper.token_share_duanxin()
                        .subscribe(new RxSubscribe<SmsShareResp>(getActivity()) {
                            @Override
                            protected void _onNext(SmsShareResp smsShareResp) {
                                // A null receiver phone, or no order info yet, is passed on as an empty string.
                                PhoneUtils.sendSms(getActivity(), mOrderInfoResp == null || mOrderInfoResp.getGet_phone() == null ? "" : mOrderInfoResp.getGet_phone(), smsShareResp.getOption_value());
                            }

                            @Override
                            protected void _onError(String message) {
                                Toast.show(message, Toast.LENGTH_LONG);
                            }
                        });
                break;


            case R.id.tv_commit_step_1:
                // The first tap dials the order's user mobile and posts step 1; later taps only
                // dial. The call is placed before the request, so it happens even if the post
                // fails.
                if (!isReCallTop) {
                    PhoneUtils.call(getActivity(), mOrderInfoResp.getUser_moblie());
                    OrderApiHelper.token_run_newstep(new StepUpdateReq(mOrderId, 1, ""))
                            .subscribe(new RxSubscribe<StepResp>(getActivity()) {
                                @Override
                                protected void _onNext(StepResp stepResp) {
                                    initStep("1");
                                    setOrderStatus(stepResp.getOrder_status());
                                    isReCallTop = true;
                                    ll_step_2.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // After layout, scrolls by step 2's height, then
                                            // re-fetches the order.
                                            int top = ll_step_2.getHeight();
                                            main_content.smoothScrollBy(0, top);
                                            refreshStatus();
                                        }
                                    });

                                }

                                @Override
                                protected void _onError(String message) {
                                    Toast.show(message, Toast.LENGTH_LONG);
                                    // A failed post leaves the flag false, so the next tap posts
                                    // step 1 again.
                                    isReCallTop = false;
                                }
                            });
                } else {
                    PhoneUtils.call(getActivity(), mOrderInfoResp.getUser_moblie());
                }
                break;
            case R.id.tv_commit_step_2:
                // Posts step 2, the arrival; on success the address line switches to the end site.
                OrderApiHelper.token_run_newstep(new StepUpdateReq(mOrderId, 2, ""))
                        .subscribe(new RxSubscribe<StepResp>(getActivity()) {
                            @Override
                            protected void _onNext(StepResp stepResp) {
                                setOrderStatus(stepResp.getOrder_status());
                                initStep("2");
                                // The end site is read from info fetched before this step;
                                // refreshStatus below then replaces that info.
                                tv_to_addr.setText(mOrderInfoResp.getEnd_site());
                                ll_step_5.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int top = ll_step_5.getHeight();
                                        main_content.smoothScrollBy(0, top);
                                        refreshStatus();
                                    }
                                });

                            }

                            @Override
                            protected void _onError(String message) {
                                Toast.show(message, Toast.LENGTH_LONG);
                            }
                        });
                break;
            case R.id.tv_commit_step_5:

                // Same pattern as step 1, using the receiver phone: the first tap dials and posts
                // step 3, and later taps only dial.
                if (!isReCallBottom) {
                    PhoneUtils.call(getActivity(), mOrderInfoResp.getGet_phone());
                    OrderApiHelper.token_run_newstep(new StepUpdateReq(mOrderId, 3, ""))
                            .subscribe(new RxSubscribe<StepResp>(getActivity()) {
                                @Override
                                protected void _onNext(StepResp stepResp) {
                                    setOrderStatus(stepResp.getOrder_status());
                                    initStep("3");
                                    ll_step_6.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            int top = ll_step_6.getHeight();
                                            main_content.smoothScrollBy(0, top);
                                        }
                                    });
                                    // Set only after success, and the error branch keeps it false,
                                    // so a retry posts again.
                                    isReCallBottom = true;
                                    refreshStatus();
                                }

                                @Override
                                protected void _onError(String message) {
                                    Toast.show(message, Toast.LENGTH_LONG);
                                    isReCallBottom = false;
                                }
                            });
                } else {
                    PhoneUtils.call(getActivity(), mOrderInfoResp.getGet_phone());
                }


                break;
            case R.id.tv_commit_step_6:
                // Posts step 4, the last step; on success the finished panel replaces the
                // in-progress one before the refresh rebuilds the hint.
                OrderApiHelper.token_run_newstep(new StepUpdateReq(mOrderId, 4, ""))
                        .subscribe(new RxSubscribe<StepResp>(getActivity()) {
                            @Override
                            protected void _onNext(StepResp stepResp) {
                                setOrderStatus(stepResp.getOrder_status());
                                initStep("6");
                                ll_going.setVisibility(View.GONE);
                                ll_finish.setVisibility(View.VISIBLE);
                                refreshStatus();

                            }

                            @Override
                            protected void _onError(String message) {
                                Toast.show(message, Toast.LENGTH_LONG);

                            }
                        });
                break;
            case R.id.ll_see_order_map:
                Intent intent = new Intent(getActivity(), OrderMapDetailActivity.class);
                // Passes the latest fetched order info, which is null until the first fetch
                // succeeds.
                intent.putExtra("data", mOrderInfoResp);
                startActivity(intent);
                break;
        }


    }

    /**
     * <p>Broadcast action: Request the media scanner to scan a file and add it to
     * the media database.
     * <p>
     * 发送照片 图库广播
     */
    private void sendPicBroadcast(Context mContext, File file) {
        Intent picIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri pictureUri = Uri.fromFile(file);
        picIntent.setData(pictureUri);
        mContext.sendBroadcast(picIntent);
    }

    /**
     * Static nested timer that forwards each tick and the finish to a CDListener; the listener,
     * created inside the fragment, is what reaches tv_step_note.
     */
    private static class CountDownTimerPlus extends CountDownTimer {
        CDListener mCdListener;

        public CountDownTimerPlus(long millisInFuture, long countDownInterval, CDListener cdListener) {
            super(millisInFuture, countDownInterval);
            this.mCdListener = cdListener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mCdListener.onTick(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            mCdListener.onFinish();
        }
    }

    /**
     * Callback pair the timer forwards to; onTick receives the remaining milliseconds.
     */
    interface CDListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
