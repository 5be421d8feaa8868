/*
 * Shows a remote screen as a decoded video stream on a full-screen SurfaceView. When control is
 * switched on, touches on that view are sent as mouse events. A floating menu changes the zoom,
 * the control switch and mute. A small draggable minimap (touchLayout) holds a viewport rectangle
 * (touchView) whose position pans the enlarged surface. Frames come in through onVideoData from
 * the MyRemoteControl singleton, which this activity registers with in init and unregisters from
 * in onDestroy. The decoder is created in init, opened on the surface in surfaceCreated and closed
 * in release.
 */
package com.drararel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.hcvs.sharemoudle.Common;
import com.hcvs.sharemoudle.ScreenUtils;
import com.drararel.R;
import com.drararel.util.MyRemoteControl;
import com.drararel.util.ToastUtil;
import com.yw.game.floatmenu.FloatItem;
import com.yw.game.floatmenu.FloatLogoMenu;
import com.yw.game.floatmenu.FloatMenuView;

import hcvs.videocapture.RemoteControl;
import hcvs.videocodec.AvcDecoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class RemoteControlActivity extends Activity implements RemoteControl.OnRemoteControlListener {

    /**
     * Action of the broadcast sent from onDestroy, so other components can react when this screen
     * closes.
     */
    public static final String ON_REMOTE_DESTROY = "com.drararel.remoteDestroy";
    /**
     * Serialises decoder setup in surfaceCreated with decoder teardown in release, so the decoder
     * is not closed while it is being initialised.
     */
    private ReentrantLock nativeFunctionLock = new ReentrantLock();
    /**
     * Time of the last back press, compared in onKeyDown. Because it starts at construction time,
     * a back press within one second of opening the screen closes it at once.
     */
    private long timeFlag = System.currentTimeMillis();
    /**
     * Gates the surface touch listener: while false, touches are not forwarded and not consumed.
     * Toggled by menu item 2.
     */
    private boolean isSendControl = false;
    private boolean isMute = false;
    /**
     * Raw screen coordinates of the current press (start) and its release (stop). The long-press
     * timer reuses the start point for its right click.
     */
    private int mStopX, mStopY, mStartX, mStartY;
    /**
     * Set once a touch has moved at least one pixel. The long-press callback checks it so that a
     * drag never turns into a right click.
     */
    private boolean isMove = false;
    private CountDownTimer longClicktimer;
    /**
     * Zoom factor of the surface relative to the window. The menu changes it in steps of 1 and
     * scaleSurface clamps it to 1..4, so it only holds whole values and the equality test in
     * refreshTouchLayout is exact.
     */
    private float scale = 1.0f;
    private SurfaceView remoteSurfaceView;
    private SurfaceHolder surfaceHolder;
    private AvcDecoder avcDecoder;
    private RelativeLayout touchLayout;
    private View touchView;
    private int windowWidth, windowHeight;
    /**
     * Lets only the first refreshTouchLayout place the minimap at the bottom edge; later refreshes
     * keep wherever the user dragged it.
     */
    private boolean isFirstLoad = true;
    private FloatLogoMenu mFloatMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_remote_control);
        // The order matters: findView binds the views that init uses, init assigns surfaceHolder,
        // which paramInit sizes, and paramInit fills windowWidth/windowHeight, which
        // refreshTouchLayout divides by.
        findView();
        init();
        paramInit();
        floatViewInit();
        refreshTouchLayout();
    }

    /**
     * Takes the screen size as the base surface size. Every later zoom and coordinate mapping
     * scales from these two values.
     */
    private void paramInit() {
        windowWidth = ScreenUtils.getScreenWidth(this);
        windowHeight = ScreenUtils.getScreenHeight(this);
        surfaceHolder.setFixedSize(windowWidth, windowHeight);
        touchLayout.setAlpha(0.8f);
    }

    /**
     * Builds four menu items whose list index selects the action in onItemClick. The same list is
     * mutated afterwards to swap icons.
     */
    private void floatViewInit() {
        List<FloatItem> itemList = new ArrayList<>();
        itemList.add(new FloatItem("放大", 0x99ffffff, 0x99ffffff,
                BitmapFactory.decodeResource(getResources(), R.drawable.skin_ptz_dn), ""));
        itemList.add(new FloatItem("缩小", 0x99ffffff, 0x99ffffff,
                BitmapFactory.decodeResource(getResources(), R.drawable.skin_ptz_df), ""));
        itemList.add(new FloatItem("控制", 0x99ffffff, 0x99ffffff,
                BitmapFactory.decodeResource(getResources(), R.drawable.skin_hand_disable), ""));
        itemList.add(new FloatItem("声音", 0x99ffffff, 0x99ffffff,
                BitmapFactory.decodeResource(getResources(), R.drawable.skin_volume), ""));


        mFloatMenu = new FloatLogoMenu.Builder()
                .withActivity(this)
                .logo(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))  // 设置Logo
                .drawCicleMenuBg(true)                                                        // 允许绘制菜单背景
                .backMenuColor(0x99000000)                                                // 设置菜单背景颜色
                .setBgDrawable(getResources().getDrawable(R.drawable.yw_game_float_menu_bg)) // 设置Item菜单背景Drawable
                .setFloatItems(itemList)                                                      // 设置菜单项列表
                .defaultLocation(0)                                      // 设置默认停靠位置
                .drawRedPointNum(false)                                                        // 是否绘制红点数
                .showWithListener(new FloatMenuView.OnMenuClickListener() {      // 显示悬浮菜单
                    @Override
                    public void onItemClick(int index, String text) {
                        switch (index){
                            case 0:
                                // Zooms in one step, then re-centres the surface and resizes the
                                // viewport rectangle to match.
                                scale ++;
                                scaleSurface();
                                refreshTouchLayout();
                                break;
                            case 1:
                                scale --;
                                scaleSurface();
                                refreshTouchLayout();
                                break;
                            case 2:
                                // Flips forwarding of touches to the remote side and swaps the
                                // item icon to reflect the new state; refreshItemView redraws the
                                // menu with the changed bitmap.
                                isSendControl = !isSendControl;
                                if (isSendControl){
                                    itemList.get(2).setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.skin_hand));
                                }else {
                                    itemList.get(2).setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.skin_hand_disable));
                                }
                                mFloatMenu.refreshItemView();
                                break;
                            case 3:
                                // Flips mute, pushes the new state to MyRemoteControl and updates
                                // the icon the same way as the control toggle.
                                isMute = !isMute;
                                if (isMute){
                                    itemList.get(3).setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.skin_mute));
                                }else {
                                    itemList.get(3).setIcon(BitmapFactory.decodeResource(getResources(), R.drawable.skin_volume));
                                }
                                MyRemoteControl.getInstance().SetMute(isMute);
                                mFloatMenu.refreshItemView();
                                break;
                        }
                    }

                    @Override
                    public void dismiss() {

                    }
                });
    }

    /**
     * Resizes the surface to window size times scale and centres it with negative margins.
     * Example: a 1080x1920 window at scale 2 gives a 2160x3840 surface with margins -540 and -960,
     * so the middle of the picture stays on screen.
     */
    private void scaleSurface(){
        // Clamping happens here, so repeated taps past the limits leave scale at 1 or 4.
        if (scale > 4){
            scale = 4;
        }else if (scale < 1){
            scale = 1;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) remoteSurfaceView.getLayoutParams();
        layoutParams.width = (int) (windowWidth * scale);
        layoutParams.height = (int) (windowHeight * scale);
        layoutParams.leftMargin = -(layoutParams.width - windowWidth)/2;
        layoutParams.topMargin = -(layoutParams.height - windowHeight)/2;
        remoteSurfaceView.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        // The float menu is removed first, then the broadcast tells listeners the remote view is
        // gone, the remote-control listener is cleared, and the decoder is released last.
        if (null != mFloatMenu){
            mFloatMenu.destoryFloat();
        }
        Intent intent = new Intent();
        intent.setAction(ON_REMOTE_DESTROY);
        sendBroadcast(intent);
        MyRemoteControl.getInstance().setOnRemoteControlListener(null);
        release();
        super.onDestroy();
    }

    private void findView() {
        remoteSurfaceView = (SurfaceView) findViewById(R.id.remoteSurfaceView);
        touchLayout = (RelativeLayout) findViewById(R.id.touchLayout);
        touchView = findViewById(R.id.touchView);
        touchView.setOnTouchListener(new OnTouchView());
        touchLayout.setOnTouchListener(new OnTouchLayoutView());
    }

    /**
     * Sizes the minimap to an 80 dp high copy of the screen's aspect ratio, then sizes and
     * positions the viewport rectangle inside it from the current zoom and surface offset. The
     * minimap is hidden at scale 1, where there is nothing to pan.
     */
    private void refreshTouchLayout() {
        if (scale == 1){
            touchLayout.setVisibility(View.GONE);
        }else {
            touchLayout.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) touchLayout.getLayoutParams();
        layoutParams.height = Common.dip2px(this, 80);
        // Width follows the screen ratio. If dip2px gives 240 px on a 1080x1920 screen, the width
        // is 1080*240/1920 = 135.
        layoutParams.width = windowWidth * layoutParams.height / windowHeight;
        if (isFirstLoad){
            layoutParams.topMargin = windowHeight - layoutParams.height;
            isFirstLoad = false;
        }
        touchLayout.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams layoutParamsView = (ViewGroup.MarginLayoutParams) touchView.getLayoutParams();
        // The viewport covers 1/scale of the minimap. At scale 2 that makes it 67x120 in the
        // example above.
        layoutParamsView.width = (int) (layoutParams.width / scale);
        layoutParamsView.height = (int) (layoutParams.height / scale);

        // Converts the surface's negative margin into a minimap offset. With rate = 1080/67 ≈
        // 16.1, a surface margin of -540 maps to a viewport margin of 33, roughly centred in the
        // 135-wide minimap.
        float rate = (float) windowWidth / layoutParamsView.width;
        ViewGroup.MarginLayoutParams surfaceLayout = (ViewGroup.MarginLayoutParams) remoteSurfaceView.getLayoutParams();
        layoutParamsView.leftMargin = (int) (surfaceLayout.leftMargin / rate);
        layoutParamsView.topMargin = (int) (surfaceLayout.topMargin / rate);
        layoutParamsView.leftMargin = Math.abs(layoutParamsView.leftMargin);
        layoutParamsView.topMargin = Math.abs(layoutParamsView.topMargin);
        Log.d("TEEE","layoutParamsView.width= " + layoutParamsView.width);
        touchView.setLayoutParams(layoutParamsView);

    }

    /**
     * Moves the minimap by a drag delta and clamps it so it stays fully inside the window; the
     * limits use the measured size from the last layout pass.
     */
    private void updateTouchLayout(float moveX, float moveY) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) touchLayout.getLayoutParams();
        layoutParams.leftMargin += moveX;
        layoutParams.topMargin += moveY;
        if (layoutParams.leftMargin < 0){
            layoutParams.leftMargin = 0;
        }
        if (layoutParams.topMargin <0){
            layoutParams.topMargin = 0;
        }
        if (layoutParams.leftMargin > windowWidth - touchLayout.getMeasuredWidth()){
            layoutParams.leftMargin = windowWidth - touchLayout.getMeasuredWidth();
        }
        if (layoutParams.topMargin > windowHeight - touchLayout.getMeasuredHeight()){
            layoutParams.topMargin = windowHeight - touchLayout.getMeasuredHeight();
        }
        touchLayout.setLayoutParams(layoutParams);
    }

    /**
     * Moves the viewport by a drag delta and keeps it inside the minimap. It then pans the surface
     * by the inverse mapping of refreshTouchLayout: a viewport margin of 10 at rate 16 gives a
     * surface margin of -160.
     */
    private void updateTouchView(float moveX, float moveY){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) touchView.getLayoutParams();
        layoutParams.leftMargin += moveX;
        layoutParams.topMargin += moveY;
        if (layoutParams.leftMargin < 0){
            layoutParams.leftMargin = 0;
        }
        if (layoutParams.topMargin <0){
            layoutParams.topMargin = 0;
        }
        if (layoutParams.leftMargin > touchLayout.getMeasuredWidth() - touchView.getMeasuredWidth()){
            layoutParams.leftMargin = touchLayout.getMeasuredWidth() - touchView.getMeasuredWidth();
        }
        if (layoutParams.topMargin > touchLayout.getMeasuredHeight() - touchView.getMeasuredHeight()){
            layoutParams.topMargin = touchLayout.getMeasuredHeight() - touchView.getMeasuredHeight();
        }
        touchView.setLayoutParams(layoutParams);

        ViewGroup.MarginLayoutParams layoutParamsSurface = (ViewGroup.MarginLayoutParams) remoteSurfaceView.getLayoutParams();
        // Uses the measured viewport width, i.e. the size from the last completed layout, not the
        // width just assigned.
        float rate = (float) windowWidth / touchView.getMeasuredWidth();
        layoutParamsSurface.leftMargin = -(int)(layoutParams.leftMargin * rate);
        layoutParamsSurface.topMargin = -(int)(layoutParams.topMargin * rate);
        remoteSurfaceView.setLayoutParams(layoutParamsSurface);
    }

    /**
     * Drag handler for the viewport rectangle. Each move applies only the change since the
     * previous event because the start point is reset after every delta.
     */
    class OnTouchView implements View.OnTouchListener{
        float startX = 0,startY = 0;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    startY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getRawX() - startX;
                    float moveY = event.getRawY() - startY;
                    startX = event.getRawX();
                    startY = event.getRawY();
                    updateTouchView(moveX,moveY);
                    break;
            }
            // Consuming the down event keeps the gesture's move events coming to this listener.
            // Being the child view, it also keeps a viewport drag from moving the whole minimap.
            return true;
        }
    }

    /**
     * Drag handler for the minimap itself, with the same incremental delta tracking; it receives
     * touches that land outside the viewport rectangle.
     */
    class OnTouchLayoutView implements View.OnTouchListener{
        float startX = 0,startY = 0;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    startX = event.getRawX();
                    startY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float moveX = event.getRawX() - startX;
                    float moveY = event.getRawY() - startY;
                    startX = event.getRawX();
                    startY = event.getRawY();
                    updateTouchLayout(moveX,moveY);
                    break;
            }
            return true;
        }
    }

    /**
     * Registers this activity for incoming video and creates the decoder, which is attached to the
     * surface only once the surface exists. It also installs the handler that turns surface
     * touches into remote mouse events.
     */
    private void init() {
        MyRemoteControl.getInstance().setOnRemoteControlListener(this);
        avcDecoder = new AvcDecoder();
        surfaceHolder = remoteSurfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    nativeFunctionLock.lock();
                    // The decoder renders straight onto this surface, so it cannot be set up
                    // before surfaceCreated.
                    avcDecoder.init(surfaceHolder.getSurface());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    nativeFunctionLock.unlock();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {

            }
        });

        remoteSurfaceView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed while control is off.
                if (!isSendControl) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isMove = false;
                        mStartX = (int) event.getRawX();
                        mStartY = (int) event.getRawY();
                        // A press sends left-button-down at once and arms the 600 ms long-press
                        // timer.
                        MyRemoteControl.getInstance().SendActionControl(
                                RemoteControl.WM_LBUTTONDOWN, getX(mStartX),
                                getY(mStartY));

                        Log.d("ffff", "左键按下 X=" + getX(mStartX) + "Y="
                                + getY(mStartY));
                        startLongClickListen();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Jitter under one pixel on both axes is swallowed, so it neither cancels
                        // the long press nor sends a move.
                        if (Math.abs(mStartX - event.getRawX()) < 1f
                                && Math.abs(mStartY - event.getRawY()) < 1f) {
                            return true;
                        }
                        isMove = true;
                        stopLongClickListen();
                        MyRemoteControl.getInstance().SendActionControl(
                                RemoteControl.WM_MOUSEMOVE,
                                getX((int) event.getRawX()),
                                getY((int) event.getRawY()));
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release cancels any pending long press before sending left-button-up at
                        // the lift point.
                        mStopX = (int) event.getRawX();
                        mStopY = (int) event.getRawY();
                        stopLongClickListen();
                        MyRemoteControl.getInstance().SendActionControl(
                                RemoteControl.WM_LBUTTONUP, getX(mStopX),
                                getY(mStopY));
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

    }

    /**
     * Arms a one-shot 600 ms timer; any previous timer is cancelled first, so only one long press
     * can be pending.
     */
    private void startLongClickListen() {
        if (longClicktimer != null) {
            stopLongClickListen();
        }

        longClicktimer = new CountDownTimer(600, 600) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The timer can fire after the user leaves the screen, so nothing is sent while
                // finishing.
                if (isFinishing()) {
                    return;
                }
                if (isMove) {
                    return;
                }
                // Long press: release left button, then send a right click
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MyRemoteControl.getInstance().SendActionControl(
                                RemoteControl.WM_LBUTTONUP, getX(mStartX),
                                getY(mStartY));
                        MyRemoteControl.getInstance().SendActionControl(
                                RemoteControl.WM_RBUTTONDOWN,
                                getX(mStartX), getY(mStartY));
                        MyRemoteControl.getInstance().SendActionControl(
                                RemoteControl.WM_RBUTTONUP,
                                getX(mStartX), getY(mStartY));

                    }
                });

            }
        };
        longClicktimer.start();
    }

    /**
     * Cancels and drops the timer, so a later start creates a fresh one and onFinish of the old
     * one never runs.
     */
    private void stopLongClickListen() {
        if (longClicktimer != null) {
            longClicktimer.cancel();
            longClicktimer = null;
        }
    }

    /**
     * Maps a raw screen x to a column of the decoded frame: the touch position scaled to the
     * frame, plus the hidden left part of the zoomed surface. Example: frame width 1920, window
     * 1080, scale 2, margin -540, touch at 100 gives 100*1920/2160 + 540*(1920/1080)/2 = 88 + 480
     * = 568.
     */
    private int getX(int x) {
        // After release clears the decoder, late touches map to 0 instead of reading frame size
        // from a missing object.
        if (null == avcDecoder) {
            return 0;
        }
        return x * avcDecoder.m_Width / remoteSurfaceView.getMeasuredWidth()
                + (int) (Math.abs(((ViewGroup.MarginLayoutParams)remoteSurfaceView.getLayoutParams()).leftMargin) * ((float)avcDecoder.m_Width / windowWidth) / scale);
    }

    /**
     * Same mapping as getX on the vertical axis, using the frame height, the top margin and the
     * window height.
     */
    private int getY(int y) {
        if (null == avcDecoder) {
            return 0;
        }
        return y * avcDecoder.m_Height / remoteSurfaceView.getMeasuredHeight()
                + (int) (Math.abs(((ViewGroup.MarginLayoutParams)remoteSurfaceView.getLayoutParams()).topMargin) * ((float)avcDecoder.m_Height / windowHeight) / scale);
    }

    /**
     * Closes the decoder under the same lock as its setup, and nulls it so onVideoData and
     * getX/getY stop using it.
     */
    private void release() {
        try {
            nativeFunctionLock.lock();
            if (null != avcDecoder) {
                avcDecoder.close();
                avcDecoder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            nativeFunctionLock.unlock();
        }
    }

    /**
     * Called by the remote-control layer for each received chunk. The chunk is copied into a fresh
     * array and passed to the decoder together with the width argument.
     */
    @Override
    public void onVideoData(ByteBuffer data, int width, int height,
                            int size, boolean interleaved)
    {
        if (null == avcDecoder) {
            Log.d(RemoteControlActivity.class.getName(), "解码失败：解码器未初始化！");
            return;
        }
        avcDecoder.decode(conver(data), 0, width, null, 0);
    }

    /**
     * Copies the bytes from position to limit; the get call advances the buffer's position past
     * them.
     */
    public static byte[] conver(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.limit() - buffer.position()];
        // Read-only buffers are not copied and yield null.
        if (buffer.isReadOnly()) {
            return null;

        } else {
            buffer.get(bytes);

        }
        return bytes;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must be pressed twice within one second to leave. The first press only records the
        // time and shows a toast. Returning false for back keeps the default back handling from
        // running.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            long cTime = System.currentTimeMillis();
            if (cTime - timeFlag < 1000) {
                finish();
            } else {
                timeFlag = cTime;
                ToastUtil.showToast(this, "再按一次退出！");
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
