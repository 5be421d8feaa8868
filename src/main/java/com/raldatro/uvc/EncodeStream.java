/*
 * Holds the encoding settings of one camera stream, keyed by a stream id, and forwards each change
 * to the Uvc camera, returning its int result. Every setter stores its value before sending it.
 * The single-value profile and bit-rate setters resend their whole group from stored fields, so a
 * field never set goes out as 0. Three SurfaceHolder callbacks each build an MrVideoDecoder from
 * the stored size and codec when their surface appears, but only after setInit(true), and release
 * it when the surface goes away.
 */
package com.raldatro.uvc;

import android.media.MediaFormat;
import android.view.SurfaceHolder;

public class EncodeStream {

	public static final String TAG = "MRCamera/EncodeStream";

	private final Uvc mCamera;
	private boolean mInitStream;
	private byte mCodecType;
	private byte mStreamID;
	private byte mFrameRate;
	private Uvc.Size mVideoSize;
	private int mIDR;
	private byte mProfile;
	private byte mFrameRateMode;
	private byte mRCMode;
	private byte mMinQP;
	private byte mMaxQP;
	private int mBitRate;
	
	/**
	 * Slots 0, 1 and 2 belong to the full, half and quarter callbacks. Each slot stays null until
	 * its surface is created while the init flag is set.
	 */
	private MrVideoDecoder[] mVideoDecoders;
	
	public EncodeStream(Uvc camera, byte streamID) {
		mCamera = camera;
		mStreamID = streamID;
		mVideoDecoders = new MrVideoDecoder[3];
	}
	
	public int open() {
		return mCamera.openStream(mStreamID);
	}

	/**
	 * The stored codec type also feeds every setStreamBitRate call and getMine, so set it before
	 * the bit-rate setters.
	 */
	public int setEncodeType(byte codecType) {
		mCodecType = codecType;
		return mCamera.setStreamEncodeType(mStreamID, codecType);
	}

	public int setFrameRate(byte fps) {
		mFrameRate = fps;
		return mCamera.setStreamFrameRate(mStreamID, fps);
	}

	public int setVideoSize(Uvc.Size size) {
		mVideoSize = size;
		return mCamera.setStreamVideoSize(mStreamID, size);
	}
	
	public int setIDR(int idr) {
		mIDR = idr;
		return mCamera.setStreamIDR(mStreamID, idr);
	}
	
	public int setProfile(byte profile, byte frameRateMode) {
		mProfile = profile;
		mFrameRateMode = frameRateMode;
		return mCamera.setStreamProfile(mStreamID, profile, frameRateMode);
	}
	
	/**
	 * Resends the stored frame-rate mode, which is 0 until one is set.
	 */
	public int setProfile(byte profile) {
		mProfile = profile;
		return mCamera.setStreamProfile(mStreamID, mProfile, mFrameRateMode);
	}
	
	public int setFrameRateMode(byte frameRateMode) {
		mFrameRateMode = frameRateMode;
		return mCamera.setStreamProfile(mStreamID, mProfile, mFrameRateMode);
	}
	
	/**
	 * The codec type sent here is whatever setEncodeType stored, or 0 if it was never called.
	 */
	public int setBitRate(byte rcMode, byte minQP, byte maxQP, int bitRate) {
		mRCMode = rcMode;
		mMinQP = minQP;
		mMaxQP = maxQP;
		mBitRate = bitRate;
		return mCamera.setStreamBitRate(mStreamID, mCodecType, mRCMode, mMinQP, mMaxQP, mBitRate);
	}
	
	public int setRCMode(byte rcMode) {
		mRCMode = rcMode;
		return mCamera.setStreamBitRate(mStreamID, mCodecType, mRCMode, mMinQP, mMaxQP, mBitRate);
	}
	
	public int setMinQP(byte minQP) {
		mMinQP = minQP;
		return mCamera.setStreamBitRate(mStreamID, mCodecType, mRCMode, mMinQP, mMaxQP, mBitRate);
	}
	
	public int setMaxQP(byte maxQP) {
		mMaxQP = maxQP;
		return mCamera.setStreamBitRate(mStreamID, mCodecType, mRCMode, mMinQP, mMaxQP, mBitRate);
	}
	
	public int setBitRate(int bitRate) {
		mBitRate = bitRate;
		return mCamera.setStreamBitRate(mStreamID, mCodecType, mRCMode, mMinQP, mMaxQP, mBitRate);
	}

	public int setStringOSD(int OSDIndex, int OSDType, int posX, int posY, int width, int height, String text) {
		return mCamera.setStringOSD(mStreamID, OSDIndex, OSDType, posX, posY, width, height, text);
	}

	public int setDateOSD(int OSDIndex, int OSDType, int posX, int posY, int width, int height) {
		return mCamera.setDateOSD(mStreamID, OSDIndex, OSDType, posX, posY, width, height);
	}
	
	/**
	 * Gates decoder creation in all three callbacks. It must be true before a surface is created,
	 * or that surface gets no decoder until it is created again.
	 */
	public void setInit(boolean initStream) {
		mInitStream = initStream;
	}
	
	public boolean getInit() {
		return mInitStream;
	}

	public int getEncodeType() {
		return mCodecType;
	}
	
	public int getIDR() {
		return mIDR;
	}
	
	public byte getFrameRate() {
		return mFrameRate;
	}

	public Uvc.Size getVideoSize() {
		return mVideoSize;
	}
	
	public byte getRCMode() {
		return mRCMode;
	}
	
	public byte getMinQp() {
		return mMinQP;
	}
	
	public byte getMaxQP() {
		return mMaxQP;
	}
	
	public int getBitRate() {
		return mBitRate;
	}
	
	public byte getProfile() {
		return mProfile;
	}

	public byte getFrameRateMode() {
		return mFrameRateMode;
	}

	/**
	 * Maps codec 5 to AVC, 7 to HEVC and 1 to "video/mjpeg". Any other value, including the unset
	 * 0, falls back to AVC.
	 */
	public String getMine() {
		if (mCodecType == 5) {
			return MediaFormat.MIMETYPE_VIDEO_AVC;
		} else if (mCodecType == 7) {
			return MediaFormat.MIMETYPE_VIDEO_HEVC;
		} else if(mCodecType == 1) {
			return "video/mjpeg";
		}
		return MediaFormat.MIMETYPE_VIDEO_AVC;
	}

	/**
	 * Null until the full-rate surface has been created with the init flag set.
	 */
	public MrVideoDecoder getAllFpsDecoder() {
		return mVideoDecoders[0];
	}
	
	public MrVideoDecoder getHalfFpsDecoder() {
		return mVideoDecoders[1];
	}
	
	public MrVideoDecoder getQuarterFpsDecoder() {
		return mVideoDecoders[2];
	}
	
	public SurfaceHolder.Callback mAllFpsCallback = new SurfaceHolder.Callback() {
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			releaseDecoder(0);
		}
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (!mInitStream) {
				return;
			}

			// setVideoSize must already have been called, because width and height are read from
			// this object.
			Uvc.Size size = getVideoSize();
			String mime = getMine();
			
			// A new decoder replaces whatever this slot held; the same pattern holds in the other
			// two callbacks.
			mVideoDecoders[0] = new MrVideoDecoder();
			if (mVideoDecoders[0] != null) {
				mVideoDecoders[0].createDecoder(size.width, size.height, mime, holder.getSurface());
			}
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}
	};
	
	public SurfaceHolder.Callback mHalfFpsCallback = new SurfaceHolder.Callback() {
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (!mInitStream) {
				return;
			}
			Uvc.Size size = getVideoSize();
			String mime = getMine();
			
			mVideoDecoders[1] = new MrVideoDecoder();
			if (mVideoDecoders[1] != null) {
				mVideoDecoders[1].createDecoder(size.width, size.height, mime, holder.getSurface());
			}
		}
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			releaseDecoder(1);
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}
	};
	
	public SurfaceHolder.Callback mQuarterFpsCallback = new SurfaceHolder.Callback() {
		
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			if (!mInitStream) {
				return;
			}
			Uvc.Size size = getVideoSize();
			String mime = getMine();
			
			mVideoDecoders[2] = new MrVideoDecoder();
			if (mVideoDecoders[2] != null) {
				mVideoDecoders[2].createDecoder(size.width, size.height, mime, holder.getSurface());
			}
		}
		
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			releaseDecoder(2);
		}
		
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		}
	};
	
	/**
	 * Releases the decoder but leaves it in its slot, so the getters return the released object
	 * until the next surfaceCreated replaces it.
	 */
	private void releaseDecoder(int index) {
		if (mVideoDecoders[index] != null) {
			mVideoDecoders[index].release();
		}
	}
}
