/*
 * Stand-in for the native white board module behind hcvs.hcvsa.WhiteBoardMoudle, as a Robolectric
 * shadow. It holds no white board of its own: ProcessCommandData delivers the white board lines
 * that the CMS client stand-in (ShadowHCVSA) received. A module starts with an empty queue, so
 * lines that came before it existed are dropped. Its other native calls keep Robolectric's no-op
 * default.
 */
package hcvs.hcvsa;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WhiteBoardMoudle.class)
public class ShadowWhiteBoardMoudle
{
	@Implementation
	protected void __constructor__()
	{
		ShadowHCVSA.whiteBoardLines.clear();
	}

	@Implementation
	protected void ProcessCommandData()
	{
		ShadowHCVSA.processWhiteBoardLines();
	}
}
