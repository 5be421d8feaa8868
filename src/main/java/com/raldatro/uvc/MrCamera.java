/*
 * Opens a UVC camera by id during construction, picks a preview size from a definition code, sets
 * up encode stream 0 on the device and attaches it to the SurfaceView, then starts preview. Each
 * preview frame first goes through processCbFrame, which reads stream and frame-type bits from its
 * first byte and feeds that stream's decoders. The frame is then copied into a direct buffer that
 * OnOpenCamera handed to native code, and a native H.264 or H.265 call is made. The width, height
 * and both direct buffers are state shared between this class and the native calls. release undoes
 * the setup and calls OnCloseCamera for the channel.
 */
package com.raldatro.uvc;

import android.os.Environment;
import android.util.Log;
import android.view.SurfaceView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

public class MrCamera {
	public static final String TAG = "MRCamera/PrevieFrag";
	private SurfaceView mSurfaceView;
	private Uvc mCamereUvc;
	private List<Uvc.Size> mSizes;
	private AudioRecordUtils mAudioRecordUtil;
	private AudioRecordUtils mHDMIAudioRecordUtil;
	/**
	 * One slot per stream id, where the id is the low two bits of each frame's first byte; only
	 * slot 0 is opened here.
	 */
	public EncodeStream[] mEncodeStreams = new EncodeStream[3];

	/**
	 * These defaults are replaced by the accepted preview size. They size the preview buffer and
	 * are passed to every native frame call.
	 */
	private int camera_video_width = 640;
	private int camera_video_height = 480;
	public int m_nChannel = 0;
	private int mCameraID;
	private ByteBuffer m_camera_preview_buffer = null;
	private ByteBuffer m_encoder_bufer = null;

	// 设置编码格式
	private byte mEncodeType = 7;
	private int mFrameRate = 30;
	private int mBitRate = 2048;
	/**
	 * Definition code for getSupportVideoSize; the default 3 requests 1920x1080, and the two short
	 * constructors use it along with the other defaults above.
	 */
	private int mVideoDefinition = 3;

	private long m_last_time_stamp = System.currentTimeMillis();
	private long lastTimeStop = System.currentTimeMillis();
	private int m_preview_rate = 0;
	
	/**
	 * Stores channel, camera id and encoder settings before init, since initLocalCamera and
	 * initStream read them. Setup failures are logged or returned from, not thrown, so
	 * construction alone does not show whether preview started.
	 */
	public MrCamera(int nchannel, SurfaceView surfaceView, int cameraID, byte encode_type, int fps, int bitrate,
			int video_definition) {
		m_nChannel = nchannel;
		mSurfaceView = surfaceView;
		mCameraID = cameraID;

		mEncodeType = encode_type;
		mFrameRate = fps;
		mBitRate = bitrate;
		mVideoDefinition = video_definition;

		init();
	}

	/**
	 * Uses camera id 1 and the field defaults: channel 0, encode type 7, 30 fps, bit rate 2048,
	 * definition 3.
	 */
	public MrCamera(SurfaceView surfaceView) {
		mSurfaceView = surfaceView;
		mCameraID = 1;

		init();
	}

	public MrCamera(SurfaceView surfaceView, int cameraid) {
		mSurfaceView = surfaceView;
		mCameraID = cameraid;
		init();
	}

	private void init() {
		initLocalCamera();
	}

	private void initLocalCamera() {
		// Opens only when no handle exists, so a second call keeps the current one; a null from
		// open ends setup with nothing configured.
		if (mCamereUvc == null) {
			mCamereUvc = Uvc.open(mCameraID);
		}

		if (mCamereUvc == null) {
			return;
		}
        // mSizes must be set before getSupportVideoSize runs, since that method scans it.
        mSizes = mCamereUvc.getSupportedFrameSizes();
		
		// A camera that does not list the chosen definition's size is treated like one that refuses
		// it below: no stream, buffers or preview are set up.
		Uvc.Size muvc_size = getSupportVideoSize(mVideoDefinition);
		if (muvc_size == null) {
			Log.e(TAG, "set preview size failed");
			return;
		}
		// 设置预览的分辨率
		Log.d(TAG, "set preview size width=" + muvc_size.width + ", height=" + muvc_size.height);
		int ret = mCamereUvc.setPreviewSize(muvc_size);
		if (ret != 0) {
			Log.e(TAG, "set preview size failed");
			return;
		} else {
			this.camera_video_width = muvc_size.width;
			this.camera_video_height = muvc_size.height;
		}
		
		// Stream 0's all-fps callback is added to the surface holder only when the stream opened,
		// but buffers and preview are set up either way.
		if (openLocalStream((byte) 0)) {
			addLocalHolderCallback((byte) 0);
		}
		
		m_encoder_bufer = null;
		// Each frame is copied into this 1048576-byte buffer by the preview callback, so a longer
		// frame makes put throw BufferOverflowException.
		m_encoder_bufer = ByteBuffer.allocateDirect(1048576);
		
		m_camera_preview_buffer = null;
		// Room for one 4:2:0 frame, a full-size luma plane plus two quarter-size chroma planes;
		// for example 1920x1080 gives 2073600 * 3 / 2 = 3110400 bytes.
		m_camera_preview_buffer = ByteBuffer.allocateDirect(camera_video_width*camera_video_height*3/2);
		
		// Registers both buffers and the size for this channel before startPreview lets frames
		// arrive; the per-frame native calls pass only the channel, a length, the size and flags,
		// not the bytes.
		OnOpenCamera(m_nChannel, m_camera_preview_buffer, m_encoder_bufer, muvc_size.width, muvc_size.height, true);
		mCamereUvc.setPreviewCallback(mLocalPreviewCallback);

		// On failure the handle is released and cleared, so getmCamereUvc returns null and release
		// will not release it again.
		try {
			mCamereUvc.startPreview();
		} catch (RuntimeException ex) {
			Log.e(TAG, "startPreview RuntimeException");
			mCamereUvc.release();
			mCamereUvc = null;
			ex.printStackTrace();
		}
	}

	/*
	 * @param video_type 0:352x288; 1:800x600; 2:1280x720; 其他:1920x1080
	 */
	public Uvc.Size getSupportVideoSize(int video_type) {
		// Matching is by pixel count, not exact width and height, and the first listed size with
		// that area wins; for example definition 2 targets 1280 * 720 = 921600 pixels. Any code
		// other than 0, 1 or 2 keeps 1920x1080, and null means no listed size matched.
		int target_video_width = 1920;
		int target_video_height = 1080;
		switch (video_type) {
		case 0:
			target_video_width = 352;
			target_video_height = 288;
			break;
		case 1:
			target_video_width = 800;
			target_video_height = 600;
			break;
		case 2:
			target_video_width = 1280;
			target_video_height = 720;
			break;
		case 3:
			break;
		default:
			break;
		}
		Uvc.Size supported_size = null;
		for (int i = 0; i < mSizes.size(); i++) {
			Uvc.Size sizeCur = mSizes.get(i);
			if (target_video_width * target_video_height == sizeCur.width * sizeCur.height) {
				supported_size = sizeCur;
				break;
			}
		}
		// Stores the code even when nothing matched; initStream reads this field to repeat the
		// lookup.
		mVideoDefinition = video_type;
		return supported_size;
	}

	public Uvc getmCamereUvc() {
		return mCamereUvc;
	}

	public List<Uvc.Size> getSurportSizes() {
		return mSizes;
	}

	public byte getmEncodeType() {
		return mEncodeType;
	}

	public void setmEncodeType(byte mEncodeType) {
		this.mEncodeType = mEncodeType;
	}

	public int getmCameraID() {
		return mCameraID;
	}

	/**
	 * Returns true at once if the slot already holds an initialised stream. Otherwise it builds
	 * the stream with initStream and sets its init flag, returning false when a step fails or
	 * anything throws.
	 */
	private boolean openLocalStream(byte streamIndex) {
		try {
			EncodeStream encodeStream = mEncodeStreams[streamIndex];
			if (encodeStream != null && encodeStream.getInit()) {
				return true;
			}

			if (!initStream(mCameraID, streamIndex)) {
				Log.e(TAG, "Init main stream failed");
				// initStream fills the slot before its first step, so the stream exists here even
				// when a later step failed.
				mEncodeStreams[streamIndex].setInit(false);
				return false;
			}
			mEncodeStreams[streamIndex].setInit(true);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void addLocalHolderCallback(byte streamIndex) {
		EncodeStream encodeStream = mEncodeStreams[streamIndex];
		// Only stream 0 is bound to the SurfaceView; release removes this same callback.
		if (streamIndex == 0) {
			mSurfaceView.getHolder().addCallback(encodeStream.mAllFpsCallback);
		} 
	}
	
	/**
	 * Configures a new stream in a fixed order: open, encode type, size, frame rate, bit rate,
	 * I-frame interval, profile. It stops at the first nonzero result. The two OSD steps after
	 * that only log a failure and still return true.
	 */
	private boolean initStream(int cameraID, byte streamIndex) {
		StringBuilder sb = new StringBuilder();

		mEncodeStreams[streamIndex] = new EncodeStream(mCamereUvc, streamIndex);

		EncodeStream encodeStream = mEncodeStreams[streamIndex];
		int ret = encodeStream.open();
		if (ret != 0) {
			Log.e(TAG, "open stream failed");
			return false;
		}
		ret = encodeStream.setEncodeType(mEncodeType);
		if (ret != 0) {
			Log.e(TAG, "set stream encode type failed");
			return false;
		}
		// Repeats the lookup for the unchanged definition, so the stream gets the same size as the
		// preview; a null result is passed straight to setVideoSize.
		ret = encodeStream.setVideoSize(getSupportVideoSize(mVideoDefinition));
		if (ret != 0) {
			Log.e(TAG, "set stream video size failed");
			return false;
		}
		// The rate is narrowed to a byte, so only rates up to 127 pass unchanged.
		ret = encodeStream.setFrameRate((byte) mFrameRate);
		if (ret != 0) {
			Log.e(TAG, "set stream frame rate failed");
			return false;
		}
		ret = encodeStream.setBitRate((byte) 0, (byte) 5, (byte) 0x33, mBitRate);
		if (ret != 0) {
			Log.e(TAG, "set stream bit rate failed");
			return false;
		}
		ret = encodeStream.setIDR(90);
		if (ret != 0) {
			Log.e(TAG, "set stream I Frame Interval failed");
			return false;
		}
		ret = encodeStream.setProfile((byte) 0, (byte) 0);
		if (ret != 0) {
			Log.e(TAG, "set stream profile failed");
			return false;
		}
		ret = encodeStream.setStringOSD(0, 255, 0x00, 0x00, (byte) 0, 0, sb.toString());
		if (ret != 0) {
			Log.e(TAG, "set stream String OSD failed");
		}
		ret = encodeStream.setDateOSD(0, 255, 0xff, 0, 0, 15);

		if (ret != 0) {
			Log.e(TAG, "set stream Date OSD failed");
		}
		return true;
	}

	private void processCbFrame(byte[] nData, int nDataSize) {
		if (nData == null) {
			return;
		}
		
		// The whole array length is used as the frame length.
		int frame_length = nData.length;
		// Saved before byte 0 is overwritten in place. The rewritten byte is what the decoders and
		// the copy into the encoder buffer then see.
		int frame_infor = nData[0];
		
		if (nData[1] == 0x00) {
			nData[0] = 0x00;
		} else {
			nData[0] = (byte)0xff;
		}

		// The low two bits give the stream id and bits 2 to 6 give the frame type; for example a
		// header of 0x09 gives stream 1 and frame type 2. Stream id 3 matches no branch below, so
		// such a frame reaches no decoder.
		int streamID = frame_infor&3;
		int frame_type = (frame_infor&0x7c)>>2;
		int temp = frame_infor&0x80;
		
		// The all-fps decoder gets every frame. The half-fps decoder gets types 0 and 1 in rate
		// mode 1, and types 0 to 2 in mode 2. The quarter-fps decoder gets types 0 and 1 only in
		// mode 2. In any other mode those two decoders receive nothing, and each decoder must
		// exist and be started.
		if (streamID == 0) {
			MrVideoDecoder encodeStreamDecoder = mEncodeStreams[streamID].getAllFpsDecoder();
			if (encodeStreamDecoder != null && encodeStreamDecoder.getStart()) {
				// Each decoder's exceptions are caught separately, so one failing decoder does not
				// keep the frame from the others.
				try {
					encodeStreamDecoder.decodeFrame(nData, frame_length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			encodeStreamDecoder = mEncodeStreams[streamID].getHalfFpsDecoder();
			if (encodeStreamDecoder != null && encodeStreamDecoder.getStart()) {
				if (mEncodeStreams[streamID].getFrameRateMode() == 1) {
					if (frame_type == 0 || frame_type == 1) {
						try {
							encodeStreamDecoder.decodeFrame(nData, frame_length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (mEncodeStreams[streamID].getFrameRateMode() == 2) {
					if (frame_type == 0 || frame_type == 1 || frame_type == 2) {
						try {
							encodeStreamDecoder.decodeFrame(nData, frame_length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			encodeStreamDecoder = mEncodeStreams[streamID].getQuarterFpsDecoder();
			if (encodeStreamDecoder != null && encodeStreamDecoder.getStart()) {
				if (mEncodeStreams[streamID].getFrameRateMode() == 2) {
					if (frame_type == 0 || frame_type == 1) {
						try {
							encodeStreamDecoder.decodeFrame(nData, frame_length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else if (streamID == 1) {
			// Same routing as stream 0, applied to slot 1.
			MrVideoDecoder encodeStreamDecoder = mEncodeStreams[streamID].getAllFpsDecoder();
			if (encodeStreamDecoder != null && encodeStreamDecoder.getStart()) {
				try {
					encodeStreamDecoder.decodeFrame(nData, frame_length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			encodeStreamDecoder = mEncodeStreams[streamID].getHalfFpsDecoder();
			if (encodeStreamDecoder != null && encodeStreamDecoder.getStart()) {
				if (mEncodeStreams[streamID].getFrameRateMode() == 1) {
					if (frame_type == 0 || frame_type == 1) {
						try {
							encodeStreamDecoder.decodeFrame(nData, frame_length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (mEncodeStreams[streamID].getFrameRateMode() == 2) {
					if (frame_type == 0 || frame_type == 1
							|| frame_type == 2) {
						try {
							encodeStreamDecoder.decodeFrame(nData, frame_length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			encodeStreamDecoder = mEncodeStreams[streamID].getQuarterFpsDecoder();
			if (encodeStreamDecoder != null && encodeStreamDecoder.getStart()) {
				if (mEncodeStreams[streamID].getFrameRateMode() == 2) {
					if (frame_type == 0 || frame_type == 1) {
						try {
							encodeStreamDecoder.decodeFrame(nData, frame_length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else if (streamID == 2) {
			// Same routing again, applied to slot 2.
			MrVideoDecoder encodeStreamDecoder = mEncodeStreams[streamID].getAllFpsDecoder();
			if (encodeStreamDecoder != null && encodeStreamDecoder.getStart()) {
				try {
					encodeStreamDecoder.decodeFrame(nData, frame_length);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			encodeStreamDecoder = mEncodeStreams[streamID].getHalfFpsDecoder();
			if (encodeStreamDecoder != null && encodeStreamDecoder.getStart()) {
				if (mEncodeStreams[streamID].getFrameRateMode() == 1) {
					if (frame_type == 0 || frame_type == 1) {
						try {
							encodeStreamDecoder.decodeFrame(nData, frame_length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (mEncodeStreams[streamID].getFrameRateMode() == 2) {
					if (frame_type == 0 || frame_type == 1
							|| frame_type == 2) {
						try {
							encodeStreamDecoder.decodeFrame(nData, frame_length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			encodeStreamDecoder = mEncodeStreams[streamID].getQuarterFpsDecoder();
			if (encodeStreamDecoder != null && encodeStreamDecoder.getStart()) {
				if (mEncodeStreams[streamID].getFrameRateMode() == 2) {
					if (frame_type == 0 || frame_type == 1) {
						try {
							encodeStreamDecoder.decodeFrame(nData, frame_length);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * Native entry points keyed by channel. Only OnOpenCamera receives the direct buffers.
	 */
	public native void OnOpenCamera(int m_nChannel, ByteBuffer p_buffer, ByteBuffer encoder_buffer, int width, int height, boolean encode);
    public native void OnCameraNV21Data(int m_nChannel, int nDataSize, int width, int height, int nImgHeightNO32, boolean need_maohao, boolean bAddCodecHead);
    public native void OnCameraH264Data(int m_nChannel, int nDataSize, int width, int height, int nImgHeightNO32, boolean need_maohao, boolean bAddCodecHead);
    public native void OnCameraH265Data(int m_nChannel, int nDataSize, int width, int height, boolean bAddCodecHead);
	public native void OnCloseCamera(int m_nChannel);

    /**
     * Runs once per preview frame: decoders first, then the copy into the encoder buffer, then at
     * most one native call chosen by mEncodeType.
     */
    private Uvc.PreviewCallback mLocalPreviewCallback = new Uvc.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte nData[], Uvc camera) {
        	processCbFrame(nData, mCameraID);
            if (m_encoder_bufer != null) {
            	// duplicate() shares the bytes but keeps its own position, so each frame is
            	// written from offset 0 and the field's position never moves.
            	m_encoder_bufer.duplicate().put(nData);
            }
            
            // 5: H264, 7: H265
            switch (mEncodeType) {
			case 5:{
				OnCameraH264Data(m_nChannel, nData.length, camera_video_width, camera_video_height, 2048, true, false);
				break;
			}
			case 7:{
				OnCameraH265Data(m_nChannel, nData.length, camera_video_width, camera_video_height, false);
				break;
			}
			// Any other encode type still copies the frame but makes no native call.
			default:
				break;
			}
        }
    };
    
    public void changeLocalFrameRefType(byte mark){
		
	}
    
    /**
     * The output path is under the external storage root. createfile deletes any existing file
     * there before opening a new buffered stream.
     */
    private static String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test1.h264";
	private BufferedOutputStream outputStream;
    private void createfile() {
		File file = new File(path);
		Log.d(TAG, "创建文件路径="+file.getAbsolutePath());
		if (file.exists()) {
			file.delete();
		}
		try {
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does nothing when no stream was opened; otherwise buffered bytes are flushed before the file
	 * is closed.
	 */
	private void stopStream() {
		if (outputStream != null) {
			try {
				outputStream.flush();
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Needs createfile to have opened the stream first; a write error is only printed.
	 */
	private void writeFile(byte[] nal) {
		try {
			outputStream.write(nal, 0, nal.length);
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
    
    /**
     * Tears down in order: audio, the camera handle, the stream-0 surface callback, the native
     * channel, then the file stream. Each guarded step checks for null, so release also runs after
     * a setup that stopped early.
     */
    public void release(){
		if (mAudioRecordUtil != null) {
			releaseAudio();
		}
		if (mHDMIAudioRecordUtil != null) {
			releaseHDMIAudio();
		}
		if (mCamereUvc != null) {
			mCamereUvc.release();
			mCamereUvc = null;
		}
		if (mEncodeStreams[0] != null) {
			mSurfaceView.getHolder().removeCallback(mEncodeStreams[0].mAllFpsCallback);
		}
		OnCloseCamera(m_nChannel);
		stopStream();
	}
    
	/**
	 * Pauses recording and drops the reference, so a later call skips it; releaseHDMIAudio does
	 * the same for its recorder.
	 */
	private void releaseAudio() {
		if (mAudioRecordUtil != null) {
			mAudioRecordUtil.pauseRecord();
			mAudioRecordUtil = null;
		}
	}

	private void releaseHDMIAudio() {
		if (mHDMIAudioRecordUtil != null) {
			mHDMIAudioRecordUtil.pauseRecord();
			mHDMIAudioRecordUtil = null;
		}
	}

}
