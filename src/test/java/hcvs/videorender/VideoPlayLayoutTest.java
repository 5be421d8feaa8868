/*
 * Checks VideoPlayLayout's pane geometry on a 1200x720 area. For every layout key from 0 to 16 it
 * checks the pane count, that each pane is non-empty and inside the area, and that no two panes
 * overlap. For every key except 2x1 it also checks that the panes together cover the whole area.
 * It then checks exact rectangles and their order in several layouts and in template 29. windows
 * builds a fresh layout for each key, so no state carries over from one key to the next.
 */
package hcvs.videorender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import hcvs.hcvca.bean.MonitorWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayLayoutTest
{
	/**
	 * 1200 divides evenly by 3 and 4 (400, 300) and so does 720 (240, 180), so grid edges fall on
	 * whole pixels and the expected rectangles are exact.
	 */
	private static final int W = 1200, H = 720;
	/** Pane count per layout key, VIDEO_LAYOUT_1x1 (0) to VIDEO_LAYOUT_2x1 (16). */
	private static final int[] COUNTS = {1, 4, 9, 16, 6, 8, 10, 5, 6, 7, 5, 6, 7, 13, 10, 10, 2};

	private static List<MonitorWindow> windows(int key)
	{
		VideoPlayLayout layout = new VideoPlayLayout();
		layout.setVmlByKey(key);
		return layout.getWindow(W, H);
	}

	private static long area(Rect r)
	{
		// Widened before multiplying; areas are summed as long.
		return (long) r.width() * r.height();
	}

	@Test
	public void everyKeyTilesTheAreaWithoutOverlap()
	{
		// The key range comes from COUNTS, so 17 keys are checked.
		for (int key = 0; key < COUNTS.length; key++)
		{
			List<MonitorWindow> list = windows(key);
			assertEquals("key " + key, COUNTS[key], list.size());
			long total = 0;
			for (int i = 0; i < list.size(); i++)
			{
				Rect a = list.get(i).getRect();
				assertTrue("key " + key + " pane " + i + " " + a, a.left >= 0 && a.top >= 0 && a.right <= W && a.bottom <= H && !a.isEmpty());
				total += area(a);
				// Each pane is tested only against earlier ones, so each pair is tested once.
				// Rect.intersects is false when rectangles only share an edge, so adjacent panes
				// pass.
				for (int j = 0; j < i; j++)
					assertFalse("key " + key + " panes " + j + "," + i, Rect.intersects(a, list.get(j).getRect()));
			}
			// Because no panes overlap, a total equal to 1200*720 means full coverage; 2x1 is left
			// out of this check.
			if (key != VideoPlayLayout.VIDEO_LAYOUT_2x1)
				assertEquals("key " + key, (long) W * H, total);
		}
	}

	@Test
	public void panesComeInTheCommentedOrder()
	{
		// In 3x3 the panes run row by row in 400x240 cells: pane 1 is the second cell of the top
		// row, and pane 3 starts the second row at y 240.
		List<MonitorWindow> grid = windows(VideoPlayLayout.VIDEO_LAYOUT_3x3);
		assertEquals(new Rect(400, 0, 800, 240), grid.get(1).getRect());
		assertEquals(new Rect(0, 240, 400, 480), grid.get(3).getRect());

		// L shape: right column top down, bottom row right to left, large pane last.
		List<MonitorWindow> l6 = windows(VideoPlayLayout.VIDEO_LAYOUT_L6);
		// The large pane spans two 400x240 cells in each direction (800x480), leaving five single
		// cells along the right column and the bottom row.
		assertEquals(new Rect(800, 0, 1200, 240), l6.get(0).getRect());
		assertEquals(new Rect(400, 480, 800, 720), l6.get(3).getRect());
		assertEquals(new Rect(0, 0, 800, 480), l6.get(5).getRect());

		List<MonitorWindow> onePlus4 = windows(VideoPlayLayout.VIDEO_LAYOUT_1plus4);
		// Four 300x180 panes stack down the right of a 900-wide large pane; pane 1 is the second,
		// at y 180.
		assertEquals(new Rect(900, 180, 1200, 360), onePlus4.get(1).getRect());
		assertEquals(new Rect(0, 0, 900, 720), onePlus4.get(4).getRect());

		List<MonitorWindow> one4 = windows(VideoPlayLayout.VIDEO_LAYOUT_1_4);
		// Four 300-wide panes run along the bottom, under a full-width large pane 540 tall.
		assertEquals(new Rect(300, 540, 600, 720), one4.get(1).getRect());
		assertEquals(new Rect(0, 0, 1200, 540), one4.get(4).getRect());

		// Ring: right column, bottom row, left column, top row, then the centre.
		List<MonitorWindow> ring = windows(VideoPlayLayout.VIDEO_LAYOUT_12plus1);
		// The cells are 300x180 (a 4x4 grid); the centre pane covers 2x2 of them, 600x360.
		assertEquals(new Rect(900, 0, 1200, 180), ring.get(0).getRect());
		assertEquals(new Rect(900, 540, 1200, 720), ring.get(3).getRect());
		assertEquals(new Rect(0, 540, 300, 720), ring.get(6).getRect());
		assertEquals(new Rect(0, 0, 300, 180), ring.get(9).getRect());
		assertEquals(new Rect(300, 180, 900, 540), ring.get(12).getRect());

		List<MonitorWindow> twoPlus8 = windows(VideoPlayLayout.VIDEO_LAYOUT_2plus8);
		// Small panes fill the right half column by column from the right edge; the two large
		// panes, 600x360 each, come last, top first.
		assertEquals(new Rect(900, 0, 1200, 180), twoPlus8.get(0).getRect());
		assertEquals(new Rect(600, 0, 900, 180), twoPlus8.get(4).getRect());
		assertEquals(new Rect(0, 0, 600, 360), twoPlus8.get(8).getRect());
		assertEquals(new Rect(0, 360, 600, 720), twoPlus8.get(9).getRect());

		List<MonitorWindow> two8 = windows(VideoPlayLayout.VIDEO_LAYOUT_2_8);
		// The small panes are listed first; pane 9 is the large one at the top right, 600x360.
		assertEquals(new Rect(0, 540, 300, 720), two8.get(0).getRect());
		assertEquals(new Rect(0, 360, 300, 540), two8.get(4).getRect());
		assertEquals(new Rect(600, 0, 1200, 360), two8.get(9).getRect());

		// Template 29: the top centre pane, column 0, the bottom row, then column 3.
		List<MonitorWindow> centre = new VideoPlayLayout(29, 4).getWindow(W, H);
		// The cells here are 300x240 (4 columns, 3 rows). Pane 0 merges 2x2 cells, so 12 cells
		// minus 4, plus the merged pane, gives 9.
		assertEquals(9, centre.size());
		assertEquals(new Rect(300, 0, 900, 480), centre.get(0).getRect());
		assertEquals(new Rect(0, 240, 300, 480), centre.get(2).getRect());
		assertEquals(new Rect(900, 480, 1200, 720), centre.get(6).getRect());
		assertEquals(new Rect(900, 240, 1200, 480), centre.get(8).getRect());
	}
}
