/*
 * Stand-in for the native video renderer behind hcvs.videorender.VideoPlay, as a Robolectric
 * shadow: a plain stand-in whose native calls do nothing, so that the Java side of VideoPlay runs.
 */
package hcvs.videorender;

import org.robolectric.annotation.Implements;

@Implements(VideoPlay.class)
public class ShadowVideoPlay
{
}
