/*
 * Carries one audio codec value and four int arrays of video codec, size, frame rate and bit rate.
 * These are the same values that MeetingControl.RequestChangeEncodeInfo takes after its channel
 * and that MeetingControlEvent.OnReturnEncodeInfo delivers.
 */
package hcvs.hcvca.bean;

import java.io.Serializable;

public class MCUChannelCode implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int audio_codec; //audio编码
	private int[] video_codec; //视频编码
	private int[] video_size; //视频图像大小
	private int[] video_fps; //视频帧率
	private int[] video_kbps; // 视频码率

	public MCUChannelCode()
	{
	}

	public MCUChannelCode(int audio_codec, int[] video_codec, int[] video_size, int[] video_fps, int[] video_kbps)
	{
		super();
		this.audio_codec = audio_codec;
		// The arrays are stored by reference, not copied, so later changes to a caller's array
		// show here, and the getters hand out those same arrays.
		this.video_codec = video_codec;
		this.video_size = video_size;
		this.video_fps = video_fps;
		this.video_kbps = video_kbps;
	}

	public int getAudio_codec()
	{
		return audio_codec;
	}

	public void setAudio_codec(int audio_codec)
	{
		this.audio_codec = audio_codec;
	}

	public int[] getVideo_codec()
	{
		return video_codec;
	}

	public void setVideo_codec(int[] video_codec)
	{
		this.video_codec = video_codec;
	}

	public int[] getVideo_size()
	{
		return video_size;
	}

	public void setVideo_size(int[] video_size)
	{
		this.video_size = video_size;
	}

	public int[] getVideo_fps()
	{
		return video_fps;
	}

	public void setVideo_fps(int[] video_fps)
	{
		this.video_fps = video_fps;
	}

	public int[] getVideo_kbps()
	{
		return video_kbps;
	}

	public void setVideo_kbps(int[] video_kbps)
	{
		this.video_kbps = video_kbps;
	}
}
