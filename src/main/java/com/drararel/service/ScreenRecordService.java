/*
 * Records the screen and microphone and forwards both to the MyVideoCapture singleton. A bound
 * client calls start with the screen-capture consent result. Encoded H.264 output flows from
 * onVideoEncode through AnnexbHelper to onSpsPps and onVideo, and frames go out only after the
 * parameter sets and a key frame. Raw microphone chunks arrive in OnAudioRecord, while encoded AAC
 * in onAudioEncode is wrapped in an ADTS header. While MainActivity's static isPause is set, audio
 * and video are dropped; isMute drops audio only. stop, also run on destroy, releases everything
 * so start can rebuild it.
 */
package com.drararel.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.hcvs.sharemoudle.audio.MyAudioRecord;
import com.hcvs.sharemoudle.audio.NormalAudioController;
import com.hcvs.sharemoudle.audio.OnAudioEncodeListener;
import com.hcvs.sharemoudle.screenrecord.AnnexbHelper;
import com.hcvs.sharemoudle.screenrecord.OnVideoEncodeListener;
import com.hcvs.sharemoudle.screenrecord.ScreenVideoController;
import com.drararel.MainActivity;
import com.drararel.bean.UserConfig;
import com.drararel.util.BusProvider;
import com.drararel.util.MyVideoCapture;
import com.drararel.util.SharedPreUtil;

import java.nio.ByteBuffer;

/**
 * 说明  录屏服务
 */

public class ScreenRecordService extends Service implements OnVideoEncodeListener, AnnexbHelper.AnnexbNaluListener, OnAudioEncodeListener, MyAudioRecord.MyAudioRecordLinstener {
    private static final String TAG = "ScreenCaptureService";
    private MediaProjectionManager mMediaProjectionManage;
    private ScreenVideoController mVideoController;
    private AnnexbHelper mAnnexbHelper;
    private MyAudioRecord myAudioRecord;
    private NormalAudioController mNormalAudioController;
    private ByteBuffer audioByteBuffer;
    /**
     * Four-byte Annex B start code placed before SPS, PPS and each AAC packet; it is never
     * modified.
     */
    private byte[] header = {0,0,0,1};
    private boolean isHeaderWrite = false;
    private boolean isKeyFrameWrite = false;

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    public class MyBinder extends Binder {
        public ScreenRecordService getService() {
            return ScreenRecordService.this;
        }
    }

    @Override
    public void onCreate() {
        BusProvider.getInstance().register(this);
        // One direct buffer is reused for every raw audio chunk instead of being allocated per
        // callback.
        audioByteBuffer = ByteBuffer.allocateDirect(640);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stop();
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;// START_NOT_STICKY表示被系统杀掉后不会自动重启
    }

    public void start(Context context, int resultCode, Intent data) {
        // The controller and parser are built only on the first start after a stop, so code rate
        // and definition are read from the saved user config at that point; a second start while
        // running calls start on the existing controller again.
        if (mVideoController == null) {
            mMediaProjectionManage = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            mVideoController = new ScreenVideoController(context, mMediaProjectionManage,resultCode,data);
            UserConfig userConfig = SharedPreUtil.getInstance().getUserConfig();
            mVideoController.setCodeRate(userConfig.getCodeRate());
            mVideoController.setDefinition(userConfig.getDefinition());
            mVideoController.setVideoEncoderListener(this);
            mAnnexbHelper = new AnnexbHelper();
            mAnnexbHelper.setAnnexbNaluListener(this);
        }
        if(myAudioRecord == null){
            myAudioRecord = new MyAudioRecord(this);
            myAudioRecord.start();
        }
        mVideoController.start();
    }


    public void stop() {
        if (mVideoController != null) {
            // Detaching the listener first keeps late encoder output from reaching onVideoEncode,
            // which uses mAnnexbHelper, and that field is nulled just below.
            mVideoController.setVideoEncoderListener(null);
            mVideoController.stop();
            mVideoController = null;
            if (mAnnexbHelper != null) {
                mAnnexbHelper.stop();
                mAnnexbHelper.setAnnexbNaluListener(null);
                mAnnexbHelper = null;
            }
        }

        if (myAudioRecord != null){
            myAudioRecord.stopRecord();
            myAudioRecord = null;
        }

    }


    @Override
    public void OnAudioRecord(byte[] bytes) {
        if(MainActivity.isMute|| MainActivity.isPause){
            return;
        }
        // A chunk must fit in 640 bytes, or put throws BufferOverflowException; the count passed
        // on is the chunk's length, not the buffer's.
        audioByteBuffer.clear();
        audioByteBuffer.put(bytes);
        MyVideoCapture.getInstance().SendAudioData(audioByteBuffer, bytes.length);
    }

    @Override
    public void onAudioEncode(ByteBuffer bb, MediaCodec.BufferInfo bi) {

        if(MainActivity.isMute|| MainActivity.isPause){
            return;
        }
        bb.position(bi.offset);
        bb.limit(bi.offset + bi.size);
        byte[] buffer = new byte[bi.size];
        bb.get(buffer);
        // The ADTS frame length counts its own 7-byte header: a 200-byte payload gives packetLen
        // 207 and a 211-byte buffer once the start code is added, filled exactly, so its limit
        // covers the whole packet.
        int packetLen = buffer.length + 7;
        ByteBuffer bytebuffer = ByteBuffer.allocateDirect(packetLen+4);
        bytebuffer.put(header);
        byte[] head = getADTSHeader(packetLen);
        bytebuffer.put(head);
        bytebuffer.put(buffer);


        String str = "";
        for(int i = 0;i < bytebuffer.limit();i++){
            str += ", 0x"+Integer.toHexString(bytebuffer.get(i));
        }
        MyVideoCapture.getInstance().SendAudioData(bytebuffer, bytebuffer.limit());
        Log.d(TAG,"收到音频编码数据="+str);
    }

    private byte[] getADTSHeader(int packetLen){
        int profile= 2;  //AAC LC
        int freqIdx = 4;  //44.1KHz
        int chanCfg = 2;  //CPE
        byte[] packet = new byte[7];
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xFF- 6;// 1111 1001
        // Packs the fixed ADTS fields around the 13-bit frame length: for packetLen 207, bytes 2
        // to 5 come out as 0x50, 0x80, 0x19 and 0xFF, with the length's top two bits in byte 3,
        // the next eight in byte 4 and the low three at the top of byte 5.
        packet[2] = (byte) (((profile-1)<<6) + (freqIdx<<2) +(chanCfg>>2));
        packet[3] = (byte) (((chanCfg&3)<<6) + (packetLen>>11));
        packet[4] = (byte) ((packetLen&0x7FF) >> 3);
        packet[5] = (byte) (((packetLen&7)<<5) + 0x1F);
        packet[6] = (byte) 0xFC; //帧数 -1
        return packet;
    }
    @Override
    public void onVideoEncode(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        if (!MainActivity.isPause) {
            mAnnexbHelper.analyseVideoDataonlyH264(bb, bi);
        }
    }


    @Override
    public void onSpsPps(byte[] sps, byte[] pps) {
        ByteBuffer spsbuffer = ByteBuffer.allocateDirect(sps.length+4);
        spsbuffer.put(header);
        spsbuffer.put(sps);
        ByteBuffer ppsbuffer = ByteBuffer.allocateDirect(pps.length+4);
        ppsbuffer.put(header);
        ppsbuffer.put(pps);
        isHeaderWrite = true;

        // Both parameter sets are sent flagged as key-frame data, along with the encoder's max
        // bitrate, width and height.
        MyVideoCapture.getInstance().SendVideoData(spsbuffer,spsbuffer.limit(),true,mVideoController.getmVideoConfiguration().maxBps,mVideoController.getmVideoConfiguration().width,mVideoController.getmVideoConfiguration().height);
        MyVideoCapture.getInstance().SendVideoData(ppsbuffer,ppsbuffer.limit(),true,mVideoController.getmVideoConfiguration().maxBps,mVideoController.getmVideoConfiguration().width,mVideoController.getmVideoConfiguration().height);
    }

    @Override
    public void onVideo(byte[] data, boolean isKeyFrame) {
        // Frames are dropped until onSpsPps has run and then until the first key frame, so the
        // first frame sent is a key frame; both flags are only ever set to true.
        if(!isHeaderWrite){
            return;
        }

        if(isKeyFrame){
            isKeyFrameWrite = true;
        }
        if(!isKeyFrameWrite){
            return;
        }
        // Unlike the parameter sets, the frame is copied as given, with no start code added here.
        ByteBuffer bb = ByteBuffer.allocateDirect(data.length);
        bb.put(data);
        MyVideoCapture.getInstance().SendVideoData(bb,bb.limit(),isKeyFrame,mVideoController.getmVideoConfiguration().maxBps,mVideoController.getmVideoConfiguration().width,mVideoController.getmVideoConfiguration().height);
    }

}
