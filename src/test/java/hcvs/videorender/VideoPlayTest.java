/*
 * Builds a soft-decode VideoPlay inside a Robolectric activity. It checks where the single video
 * window sits in its AbsoluteLayout and that a layout needing more windows than exist is ignored.
 * It also checks that registering a decoder reports the window size through VideoPlayEvent.
 */
package hcvs.videorender;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import hcvs.Loopback;
import hcvs.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest
{
	@Test
	public void windowsAreLaidOutAndResizeReachesTheEvent()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		VideoPlay play = new VideoPlay(activity, parent, VideoPlay.VIDEO_SOFT_DECODE);
		assertEquals(1, play.m_videoView.length);
		assertNotNull(play.m_videoView[0]);
		// The parent's first child must be an AbsoluteLayout whose first child is window 0.
		AbsoluteLayout layout = (AbsoluteLayout) parent.getChildAt(0);
		assertSame(play.m_videoView[0], layout.getChildAt(0));

		// An exact 640x480 measure gives UIRefresh the size it lays out against.
		parent.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		play.UIRefresh(VideoPlayLayout.VIDEO_LAYOUT_1x1);
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) play.m_videoView[0].getLayoutParams();
		// 636x476 at x 2 leaves a 2-pixel margin on each side of 640x480.
		assertEquals(636, params.width);
		assertEquals(476, params.height);
		assertEquals(2, params.x);
		assertEquals(View.VISIBLE, play.m_videoView[0].getVisibility());

		// Four panes need more windows than there are: nothing changes.
		play.UIRefresh(VideoPlayLayout.VIDEO_LAYOUT_2x2);
		// The width must still be 636, untouched by the refused 2x2 layout.
		assertEquals(636, play.m_videoView[0].getLayoutParams().width);

		Recorder event = new Recorder();
		play.setVideoPlayEvent(event.listener(VideoPlay.VideoPlayEvent.class));
		// Only the registration with second argument 0 may produce an event: exactly one
		// onWindowResize, carrying 352 and 288.
		play.OnRegisterH264Decoder(5L, 1, 320, 240);
		play.OnRegisterH264Decoder(5L, 0, 352, 288);
		Loopback.await(() -> event.heard("onWindowResize"));
		assertEquals(1, event.calls.size());
		assertArrayEquals(new Object[]{352, 288}, event.args("onWindowResize"));
		// Soft-decode mode must not switch on hard decoding.
		assertFalse(play.m_is_use_hard_decode);
	}
}
