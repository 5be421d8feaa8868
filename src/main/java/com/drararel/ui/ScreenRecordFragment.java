package com.drararel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drararel.R;
import com.drararel.bean.UserConfig;
import com.drararel.util.MyConstance;
import com.drararel.util.MyRemoteControl;
import com.drararel.util.MyVideoCapture;
import com.drararel.util.SharedPreUtil;
import com.drararel.util.ToastUtil;

/**
 * 录屏: connects the capture to the PC's server and opens the remote control of that PC.
 */
public class ScreenRecordFragment extends Fragment implements View.OnClickListener {

    /**
     * Told when screen recording starts and stops; a null listener is skipped.
     */
    public interface OnScreenRecordListener {
        void OnScreenRecordConnected();
        void OnScreenRecordDisconnected();
    }

    // MainActivity's onActivityResult handles this request code for the overlay permission.
    private static final int OVERLAY_REQUEST_CODE = 10;

    private OnScreenRecordListener listener;
    private UserConfig userConfig;
    private View mBaseView;
    private TextView textStatus;
    private EditText editScreenIP;
    private EditText editScreenPort;
    private Button btnConnect;
    private Button btnRemoteControl;
    private Context mContext;
    private boolean isStart;

    /** Closes the remote connection once the remote-control screen is gone. */
    private final BroadcastReceiver remoteDestroyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyRemoteControl.getInstance().StopConnectServer();
            MyRemoteControl.getInstance().Destory();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mBaseView = inflater.inflate(R.layout.fragment_screen_record, null);
        textStatus = (TextView) mBaseView.findViewById(R.id.textStatus);
        editScreenIP = (EditText) mBaseView.findViewById(R.id.editScreenIP);
        editScreenPort = (EditText) mBaseView.findViewById(R.id.editScreenPort);
        btnConnect = (Button) mBaseView.findViewById(R.id.btnConnect);
        btnRemoteControl = (Button) mBaseView.findViewById(R.id.btnRemoteControl);
        btnConnect.setOnClickListener(this);
        btnRemoteControl.setOnClickListener(this);
        userConfig = SharedPreUtil.getInstance().getUserConfig();
        editScreenIP.setText(userConfig.getIp());
        editScreenPort.setText(userConfig.getPort() + "");
        IntentFilter filter = new IntentFilter(RemoteControlActivity.ON_REMOTE_DESTROY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(remoteDestroyReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(remoteDestroyReceiver, filter);
        }
        return mBaseView;
    }

    @Override
    public void onDestroyView() {
        mContext.unregisterReceiver(remoteDestroyReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        saveConfig();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnConnect) {
            saveConfig();
            if (isStart) {
                disConnect();
            } else {
                connect();
            }
        } else if (v.getId() == R.id.btnRemoteControl) {
            saveConfig();
            remoteControl();
        }
    }

    private void connect() {
        String ip = editScreenIP.getText().toString().trim();
        String port = editScreenPort.getText().toString().trim();
        if (ip.isEmpty()) {
            ToastUtil.showToast(mContext, "请输入服务器IP地址！");
            return;
        }
        if (port.isEmpty()) {
            ToastUtil.showToast(mContext, "请输入服务器端口！");
            return;
        }
        // The float window needs the overlay permission; the user grants it first, then connects.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(mContext)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + mContext.getPackageName()));
            getActivity().startActivityForResult(intent, OVERLAY_REQUEST_CODE);
            return;
        }
        MyVideoCapture.getInstance().StartConnectServer(ip, (short) Integer.parseInt(port));
        btnConnect.setText("停止录屏");
        textStatus.setText("已连接");
        isStart = true;
        if (listener != null) {
            listener.OnScreenRecordConnected();
        }
    }

    private void disConnect() {
        MyVideoCapture.getInstance().StopConnectServer();
        btnConnect.setText("开始录屏");
        textStatus.setText("未连接");
        isStart = false;
        if (listener != null) {
            listener.OnScreenRecordDisconnected();
        }
    }

    private void remoteControl() {
        String ip = editScreenIP.getText().toString().trim();
        if (ip.isEmpty()) {
            ToastUtil.showToast(mContext, "请输入服务器IP地址！");
            return;
        }
        MyRemoteControl.getInstance().Create();
        if (MyRemoteControl.getInstance().StartConnectServer(ip, MyConstance.HCVS_REMOTE_CONTROL_TCP_PORT,
                MyConstance.HCVS_REMOTE_CONTROL_ID)) {
            startActivity(new Intent(mContext, RemoteControlActivity.class));
        } else {
            ToastUtil.showToast(mContext, "连接服务器失败！");
        }
    }

    /** Like LiveStreamingFragment's: a blank field keeps its stored value. */
    private void saveConfig() {
        String ip = editScreenIP.getText().toString().trim();
        String port = editScreenPort.getText().toString().trim();
        if (!ip.isEmpty()) {
            userConfig.setIp(ip);
        }
        if (!port.isEmpty()) {
            userConfig.setPort(Integer.parseInt(port));
        }
        SharedPreUtil.getInstance().putUserConfig(userConfig);
    }

    public void setListener(OnScreenRecordListener listener) {
        this.listener = listener;
    }

    /** The capture connection's login status (0 none, 1 logging in, 2 logged in). */
    public int getLoginStatus() {
        return MyVideoCapture.getInstance().GetLoginStatus();
    }

    /** True between a connect and the next stop. */
    public boolean isStart() {
        return isStart;
    }
}
