package hcvs.videorender;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Creates the views that video windows render into.
 */
public class ViERenderer
{
	/**
	 * Returns a new SurfaceView for one video window. With useOpenGLES2 the view keeps its
	 * surface on top of the window's other views, so the decoded picture is not hidden by them.
	 */
	public static SurfaceView CreateRenderer(Context context, boolean useOpenGLES2)
	{
		// Each call builds a new view; the caller adds it to a layout.
		SurfaceView view = new SurfaceView(context);
		// Without the flag the surface keeps the default order behind the window.
		if (useOpenGLES2)
		{
			view.setZOrderMediaOverlay(true);
		}
		return view;
	}
}
