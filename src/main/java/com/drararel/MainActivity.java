/*
 * Hosts a screen-recording fragment and a live-streaming fragment, and turns their connect and
 * disconnect callbacks into one shared screen-capture session. A connect request asks the system
 * for screen-capture consent through MediaProjectionManager. On approval, onActivityResult keeps
 * the grant, binds ScreenRecordService through ScreenRecordConnection, moves the task to the
 * background and binds FloatWindowService. screenRecordConnection marks that a session is bound,
 * so both fragments share one binding, and a disconnect from one fragment is ignored while the
 * other reports it is started. Stored settings and the MyVideoCapture singleton are set up in
 * onCreate and released in onDestroy.
 */
package com.drararel;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hcvs.sharemoudle.PackageUtil;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.drararel.bean.UserConfig;
import com.drararel.service.FloatWindowService;
import com.drararel.service.ScreenRecordService;
import com.drararel.ui.LiveStreamingFragment;
import com.drararel.ui.ScreenRecordFragment;
import com.drararel.ui.SettingsActivity;
import com.drararel.util.MyVideoCapture;
import com.drararel.util.SharedPreUtil;
import com.drararel.util.ToastUtil;

import java.util.List;

public class MainActivity extends FragmentActivity implements
        View.OnClickListener, ScreenRecordFragment.OnScreenRecordListener,
        LiveStreamingFragment.OnLiveStreamingListener {

    private static final String TAG = "ScreenCapture";
    private UserConfig userConfig;

    /**
     * Static, so these values are shared by every instance of this activity and last as long as
     * the process.
     */
    public static boolean isPause;
    public static boolean isMute;

    private RelativeLayout btnMore;
    private Button btnScreenRecord;
    private Button btnLiveStreaming;
    private FragmentManager fm;
    private ScreenRecordFragment screenRecordFragment;
    private LiveStreamingFragment liveStreamingFragment;
    /**
     * The tab button whose fragment is showing; it stays disabled until setButton re-enables it
     * for another tab.
     */
    private View currentButton;
    /**
     * Screen-capture grant from the consent screen, kept so ScreenRecordConnection can hand it to
     * the service once binding completes.
     */
    private Intent data;
    private int resultCode;
    private PopupMenu popupMenu;
    private Menu menu;
    /**
     * Non-null from serviceInit until serviceUninit; the connect and disconnect callbacks use it
     * to tell whether a session is already bound.
     */
    private ScreenRecordConnection screenRecordConnection;
    /**
     * Time of the last back press that showed the exit hint; it starts at construction, so a back
     * press within one second of the activity being created exits at once.
     */
    private long timeFlag = System.currentTimeMillis();
    /**
     * Result of binding FloatWindowService, cleared after unbinding so the same binding is not
     * undone twice.
     */
    private boolean isBound = false;
    private MediaProjectionManager mMediaProjectionManage;
    private static final int RECORD_REQUEST_CODE = 101;// 录屏请求码
    private FloatWindowService floatWindowService;

    /**
     * Gets the FloatWindowService binder, gives the service this activity and keeps a reference to
     * it.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {

        /** 获取服务对象时的操作 */
        public void onServiceConnected(ComponentName name, IBinder service) {
            FloatWindowService.MyBinder mbinder = (FloatWindowService.MyBinder) service;
            mbinder.getService().setActivity(MainActivity.this);
            floatWindowService = mbinder.getService();
        }

        /** 无法获取到服务对象时的操作 */
        public void onServiceDisconnected(ComponentName name) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // Runs before SharedPreUtil.getInstance() on the next line, which reads the stored user
        // configuration.
        SharedPreUtil.initSharedPreference(MainActivity.this, "hcvs_videocapture");
        userConfig =  SharedPreUtil.getInstance().getUserConfig();
        MyVideoCapture.getInstance().Create();
        // Must follow setContentView, since init looks up views from activity_base.
        init();
        // A grant needs no further action; any denial shows a toast and closes the activity.
        XXPermissions.with(this).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {}

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                ToastUtil.showToast(MainActivity.this, "请先授予APP权限！");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy11");
        // Both service bindings are released before MyVideoCapture is destroyed.
        serviceUninit();
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        MyVideoCapture.getInstance().Destory();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Drops the floating-window binding when the activity comes back from being stopped;
        // isBound skips the call if nothing was bound.
        if (isBound) {
            unbindService(mServiceConnection);
            isBound = false;
        }
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Fragments not yet created are still null and are skipped.
     */
    public void hideFragments(FragmentTransaction ft) {
        if (screenRecordFragment != null) {
            ft.hide(screenRecordFragment);
        }
        if (liveStreamingFragment != null) {
            ft.hide(liveStreamingFragment);
        }
    }

    /**
     * Disables the tapped tab and re-enables the previous one; tapping the same tab again leaves
     * it disabled.
     */
    private void setButton(View v) {
        if (currentButton != null) {
            if (currentButton.getId() != v.getId()) {
                currentButton.setEnabled(true);
            }
        }
        v.setEnabled(false);
        currentButton = v;
    }

    /**
     * Hides every existing fragment, then shows index 0 (recording) or 1 (live streaming),
     * creating it on first use with this activity as its listener; any other index leaves both
     * hidden. Both fragments are added under the same tag, so the tag cannot tell them apart.
     */
    public void showFragment(int index) {
        FragmentTransaction ft = fm.beginTransaction();
        hideFragments(ft);
        switch (index) {
            case 0:
                if (screenRecordFragment != null) {
                    ft.show(screenRecordFragment);
                } else {
                    screenRecordFragment = new ScreenRecordFragment();
                    screenRecordFragment.setListener(this);
                    ft.add(R.id.fl_content, screenRecordFragment, TAG);
                }
                break;
            case 1:
                if (liveStreamingFragment != null) {
                    ft.show(liveStreamingFragment);
                } else {
                    liveStreamingFragment = new LiveStreamingFragment();
                    liveStreamingFragment.setOnLiveStreamingListener(this);
                    ft.add(R.id.fl_content, liveStreamingFragment, TAG);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Binds at most once per session; while screenRecordConnection is set, a further call returns
     * without binding.
     */
    private void serviceInit() {
        if (screenRecordConnection != null) {
            return;
        }
        screenRecordConnection = new ScreenRecordConnection();
        Intent bindIntent = new Intent();
        bindIntent.setClass(this, ScreenRecordService.class);
        bindService(bindIntent, screenRecordConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds and clears the connection so a later serviceInit can bind again; does nothing when
     * no session is bound.
     */
    private void serviceUninit() {
        if (screenRecordConnection != null) {
            unbindService(screenRecordConnection);
            screenRecordConnection = null;
        }
    }

    private void init() {
        btnMore = (RelativeLayout) findViewById(R.id.title_rel_right);
        btnScreenRecord = (Button) findViewById(R.id.btnScreenRecord);
        btnLiveStreaming = (Button) findViewById(R.id.btnLiveStreaming);
        btnScreenRecord.setOnClickListener(this);
        btnLiveStreaming.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        fm = getSupportFragmentManager();
        // Selects the recording tab at start-up; fm has to be set before this click, because
        // showFragment uses it.
        btnScreenRecord.performClick();

        popupMenu = new PopupMenu(this, btnMore);
        menu = popupMenu.getMenu();
        getMenuInflater().inflate(R.menu.setting_menu, menu);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.screenRecordSetting:
                        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.about:
                        ToastUtil.showToast(MainActivity.this, "当前版本号：" + PackageUtil.packageName(MainActivity.this));
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Passes the recording fragment's login status as the status extra; screenRecordFragment
     * exists by now because init's start-up click created it.
     */
    private void startFloatWindow() {
        Intent intent = new Intent(this, FloatWindowService.class);
        intent.putExtra("status", screenRecordFragment.getLoginStatus());
        isBound = bindService(intent, mServiceConnection, BIND_AUTO_CREATE);
    }

    private void requestAudioPermission() {
        int hasPermission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);
        if(hasPermission!= PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.RECORD_AUDIO },
                    107);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 107:
                // A toast reports a denial only when results are present; an empty permissions
                // array, as from an interrupted request, takes the other branch.
                if (permissions.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(MainActivity.this, "未授权！", Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtil.showToast(this, "阿斯蒂芬");
                }
                break;
            default:
        }

    }

    /**
     * Needs at least Lollipop; otherwise it shows a toast and returns false. On success it only
     * opens the system consent screen, whose answer arrives in onActivityResult.
     */
    private boolean requestPermission() {
        /* LOLLIPOP=21=5.0 */
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Toast.makeText(this, "您的设备不支持此功能！", Toast.LENGTH_LONG).show();
            return false;
        }
        mMediaProjectionManage = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(mMediaProjectionManage.createScreenCaptureIntent(),
                RECORD_REQUEST_CODE);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The grant is stored before serviceInit, because the connection callback reads
        // resultCode and data once binding completes.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == RESULT_OK) {
            this.resultCode = resultCode;
            this.data = data;
            serviceInit();
            // Passing true moves the task back whether or not this activity is its root.
            moveTaskToBack(true);
            startFloatWindow();
        } else {
            // Request code 10 is handled as an overlay-permission result; from Android 6.0 a
            // missing draw-over-apps grant only shows a toast. Any other result, including a
            // declined consent screen, closes the activity.
            if (requestCode == 10) {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && !Settings.canDrawOverlays(MainActivity.this)) {
                    Toast.makeText(MainActivity.this, "not granted", Toast.LENGTH_SHORT).show();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a press counts. Presses at 0 ms and 800 ms exit; presses at 0 ms
        // and 1500 ms show the hint twice, because the gap is not under 1000 ms and timeFlag moves
        // to the later press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            long timeNow = System.currentTimeMillis();
            if ((timeNow - timeFlag) < 1000) {
                //退出系统
                finish();
            } else {
                //提示用户
                ToastUtil.showToast(this, "再按一次退出！");
                timeFlag = timeNow;
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnScreenRecord:
                showFragment(0);
                setButton(v);
                break;
            case R.id.btnLiveStreaming:
                showFragment(1);
                setButton(v);
                break;
            case R.id.title_rel_right:
                popupMenu.show();
                break;
        }

    }

    private void disConnect() {
        serviceUninit();
    }

    /**
     * Only opens the consent request; screenRecordConnection stays null until onActivityResult, so
     * another connect call before then requests consent again.
     */
    private void connect() {
        requestPermission();
    }


    @Override
    public void OnScreenRecordConnected() {
        // With a session already bound, no new consent request is made.
        if (screenRecordConnection != null) {
            return;
        }
        connect();
    }

    @Override
    public void OnScreenRecordDisconnected() {
        // Keeps the session while live streaming reports it is started; only otherwise does it
        // unbind.
        if (liveStreamingFragment != null) {
            if (liveStreamingFragment.isStart()) {
                return;
            }
        }
        disConnect();
    }


    @Override
    public void onLiveStreamingConnect(String serverAddress, short port, int streamingID) {
        if (screenRecordConnection != null) {
            return;
        }
        connect();
    }

    @Override
    public void onLiveStreamingDisconnect() {
        // Keeps the session while recording reports it is started; only otherwise does it unbind.
        if (screenRecordFragment != null) {
            if (screenRecordFragment.isStart()) {
                return;
            }
        }
        disConnect();
    }

    /**
     * When bound, starts ScreenRecordService with this activity and the stored grant.
     */
    class ScreenRecordConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ScreenRecordService.MyBinder binder = (ScreenRecordService.MyBinder) service;
            ScreenRecordService screenRecordService = binder.getService();
            screenRecordService.start(MainActivity.this, resultCode, data);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
