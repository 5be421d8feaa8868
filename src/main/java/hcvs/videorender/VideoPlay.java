/*
 * Hosts H.264 video windows inside an AbsoluteLayout added to a caller's view group, and links
 * them to a native player over JNI. The constructor picks hardware or software decoding, builds
 * one renderer SurfaceView per window slot and reports the display size to native code. Native
 * code then registers a player handle per slot and receives that slot's 1 MiB direct buffer and
 * view; in hardware mode it calls OnDecoderH264Data with a length, and that many bytes from the
 * slot's buffer are decoded onto the slot's surface. All per-slot arrays are indexed by window
 * number and guarded by nativeFunctionLock, and size changes are posted to a Handler so
 * VideoPlayEvent listeners hear them on the constructing thread.
 */
package hcvs.videorender;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import hcvs.hcvca.bean.MonitorWindow;
import hcvs.videocodec.AvcDecoder;
import hcvs.videocodec.AvcEncoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class VideoPlay implements SurfaceHolder.Callback
{
	/**
	 * Message code for a video size change; arg1 carries the width and arg2 the height.
	 */
	public static final int ON_WINDOW_RESIZE 			= 501;
	
	/**
	 * Last video size reported to the listener; one pair shared by every window, so a change in
	 * any slot overwrites it.
	 */
	public 		int 			m_width; 
	public 		int 			m_height; 
	
	/**
	 * Called once, at the end of the constructor, with the default display's pixel size.
	 */
	private native void OnScreenInit(int uScreenId,int width,int height,boolean bIsSurportH264HardDecode);
	private native void OnDefaultHardDecodeChanged(boolean bIsDefaultHardDecode);
	private native void OnCurrentHardDecodeChanged(long nativeObject,boolean bIsDefaultHardDecode);
	
	/**
	 * Gives native code everything it needs for one slot: its buffer (null when the slot has no
	 * hardware decoder), the buffer capacity, the slot's view and the current decode mode.
	 */
	private native void OnRegisterH264HardDecodeOK(int uScreenId,int uChannel,long nativeObject,ByteBuffer h264Buffer,int uMaxH264BufferLen,Object bitmap,boolean isSurportH264HardDecode);
	private native void OnScreenUnInit(int uScreenId);
	
	private 	Context 		mContext 					= null;
	public 		int 			m_h264DecoderNumber 		= 1;
	/**
	 * Sizes every per-slot array; loops and most index checks use this bound.
	 */
	public 		int 			m_nMaxWindowNumber 			= 1;
	/**
	 * Registration alone is bounded by this count rather than the array size.
	 */
	public 		int 			m_nCurrentWindowNumber 		= 1;
	public 		int 			m_screen 					= 0;
	private 	Handler 		myHandler 					= null;
	private 	long 			m_last_time_stamp 			= System.currentTimeMillis(); 
    private 	int 			m_preview_rate 				= 0;
    
    public 		boolean 		m_is_suport_hard_decode 	= false;
    public 		boolean 		m_is_use_hard_decode 		= false;
    
	public  	SurfaceView[] 	m_videoView 				= null;
	public  	SurfaceHolder[] m_videoViewHolder 			= null;
	private 	AvcDecoder[] 	m_h264Decoder 				= null;
	private 	ByteBuffer[] 	m_h264Buffer 				= null;
    /**
     * Native player handle per slot; 0 means no player is registered there.
     */
    private 	long[] 			m_nativeObject 				= null;
    public 		int[] 			m_channelid 				= null;
    
    /**
     * Serialises access to the per-slot arrays between UI callbacks and calls that come in from
     * native code.
     */
    private 	ReentrantLock 	nativeFunctionLock 			= new ReentrantLock();

    private 	AbsoluteLayout 	mLayout 					= null;
    
    private 	VideoPlayEvent 			videoPlayEvent;
    private 	VideoPlayLayout 		videoPlayLayout;
    
    /**
     * Values for the constructor's uDefaultHardDecode; any value other than VIDEO_HARDWARE_DECODE
     * gives software decoding.
     */
    public static final int VIDEO_SOFT_DECODE 		 	= 0;
    public static final int VIDEO_HARDWARE_DECODE 		= 1;
	
	public VideoPlay(Context context,ViewGroup mParentLayout, int uDefaultHardDecode)
	{ 
		mContext = context;
		videoPlayLayout = new VideoPlayLayout();
		handlerInit();
		
		mLayout = new AbsoluteLayout(context);
		m_is_suport_hard_decode = false;
        if(AvcEncoder.IsSupportH264HardDecode())
        {  
        	m_is_suport_hard_decode= true;
        }
		
		// Hardware decoding is chosen only if it is both requested and supported, and native code
		// is told the outcome either way.
		if(uDefaultHardDecode == VIDEO_HARDWARE_DECODE && m_is_suport_hard_decode)
		{
			m_is_use_hard_decode = true;
			OnDefaultHardDecodeChanged(true);
		}else
		{
			m_is_use_hard_decode = false;
			OnDefaultHardDecodeChanged(false);
		}
		
		//取当前窗口大小
		WindowManager mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display mDisplay = mWM.getDefaultDisplay();
				
		nativeFunctionLock.lock();
		m_videoView = new SurfaceView[m_nMaxWindowNumber];
		m_videoViewHolder = new SurfaceHolder[m_nMaxWindowNumber];
		m_h264Decoder = new AvcDecoder[m_nMaxWindowNumber];
 	 	m_h264Buffer = new ByteBuffer[m_nMaxWindowNumber];
 	 	m_nativeObject = new long[m_nMaxWindowNumber];
 	 	m_channelid = new int[m_nMaxWindowNumber];
		//将视频布局加入到父视图
		mParentLayout.addView(mLayout);
				
		// Decoders and buffers exist only in hardware mode; a decoder stays uninitialised until
		// surfaceCreated hands it its view's surface.
		for(int i=0;i<m_nMaxWindowNumber;++i)
		{
			m_nativeObject[i] = 0;
			if(m_is_suport_hard_decode && m_is_use_hard_decode)
			{
				m_h264Buffer[i] = ByteBuffer.allocateDirect(1024*1024);
				m_h264Decoder[i] = new AvcDecoder();
			}
			
			m_videoView[i] = ViERenderer.CreateRenderer(mContext,true);
			
			// A slot whose renderer could not be created keeps null view and holder entries, and
			// later code skips such slots.
			if(m_videoView[i] == null)
			{
				Log.i("VideoPlay","Create GLSurfaceView is null!");
				continue;
			}
			
			Log.i("VideoPlay","Create GLSurfaceView is ok!");

			mLayout.addView(m_videoView[i]);
			
			m_videoViewHolder[i] = m_videoView[i].getHolder();
			m_videoViewHolder[i].addCallback(this);	
		}
		nativeFunctionLock.unlock();
		Log.i("VideoPlay","VideoPlayer::宽度=" + mDisplay.getWidth() +",高度=" + mDisplay.getHeight() + ",是否支持硬解码=" + m_is_suport_hard_decode+ ",窗口号=" + m_screen);
		
		OnScreenInit(m_screen,mDisplay.getWidth(),mDisplay.getHeight(),m_is_suport_hard_decode);
	}
	public void setVideoPlayEvent(VideoPlayEvent event)
	{
		videoPlayEvent = event;
	}
	/**
	 * 画面分割変更　
	 * @param nVideoMode
	 */
	public void UIRefresh(int nVideoMode)
	{
		videoPlayLayout.setVmlByKey(nVideoMode);
		// Window rectangles are computed from the layout's measured size, so calling this before
		// layout has run gives sizes based on zero.
		ArrayList<MonitorWindow> windowArray = videoPlayLayout.getWindow(mLayout.getMeasuredWidth(), mLayout.getMeasuredHeight());
		// If the mode needs more windows than there are views, nothing is changed.
		if(m_videoView.length < windowArray.size())
			return;
		if(m_videoView.length > windowArray.size())
		{
			for(int x = windowArray.size() ; x < m_videoView.length ; x ++)
			{
					if(m_videoView[x] != null)
						m_videoView[x].setVisibility(View.GONE);
		            
			}
		}
		
		for(int x = 0 ; x < windowArray.size() ; x ++)
		{
			Rect rh = windowArray.get(x).getRect();
	        // Each view is inset by 2 px on every side: a rect (0,0,640,480) becomes a 636x476
	        // view placed at (2,2).
	        AbsoluteLayout.LayoutParams param = new AbsoluteLayout.LayoutParams( rh.right - rh.left-4,  rh.bottom - rh.top-4,rh.left+2,rh.top+2);
	        SurfaceView openGLView = m_videoView[x];
	        if(openGLView == null)
	        	continue;
	        openGLView.setVisibility(View.VISIBLE);
	        openGLView.setLayoutParams(param);
		}
	}
	private void handlerInit()
	{
		// The no-argument Handler binds to the constructing thread's Looper, so resize events
		// posted from other threads are delivered on that thread.
		myHandler  = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{ 
				switch (msg.what)
				{
					  case ON_WINDOW_RESIZE:
						if(videoPlayEvent != null)
						{
							videoPlayEvent.onWindowResize(msg.arg1, msg.arg2);
						}
						break;
				}
			}
		}; 
	}
	
	@Override
	public void finalize()
	{
		Log.i("fff","finalize1111111111111111");
		Log.i("VideoPlay","finalize...1");

		long postion = System.currentTimeMillis();
		// Native code is told the screen is gone before the decoders and buffers it was given are
		// closed and dropped below.
		OnScreenUnInit(m_screen);	    
	    Log.d("VideoPlay","会议停止333用时="+(System.currentTimeMillis()-postion));
	    
		Log.i("VideoPlay","finalize...2");
		
		nativeFunctionLock.lock();
		
		for(int i=0;i<m_nMaxWindowNumber;++i)
		{
			if(m_h264Decoder[i] != null)
			{
				Log.i("VideoPlay","finalize...3");
				m_h264Decoder[i].close();
			}
			if(m_videoViewHolder[i] != null)
			{
				m_videoViewHolder[i].removeCallback(this);
			}
			m_h264Buffer[i] = null;
			m_h264Decoder[i] = null;
			if(m_videoViewHolder[i]!=null)
			{
				m_videoViewHolder[i] = null;
			}
			m_videoView[i] = null;
			m_channelid[i] = 0;
		}
		m_nativeObject = null;
		m_videoView = null;
		m_videoViewHolder = null;
		m_h264Decoder = null;
		m_h264Buffer = null;
		nativeFunctionLock.unlock();
		
		Log.i("VideoPlay","finalize...100");
	}
	
    @Override
    public void surfaceCreated(SurfaceHolder holder) 
    {
    	Log.i("VideoPlay","surfaceCreated...1");
    	// Only hardware mode needs a surface; in software mode a new surface triggers nothing
    	// here.
    	if(m_is_suport_hard_decode && m_is_use_hard_decode)
    	{  
    		try 
    		{  
    			Log.i("VideoPlay","surfaceCreated...2,holder="+holder);
    			nativeFunctionLock.lock();
    			for(int i=0;i<m_nMaxWindowNumber;++i)
    			{
    				Log.i("VideoPlay","surfaceCreated...2,m_videoViewHolder[i]="+m_videoViewHolder[i]+",m_h264Decoder[i]"+m_h264Decoder[i]);
    	    		// The holder that was just created identifies which slot's decoder to start,
    	    		// and only that one is initialised.
    	    		if(m_videoViewHolder[i] != holder)
    	    			continue;
    	    		
    	    		if(m_h264Decoder[i] != null)
    	    		{
    	    			Log.i("VideoPlay","surfaceCreated...3");
    	    			m_h264Decoder[i].init(m_videoViewHolder[i].getSurface());
    	    		}
    	    		break;
    			}
    		} catch (Exception e)
    		{  
    		  	e.printStackTrace();  
    		 } finally
    		{
    			// Unlocked here, so a throwing init cannot leave the lock held.
    			nativeFunctionLock.unlock();
    		}
    	}
    	
    	Log.i("VideoPlay","surfaceCreated...100");
    }   
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
    {
	}   
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) 
    {
    }
    
    //JNI调用函数
    //把java的接收同h264数据的回调注册到c++----------
    public void OnRegisterH264Decoder(long nativeObject,int uUnitID,int width,int height)
	{
		// The handle is rejected for a negative slot, for a slot at or above the current window
		// count, or for a slot without a view.
		if (uUnitID < 0)
			return;                     
		
		if(uUnitID >= m_nCurrentWindowNumber)
			return;
		
		if(m_videoView[uUnitID] == null)
			return;		
		
		// The size given at registration is posted to the listener right away, before any frame is
		// decoded.
		Message msg = new Message();
		m_width = width;      
		m_height = height;
		
		msg.what=ON_WINDOW_RESIZE;
		msg.arg1=m_width;
		msg.arg2=m_height;
		myHandler.sendMessage(msg);
		
		Log.i("VideoPlay","c++注册到java播放类,nativeObject=" + nativeObject + "..."+ "window=" + uUnitID);
		nativeFunctionLock.lock();
		// An existing handle in the slot is only logged; the new handle always replaces it.
		if(m_nativeObject[uUnitID] != 0)
		{
			if(m_nativeObject[uUnitID] == nativeObject)
			{
				Log.i("VideoPlay","c++已经成功注册到java播放类了,nativeObject=" + nativeObject);
			}else
			{
				Log.i("VideoPlay","c++播放器注册时，java窗口已经被别的播放器中用了,nativeObject=" + nativeObject + ", nativeObject2=" + m_nativeObject[uUnitID]);
			}
		}else
		{
			Log.i("VideoPlay","c++成功注册到java播放类,nativeObject=" + nativeObject);
		}
		
		m_nativeObject[uUnitID] = nativeObject;  
		
		// The slot's buffer is handed over with a fixed 1024*1024 capacity, matching the
		// allocation size and the length limit in OnDecoderH264Data.
		OnRegisterH264HardDecodeOK(m_screen,uUnitID,nativeObject,m_h264Buffer[uUnitID],1024*1024,m_videoView[uUnitID],m_is_use_hard_decode);
		nativeFunctionLock.unlock();
	}
    
    //把java的接收同h264数据的回调从c++----------反注册
    public void OnUnRegisterH264Decoder(long nativeObject)
	{
		Log.i("VideoPlay","c++准备从java播放类注销,nativeObject=" + nativeObject + "..." );
		
		nativeFunctionLock.lock();
		// Every slot holding this handle is cleared, so a handle registered in several slots is
		// removed from all of them.
		for(int i=0;i<m_nMaxWindowNumber;i++)
		{						
			if(m_nativeObject[i] == nativeObject)
			{
				m_nativeObject[i] = 0;
				
				Log.i("VideoPlay","c++从java播放类注销成功,nativeObject=" + nativeObject + "..." );
			}
		}
		
		nativeFunctionLock.unlock();
	}
	
    public void OnDecoderH264Data(int uUnitID,long nativeObject,int uLen)  
	{

		if (uUnitID < 0)
			return;
		
		if(uUnitID >= m_nMaxWindowNumber)
			return;
	
		// Lengths must be strictly below the 1 MiB buffer; exactly 1048576 bytes is dropped.
		if(uLen >= 1024*1024)
			return;
		
		nativeFunctionLock.lock();
		
		try
    	{
			if(m_h264Buffer[uUnitID] != null && m_h264Decoder[uUnitID] != null)
			{
				byte[] h264Data = m_h264Buffer[uUnitID].array();
				if(h264Data != null)
				{
				    // Decodes uLen bytes starting at the buffer's array offset; nothing is decoded
				    // for a slot without a buffer or decoder.
				    m_h264Decoder[uUnitID].decode(h264Data, m_h264Buffer[uUnitID].arrayOffset(), uLen,null,0);
				    
					// 分辨率変更通知
				    if(m_width != m_h264Decoder[uUnitID].m_Width || m_height != m_h264Decoder[uUnitID].m_Height)
				    {
					    m_width  = m_h264Decoder[uUnitID].m_Width;  
					    m_height = m_h264Decoder[uUnitID].m_Height;
					    
					    Message msg = new Message();
					    msg.what=ON_WINDOW_RESIZE;
					    msg.arg1=m_width;
					    msg.arg2=m_height;
						myHandler.sendMessage(msg);
				    }
				}
			}
    	 } catch (Exception e)
    	 {
    	      e.printStackTrace();
    	 }
		nativeFunctionLock.unlock();
	}
	
	/**
	 * Returns null for an out-of-range slot and {0,0} when the slot has no decoder, as in software
	 * mode.
	 */
	public int[] getWindowSize(int uUnitID)
	{
		if (uUnitID < 0)
			return null;
		
		if(uUnitID >= m_nMaxWindowNumber)
			return null;
		
		int[] value=new int[2];

		nativeFunctionLock.lock();
		if((m_h264Decoder!=null) && (m_h264Decoder.length > uUnitID) && m_h264Decoder[uUnitID]!= null)
		{
			value[0]=m_h264Decoder[uUnitID].m_Width;
			value[1]=m_h264Decoder[uUnitID].m_Height;
		}
		nativeFunctionLock.unlock();
		return value;
	}
	
	//切换到软解码
	public void StartSoftDecode(int uUnitID)
	{
		if (uUnitID < 0)
			return;
		
		if(uUnitID >= m_nMaxWindowNumber)
			return;
		
		// The handle is read first because StopHardDecode zeroes the slot, and native code must
		// still be told which player changed mode.
		long nObject = m_nativeObject[uUnitID];
		// The mode flag is shared by all slots, so surfaceCreated will no longer start any
		// decoder.
		m_is_use_hard_decode = false;
		StopHardDecode(uUnitID);
		// A fresh view is needed because the old surface was bound to the closed hardware decoder.
		ReCreateSurfaceView(uUnitID);
		OnCurrentHardDecodeChanged(nObject,false);
	}
	
	public void StartHardDecode(int uUnitID)
	{
		if (uUnitID < 0)
			return;
		
		if(uUnitID >= m_nMaxWindowNumber)
			return;
		
		// Unsupported devices stay in their current mode and native code is not notified.
		if(!m_is_suport_hard_decode)
		return;
		
		long nObject = m_nativeObject[uUnitID];
		
		Log.i("VideoPlay","StartHardDecode...1");
		
		
		m_is_use_hard_decode = true;
		// Clears the slot, including its handle, before a new buffer and decoder are built below.
		StopHardDecode(uUnitID);
		
		Log.i("VideoPlay","StartHardDecode...2");
		
		try
		{
			nativeFunctionLock.lock();
			
			if(m_h264Decoder[uUnitID] != null)
			{
				m_h264Decoder[uUnitID].close();
			}
			
			Log.i("VideoPlay","StartHardDecode...3");
			
			m_h264Buffer[uUnitID] = null;
			m_h264Decoder[uUnitID] = null;
			
			m_h264Buffer[uUnitID] = ByteBuffer.allocateDirect(1024*1024);
			// The new decoder is not started here; ReCreateSurfaceView's new surface makes
			// surfaceCreated initialise it.
			m_h264Decoder[uUnitID] = new AvcDecoder();
			
			Log.i("VideoPlay","StartHardDecode...4");
		}catch(Exception e)
		{
			e.printStackTrace(); 
		}finally
		{
			nativeFunctionLock.unlock();
			
			Log.i("VideoPlay","StartHardDecode...5");
		}
		
		ReCreateSurfaceView(uUnitID);
		OnCurrentHardDecodeChanged(nObject,true);
	}
	
	/**
	 * Closes and drops the slot's decoder and buffer and forgets its native handle; the view is
	 * left in place.
	 */
	private void StopHardDecode(int uUnitID)
	{
		if (uUnitID < 0)
			return;
		
		if(uUnitID >= m_nMaxWindowNumber)
			return;
		
		Log.i("VideoPlay","StopHardDecode...1");
		
		try
		{
			nativeFunctionLock.lock();
			
			Log.i("VideoPlay","StopHardDecode...2");
			
			if(m_h264Decoder[uUnitID] != null)
			{
				m_h264Decoder[uUnitID].close();
			}
			
			m_h264Buffer[uUnitID] = null;
			m_h264Decoder[uUnitID] = null;
			m_nativeObject[uUnitID] = 0;
		}catch(Exception e)
		{
			e.printStackTrace(); 
		}finally
		{
			nativeFunctionLock.unlock();
			
			Log.i("VideoPlay","StopHardDecode...3");
		}
	}
	
	/**
	 * Replaces a slot's view, unhooking the old holder first so callbacks from the discarded
	 * surface no longer reach this object.
	 */
	private void ReCreateSurfaceView(int uUnitID)
	{
		if (uUnitID < 0)
			return;
		
		if(uUnitID >= m_nMaxWindowNumber)
			return;
		
		Log.i("VideoPlay","ReCreateSurfaceView...1");
		
		try
		{
			Log.i("VideoPlay","ReCreateSurfaceView...2");
			
			if(m_videoViewHolder[uUnitID] != null)
			{
				m_videoViewHolder[uUnitID].removeCallback(this);
			}
			
			if(m_videoView[uUnitID] != null)
			{
				Log.i("VideoPlay","ReCreateSurfaceView...3");
				
				m_videoView[uUnitID].setVisibility(View.GONE);
				mLayout.removeView(m_videoView[uUnitID]);
			}
			
			Log.i("VideoPlay","ReCreateSurfaceView...4");
			
			// The old view is removed from the layout, so the new one below takes its place.
			m_videoViewHolder[uUnitID] = null;
			m_videoView[uUnitID] = null;
			
			//先创建surface
			m_videoView[uUnitID] = ViERenderer.CreateRenderer(mContext,true);
			
			if(m_videoView[uUnitID] != null)
			{
				Log.i("VideoPlay","ReCreateSurfaceView...5");
				
				mLayout.addView(m_videoView[uUnitID]);
				
				m_videoViewHolder[uUnitID] = m_videoView[uUnitID].getHolder();
				m_videoViewHolder[uUnitID].addCallback(this);
				
				Log.i("VideoPlay","ReCreateSurfaceView...6,getHolder=%d"+m_videoViewHolder[uUnitID]);
			}
			
			Log.i("VideoPlay","ReCreateSurfaceView...7");
		}catch(Exception e)
		{
			e.printStackTrace(); 
		}
	}
	/**
	 * Receives video size changes as width and height, on the thread that constructed the
	 * VideoPlay.
	 */
	public interface VideoPlayEvent
	{
		public void onWindowResize(int w,int h);
	}
}
