/*
 * Shows a form for a server address, a device ID and a port, and starts or stops a video capture
 * device through the MyVideoCapture singleton. The form's values are kept in a UserConfig stored
 * through SharedPreUtil. onCreateView binds the views and fills them from the stored config. Each
 * click on the single button first saves the fields, then connects or disconnects depending on the
 * button's current label. A successful start changes the label and status text, sets isStart and
 * notifies the optional listener; a stop does the reverse.
 */
package com.drararel.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararel.R;
import com.drararel.bean.UserConfig;
import com.drararel.util.MyVideoCapture;
import com.drararel.util.SharedPreUtil;
import com.drararel.util.ToastUtil;

public class LiveStreamingFragment extends Fragment implements View.OnClickListener{

    /**
     * Callbacks fire only after a state change: connect after StartDevice reports success, and
     * disconnect after StopDevice has been called.
     */
    public interface OnLiveStreamingListener{
        void onLiveStreamingConnect(String ip, short dusPort, int deviceId);
        void onLiveStreamingDisconnect();
    }

    private OnLiveStreamingListener onLiveStreamingListener;
    /**
     * Loaded in init and shared with saveConfig, which mutates this object and writes it back, so
     * saveConfig relies on init having run first.
     */
    private UserConfig userConfig;
    private View mBaseView;
    private TextView textErrorLog;
    private EditText editIP;
    private EditText editID;
    private EditText editDUSPort;
    private Button btnCreate;
    private RelativeLayout myVideoRel;
    private Context mContext;
    /**
     * True only between a successful connect and the next disConnect; the click handler decides by
     * the button label, not by this flag.
     */
    private boolean isStart;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mBaseView = inflater.inflate(R.layout.fragment_live_streaming, null);
        // findView must run before init, because init writes into the views that findView looks
        // up.
        findView();
        init();
        return mBaseView;
    }

    @Override
    public void onDestroy() {
        // Saving here keeps whatever the user typed, even when the stream was never started.
        saveConfig();
        super.onDestroy();
    }

    private void findView(){
        textErrorLog = (TextView)mBaseView.findViewById(R.id.textErrorLog);
        editIP = (EditText)mBaseView.findViewById(R.id.editIP);
        editID = (EditText)mBaseView.findViewById(R.id.editID);
        editDUSPort = (EditText)mBaseView.findViewById(R.id.editDUSPort);
        btnCreate = (Button)mBaseView.findViewById(R.id.btnCreate);
        myVideoRel = (RelativeLayout)mBaseView.findViewById(R.id.myVideoRel);
        btnCreate.setOnClickListener(this);
    }

    private void init(){
        userConfig = SharedPreUtil.getInstance().getUserConfig();
        editIP.setText(userConfig.getLiveStreamingIP());
        editID.setText(userConfig.getLiveStreamingID()+"");
        editDUSPort.setText(userConfig.getLiveStreamingDUSPort() + "");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnCreate){
            saveConfig();
            // The button label serves as the connection state: the start label means not
            // connected, and any other label leads to a stop.
            if (btnCreate.getText().toString().trim().equals("开始直播")) {
                connect();
            }else{
                disConnect();
            }
        }
    }

    private void connect(){
        String ip = editIP.getText().toString().trim();
        String deviceID = editID.getText().toString().trim();
        String dusPort = editDUSPort.getText().toString().trim();
        if (ip==null || ip.isEmpty()){
            ToastUtil.showToast(mContext, "请输入服务器IP地址！");
            return;
        }
        if (deviceID==null || deviceID.isEmpty()){
            ToastUtil.showToast(mContext, "请输入设备ID号！");
            return;
        }
        // The ID has to be a positive integer; zero, negative and non-int values (such as a
        // number too long for an int) are rejected before any connection attempt.
        Integer id = parsed(deviceID);
        if (id == null || id <= 0) {
            ToastUtil.showToast(mContext, "错误的设备ID号！");
            return;
        }
        if (dusPort==null || dusPort.isEmpty()) {
            ToastUtil.showToast(mContext, "请输入dus端口！");
            return;
        }
        // Only whether the text is an int is checked here, so zero and negative ports pass.
        if (parsed(dusPort) == null) {
            ToastUtil.showToast(mContext, "错误的dus端口！");
            return;
        }
        // The short cast keeps the low 16 bits, so ports above 32767 arrive negative; for example,
        // 40000 becomes -25536. The device ID goes to StartDevice as the trimmed text, already
        // checked to be a positive int.
        boolean ret = MyVideoCapture.getInstance().StartDevice(deviceID, ip, (short) Integer.parseInt(dusPort));
        if (ret) {
            btnCreate.setText("停止直播");
            textErrorLog.setText("已连接");
            isStart = true;
            if (onLiveStreamingListener != null) {
                // Parsing again cannot throw here, because both strings passed the checks above.
                onLiveStreamingListener.onLiveStreamingConnect(ip, (short) Integer.parseInt(dusPort), Integer.parseInt(deviceID));
            }
        }else{
            ToastUtil.showToast(mContext, "连接服务器失败！");
        }
    }

    private void disConnect(){
        // No result is checked, so the fragment always ends in the not-connected state after this
        // call.
        MyVideoCapture.getInstance().StopDevice();
        btnCreate.setText("开始直播");
        textErrorLog.setText("未连接");
        isStart = false;
        if (onLiveStreamingListener != null) {
            onLiveStreamingListener.onLiveStreamingDisconnect();
        }
    }

    /**
     * A blank field, or a number that is no int, leaves its previously stored value in place
     * instead of clearing it; only fields holding an int overwrite the config.
     */
    private void saveConfig(){
        String ip = editIP.getText().toString().trim();
        String deviceID = editID.getText().toString().trim();
        String dusPort = editDUSPort.getText().toString().trim();
        if (!ip.isEmpty()){
            userConfig.setLiveStreamingIP(ip);
        }
        // Unlike connect, this stores zero or negative IDs, since only parsing is checked.
        Integer id = parsed(deviceID);
        if (id != null){
            userConfig.setLiveStreamingID(id);
        }
        Integer port = parsed(dusPort);
        if (port != null){
            userConfig.setLiveStreamingDUSPort(port);
        }
        SharedPreUtil.getInstance().putUserConfig(userConfig);
    }

    /**
     * The field's int, or null when the text is blank or no int, e.g. a number too long for one.
     */
    private static Integer parsed(String text) {
        try {
            // parseInt accepts a leading plus or minus sign, so "-5" yields -5, and range checks
            // are left to the callers.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public OnLiveStreamingListener getOnLiveStreamingListener() {
        return onLiveStreamingListener;
    }

    public void setOnLiveStreamingListener(OnLiveStreamingListener onLiveStreamingListener) {
        this.onLiveStreamingListener = onLiveStreamingListener;
    }

    public boolean isStart() {
        return isStart;
    }
}
