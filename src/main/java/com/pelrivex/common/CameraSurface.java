/*
 * Shows a camera preview in a SurfaceView and hands each NV21 preview frame to native code under a
 * logical channel, optionally also encoding it to H264 with AvcEncoder. Construction clamps the
 * settings and registers the surface callback; surfaceCreated then runs StopCamera and
 * StartCamera, and surfaceDestroyed runs StopCamera. StartCamera picks a preview size through
 * findResolution, allocates the frame and encoded-output buffers, passes both to OnOpenCamera,
 * then queues the frame buffer so onPreviewFrame receives every frame in it and requeues it.
 * Facing, deflection and definition are read only when StartCamera runs, while the bit-rate cap is
 * sent again with every frame.
 */
package com.pelrivex.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import hcvs.videocodec.AvcEncoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the surface callbacks that drive the camera lifecycle and the preview callback
 * that receives frames; deprecation warnings are suppressed because the class is built on
 * android.hardware.Camera.
 */
@SuppressWarnings("deprecation")
public class CameraSurface extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback 
{
	//===================================================
	//视频分辨率标志定义
	public static final int VIDEO_DEFINITION_CIF 	= 0;
	/**
	 * findResolution maps these ids to target sizes: CIF 352x288, D1 640x480, 720P 1280x720, 1080P
	 * 1920x1080; any other id targets 1920x1080.
	 */
	public static final int VIDEO_DEFINITION_D1 	= 1;
	public static final int VIDEO_DEFINITION_720P 	= 2;
	public static final int VIDEO_DEFINITION_1080P 	= 3;
	
	//===================================================
	//编码方式定义
	public static final int VIDEO_SOFT_ENCODE 		= 0;
	/**
	 * init treats only VIDEO_HARDWARE_ENCODE as a hardware request, and grants it only when
	 * AvcEncoder reports H264 hardware support; every other case uses software encoding.
	 */
	public static final int VIDEO_HARDWARE_ENCODE 	= 1;
	
	//===================================================
	//最近一次系统时间
	public long m_last_time_stamp = System.currentTimeMillis(); 
	
	//===================================================
	//当前相机的实际采集帧率
	public int m_preview_rate = 0;
	
	//===================================================
	//相机是否在采集视频
	public static boolean isUsed = false;
	
	private Camera camera;										//相机对象
	private BufferedOutputStream outputStream;					//测试存放H264文件
	private int camera_video_width = 640;						//当前采集相机视频宽度
	private int camera_video_height = 480;						//当前采集相机视频高度
	/**
	 * Passed as the channel to every native call, so change it only while stopped: StopCamera
	 * closes whichever channel this holds at that moment.
	 */
	public int	m_nChannel = 0;									//本地逻辑通道号【只用于多通道相机呼叫传递】
	/**
	 * Used directly as the camera id for Camera.open and Camera.getCameraInfo, and compared with 1
	 * to choose the front-camera angle rule in StartCamera.
	 */
	private int currentCameraFacing;							//当前使用前后置相机摄像头id
	private int cameraCount;									//相机数量
	private int currentCodeRate;								//当前限制码率大小
	/**
	 * Set by StartCamera after the preview starts and passed as the angle with every NV21 frame.
	 */
	private int cameraOrientation;      						//相机采集后旋转方向
	private int currentCameraDeflection;						//当前需要旋转的偏转角度
	private int currentdefinition;								//当前分辨率id
	private Context mContext;
	private Activity activity;
	public boolean m_is_suport_hard_encode = false;				//是否支持硬编码
	public boolean m_is_use_hard_encode = false;				//是否使用硬编码
	public boolean m_is_swap_uv = false;						//是否交换U/V
	private int m_camera_preview_size = 0;						//相机采集NV21数据大小
	private ByteBuffer m_camera_preview_buffer = null;			//相机采集buffer
	private ByteBuffer m_encoder_bufer = null;					//编码好buffer
	private AvcEncoder m_encoder = null;						//硬编码编码器接口
	List<Camera.Size> supportedPreviewSizes;					//可用于预览的所有分辨率
	
	//===================================================
	//功能：调用JNI，打开相机采集
	//输入：ch = 本地逻辑通道号
	//		pCameraBuf  = 送给相机采集NV21数据的Buffer
	//		pYuvEncBuf	= 送相机采集NV21数据给硬编码后，存放硬编码好后H264数据的Buffer
	//		width, height = 输出NV21原始YUV数据的分辨率
	//		programEnc = 是否使用H264硬件编码
	public native void OnOpenCamera(int ch, ByteBuffer pCameraBuf, ByteBuffer pYuvEncBuf, int width, int height, boolean programEnc);
	
	//===================================================
	//功能：调用JNI，关闭相机采集
	//输入：ch = 本地逻辑通道号
	public native void OnCloseCamera(int ch);
	
	//===================================================
	//功能：调用JNI，发送H264数据
	//输入：ch = 本地逻辑通道号
	//		size = H264数据的大小
	//		width, height = 发送原始YUV数据的分辨率
	//		capRate = 限制最大码率
	//		programEnc = 是否使用硬件编码
	//		flag = 数据是否已编码
	public native void OnCameraH264Data(int ch, int size, int width, int height, int capRate, boolean programEnc, boolean flag);
	
	//===================================================
	//功能：调用JNI，发送NV21原始YUV数据
	//输入：ch = 本地逻辑通道号
	//		width, height = 发送原始YUV数据的分辨率
	//		angle = 传入相机旋转偏转角度
	//		capRate = 限制最大码率
	//		programEnc = 是否使用硬件编码
	//		encChange = 是否交换U/V
	public native void OnCameraNV21Data(int ch, int width, int height, int angle, int capRate, boolean programEnc, boolean encChange);
	
	/**
	 * Defaults are software encoding, a 512 cap, no extra rotation, facing 1 and D1, all still
	 * passed through init's clamping.
	 */
	public CameraSurface(Activity context) 
	{
		super(context);
		mContext = context;
		activity = context;
		currentCodeRate = 512;
		currentCameraFacing = 1;
		currentdefinition = 1;
		currentCameraDeflection = 0;
		init(VIDEO_SOFT_ENCODE, currentCodeRate, currentCameraDeflection, currentCameraFacing, currentdefinition);
	}
	
	//===================================================
	//功能：初始化相机采集
	//输入：encodeType = 编码方式
	//		codeRate = 最大限制码率
	//		deflection= 相机采集旋转偏转角度
	//		cameraFacing = 使用相机使用方式(0=后置摄像头id，1=前置摄像头id)
	//		definition = 全局分辨率id
	public CameraSurface(Activity context, int encodeType, int codeRate, int deflection, int cameraFacing, int definition) 
	{
		super(context);
		mContext = context;
		activity = context;
		init(encodeType, codeRate, deflection, cameraFacing, definition);
	}
	
	//===================================================
	//功能：初始化相机采集
	//输入：encodeType = 编码方式
	//		codeRate = 最大限制码率
	//		deflection= 相机采集旋转偏转角度
	//		cameraFacing = 使用相机使用方式(0=后置摄像头id，1=前置摄像头id)
	//		definition = 全局分辨率id
	private void init(int encodeType, int codeRate, int deflection, int cameraFacing, int definition)
	{
		boolean useHard = encodeType == VIDEO_HARDWARE_ENCODE;
		this.m_is_suport_hard_encode = false;
		this.m_is_use_hard_encode = false;
		if(AvcEncoder.IsSupportH264HardEncode())
		{
			this.m_is_suport_hard_encode = true;
			if(useHard)
			{
				Log.i("Test", "采用硬编码!");
				this.m_is_use_hard_encode = true;
			}
			else
			{
				Log.i("Test", "采用软编码!");
			}
		}
		
		// Rates above 4096 become 4096 and rates below 128 become 512 here, so 100 gives 512,
		// while setCurrentCodeRate turns the same 100 into 128.
		if (codeRate > 4096) 
		{
			codeRate = 4096;
		}
		if (codeRate < 128) 
		{
			codeRate = 512;
		}
		// Deflection is kept within 0..360; StartCamera later reduces the summed angle modulo 360,
		// so 360 has the same effect as 0.
		if (deflection > 360) 
		{
			deflection = 360;
		}
		if (deflection < 0)
		{
			deflection = 0;
		}
		
		//相机ID号
		this.cameraCount = Camera.getNumberOfCameras();
		// With several cameras any nonzero facing becomes 1 (5 gives 1); with one camera or none
		// the facing is forced to 0.
		if(this.cameraCount > 1)
		{
			cameraFacing = cameraFacing == 0 ? 0 : 1;
			this.currentCameraFacing = cameraFacing;
		}
		else//默认采用后置相机
		{
			cameraFacing = 0;
			this.currentCameraFacing = 0;
		}
		this.currentCodeRate = codeRate;//最大码率
		this.currentCameraFacing = cameraFacing;//相机ID
		this.currentCameraDeflection = deflection;//采集后需要旋转的角度
		this.currentdefinition = definition;///分辨率
		
		// Registering the callback is what makes surfaceCreated open the camera; without it
		// nothing starts.
		getHolder().addCallback(this);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setZOrderMediaOverlay(true);//JNI_DEBUG 设置相机浮在surface上
	}

	/**
	 * StopCamera runs first so a camera or native channel still held from an earlier surface is
	 * released before reopening.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		//===================================
		//JNI_DEBUG 抢占式打开相机前释放预览
		StopCamera();
		StartCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
	}

	/**
	 * Releasing here ends capture whenever the surface goes away, and also calls OnCloseCamera on
	 * the current channel.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		StopCamera();
	}
	
	//==============================================
	//获取相机数量
	public int getCameraCount()
	{
		return this.cameraCount;
	}
	
	//==============================================
	//获取当前相机使用类型(0=后置，1=前置)
	public int getCurrentCameraFacing()
	{
		return this.currentCameraFacing;
	}
	
	//==============================================
	//设置当前相机使用类型(0=后置，1=前置)
	public void setCurrentCameraFacing(int facing)
	{
		// Ignores the request on devices with at most one camera or for values other than 0 and 1;
		// a new value only takes effect on the next StartCamera.
		if(this.cameraCount <= 1)//只有一个摄像头则无需使用
			return;
		
		if(facing != 0 && facing != 1)
			return;
		
		this.currentCameraFacing = facing;
	}
	
	//==============================================
	//获取当前相机最大限制码率
	public int getCurrentCodeRate()
	{
		return this.currentCodeRate;
	}
	
	//==============================================
	//设置当前相机最大限制码率
	public void setCurrentCodeRate(int code_rate)
	{
		//===================================
		//如果码率大于4M以上
		if (code_rate > 4096) 
		{
			code_rate = 4096;
		}
		
		//===================================
		//如果码率小于128KByts以下则设为128
		if (code_rate < 128) 
		{
			code_rate = 128;
		}
		
		this.currentCodeRate = code_rate;
	}
	
	// =============================================
	//获取相机视频显示分辨率宽度
	public int getCamera_video_width() 
	{
		return camera_video_width;
	}

	// =============================================
	//设置相机采集分辨率宽度
	public void setCamera_video_width(int camera_video_width) 
	{
		this.camera_video_width = camera_video_width;
	}

	// =============================================
	//获取相机视频显示分辨率高度
	public int getCamera_video_height() 
	{
		return camera_video_height;
	}

	// =============================================
	//设置相机采集分辨率高度
	public void setCamera_video_height(int camera_video_height)
	{
		this.camera_video_height = camera_video_height;
	}

	//==============================================
	//获取当前采集后需要旋转的角度
	public int getCurrentCameraDeflection() 
	{
		return this.currentCameraDeflection;
	}

	//==============================================
	//设置当前采集后需要旋转的角度
	public void setCurrentCameraDeflection(int deflection) 
	{
		//===================================
		//偏转角度大于360度则限制为360度
		if (deflection > 360) 
		{
			deflection = 360;
		}
		//===================================
		//偏转角度为负则设为0度
		if (deflection < 0) 
		{
			deflection = 0;
		}
		this.currentCameraDeflection = deflection;
	}

	//==============================================
	//获取相机采集后方向/角度
	public int getCameraOrientation() 
	{
		return cameraOrientation;
	}

	//==============================================
	//获取当前分辨率id
	public int getCurrentdefinition() 
	{
		return currentdefinition;
	}

	//==============================================
	//设置当前分辨率id
	public void setCurrentdefinition(int currentdefinition) 
	{
		this.currentdefinition = currentdefinition;
	}

	// =============================================
	//设置相机采集后方向/角度
	public void setCameraOrientation(int cameraOrientation) 
	{
		this.cameraOrientation = cameraOrientation;
	}

	// =============================================
	//切换前后置相机方向
	public void cameraFacingChanged() 
	{
		// Toggles between ids 0 and 1 without checking the camera count and restarts capture; on a
		// single-camera device StartCamera forces id 0 again.
		StopCamera();
		this.currentCameraFacing = this.currentCameraFacing == 1 ? 0 : 1;
		StartCamera();
	}
	
	// =============================================
	//切换前后置相机方向
	public boolean cameraFacingChanged(int index) 
	{
		// Only records the new facing and does not restart the camera; returns true when the value
		// changes to the back or front constant, false when it is unchanged or not one of the two.
		if(index == this.currentCameraFacing)
		{
			return false;
		}
		if(index == Camera.CameraInfo.CAMERA_FACING_BACK)
		{
			this.currentCameraFacing = index;
			return true;
		}
		else if(index == Camera.CameraInfo.CAMERA_FACING_FRONT)
		{
			this.currentCameraFacing = index;
			return true;
		}
		return false;
	}
	
	/**
	 * Requires supportedPreviewSizes, filled by StartCamera just before the call.
	 */
	private void findResolution(int definition)
	{
		//================================================
		//默认配置以1920x1080
		int width = 1920, height = 1080;
		
		switch (definition) 
		{
			case VIDEO_DEFINITION_CIF://CIF高质量
				width = 352;
				height = 288;
				break;
			case VIDEO_DEFINITION_D1://SD标清
				width = 640;
				height = 480;
				break;
			case VIDEO_DEFINITION_720P://720P高清
				width = 1280;
				height = 720;
				break;
			case VIDEO_DEFINITION_1080P://1080P超清
				width = 1920;
				height = 1080;
				break;
		}
		
		//=================================================
		//确认当前相机能支持的分辨率
		camera_video_width = 0;
		camera_video_height = 0;
		//=================================================
		//遍历相机支持的分辨率
		for (int i = 0; i < supportedPreviewSizes.size(); i++) 
		{
			int im_width = supportedPreviewSizes.get(i).width;
			int im_height = supportedPreviewSizes.get(i).height;
			
			//=================================================
			//初始化默认分辨率
			if (camera_video_width == 0 || camera_video_height == 0) 
			{
				camera_video_width = im_width;
				camera_video_height = im_height;
			}
			
			//=================================================
			//如果当前可用分辨率是目标分辨率，则优选目标分辨率
			if (im_width == width && im_height == height) 
			{
				camera_video_width = im_width;
				camera_video_height = im_height;
				break;
			}
			
			//=================================================
			//如果当前可用分辨率等于320x240，且当前码率为128或256Kbyte/s，则返回320x240
			if ((currentCodeRate == 128 || currentCodeRate == 256) && im_width == 320 && im_height == 240) 
			{
				camera_video_width = im_width;
				camera_video_height = im_height;
				break;
			}
		}
	}
	
	//=========================================================
	//启动相机录制
	@SuppressLint("InlinedApi")
	public boolean StartCamera() 
	{
		// Returns true only after the preview has started; any exception, including Camera.open
		// failing, is caught and gives false.
		try
		{
			// When a camera is already held nothing is reopened and the method returns false.
			if (camera == null) 
			{
				int cameraCount = Camera.getNumberOfCameras();
				Log.i("Test", "StartCamera...currentCameraFacing=" + currentCameraFacing);
				if (cameraCount == 1)
				{
					currentCameraFacing = 0;
				}
				
				camera = Camera.open(currentCameraFacing);
				if (camera != null) 
				{
					camera.setPreviewDisplay(getHolder());
					//=========================================================
					//先获取最佳分辨率（设置相机的参数（这里直接使用上面的功能）
					Camera.Parameters parameters = camera.getParameters();
					// Stored in the field because findResolution reads it from there.
					supportedPreviewSizes = parameters.getSupportedPreviewSizes();
					//获取所有支持的预览界面格式
					List<Integer> supportedPreviewFormats = parameters.getSupportedPreviewFormats();
					for (int i = 0; i < supportedPreviewSizes.size(); i++) 
					{
						int im_width = supportedPreviewSizes.get(i).width;
						int im_height = supportedPreviewSizes.get(i).height;
						Log.i("Test", i + ".分辨统率:" + im_width + "X" + im_height);
					}
					
					for (int i = 0; i < supportedPreviewFormats.size(); i++) 
					{
						int format = supportedPreviewFormats.get(i);
						Log.i("Test", i + ".格式:" + format);
					}
					
					//==========================================================
					//需要调用下述计算需要显示的分辨率
					findResolution(currentdefinition);
					Log.i("Test", "1.当前选择的分辨率:camera_video_width=" + camera_video_width+ 
									", camera_video_height=" + camera_video_height);
					parameters.setPreviewSize(camera_video_width, camera_video_height);
					parameters.setPreviewFormat(ImageFormat.NV21);
					parameters.setPreviewFrameRate(30);
					//查询该设备支持的对焦方式，设置连续对焦
					List<String> focusModes = parameters.getSupportedFocusModes();
					if(focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO))
					{
						parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO); 
					}
					camera.setParameters(parameters);
					
					// The size is read back after setParameters so later sizes and buffers follow
					// the parameters as applied.
					Camera.Size cSize = parameters.getPreviewSize();
					camera_video_width = cSize.width;
					camera_video_height = cSize.height;
					Log.i("Test", "2.当前选择的分辨率:camera_video_width=" + 
							camera_video_width+ ", camera_video_height="+camera_video_height);
					
					//========================
					//预览SurfaceView的宽度和高度统一为采集分辨率
					Log.i("test", "当前最大码率限制" + currentCodeRate);
					getHolder().setFixedSize(cSize.width, cSize.height);
					getHolder().setSizeFromLayout();
					
					// Any encoder from a previous start is closed so only one exists, sized for
					// the current preview.
					if(m_encoder != null)
					{
						m_encoder.close();
						m_encoder = null;
					}
					
					if(m_is_use_hard_encode)
					{
						// The cap is in units of 1024 bits per second, so the default 512 gives
						// 524288, at 25 frames per second.
						m_encoder = new AvcEncoder(camera_video_width, camera_video_height, 25, currentCodeRate*1024);
					}
					// NV21 uses 12 bits per pixel: 640x480 gives 640*480*3/2 = 460800 bytes, and
					// the buffer adds 128 spare bytes.
					m_camera_preview_size = camera_video_width * camera_video_height*3/2;
					m_camera_preview_buffer = null;
					m_camera_preview_buffer = ByteBuffer.allocateDirect(m_camera_preview_size+128);
					
					
					m_encoder_bufer = null;
					m_encoder_bufer = ByteBuffer.allocateDirect(1024*1024);
					// Native receives both buffers before any frame callback is registered, so it
					// holds them before the first frame arrives.
					OnOpenCamera(m_nChannel, m_camera_preview_buffer, m_encoder_bufer, camera_video_width, 
							camera_video_height, m_is_use_hard_encode);
					
					//=======================================
					//设置采集数据回调函数和缓存Buf
					if(m_camera_preview_buffer != null)
					{
						// Only this one array is queued, so every frame lands in the storage
						// handed to OnOpenCamera and onPreviewFrame must requeue it.
						camera.addCallbackBuffer(m_camera_preview_buffer.array());
						camera.setPreviewCallbackWithBuffer(this);
					}
					camera.startPreview();
					
					// A front camera with sensor orientation 270 on an unrotated display yields 90
					// from getCameraDisplayOrientation; adding deflection 0 gives 90.
					int degree = (getCameraDisplayOrientation(activity, currentCameraFacing) + this.currentCameraDeflection) % 360;
					camera.setDisplayOrientation(degree);
					// For the front camera the frame angle is the display angle reversed, so 90
					// becomes 270; a back camera keeps the display angle.
					if (currentCameraFacing == 1) 
					{
						cameraOrientation = (360 - degree) % 360;
					} 
					else
					{
						cameraOrientation = degree;
					}
					Log.i("Test", "设置偏转角度：" + cameraOrientation);
					
					Log.i("Test", "StartCamera...100");
					isUsed = true;
					return true;
				}
			}
			else
			{
				Log.i("Test", "打开摄像机失败!");
			}
		}
		catch(Exception e)
		{
			Log.i("Test", "打开摄像机异常!");
			e.printStackTrace();
		}
		return false;
	}
		
	/**
	 * For a back camera with sensor orientation 90 and display rotation 90 the result is (90 - 90
	 * + 360) % 360 = 0; a front camera adds the rotation and then reverses it.
	 */
	private int getCameraDisplayOrientation(Activity activity, int cameraId) 
	{
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		int degrees = 0;
		switch (rotation) 
		{
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}
	
		int result;
		// 前置摄像头角度显示时是和后置成镜面对称
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
		{
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} 
		else
		{ // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}
	
	//=========================================================
	//停止相机录制
	public void StopCamera() 
	{
		// Can run with no camera held: it still closes the encoder, drops the frame buffer, calls
		// OnCloseCamera and clears isUsed.
		Log.i("Test", "StopCamera..1");
		if (camera != null) 
		{
			Log.i("Test", "StopCamera..1.1");
			// The frame callback is cleared before stopping and releasing, so no frame is
			// delivered to a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			Log.i("Test", "StopCamera..1.2");
		}
		
		camera = null;
		
		if(m_encoder != null)
		{
			m_encoder.close();
		}
		m_encoder = null;
		
		m_camera_preview_buffer = null;
		
		OnCloseCamera(m_nChannel);
		
		Log.i("Test", "StopCamera..2");
		isUsed = false;
	}
	
	//==========================================================
	//摄像头数据采集
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) 
	{
		//以当前已连接的所有客户端的视频采集分辨率为大，实际采集数据
		OnCameraNV21Data(m_nChannel, camera_video_width, camera_video_height, cameraOrientation, 
				currentCodeRate, this.m_is_use_hard_encode, this.m_is_swap_uv);

		//如果当前已经采用了硬编码，则调用硬件硬编码
		if(this.m_is_use_hard_encode)
		{
			// Frames arrive in the backing array of m_camera_preview_buffer, the only buffer
			// queued with the camera and the one given to OnOpenCamera, which is why the NV21 call
			// above passes no array; here the same bytes are also fed to the hardware encoder.
			byte []encoder = m_encoder_bufer.array();
			if(encoder != null)
			{
				// Encoded H264 output is written into the backing array of the 1 MiB buffer shared
				// with the native side, from the array offset where the buffer starts. A
				// non-positive size means no encoded frame is ready, and nothing is sent.
				int size = m_encoder.encode(data, 0, m_camera_preview_size, encoder, m_encoder_bufer.arrayOffset());
				// Only the size is passed on, because the encoded bytes already sit in
				// m_encoder_bufer, which native received in OnOpenCamera.
				if(size > 0)//已编码成功数据
				{
					OnCameraH264Data(m_nChannel, size, camera_video_width, camera_video_height, 
							currentCodeRate, this.m_is_use_hard_encode, true);
				}
			}
		}
		
		//=================================================
		//取出来后继续增加进去，便于循环采集
		camera.addCallbackBuffer(data);
	}
	
	/**
	 * Returns false when no camera is held or its parameters cannot be read; otherwise the result
	 * comes from focus, or is false if setting the focus area throws.
	 */
	public boolean onFocus(Point point, Camera.AutoFocusCallback callback)
	{
		if (camera == null)
		{
			return false;
		}
		Camera.Parameters parameters;
		try
		{
			parameters = camera.getParameters();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}

		// 设置对焦区域兼容分段
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			// A device that reports no focus areas gets a plain autofocus without an area.
			if (parameters.getMaxNumFocusAreas() <= 0)
			{
				return this.focus(callback);
			}

			Log.i("CameraSurface", "onCameraFocus:" + point.x + "," + point.y);
			List<Camera.Area> areas = new ArrayList<Camera.Area>();
			// A 600x600 square is centred on the point in the camera's -1000..1000 area space; the
			// point (900, 0) gives left 600 and right 1200, clamped to 1000.
			int left = point.x - 300;
			int top = point.y - 300;
			int right = point.x + 300;
			int bottom = point.y + 300;
			left = left < -1000 ? -1000 : left;
			top = top < -1000 ? -1000 : top;
			right = right > 1000 ? 1000 : right;
			bottom = bottom > 1000 ? 1000 : bottom;
			areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
			parameters.setFocusAreas(areas);
			try
			{
				// 部分设备设置聚焦区域时会抛出异常，在此捕获
				camera.setParameters(parameters);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				return false;
			}
		}
		return this.focus(callback);
	}
	
	/**
	 * Focus callback that, on success, clears the one-shot preview callback and shows a short
	 * confirmation toast; on failure it does nothing.
	 */
	class autoFocusCallback implements Camera.AutoFocusCallback 
	{
		public void onAutoFocus(boolean success, Camera camera) 
		{
			if (success) 
			{
				CameraSurface.this.camera.setOneShotPreviewCallback(null);
				Toast.makeText(mContext, "自动聚焦成功", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Needs a non-null camera, which onFocus checks first; an exception from autoFocus is caught
	 * and reported as false.
	 */
	private boolean focus(Camera.AutoFocusCallback callback)
	{
		try
		{
			camera.autoFocus(callback);
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}
	
	//===========================================================
	//测试写H264文件
	@SuppressWarnings("unused")
	private void writeFile(byte[] data , int length)
	{
		// Needs outputStream opened by createFile first; write errors are only printed.
		try 
		{
			outputStream.write(data,0,length);
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unused")
	private void stopStream()
	{
		// Flushes and closes the dump file and clears the stream so a later createFile can open a
		// new one.
		if(outputStream != null)
		{
			try 
			{
				outputStream.flush();
				outputStream.close();
				outputStream = null;
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	@SuppressWarnings("unused")
	private void createFile()
	{
		// Any existing dump file at this path in external storage is deleted first, so each call
		// starts an empty file.
		String path = 
			Environment.getExternalStorageDirectory().getAbsolutePath()+"/test22.h264";
		File videoFile=new File(path);
		if(videoFile.exists())
		{
			videoFile.delete();
		}
		try 
		{
			outputStream = 
				new BufferedOutputStream(new FileOutputStream(videoFile));
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Only exact rates are mapped; anything else, such as 2048, falls back to D1.
	 */
	public static int getDefinitionByCodeRate(int code_rate)
	{
		int definition = VIDEO_DEFINITION_D1;
		switch(code_rate)
		{
		case 128:
		case 256:
			definition = VIDEO_DEFINITION_CIF;
			break;
		case 384:
		case 512:
			definition = VIDEO_DEFINITION_D1;
			break;
		case 768:
		case 1024:
			definition = VIDEO_DEFINITION_720P;
			break;
		case 1920:
			definition = VIDEO_DEFINITION_1080P;
			break;
		}
		return definition;
	}
}
