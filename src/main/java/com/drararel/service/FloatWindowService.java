/*
 * Shows a draggable overlay window above other apps and keeps it in step with shared recording
 * state. The window is either a single status icon or a row of home, mute and pause buttons; a tap
 * without movement switches between them, and a drag moves it by adding finger deltas to the
 * layout params. Each touch restores full opacity, and a two-second countdown then fades it to
 * 40%. A background Timer polls the capture library's login status every 50 ms and posts only
 * changes to a main-thread Handler that recolors the icon. Mute and pause live in static
 * MainActivity fields that this service flips.
 */
package com.drararel.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.drararel.MainActivity;
import com.drararel.R;
import com.drararel.util.MyVideoCapture;
import com.hcvs.sharemoudle.ScreenUtils;
import com.drararel.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 说明  悬浮窗服务
 */

public class FloatWindowService extends Service implements View.OnClickListener, View.OnTouchListener {
    /**
     * Shared with the drag code: gravity is top-left, so x and y are the window's offset from the
     * screen's top-left corner, and they are changed in place before each updateViewLayout.
     */
    private WindowManager.LayoutParams wmParams;
    private WindowManager mWindowManager;
    private LayoutInflater inflater;
    private View mFloatingLayout;
    private MyCountDownTimer myCountDownTimer;
    private int screenWidth;
    private LinearLayout moreLayout;
    private RelativeLayout btnHome, btnMute, btnPause;
    private ImageView mFloatView, imgMute, imgPause;
    private boolean isMove;
    private int mTouchStartX, mTouchStartY;
    private int mTouchCurrentX, mTouchCurrentY;
    /**
     * Raw position at DOWN, left unchanged for the whole gesture and compared with the UP position
     * to tell a tap from a drag.
     */
    private int mStartX, mStartY;
    private int mStopX, mStopY;
    private View mSettingTable;
    private PopupWindow mPopuWin;
    private Activity activity;
    private Timer timer;
    private MyHandler myHandler;
    /**
     * Written by the timer thread and by onStartCommand on the main thread, so it is volatile and
     * each write is visible to the other thread.
     */
    private volatile int loginStatus;
    private boolean clickflag;

    public class MyBinder extends Binder {
        public FloatWindowService getService() {
            return FloatWindowService.this;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        screenWidth = ScreenUtils.getScreenWidth(getApplicationContext());
        initWindow();
        initFloating();
        myCountDownTimer = new MyCountDownTimer(2000, 1000);
        myCountDownTimer.start();
        // Must exist before startTimer, since the timer task posts to it; it is created here on
        // the main thread, so its messages are handled there.
        myHandler = new MyHandler();
        startTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Seeds the last known status, so the timer only reports a change from this value. An
        // intent without the extra, or none at all as on a sticky restart, counts as 0.
        loginStatus = intent == null ? 0 : intent.getIntExtra("status", 0);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Polling stops first so no new icon updates are queued; then the overlay is detached,
        // since a view added to the WindowManager stays attached until it is removed.
        stopTimer();
        if (mFloatingLayout != null) {
            mWindowManager.removeView(mFloatingLayout);
        }
        super.onDestroy();
    }


    private void startTimer(){
        stopTimer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                int status = MyVideoCapture.getInstance().GetLoginStatus();
                // Only a change is forwarded: with loginStatus 1, polls returning 1, 1, 2 send one
                // message with arg1 2 and leave loginStatus at 2.
                if(loginStatus == status){
                    return;
                }else{
                    loginStatus = status;
                }
                Message msg = new Message();
                msg.arg1 = status;
                myHandler.sendMessage(msg);
            }
        };
        timer = new Timer();
        // First run after 50 ms, then about every 50 ms, each run scheduled from when the previous
        // one actually ran.
        timer.schedule(timerTask,50,50);
    }

    /**
     * cancel stops future runs and ends the Timer thread, and purge drops cancelled tasks. Nulling
     * the field lets startTimer build a fresh Timer, because a cancelled Timer cannot schedule
     * again.
     */
    private void stopTimer(){
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * The no-argument constructor binds to the Looper of the thread that builds it; onCreate
     * builds it on the main thread, which lets handleMessage change mFloatView.
     */
    class MyHandler extends Handler {

        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        @Override
        public void handleMessage(Message msg) {
            // Statuses 0 and 1 both show the red icon and 2 the cyan one; 3, 4 and any other value
            // leave the current image as it is.
            switch(msg.arg1){
                case 0:
                    mFloatView.setImageResource(R.drawable.circle_red);
                    break;
                case 1:
                    mFloatView.setImageResource(R.drawable.circle_red);
                    break;
                case 2:
                    mFloatView.setImageResource(R.drawable.circle_cyan);
                    break;
                case 3:
                case 4:
                default:
            }
        }
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 悬浮框初始化定义
     */
    private void initWindow() {
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = getWindowParams();
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;//默认从左上角开始
        wmParams.x = 0;
        wmParams.y = 0;
        //使用非CENTER时，可以通过offsetX、offsetY来修正绝对位置
        wmParams.format = PixelFormat.RGBA_8888;
        inflater = LayoutInflater.from(getApplicationContext());
        mFloatingLayout = inflater.inflate(R.layout.float_window, null);
        //添加view
        mWindowManager.addView(mFloatingLayout, wmParams);
        mFloatingLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    /**
     * 以下参数可自行设置
     */
    private WindowManager.LayoutParams getWindowParams() {
        wmParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is required for app overlays from API 26 (O) on, where
        // TYPE_SYSTEM_ALERT is refused; either way addView needs the draw-over-other-apps
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;//悬浮框的type为 TYPE_SYSTEM_ALERT
        }
        // The window never takes input focus, so keys and back presses go to the app underneath
        // while touches inside it still arrive.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; //允许用户交互
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;    //根据内容判断大小
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;    //根据内容判断大小
        return wmParams;
    }

    private void initFloating() {
        mFloatView = (ImageView) mFloatingLayout.findViewById(R.id.alert_window_imagebtn);
        moreLayout = (LinearLayout) mFloatingLayout.findViewById(R.id.moreLayout);
        btnHome = (RelativeLayout) mFloatingLayout.findViewById(R.id.btnHome);
        btnMute = (RelativeLayout) mFloatingLayout.findViewById(R.id.btnMute);
        btnPause = (RelativeLayout) mFloatingLayout.findViewById(R.id.btnPause);
        imgMute = (ImageView) mFloatingLayout.findViewById(R.id.imgMute);
        imgPause = (ImageView) mFloatingLayout.findViewById(R.id.imgPause);

        // Each button gets both listeners: the click does its action, and the touch only resets
        // the fade and returns false so the click still fires.
        btnHome.setOnClickListener(this);
        btnHome.setOnTouchListener(this);
        btnMute.setOnClickListener(this);
        btnMute.setOnTouchListener(this);
        btnPause.setOnClickListener(this);
        btnPause.setOnTouchListener(this);

        updateUI();
        mFloatingLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mFloatingLayout.setOnTouchListener(new FloatingListener());
    }

    private void updateUI(){
        if(MainActivity.isMute){
            imgMute.setImageResource(R.drawable.skin_mute);
        }else{
            imgMute.setImageResource(R.drawable.skin_volume);
        }
        if(MainActivity.isPause){
            imgPause.setImageResource(R.drawable.skin_play);
        }else{
            imgPause.setImageResource(R.drawable.skin_pause);
        }
    }

    /**
     * 按钮转换
     */
    private void changeLayout() {
        // The icon and the button row are never visible together; GONE removes the hidden one from
        // layout, so the wrap-content window shrinks or grows to fit.
        if(mFloatView.getVisibility() == View.VISIBLE){
            mFloatView.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
        }else{
            mFloatView.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                myCountDownTimer.cancel();
                mFloatingLayout.setAlpha(1);
                myCountDownTimer.start();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnHome:
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.btnPause:
                // Flipping the shared flag is what pauses capture: ScreenRecordService reads it
                // and drops audio and video while it is true.
                MainActivity.isPause = !MainActivity.isPause;
                updateUI();
                if(MainActivity.isPause){
                    if(activity != null){
                        ToastUtil.showToast(activity, "已暂停");
                    }
                }else{
                    ToastUtil.showToast(activity, "已开始");
                }
                break;
            case R.id.btnMute:
                // While isMute is true, ScreenRecordService drops audio but still sends video.
                MainActivity.isMute = !MainActivity.isMute;
                updateUI();
                if(MainActivity.isMute){
                    if(activity != null){
                        ToastUtil.showToast(activity, "已静音");
                    }
                }else{
                    ToastUtil.showToast(activity, "已开音");
                }
                break;
        }
    }

    /**
     * Builds the popup and its content once and reuses them on later calls; a touch outside the
     * popup closes it through hideSettingTable.
     */
    public void showPopupwindow() {
        if (mSettingTable == null) {
            mSettingTable = LayoutInflater.from(getApplicationContext()).inflate(R.layout.setting_popup, null);
        }

        if (mPopuWin == null) {
            mPopuWin = new PopupWindow(mSettingTable, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopuWin.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        hideSettingTable();
                        return true;
                    }
                    return false;

                }
            });
            mPopuWin.setTouchable(true);     //设置PopupWindow可触摸
            mPopuWin.setFocusable(true);     //设置PopupWindow可获取焦点
            mPopuWin.setOutsideTouchable(true);
            //要为popWindow设置一个背景才有效
            mPopuWin.setBackgroundDrawable(new BitmapDrawable());
            mPopuWin.setContentView(mSettingTable);
        }

        if (activity != null) {
            mPopuWin.update();
        }
    }


    private void hideSettingTable() {
        if (mPopuWin != null) {
            mPopuWin.dismiss();
        }
    }


    public class MyCountDownTimer extends CountDownTimer {
        /**
         * CountDownTimer(long millisInFuture, long countDownInterval) 参数表示：
         * 毫秒为单位倒计时的总数(传入3秒，就输入3000) countDownInterval 表示 间隔 毫秒
         **/
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) { //参数是毫秒为单位倒计时的总数的 剩余时间
        }

        @Override
        public void onFinish() {
            // 如果整个倒计时的时间到了 就 执行 这里 走到这里就是倒计时结束了
            mFloatingLayout.setAlpha(0.4f);
        }
    }

    /**
     * Uses raw screen coordinates rather than view-relative ones, because the view moves during
     * the drag and would shift its own origin.
     */
    private class FloatingListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    myCountDownTimer.cancel();
                    mFloatingLayout.setAlpha(1);
                    isMove = false;
                    mTouchStartX = (int) (event.getRawX());
                    mTouchStartY = (int) (event.getRawY());
                    mStartX = (int) event.getRawX();
                    mStartY = (int) event.getRawY();

                    break;
                case MotionEvent.ACTION_MOVE:

                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();
                    // Adds only the movement since the last event: with a last point of 100,200
                    // and a new one of 110,205, the window moves 10 right and 5 down.
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;
                    mWindowManager.updateViewLayout(mFloatingLayout, wmParams);

                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;

                    break;
                case MotionEvent.ACTION_UP:

                    myCountDownTimer.start();
                    mStopX = (int) event.getRawX();
                    mStopY = (int) event.getRawY();
                    // Differences under 1 on integer coordinates mean the finger lifted exactly
                    // where it landed; a drag that ends back on its start point also counts as a
                    // tap.
                    if (Math.abs(mStartX - mStopX) < 1 && Math.abs(mStartY - mStopY) < 1) {
                        changeLayout();
                    } else {
                        isMove = true;
                    }
                    break;
            }

            // Returns false for DOWN, MOVE and a tap, so the view's own handling still runs; it
            // returns true only for an UP that ends a drag, consuming it.
            return isMove;
        }
    }

}
