/*
 * Turns a layout choice into screen rectangles, one MonitorWindow per video pane, for a view of a
 * given pixel size. A layout is held as two ints: vml picks one of the SetTempletParam builders,
 * and vmlNumber is the grid divisor that most builders split the view by. setVmlByKey fills both
 * fields from a VIDEO_LAYOUT_ key. getWindow then runs the chosen builder and returns the single
 * windowsList object; most builders clear that list and add their panes to it in a fixed order.
 * Builders also record the pane count and the index of any large pane, resetting those fields at
 * the start of each build. Changing the layout builds nothing until getWindow is called again with
 * the current view size.
 */
package hcvs.videorender;

import android.graphics.Rect;

import hcvs.hcvca.bean.MonitorWindow;

import java.util.ArrayList;

public class VideoPlayLayout {
    /**
     * Layout keys for setVmlByKey, not template numbers. For example VIDEO_LAYOUT_2x2 is 1 but
     * selects vml 1 with vmlNumber 2, and VIDEO_LAYOUT_2x1 (16) selects vml 35.
     */
    public static final int VIDEO_LAYOUT_1x1 = 0;
    public static final int VIDEO_LAYOUT_2x2 = 1;
    public static final int VIDEO_LAYOUT_3x3 = 2;
    public static final int VIDEO_LAYOUT_4x4 = 3;
    public static final int VIDEO_LAYOUT_L6 = 4;
    public static final int VIDEO_LAYOUT_L8 = 5;
    public static final int VIDEO_LAYOUT_L10 = 6;
    public static final int VIDEO_LAYOUT_1plus4 = 7;
    public static final int VIDEO_LAYOUT_1plus5 = 8;
    public static final int VIDEO_LAYOUT_1plus6 = 9;
    public static final int VIDEO_LAYOUT_1_4 = 10;
    public static final int VIDEO_LAYOUT_1_5 = 11;
    public static final int VIDEO_LAYOUT_1_6 = 12;
    public static final int VIDEO_LAYOUT_12plus1 = 13;
    public static final int VIDEO_LAYOUT_2plus8 = 14;
    public static final int VIDEO_LAYOUT_2_8 = 15;
    public static final int VIDEO_LAYOUT_2x1 = 16;
    /**
     * Template number read by getWindow's switch. A value with no case there, such as 0, 43 to 99,
     * anything above 100 or a negative, builds nothing, and getWindow returns the list as the last
     * build left it.
     */
    private int vml;
    /**
     * Grid divisor. Most builders use width / vmlNumber and height / vmlNumber as the cell size
     * and return early when it is zero or below, leaving the list unchanged. Templates 28 to 34
     * overwrite it with 4, and that value stays in the field after the call.
     */
    private int vmlNumber;
    /**
     * Created once in init and reused. Builders clear it and add to it, and getWindow hands out
     * this same object, so a list returned earlier changes when getWindow runs again.
     */
    private ArrayList<MonitorWindow> windowsList;
    /**
     * Pane count of the last build, e.g. 2 * vmlNumber for the L-shaped templates 2 to 5. The grid
     * builders first reset it to 0.
     */
    private int m_nMaxVideoNumber;   //最大模板数量
    /**
     * Builders reset this to -1. Where a large pane is added last, they set it to the pane count
     * minus one. Template 36 sets it to 0.
     */
    private int m_nMiddleWindowIndex1; //模板中第1个中间代表窗口位置
    /**
     * Index of a second large pane: the pane count minus two in templates 11 to 14, 1 in template
     * 36, otherwise -1.
     */
    private int m_nMiddleWindowIndex2; //模板中第2个中间代表窗口位置


    public int getVml() {
        return vml;
    }

    /**
     * Only stores the template number. The pane list is rebuilt on the next getWindow call, not
     * here.
     */
    public void setVml(int vml) {
        this.vml = vml;
    }

    public int getVmlNumber() {
        return vmlNumber;
    }

    /**
     * Only stores the divisor. It takes effect at the next getWindow, together with whatever vml
     * holds then.
     */
    public void setVmlNumber(int vmlNumber) {
        this.vmlNumber = vmlNumber;
    }

    /**
     * Template 1 with divisor 1, so getWindow yields a single pane covering the whole view.
     */
    public VideoPlayLayout() {
        this(1, 1);
    }

    /**
     * Takes the template number and divisor as raw values without checks. Until valid values are
     * set, an unknown template, or a divisor of 0 for a template that divides by it, leaves
     * getWindow returning an empty list.
     */
    public VideoPlayLayout(int _vml, int _vmlNumber) {
        vml = _vml;
        vmlNumber = _vmlNumber;
        // Must run before any builder. Builders check windowsList for null before clearing it, but
        // they call add on it unconditionally.
        init();
    }

    //设置视频布局
    public void setVmlByKey(int key) {
        // Maps each key to a template and a divisor. A key with no case leaves both fields
        // unchanged, and no panes are built here.
        switch (key) {
            // Template 1 is one full grid: divisor N gives N x N equal cells, so 1x1, 2x2, 3x3 and
            // 4x4 give 1, 4, 9 and 16 panes.
            case VIDEO_LAYOUT_1x1:
                setVml(1);
                setVmlNumber(1);
                break;
            case VIDEO_LAYOUT_2x2:
                setVml(1);
                setVmlNumber(2);
                break;
            case VIDEO_LAYOUT_3x3:
                setVml(1);
                setVmlNumber(3);
                break;
            case VIDEO_LAYOUT_4x4:
                setVml(1);
                setVmlNumber(4);
                break;
            // L-shaped template 2 gives 2N panes, so divisors 3, 4 and 5 give 6, 8 and 10 panes.
            case VIDEO_LAYOUT_L6:
                setVml(2);
                setVmlNumber(3);
                break;
            case VIDEO_LAYOUT_L8:
                setVml(2);
                setVmlNumber(4);
                break;
            case VIDEO_LAYOUT_L10:
                setVml(2);
                setVmlNumber(5);
                break;
            // Template 20 is a large left pane plus a right column of N cells: N + 1 panes, so 5,
            // 6 and 7 for divisors 4, 5 and 6.
            case VIDEO_LAYOUT_1plus4:
                setVml(20);
                setVmlNumber(4);
                break;
            case VIDEO_LAYOUT_1plus5:
                setVml(20);
                setVmlNumber(5);
                break;
            case VIDEO_LAYOUT_1plus6:
                setVml(20);
                setVmlNumber(6);
                break;
            // Template 21 is a large top pane over a bottom row of N cells, again N + 1 panes.
            case VIDEO_LAYOUT_1_4:
                setVml(21);
                setVmlNumber(4);
                break;
            case VIDEO_LAYOUT_1_5:
                setVml(21);
                setVmlNumber(5);
                break;
            case VIDEO_LAYOUT_1_6:
                setVml(21);
                setVmlNumber(6);
                break;
            // Template 10 with divisor 4 is a ring of 4 * 3 = 12 cells around a centre pane two
            // cells square, 13 panes in all.
            case VIDEO_LAYOUT_12plus1:
                setVml(10);
                setVmlNumber(4);
                break;
            // Template 11 with divisor 4 is two right-hand columns of 4 cells plus two stacked
            // large panes on the left, 10 panes.
            case VIDEO_LAYOUT_2plus8:
                setVml(11);
                setVmlNumber(4);
                break;
            // Template 12 with divisor 4 is two bottom rows of 4 cells plus two side-by-side large
            // panes above them, 10 panes.
            case VIDEO_LAYOUT_2_8:
                setVml(12);
                setVmlNumber(4);
                break;
            // Template 35 ignores the divisor and lays out two 4:3 panes side by side.
            case VIDEO_LAYOUT_2x1:
                setVml(35);
                setVmlNumber(1);
                break;
        }
    }

    /**
     * Called only from the constructor. Calling it later would swap in a new list, and a list
     * returned earlier would no longer be rebuilt.
     */
    private void init() {
        windowsList = new ArrayList<>();
    }

    /**
     * @param nwidth  窗口宽度
     * @param nheight 窗口高度
     */
    public ArrayList<MonitorWindow> getWindow(int nwidth, int nheight) {
        // Dispatches on the template number. width and height are the view size in pixels; they
        // are passed unchanged to the builder, which writes into windowsList.
        switch (vml) {
            case 1:
                SetTempletParam1(nwidth, nheight);
                break;
            case 2:
                SetTempletParam2(nwidth, nheight);
                break;
            case 3:
                SetTempletParam3(nwidth, nheight);
                break;
            case 4:
                SetTempletParam4(nwidth, nheight);
                break;
            case 5:
                SetTempletParam5(nwidth, nheight);
                break;
            case 6:
                SetTempletParam6(nwidth, nheight);
                break;
            case 7:
                SetTempletParam7(nwidth, nheight);
                break;
            case 8:
                SetTempletParam8(nwidth, nheight);
                break;
            case 9:
                SetTempletParam9(nwidth, nheight);
                break;
            case 10:
                SetTempletParam10(nwidth, nheight);
                break;
            case 11:
                SetTempletParam11(nwidth, nheight);
                break;
            case 12:
                SetTempletParam12(nwidth, nheight);
                break;
            case 13:
                SetTempletParam13(nwidth, nheight);
                break;
            case 14:
                SetTempletParam14(nwidth, nheight);
                break;
            case 15:
                SetTempletParam15(nwidth, nheight);
                break;
            case 16:
                SetTempletParam16(nwidth, nheight);
                break;
            case 17:
                SetTempletParam17(nwidth, nheight);
                break;
            case 18:
                SetTempletParam18(nwidth, nheight);
                break;
            case 19:
                SetTempletParam19(nwidth, nheight);
                break;
            case 20:
                SetTempletParam20(nwidth, nheight);
                break;
            case 21:
                SetTempletParam21(nwidth, nheight);
                break;
            case 22:
                SetTempletParam22(nwidth, nheight);
                break;
            case 23:
                SetTempletParam23(nwidth, nheight);
                break;
            case 24:
                SetTempletParam24(nwidth, nheight);
                break;
            case 25:
                SetTempletParam25(nwidth, nheight);
                break;
            case 26:
                SetTempletParam26(nwidth, nheight);
                break;
            case 27:
                SetTempletParam27(nwidth, nheight);
                break;
            case 28:
                SetTempletParam28(nwidth, nheight);
                break;
            case 29:
                SetTempletParam29(nwidth, nheight);
                break;
            case 30:
                SetTempletParam30(nwidth, nheight);
                break;
            case 31:
                SetTempletParam31(nwidth, nheight);
                break;
            case 32:
                SetTempletParam32(nwidth, nheight);
                break;
            case 33:
                SetTempletParam33(nwidth, nheight);
                break;
            case 34:
                SetTempletParam34(nwidth, nheight);
                break;
            case 35:
                SetTempletParam35(nwidth, nheight);
                break;
            case 36:
                SetTempletParam36(nwidth, nheight);
                break;
            case 37:
                SetTempletParam37(nwidth, nheight);
                break;
            case 38:
                SetTempletParam38(nwidth, nheight);
                break;
            case 39:
                SetTempletParam39(nwidth, nheight);
                break;
            case 40:
                SetTempletParam40(nwidth, nheight);
                break;
            case 41:
                SetTempletParam41(nwidth, nheight);
                break;
            case 42:
                SetTempletParam42(nwidth, nheight);
                break;
            // Template 100 is reached only by setting vml to 100 directly; no key in setVmlByKey
            // maps to it.
            case 100:
                SetTempletParam100(nwidth, nheight);
                break;
            // An unmatched template builds nothing, so the list keeps the panes of the previous
            // build, or stays empty if there was none.
            default:
                break;

        }
        // Returns the field itself rather than a copy, so the caller sees later rebuilds in the
        // same object.
        return windowsList;
    }

    //1*1N*N分隔
    private void SetTempletParam1(int width, int height) {
        int i, j;
        // A divisor of 0 would divide by zero below. Returning early keeps the previous list and
        // counters.
        if (vmlNumber <= 0) return;
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        // Cell size is rounded down, and the last column and row take the remainder. E.g. width
        // 1000 with divisor 3 gives w = 333: cells start at 0, 333 and 666, and the last ends at
        // 1000, so it is 334 wide.
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * vmlNumber;
        if (windowsList != null) {
            windowsList.clear();
        }
        // Row-major order, index = row * vmlNumber + column. In a 3 x 3 grid, index 5 is row 1,
        // column 2.
        for (j = 0; j < vmlNumber; j++) {
            for (i = 0; i < vmlNumber; i++) {
                Rect rect = new Rect(i * w, j * h, (i + 1) * w, (j + 1) * h);
                // Stretching the last column and row closes the gap left by rounding w and h down.
                if (i == vmlNumber - 1) {
                    rect.right = width;
                }
                if (j == vmlNumber - 1) {
                    rect.bottom = height;
                }
                MonitorWindow window = new MonitorWindow(rect);
                windowsList.add(window);
            }
        }
    }

    /**
     * An L-shape along the right and bottom edges. It adds a right column of N cells, then N - 1
     * bottom-row cells, then one large pane over the top-left (N - 1) x (N - 1) cells. For divisor
     * 3 that is 3 + 2 + 1 = 6 panes.
     */
    private void SetTempletParam2(int width, int height) {
        int i;
        Rect rect;
        MonitorWindow window;
        if (vmlNumber <= 0) return;
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        // The large pane is added last, so its index is 2N - 1, e.g. 5 for divisor 3.
        m_nMaxVideoNumber = vmlNumber * 2;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        // Right column, top to bottom, at indexes 0 to N - 1. Its left edge (N - 1) * w meets the
        // large pane's right edge.
        for (i = 0; i < vmlNumber; i++) {
            rect = new Rect();
            rect.left = (vmlNumber - 1) * w;
            rect.right = width;
            rect.top = i * h;
            rect.bottom = (i + 1) * h;
            if (i == vmlNumber - 1) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // Bottom row from right to left, starting one column in from the corner cell already
        // added. For divisor 3, i = 0 covers column 1 and i = 1 covers column 0 (left 0, right w).
        for (i = 0; i < vmlNumber - 1; i++) {
            rect = new Rect();
            rect.left = (vmlNumber - i - 2) * w;
            rect.right = (vmlNumber - i - 1) * w;
            rect.top = (vmlNumber - 1) * h;
            rect.bottom = height;
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // Large pane above the bottom row and left of the right column. With divisor 1, all four
        // of its edges are 0.
        rect = new Rect();
        rect.top = 0;
        rect.bottom = (vmlNumber - 1) * h;
        rect.left = 0;
        rect.right = (vmlNumber - 1) * w;
        window = new MonitorWindow(rect);
        windowsList.add(window);
    }

    /**
     * Mirror of template 2 on the left. It adds a left column of N cells top to bottom, then N - 1
     * bottom-row cells from column 1 rightward, then a large pane over the top-right area: 2N
     * panes, the large one last.
     */
    void SetTempletParam3(int width, int height) {
        int i;
        if (vmlNumber <= 0) {
            return;
        }

        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 2;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            Rect rect = new Rect();
            rect.left = 0;
            rect.right = w;
            rect.top = i * h;
            rect.bottom = (i + 1) * h;
            if (i == vmlNumber - 1) {
                rect.bottom = height;
            }
            MonitorWindow window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // The bottom row starts at column 1 because column 0's bottom cell is the last cell of the
        // left column. The last cell here is stretched to the view width.
        for (i = 0; i < vmlNumber - 1; i++) {
            Rect rect = new Rect();
            rect.left = (i + 1) * w;
            rect.right = (i + 2) * w;
            rect.top = (vmlNumber - 1) * h;
            rect.bottom = height;
            if (i == vmlNumber - 2) {
                rect.right = width;
            }
            MonitorWindow window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // The large pane spans from the left column's right edge w to the full width, above the
        // bottom row.
        Rect rect = new Rect();
        rect.top = 0;
        rect.bottom = (vmlNumber - 1) * h;
        rect.left = w;
        rect.right = width;
        MonitorWindow window = new MonitorWindow(rect);
        windowsList.add(window);
    }

    /**
     * An L-shape along the top and left edges with the large pane at the bottom-right. It adds a
     * top row of N cells from right to left, then N - 1 left-column cells below it, then the large
     * pane: 2N panes.
     */
    void SetTempletParam4(int width, int height) {
        int i;
        Rect rect;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }

        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 2;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }

        // i = 0 is the top-right cell, stretched to the full width; i = N - 1 is the top-left
        // corner at x = 0.
        for (i = 0; i < vmlNumber; i++) {
            rect = new Rect();
            rect.left = (vmlNumber - i - 1) * w;
            rect.right = (vmlNumber - i) * w;
            rect.top = 0;
            rect.bottom = h;
            if (i == 0) {
                rect.right = width;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }

        // Starts at row 1 because the top-left cell already belongs to the top row. The last cell
        // reaches the view bottom.
        for (i = 0; i < vmlNumber - 1; i++) {
            rect = new Rect();
            rect.left = 0;
            rect.right = w;
            rect.top = (i + 1) * h;
            rect.bottom = (i + 2) * h;
            if (i == vmlNumber - 2) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }

        // The large pane covers everything right of column 0 and below row 0, out to the full
        // width and height.
        rect = new Rect();
        rect.top = h;
        rect.bottom = height;
        rect.left = w;
        rect.right = width;
        window = new MonitorWindow(rect);
        windowsList.add(window);
    }

    /**
     * An L-shape along the top and right edges with the large pane at the bottom-left. It adds the
     * top row left to right, then the right column from row 1 down, then the large pane: 2N panes.
     */
    void SetTempletParam5(int width, int height) {
        int i;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 2;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            Rect rect = new Rect();
            rect.left = i * w;
            rect.right = (i + 1) * w;
            rect.top = 0;
            rect.bottom = h;
            if (i == vmlNumber - 1) {
                rect.right = width;
            }
            MonitorWindow window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // The right column skips row 0, whose right cell is the last cell of the top row.
        for (i = 0; i < vmlNumber - 1; i++) {
            Rect rect = new Rect();
            rect.left = (vmlNumber - 1) * w;
            rect.right = width;
            rect.top = (i + 1) * h;
            rect.bottom = (i + 2) * h;
            if (i == vmlNumber - 2) {
                rect.bottom = height;
            }
            MonitorWindow window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // The large pane runs from below the top row to the view bottom, and from x = 0 to the
        // right column's left edge w * (N - 1).
        Rect rect = new Rect();
        rect.top = h;
        rect.bottom = height;
        rect.left = 0;
        rect.right = w * (vmlNumber - 1);
        MonitorWindow window = new MonitorWindow(rect);
        windowsList.add(window);
    }

    /**
     * Two nested L-shapes on the right and bottom around a large top-left pane. The outer L has N
     * + (N - 1) cells and the inner L (N - 1) + (N - 2), then comes a pane of (N - 2) x (N - 2)
     * cells. For divisor 4 that is 4 + 3 + 3 + 2 + 1 = 13 panes, matching 4N - 3.
     */
    void SetTempletParam6(int width, int height) {
        int i;
        Rect rect;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 4 - 3;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        // These first two loops build the same outer L as template 2, at indexes 0 to 2N - 2.
        for (i = 0; i < vmlNumber; i++) {
            rect = new Rect();
            rect.left = (vmlNumber - 1) * w;
            rect.right = width;
            rect.top = i * h;
            rect.bottom = (i + 1) * h;
            if (i == vmlNumber - 1) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        for (i = 0; i < vmlNumber - 1; i++) {
            rect = new Rect();
            rect.left = (vmlNumber - i - 2) * w;
            rect.right = (vmlNumber - i - 1) * w;
            rect.top = (vmlNumber - 1) * h;
            rect.bottom = height;
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }

        // The inner column sits in column N - 2 and covers rows 0 to N - 2, including the inner
        // corner cell at row N - 2.
        for (i = 0; i < vmlNumber - 1; i++) {
            rect = new Rect();
            rect.left = (vmlNumber - 2) * w;
            rect.right = (vmlNumber - 1) * w;
            rect.top = i * h;
            rect.bottom = (i + 1) * h;
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }

        // The inner row sits in row N - 2 and runs right to left from column N - 3 to column 0,
        // stopping short of the inner corner already added.
        for (i = 0; i < vmlNumber - 2; i++) {
            rect = new Rect();
            rect.left = (vmlNumber - i - 2 - 1) * w;
            rect.right = (vmlNumber - i - 2) * w;
            rect.top = (vmlNumber - 2) * h;
            rect.bottom = (vmlNumber - 1) * h;
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // The large pane fills the remaining (N - 2) x (N - 2) cells at the top-left and is the
        // last pane, index 4N - 4.
        rect = new Rect();
        rect.top = 0;
        rect.bottom = (vmlNumber - 2) * h;
        rect.left = 0;
        rect.right = (vmlNumber - 2) * w;
        window = new MonitorWindow(rect);
        windowsList.add(window);
    }

    /**
     * Mirror of template 6, with the rings on the left and bottom and the large pane at the
     * top-right; same 4N - 3 count.
     */
    void SetTempletParam7(int width, int height) {
        int i;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 4 - 3;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            Rect rect = new Rect();
            rect.left = 0;
            rect.right = w;
            rect.top = i * h;
            rect.bottom = (i + 1) * h;
            if (i == vmlNumber - 1) {
                rect.bottom = height;
            }
            MonitorWindow window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        for (i = 0; i < vmlNumber - 1; i++) {
            Rect rect = new Rect();
            rect.left = (i + 1) * w;
            rect.right = (i + 2) * w;
            rect.top = (vmlNumber - 1) * h;
            rect.bottom = height;
            if (i == vmlNumber - 2) {
                rect.right = width;
            }
            MonitorWindow window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // The inner column is column 1, rows 0 to N - 2, top to bottom.
        for (i = 0; i < vmlNumber - 1; i++) {
            Rect rect = new Rect();
            rect.left = w;
            rect.right = w * 2;
            rect.top = i * h;
            rect.bottom = (i + 1) * h;
            MonitorWindow window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // The inner row is row N - 2, from column 2 rightward; its last cell takes the width
        // remainder.
        for (i = 0; i < vmlNumber - 2; i++) {
            Rect rect = new Rect();
            rect.left = (i + 2) * w;
            rect.right = (i + 2 + 1) * w;
            rect.top = (vmlNumber - 2) * h;
            rect.bottom = (vmlNumber - 1) * h;
            if (i == vmlNumber - 2 - 1) {
                rect.right = width;
            }
            MonitorWindow window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // The large pane lies right of the two left columns and above the two bottom rows.
        Rect rect = new Rect();
        rect.top = 0;
        rect.bottom = (vmlNumber - 2) * h;
        rect.left = w * 2;
        rect.right = width;
        MonitorWindow window = new MonitorWindow(rect);
        windowsList.add(window);
    }

    /**
     * A double L on the top and left edges with the large pane at the bottom-right. It adds the
     * top row right to left, then the left column from row 1 down, then row 1 from column N - 1 to
     * 1, then column 1 from row 2 down, then the large pane: 4N - 3 panes.
     */
    void SetTempletParam8(int width, int height) {
        int i;
        Rect rect;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 4 - 3;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }

        for (i = 0; i < vmlNumber; i++) {
            rect = new Rect();
            rect.left = (vmlNumber - i - 1) * w;
            rect.right = (vmlNumber - i) * w;
            rect.top = 0;
            rect.bottom = h;
            if (i == 0) {
                rect.right = width;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }

        for (i = 0; i < vmlNumber - 1; i++) {
            rect = new Rect();
            rect.left = 0;
            rect.right = w;
            rect.top = (i + 1) * h;
            rect.bottom = (i + 2) * h;
            if (i == vmlNumber - 2) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // The inner row is row 1. i = 0 is column N - 1, stretched to the full width, and i = N -
        // 2 is column 1.
        for (i = 0; i < vmlNumber - 1; i++) {
            rect = new Rect();
            rect.left = (vmlNumber - i - 1) * w;
            rect.right = (vmlNumber - i) * w;
            rect.top = h;
            rect.bottom = h * 2;
            if (i == 0) {
                rect.right = width;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // The inner column is column 1 from row 2 down. For divisor 3 this loop runs once, and its
        // only cell is stretched to the view bottom.
        for (i = 0; i < vmlNumber - 2; i++) {
            rect = new Rect();
            rect.left = w;
            rect.right = w * 2;
            rect.top = (i + 2) * h;
            rect.bottom = (i + 3) * h;
            if (i == vmlNumber - 3) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // The large pane starts two cells in from the top and left edges and runs to the full
        // width and height.
        rect = new Rect();
        rect.top = h * 2;
        rect.bottom = height;
        rect.left = w * 2;
        rect.right = width;
        window = new MonitorWindow(rect);
        windowsList.add(window);
    }

    /**
     * A double L on the top and right edges with the large pane at the bottom-left. It adds the
     * top row, the right column from row 1, row 1 from column 0 to N - 2, then column N - 2 from
     * row 2: 4N - 3 panes.
     */
    void SetTempletParam9(int width, int height) {
        int i;
        Rect rect;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 4 - 3;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            rect = new Rect();
            rect.left = i * w;
            rect.right = (i + 1) * w;
            rect.top = 0;
            rect.bottom = h;
            if (i == vmlNumber - 1) {
                rect.right = width;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }

        for (i = 0; i < vmlNumber - 1; i++) {
            rect = new Rect();
            rect.left = (vmlNumber - 1) * w;
            rect.right = width;
            rect.top = (i + 1) * h;
            rect.bottom = (i + 2) * h;
            if (i == vmlNumber - 2) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }

        // The inner row is row 1, columns 0 to N - 2, left to right; it stops where the right
        // column begins.
        for (i = 0; i < vmlNumber - 1; i++) {
            rect = new Rect();
            rect.left = i * w;
            rect.right = (i + 1) * w;
            rect.top = h;
            rect.bottom = h * 2;
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }

        // The inner column is column N - 2, rows 2 to N - 1, with the last cell stretched to the
        // view bottom.
        for (i = 0; i < vmlNumber - 2; i++) {
            rect = new Rect();
            rect.left = (vmlNumber - 2) * w;
            rect.right = (vmlNumber - 1) * w;
            rect.top = (i + 2) * h;
            rect.bottom = (i + 3) * h;

            if (i == vmlNumber - 3) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // The large pane covers columns 0 to N - 3 from row 2 down to the view bottom.
        rect = new Rect();
        rect.top = h * 2;
        rect.bottom = height;
        rect.left = 0;
        rect.right = (vmlNumber - 2) * w;
        window = new MonitorWindow(rect);
        windowsList.add(window);
    }

    /**
     * A ring of cells round a large centre pane, added clockwise from the top-right corner: right
     * column down, bottom row leftward, left column upward, top row rightward. Each side adds N -
     * 1 cells, so each corner appears once, and the count is 4(N - 1) + 1, e.g. 13 for divisor 4.
     */
    void SetTempletParam10(int width, int height) {
        int i;
        Rect rect;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = (vmlNumber - 1) * 4 + 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        // Right column rows 0 to N - 2. The bottom-right corner is left to the next loop.
        for (i = 0; i < vmlNumber - 1; i++) {
            rect = new Rect();
            rect.left = (vmlNumber - 1) * w;
            rect.right = width;
            rect.top = i * h;
            rect.bottom = (i + 1) * h;
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // Bottom row from column N - 1 leftward to column 1. i = 0 is the bottom-right corner and
        // takes the width remainder.
        for (i = 0; i < vmlNumber - 1; i++) {
            rect = new Rect();
            rect.left = (vmlNumber - i - 1) * w;
            rect.right = (vmlNumber - i) * w;
            rect.top = (vmlNumber - 1) * h;
            rect.bottom = height;
            if (i == 0) {
                rect.right = width;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // Left column from row N - 1 upward to row 1. i = 0 is the bottom-left corner and takes
        // the height remainder.
        for (i = 0; i < vmlNumber - 1; i++) {
            rect = new Rect();
            rect.left = 0;
            rect.right = w;
            rect.top = (vmlNumber - i - 1) * h;
            rect.bottom = (vmlNumber - i) * h;
            if (i == 0) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // Top row columns 0 to N - 2, ending where the right column began.
        for (i = 0; i < vmlNumber - 1; i++) {
            rect = new Rect();
            rect.left = i * w;
            rect.right = (i + 1) * w;
            rect.top = 0;
            rect.bottom = h;
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        // The centre pane is (N - 2) x (N - 2) cells. For divisor 4 and a 1000 x 800 view, it
        // spans x 250 to 750 and y 200 to 600.
        rect = new Rect();
        rect.top = h;
        rect.bottom = (vmlNumber - 1) * h;
        rect.left = w;
        rect.right = (vmlNumber - 1) * w;
        window = new MonitorWindow(rect);//大的
        windowsList.add(window);
    }

    /**
     * Two right-hand columns of N cells each, plus two large panes stacked on the left over the
     * remaining N - 2 columns. That is 2N + 2 panes; for divisor 4, 8 cells then the 2 large
     * panes.
     */
    void SetTempletParam11(int width, int height) {
        int i, j;
        Rect rect_tmp1;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 2 + 2;
        // The large panes come last: the bottom one is index 2N + 1 and the top one 2N.
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        m_nMiddleWindowIndex2 = m_nMaxVideoNumber - 2;
        if (windowsList != null) {
            windowsList.clear();
        }
        // The outer loop picks the column: i = 0 is the rightmost, stretched to full width, and i
        // = 1 is the one left of it. The inner loop goes top to bottom, so index = i * N + row.
        for (i = 0; i < 2; i++) {
            for (j = 0; j < vmlNumber; j++) {
                Rect rect = new Rect();
                rect.left = (vmlNumber - i - 1) * w;
                rect.right = (vmlNumber - i) * w;
                rect.top = j * h;
                rect.bottom = (j + 1) * h;
                if (i == 0) {
                    rect.right = width;
                }
                if (j == vmlNumber - 1) {
                    rect.bottom = height;
                }
                window = new MonitorWindow(rect);
                windowsList.add(window);
            }
        }
        // The large panes split the height in half, with top = (N * h / 2) * i in integer
        // arithmetic evaluated left to right. With divisor 4 and height 1000, h = 250 and the
        // split falls at 500; the second pane is stretched to the view bottom.
        for (i = 0; i < 2; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = 0;
            rect_tmp1.right = (vmlNumber - 2) * w;
            rect_tmp1.top = vmlNumber * h / 2 * i;
            rect_tmp1.bottom = vmlNumber * h / 2 * (i + 1);
            if (i == 1) {
                rect_tmp1.bottom = height;
            }
            window = new MonitorWindow(rect_tmp1);
            windowsList.add(window);
        }
    }

    //2+8分隔
    void SetTempletParam12(int width, int height) {
        // Two bottom rows of N cells, plus two large panes side by side above them: 2N + 2 panes.
        int i, j;
        Rect rect_tmp1;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 2 + 2;
        // The right large pane is index 2N + 1 and the left one 2N.
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        m_nMiddleWindowIndex2 = m_nMaxVideoNumber - 2;
        if (windowsList != null) {
            windowsList.clear();
        }

        // The outer loop picks the row: i = 0 is the bottom row, stretched to the view bottom, and
        // i = 1 is the row above. The inner loop goes left to right.
        for (i = 0; i < 2; i++) {
            for (j = 0; j < vmlNumber; j++) {
                rect_tmp1 = new Rect();
                rect_tmp1.left = j * w;
                rect_tmp1.right = (j + 1) * w;
                rect_tmp1.top = (vmlNumber - i - 1) * h;
                rect_tmp1.bottom = (vmlNumber - i) * h;
                if (j == vmlNumber - 1) {
                    rect_tmp1.right = width;
                }
                if (i == 0) {
                    rect_tmp1.bottom = height;
                }
                window = new MonitorWindow(rect_tmp1);
                windowsList.add(window);
            }
        }
        // The large panes split the width in half using a double product truncated to int. Divisor
        // 4 with width 1000 gives w = 250 and a split at 500, and the second pane is stretched to
        // the full width. Both end at the top of the two bottom rows.
        for (i = 0; i < 2; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = (int) (vmlNumber * w * 0.5 * i);
            rect_tmp1.right = (int) (vmlNumber * w * 0.5 * (i + 1));
            rect_tmp1.top = 0;
            rect_tmp1.bottom = (vmlNumber - 2) * h;
            if (i == 1) {
                rect_tmp1.right = width;
            }
            window = new MonitorWindow(rect_tmp1);
            windowsList.add(window);
        }
    }

    /**
     * Works out two left columns of N cells, column 0 first, and two half-height panes to their
     * right from x = 2w; the counters are set for 2N + 2 panes.
     */
    void SetTempletParam13(int width, int height) {
        int i, j;
        Rect rect_tmp1;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 2 + 2;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        m_nMiddleWindowIndex2 = m_nMaxVideoNumber - 2;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < 2; i++) {
            for (j = 0; j < vmlNumber; j++) {
                rect_tmp1 = new Rect();
                rect_tmp1.left = i * w;
                rect_tmp1.right = (i + 1) * w;
                rect_tmp1.top = j * h;
                rect_tmp1.bottom = (j + 1) * h;
                if (j == vmlNumber - 1) {
                    rect_tmp1.bottom = height;
                }
            }
        }

        for (i = 0; i < 2; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = w * 2;
            rect_tmp1.right = width;
            rect_tmp1.top = (int) (h * i * vmlNumber / 2);
            rect_tmp1.bottom = (int) (h * (i + 1) * vmlNumber / 2);
            if (i == 1) {
                rect_tmp1.bottom = height;
            }
        }
    }

    /**
     * Works out two top rows of N cells, left to right, and two half-width panes from y = 2h to
     * the bottom; the counters are set for 2N + 2 panes.
     */
    void SetTempletParam14(int width, int height) {
        int i, j;
        Rect rect_tmp1;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 2 + 2;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        m_nMiddleWindowIndex2 = m_nMaxVideoNumber - 2;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < 2; i++) {
            for (j = 0; j < vmlNumber; j++) {
                rect_tmp1 = new Rect();
                rect_tmp1.left = j * w;
                rect_tmp1.right = (j + 1) * w;
                rect_tmp1.top = i * h;
                rect_tmp1.bottom = (i + 1) * h;
                if (j == vmlNumber - 1) {
                    rect_tmp1.right = width;
                }
            }
        }
        for (i = 0; i < 2; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = (int) (vmlNumber * w * 0.5 * i);
            rect_tmp1.right = (int) (vmlNumber * w * 0.5 * (i + 1));
            rect_tmp1.top = h * 2;
            rect_tmp1.bottom = height;
            if (i == 1) {
                rect_tmp1.right = width;
            }
        }
    }

    /**
     * Works out a right column of N cells, a bottom row running leftward from column N - 2, a left
     * column running upward from row N - 2, and a pane between them; the counters are set for 3N -
     * 1 panes.
     */
    void SetTempletParam15(int width, int height) {
        int i;
        Rect rect_tmp1;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 3 - 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = (vmlNumber - 1) * w;
            rect_tmp1.right = width;
            rect_tmp1.top = i * h;
            rect_tmp1.bottom = (i + 1) * h;
            if (i == vmlNumber - 1) {
                rect_tmp1.bottom = height;
            }
        }
        for (i = 0; i < vmlNumber - 1; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = (vmlNumber - i - 1 - 1) * w;
            rect_tmp1.right = (vmlNumber - i - 1) * w;
            rect_tmp1.top = (vmlNumber - 1) * h;
            rect_tmp1.bottom = height;
        }
        for (i = 0; i < vmlNumber - 1; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = 0;
            rect_tmp1.right = w;
            rect_tmp1.top = (vmlNumber - i - 1 - 1) * h;
            rect_tmp1.bottom = (vmlNumber - i - 1) * h;
        }
        rect_tmp1 = new Rect();
        rect_tmp1.top = 0;
        rect_tmp1.bottom = (vmlNumber - 1) * h;
        rect_tmp1.left = w;
        rect_tmp1.right = (vmlNumber - 1) * w;

    }

    /**
     * Works out a bottom row of N cells from the right, a left column upward from row N - 2, a top
     * row from column 1, and a pane from (w, h) to the right edge; the counters are set for 3N -
     * 1.
     */
    void SetTempletParam16(int width, int height) {
        int i;
        Rect rect_tmp1;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 3 - 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = (vmlNumber - i - 1) * w;
            rect_tmp1.right = (vmlNumber - i) * w;
            rect_tmp1.top = (vmlNumber - 1) * h;
            rect_tmp1.bottom = height;
            if (i == 0) {
                rect_tmp1.right = width;
            }
        }
        for (i = 0; i < vmlNumber - 1; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = 0;
            rect_tmp1.right = w;
            rect_tmp1.top = (vmlNumber - i - 2) * h;
            rect_tmp1.bottom = (vmlNumber - i - 1) * h;
        }
        for (i = 0; i < vmlNumber - 1; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = (i + 1) * w;
            rect_tmp1.right = (i + 2) * w;
            rect_tmp1.top = 0;
            rect_tmp1.bottom = h;
            if (i == vmlNumber - 2) {
                rect_tmp1.right = width;
            }
        }
        rect_tmp1 = new Rect();
        rect_tmp1.top = h;
        rect_tmp1.bottom = (vmlNumber - 1) * h;
        rect_tmp1.left = w;
        rect_tmp1.right = width;
    }

    /**
     * Works out a left column of N cells upward, a top row from column 1, a right column from row
     * 1 down, and a pane from (w, h) to the bottom; the counters are set for 3N - 1.
     */
    void SetTempletParam17(int width, int height) {
        int i;
        Rect rect_tmp1;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 3 - 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = 0;
            rect_tmp1.right = w;
            rect_tmp1.top = (vmlNumber - i - 1) * h;
            rect_tmp1.bottom = (vmlNumber - i) * h;
            if (i == 0) {
                rect_tmp1.bottom = height;
            }
        }
        for (i = 0; i < vmlNumber - 1; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = (i + 1) * w;
            rect_tmp1.right = (i + 2) * w;
            rect_tmp1.top = 0;
            rect_tmp1.bottom = h;
            if (i == vmlNumber - 2) {
                rect_tmp1.right = width;
            }
        }
        for (i = 0; i < vmlNumber - 1; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = (vmlNumber - 1) * w;
            rect_tmp1.right = width;
            rect_tmp1.top = (i + 1) * h;
            rect_tmp1.bottom = (i + 2) * h;
            if (i == vmlNumber - 2) {
                rect_tmp1.bottom = height;
            }
        }
        rect_tmp1 = new Rect();
        rect_tmp1.top = h;
        rect_tmp1.bottom = height;
        rect_tmp1.left = w;
        rect_tmp1.right = (vmlNumber - 1) * w;
    }

    //右侧排开做多的分割,一个用于默认的大的显示
    void SetTempletParam18(int width, int height) {
        // Works out a top row of N cells, a right column from row 1 down, a bottom row leftward
        // from column N - 2, and a pane from (0, h) to ((N - 1)w, (N - 1)h); the counters are set
        // for 3N - 1.
        int i;
        Rect rect_tmp1;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 3 - 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = i * w;
            rect_tmp1.right = (i + 1) * w;
            rect_tmp1.top = 0;
            rect_tmp1.bottom = h;
            if (i == vmlNumber - 1) {
                rect_tmp1.right = width;
            }
        }

        for (i = 0; i < vmlNumber - 1; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = (vmlNumber - 1) * w;
            rect_tmp1.right = width;
            rect_tmp1.top = (i + 1) * h;
            rect_tmp1.bottom = (i + 2) * h;
            if (i == vmlNumber - 2) {
                rect_tmp1.bottom = height;
            }
        }

        for (i = 0; i < vmlNumber - 1; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = (vmlNumber - i - 1 - 1) * w;
            rect_tmp1.right = (vmlNumber - i - 1) * w;
            rect_tmp1.top = (vmlNumber - 1) * h;
            rect_tmp1.bottom = height;
        }

        rect_tmp1 = new Rect();
        rect_tmp1.top = h;
        rect_tmp1.bottom = (vmlNumber - 1) * h;
        rect_tmp1.left = 0;
        rect_tmp1.right = (vmlNumber - 1) * w;
    }

    /**
     * Works out a top row of N cells and one full-width pane below it from y = h; the counters are
     * set for N + 1.
     */
    void SetTempletParam19(int width, int height) {
        int i;
        Rect rect_tmp1;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber + 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = i * w;
            rect_tmp1.right = (i + 1) * w;
            rect_tmp1.top = 0;
            rect_tmp1.bottom = h;
            if (i == vmlNumber - 1) {
                rect_tmp1.right = width;
            }
        }
        rect_tmp1 = new Rect();
        rect_tmp1.top = h;
        rect_tmp1.bottom = height;
        rect_tmp1.left = 0;
        rect_tmp1.right = width;
    }

    /**
     * A right column of N cells plus one full-height large pane over the rest: N + 1 panes, the
     * large one last. For divisor 4 and width 1000, the column starts at x 750.
     */
    void SetTempletParam20(int width, int height) {
        int i;
        Rect rect_tmp1;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber + 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = (vmlNumber - 1) * w;
            rect_tmp1.right = width;
            rect_tmp1.top = i * h;
            rect_tmp1.bottom = (i + 1) * h;
            if (i == vmlNumber - 1) {
                rect_tmp1.bottom = height;
            }
            window = new MonitorWindow(rect_tmp1);
            windowsList.add(window);
        }
        // The large pane takes the full view height, but its width stops at the column edge (N -
        // 1) * w.
        rect_tmp1 = new Rect();
        rect_tmp1.top = 0;
        rect_tmp1.bottom = height;
        rect_tmp1.left = 0;
        rect_tmp1.right = (vmlNumber - 1) * w;
        window = new MonitorWindow(rect_tmp1);
        windowsList.add(window);
    }

    //下加一排
    void SetTempletParam21(int width, int height) {
        // A bottom row of N cells, left to right, under a large full-width pane: N + 1 panes with
        // the large one last.
        int i;
        Rect rect_tmp1;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber + 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = i * w;
            rect_tmp1.right = (i + 1) * w;
            rect_tmp1.top = (vmlNumber - 1) * h;
            rect_tmp1.bottom = height;
            if (i == vmlNumber - 1) {
                rect_tmp1.right = width;
            }
            window = new MonitorWindow(rect_tmp1);
            windowsList.add(window);
        }
        // The large pane ends at (N - 1) * h, the top of the bottom row; for divisor 5 and height
        // 1000 that is y 0 to 800.
        rect_tmp1 = new Rect();
        rect_tmp1.top = 0;
        rect_tmp1.bottom = (vmlNumber - 1) * h;
        rect_tmp1.left = 0;
        rect_tmp1.right = width;
        window = new MonitorWindow(rect_tmp1);
        windowsList.add(window);
    }

    //左侧加一排
    void SetTempletParam22(int width, int height) {
        // A left column of N cells, top to bottom, beside a large pane. No key in setVmlByKey
        // selects template 22, so it needs setVml(22).
        int i;
        Rect rect_tmp1;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber + 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            rect_tmp1 = new Rect();
            rect_tmp1.left = 0;
            rect_tmp1.right = w;
            rect_tmp1.top = i * h;
            rect_tmp1.bottom = (i + 1) * h;
            if (i == vmlNumber - 1) {
                rect_tmp1.bottom = height;
            }
            window = new MonitorWindow(rect_tmp1);
            windowsList.add(window);
        }
        // The large pane runs from the column's right edge w to the full width, at full height.
        rect_tmp1 = new Rect();
        rect_tmp1.top = 0;
        rect_tmp1.bottom = height;
        rect_tmp1.left = w;
        rect_tmp1.right = width;
        window = new MonitorWindow(rect_tmp1);
        windowsList.add(window);
    }

    /**
     * Two top rows of N cells, row 0 first and left to right, then one full-width pane from y = 2h
     * to the view bottom: 2N + 1 panes.
     */
    void SetTempletParam23(int width, int height) {
        int i, j;
        Rect rect_tmp1;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 2 + 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        // index = row * N + column, so with divisor 4 the second row holds indexes 4 to 7 and the
        // large pane is index 8.
        for (i = 0; i < 2; i++) {
            for (j = 0; j < vmlNumber; j++) {
                rect_tmp1 = new Rect();
                rect_tmp1.left = j * w;
                rect_tmp1.right = (j + 1) * w;
                rect_tmp1.top = h * i;
                rect_tmp1.bottom = h * (i + 1);
                if (j == vmlNumber - 1) {
                    rect_tmp1.right = width;
                }
                window = new MonitorWindow(rect_tmp1);
                windowsList.add(window);
            }
        }
        rect_tmp1 = new Rect();
        rect_tmp1.top = h * 2;
        rect_tmp1.bottom = height;
        rect_tmp1.left = 0;
        rect_tmp1.right = width;
        window = new MonitorWindow(rect_tmp1);
        windowsList.add(window);
    }

    /**
     * Two right-hand columns of N cells, plus a full-height pane on the left: 2N + 1 panes.
     */
    void SetTempletParam24(int width, int height) {
        int i, j;
        Rect rect_tmp1;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 2 + 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }

        // i = 0 is the rightmost column, stretched to the width, and i = 1 is the next one left.
        // Cells run top to bottom, with the last stretched to the view bottom.
        for (i = 0; i < 2; i++) {
            for (j = 0; j < vmlNumber; j++) {
                rect_tmp1 = new Rect();
                rect_tmp1.left = (vmlNumber - 1 - i) * w;
                rect_tmp1.right = (vmlNumber - i) * w;
                rect_tmp1.top = j * h;
                rect_tmp1.bottom = (j + 1) * h;
                if (i == 0) {
                    rect_tmp1.right = width;
                }
                if (j == vmlNumber - 1) {
                    rect_tmp1.bottom = height;
                }
                window = new MonitorWindow(rect_tmp1);
                windowsList.add(window);
            }
        }

        // The large pane ends at (N - 2) * w, where the two columns start.
        rect_tmp1 = new Rect();
        rect_tmp1.top = 0;
        rect_tmp1.bottom = height;
        rect_tmp1.left = 0;
        rect_tmp1.right = (int) ((vmlNumber - 2) * w);
        window = new MonitorWindow(rect_tmp1);
        windowsList.add(window);
    }

    /**
     * Two bottom rows of N cells, plus a full-width pane above them: 2N + 1 panes.
     */
    void SetTempletParam25(int width, int height) {
        int i, j;
        Rect rect_tmp1;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 2 + 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }

        // i = 0 is the bottom row and i = 1 the row above; within a row, cells go left to right.
        for (i = 0; i < 2; i++) {
            for (j = 0; j < vmlNumber; j++) {
                rect_tmp1 = new Rect();
                rect_tmp1.left = j * w;
                rect_tmp1.right = (j + 1) * w;
                rect_tmp1.top = (vmlNumber - 1 - i) * h;
                rect_tmp1.bottom = (vmlNumber - i) * h;
                if (j == vmlNumber - 1) {
                    rect_tmp1.right = width;
                }
                if (i == 0) {
                    rect_tmp1.bottom = height;
                }
                window = new MonitorWindow(rect_tmp1);
                windowsList.add(window);
            }
        }
        // The large pane's height stops at (N - 2) * h, the top of the two rows.
        rect_tmp1 = new Rect();
        rect_tmp1.top = 0;
        rect_tmp1.bottom = (vmlNumber - 2) * h;
        rect_tmp1.left = 0;
        rect_tmp1.right = width;
        window = new MonitorWindow(rect_tmp1);
        windowsList.add(window);
    }

    /**
     * Two left columns of N cells, column 0 first and top to bottom, then a full-height pane from
     * x = 2w to the full width: 2N + 1 panes.
     */
    void SetTempletParam26(int width, int height) {
        int i, j;
        Rect rect_tmp1;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 2 + 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }

        // These columns are not stretched to the width, since the large pane lies on their right.
        // Only the bottom cell of each column takes the height remainder.
        for (i = 0; i < 2; i++) {
            for (j = 0; j < vmlNumber; j++) {
                rect_tmp1 = new Rect();
                rect_tmp1.left = i * w;
                rect_tmp1.right = (i + 1) * w;
                rect_tmp1.top = j * h;
                rect_tmp1.bottom = (j + 1) * h;
                if (j == vmlNumber - 1) {
                    rect_tmp1.bottom = height;
                }
                window = new MonitorWindow(rect_tmp1);
                windowsList.add(window);
            }
        }
        rect_tmp1 = new Rect();
        rect_tmp1.top = 0;
        rect_tmp1.bottom = height;
        rect_tmp1.left = w * 2;
        rect_tmp1.right = width;
        window = new MonitorWindow(rect_tmp1);
        windowsList.add(window);
    }

    /**
     * Builds the same panes, in the same order, as template 23.
     */
    void SetTempletParam27(int width, int height) {
        int i, j;
        Rect rect_tmp1;
        MonitorWindow window;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * 2 + 1;
        m_nMiddleWindowIndex1 = m_nMaxVideoNumber - 1;
        if (windowsList != null) {
            windowsList.clear();
        }

        for (i = 0; i < 2; i++) {
            for (j = 0; j < vmlNumber; j++) {
                rect_tmp1 = new Rect();
                rect_tmp1.left = j * w;
                rect_tmp1.right = (j + 1) * w;
                rect_tmp1.top = h * i;
                rect_tmp1.bottom = h * (i + 1);
                if (j == vmlNumber - 1) {
                    rect_tmp1.right = width;
                }
                window = new MonitorWindow(rect_tmp1);
                windowsList.add(window);
            }
        }

        rect_tmp1 = new Rect();
        rect_tmp1.top = h * 2;
        rect_tmp1.bottom = height;
        rect_tmp1.left = 0;
        rect_tmp1.right = width;
        window = new MonitorWindow(rect_tmp1);
        windowsList.add(window);
    }

    /**
     * A 4 x 3 grid of 12 equal cells in column-major order, index = column * 3 + row.
     */
    void SetTempletParam28(int width, int height) {
        int i, j;
        // Forces the divisor to 4 and keeps it in the field. A later switch to a template that
        // uses vmlNumber sees 4 unless the caller sets it again.
        vmlNumber = 4;
        Rect rect;
        MonitorWindow window;
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        // Rows divide height by vmlNumber - 1 = 3 while columns divide width by 4; e.g. 1200 x 900
        // gives 300 x 300 cells.
        int h = height / (vmlNumber - 1);
        m_nMaxVideoNumber = vmlNumber * (vmlNumber - 1);
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            for (j = 0; j < vmlNumber - 1; j++) {
                rect = new Rect();
                rect.left = w * i;
                rect.right = w * (i + 1);
                rect.top = j * h;
                rect.bottom = h * (j + 1);
                if (i == vmlNumber - 1) {
                    rect.right = width;
                }
                // j == 2 is the bottom row, stretched to absorb the height remainder.
                if (j == vmlNumber - 1 - 1) {
                    rect.bottom = height;
                }
                window = new MonitorWindow(rect);
                windowsList.add(window);
            }
        }
    }

    /**
     * 4x3 grid: a 2x2-cell pane at the top centre, the two cells of column 0 top to bottom, the
     * four bottom-row cells left to right, then the two cells of column 3 top to bottom. 9 panes.
     */
    void SetTempletParam29(int width, int height) {
        int i, j;
        // Same fixed 4 x 3 cell grid as template 28, and the forced divisor again stays in the
        // field.
        vmlNumber = 4;
        Rect rect;
        MonitorWindow window;
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / (vmlNumber - 1);
        m_nMaxVideoNumber = 9;
        if (windowsList != null) {
            windowsList.clear();
        }
        // The large pane is added first, so it is index 0, while both middle indexes stay -1 for
        // this template.
        rect = new Rect();
        rect.left = w;
        rect.right = w * 3;
        rect.top = 0;
        rect.bottom = h * 2;
        window = new MonitorWindow(rect);
        windowsList.add(window);
        for (i = 0; i < 2; i++) {
            rect = new Rect();
            rect.left = 0;
            rect.right = w;
            rect.top = i * h;
            rect.bottom = h * (i + 1);
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        for (j = 0; j < vmlNumber; j++) {
            rect = new Rect();
            rect.left = w * j;
            rect.right = w * (j + 1);
            // h * (vmlNumber - 2) is 2h, the top of the bottom row.
            rect.top = h * (vmlNumber - 1 - 1);
            rect.bottom = height;
            if (j == vmlNumber - 1) {
                rect.right = width;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        for (i = 0; i < 2; i++) {
            rect = new Rect();
            rect.left = w * 3;
            rect.right = width;
            rect.top = i * h;
            rect.bottom = h * (i + 1);
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
    }

    /**
     * A 4 x 3 cell grid with two large panes across the top two rows, each two columns wide (the
     * right one stretched to the full width), then the four bottom-row cells left to right: 6
     * panes.
     */
    void SetTempletParam30(int width, int height) {
        int j;
        vmlNumber = 4;
        Rect rect;
        MonitorWindow window;
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / (vmlNumber - 1);
        m_nMaxVideoNumber = 6;
        if (windowsList != null) {
            windowsList.clear();
        }
        rect = new Rect();
        rect.left = 0;
        rect.right = w * 2;
        rect.top = 0;
        rect.bottom = h * 2;
        window = new MonitorWindow(rect);
        windowsList.add(window);

        rect = new Rect();
        rect.left = w * 2;
        rect.right = width;
        rect.top = 0;
        rect.bottom = h * 2;
        window = new MonitorWindow(rect);
        windowsList.add(window);

        for (j = 0; j < vmlNumber; j++) {
            rect = new Rect();
            rect.left = w * j;
            rect.right = w * (j + 1);
            rect.top = h * 2;
            rect.bottom = height;
            if (j == vmlNumber - 1) {
                rect.right = width;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
    }

    /**
     * A 4 x 3 cell grid: a pane two cells square at the top-left (index 0), the two cells beneath
     * it, then column 2 and column 3 top to bottom. That is 1 + 2 + 3 + 3 = 9 panes.
     */
    void SetTempletParam31(int width, int height) {
        int i, j;
        vmlNumber = 4;
        Rect rect;
        MonitorWindow window;
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / (vmlNumber - 1);
        m_nMaxVideoNumber = 9;
        if (windowsList != null) {
            windowsList.clear();
        }
        rect = new Rect();
        rect.left = 0;
        rect.right = w * 2;
        rect.top = 0;
        rect.bottom = h * 2;
        window = new MonitorWindow(rect);
        windowsList.add(window);

        for (i = 0; i < 2; i++) {
            rect = new Rect();
            rect.left = w * i;
            rect.right = w * (i + 1);
            rect.top = h * 2;
            rect.bottom = height;
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }

        for (j = 0; j < vmlNumber - 1; j++) {
            rect = new Rect();
            rect.left = w * 2;
            rect.right = w * 3;
            rect.top = h * j;
            rect.bottom = h * (j + 1);
            // j == 2 is the bottom row. Column 2 stretches only its height, since column 3 lies to
            // its right.
            if (j == vmlNumber - 1 - 1) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        for (j = 0; j < vmlNumber - 1; j++) {
            rect = new Rect();
            rect.left = w * 3;
            rect.right = width;
            rect.top = h * j;
            rect.bottom = h * (j + 1);
            if (j == vmlNumber - 1 - 1) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
    }

    /**
     * Column 0, then column 1, top to bottom, then a pane two cells square at the top-right, then
     * the two bottom-right cells. That is 3 + 3 + 1 + 2 = 9 panes, with the large one at index 6.
     */
    void SetTempletParam32(int width, int height) {
        int i, j;
        vmlNumber = 4;
        Rect rect;
        MonitorWindow window;
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / (vmlNumber - 1);
        m_nMaxVideoNumber = 9;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber - 1; i++) {
            rect = new Rect();
            rect.left = 0;
            rect.right = w * 1;
            rect.top = h * i;
            rect.bottom = h * (i + 1);
            if (i == vmlNumber - 1 - 1) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
        for (j = 0; j < vmlNumber - 1; j++) {
            rect = new Rect();
            rect.left = w * 1;
            rect.right = w * 2;
            rect.top = h * j;
            rect.bottom = h * (j + 1);
            if (j == vmlNumber - 1 - 1) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }

        rect = new Rect();
        rect.left = w * 2;
        rect.right = width;
        rect.top = 0;
        rect.bottom = h * 2;
        window = new MonitorWindow(rect);
        windowsList.add(window);

        // i = 1 is column 3, stretched to the width.
        for (i = 0; i < 2; i++) {
            rect = new Rect();
            rect.left = w * (i + 2);
            rect.right = w * (i + 3);
            rect.top = h * 2;
            rect.bottom = height;
            if (i == 1) {
                rect.right = width;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
    }


    //4*3
    void SetTempletParam33(int width, int height) {
        int j;
        // A left column of three cells, each w wide and a third of the height, then one pane over
        // the remaining three columns at full height: 4 panes.
        vmlNumber = 4;
        Rect rect;
        MonitorWindow window;
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / (vmlNumber - 1);
        m_nMaxVideoNumber = 4;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (j = 0; j < vmlNumber - 1; j++) {
            rect = new Rect();
            rect.left = 0;
            rect.right = w;
            rect.top = h * j;
            rect.bottom = h * (j + 1);
            if (j == vmlNumber - 1 - 1) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }

        rect = new Rect();
        rect.left = w;
        rect.right = width;
        rect.top = 0;
        rect.bottom = height;
        window = new MonitorWindow(rect);
        windowsList.add(window);
    }

    //4*3
    void SetTempletParam34(int width, int height) {
        int j;
        // Mirror of template 33: a large pane three columns wide first, then the right column's
        // three cells top to bottom.
        vmlNumber = 4;
        Rect rect;
        MonitorWindow window;
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / (vmlNumber - 1);
        m_nMaxVideoNumber = 4;
        if (windowsList != null) {
            windowsList.clear();
        }

        rect = new Rect();
        rect.left = 0;
        rect.right = w * 3;
        rect.top = 0;
        rect.bottom = height;
        window = new MonitorWindow(rect);
        windowsList.add(window);

        for (j = 0; j < vmlNumber - 1; j++) {
            rect = new Rect();
            rect.left = w * 3;
            rect.right = width;
            rect.top = h * j;
            rect.bottom = h * (j + 1);
            if (j == vmlNumber - 1 - 1) {
                rect.bottom = height;
            }
            window = new MonitorWindow(rect);
            windowsList.add(window);
        }
    }


    /**
     * An N x N grid in column-major order starting from the rightmost column. i = 0 is column N -
     * 1, stretched to the width, and index = i * N + row.
     */
    void SetTempletParam100(int width, int height) {
        int i, j;
        if (vmlNumber <= 0) {
            return;
        }
        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / vmlNumber;
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * vmlNumber;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (i = 0; i < vmlNumber; i++) {
            for (j = 0; j < vmlNumber; j++) {
                Rect rect = new Rect();
                rect.left = (vmlNumber - i - 1) * w;
                rect.right = (vmlNumber - i) * w;
                rect.top = j * h;
                rect.bottom = (j + 1) * h;
                if (i == 0) {
                    rect.right = width;
                }
                if (j == vmlNumber - 1) {
                    rect.bottom = height;
                }
                MonitorWindow window = new MonitorWindow(rect);
                windowsList.add(window);
            }
        }
    }

    //电视墙，原比例显示  2*1
    void SetTempletParam35(int width, int height) {
        Rect rect;
        // Two equal panes side by side. The 40 subtracted covers a 10-pixel left margin, a
        // 20-pixel gap and a 10-pixel right margin, so width 1000 gives w = 480.
        int w = (width - 20 - 20) / 2;
        // Height is 3/4 of the width (4:3), truncated, so w = 480 gives h = 360.
        int h = (int) (w * 0.75);
        // Centres the row vertically: height 600 gives top 120, and the panes span y 120 to 480.
        int top = (height - h) / 2;
        MonitorWindow window;
        m_nMaxVideoNumber = 2;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        if (windowsList != null) {
            windowsList.clear();
        }

        rect = new Rect();
        rect.left = 10;
        rect.right = rect.left + w;
        rect.top = top;
        rect.bottom = rect.top + h;
        window = new MonitorWindow(rect);
        windowsList.add(window);

        rect = new Rect();
        // The second pane starts after the first pane and the 20-pixel gap: 10 + 480 + 20 = 510,
        // ending at 990.
        rect.left = 10 + w + 20;
        rect.right = w * 2 + 10 + 20;
        rect.top = top;
        rect.bottom = top + h;
        window = new MonitorWindow(rect);
        windowsList.add(window);

    }

    //电视墙，布满  2*1
    void SetTempletParam36(int width, int height) {
        Rect rect;
        m_nMaxVideoNumber = 2;
        // Both halves count as large panes, at indexes 0 and 1.
        m_nMiddleWindowIndex1 = 0;
        m_nMiddleWindowIndex2 = 1;
        MonitorWindow window;
        if (windowsList != null) {
            windowsList.clear();
        }
        rect = new Rect();
        rect.left = 0;
        // The (int) cast truncates: width 1001 gives 500, and the right half starts at the same
        // 500, so the halves meet without a gap.
        rect.right = rect.left + (int) (width * 0.5);
        rect.top = 0;
        rect.bottom = height;
        window = new MonitorWindow(rect);
        windowsList.add(window);
        rect = new Rect();
        rect.left = (int) (width * 0.5);
        rect.right = width;
        rect.top = 0;
        rect.bottom = height;
        window = new MonitorWindow(rect);
        windowsList.add(window);
    }

    //  2*1中心一个方块
    void SetTempletParam37(int width, int height) {
        // A full-view pane at index 0, then a small 4:3 pane over it.
        Rect rect;
        int w = width / 4;
        int h = (int) (w * 0.75);
        m_nMaxVideoNumber = 2;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        MonitorWindow window;
        if (windowsList != null) {
            windowsList.clear();
        }

        rect = new Rect();
        rect.left = 0;
        rect.right = width;
        rect.top = 0;
        rect.bottom = height;
        window = new MonitorWindow(rect);
        windowsList.add(window);

        rect = new Rect();
        // The small pane's top-left corner sits at the view centre, so it lies in the lower-right
        // quarter. A 1000 x 600 view gives w = 250 and h = 187 (from 187.5), spanning x 500 to 750
        // and y 300 to 487.
        rect.left = width / 2;
        rect.right = rect.left + w;
        rect.top = height / 2;
        rect.bottom = rect.top + h;
        window = new MonitorWindow(rect);
        windowsList.add(window);

    }

    //  2*1中心一个方块
    void SetTempletParam38(int width, int height) {
        // Same as template 37, but the small pane is 16:9: width 1000 gives w = 250 and h = (int)
        // 140.625 = 140.
        Rect rect;
        int w = width / 4;
        int h = (int) (w * 9.0 / 16);
        m_nMaxVideoNumber = 2;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        MonitorWindow window;
        if (windowsList != null) {
            windowsList.clear();
        }
        rect = new Rect();
        rect.left = 0;
        rect.right = width;
        rect.top = 0;
        rect.bottom = height;
        window = new MonitorWindow(rect);
        windowsList.add(window);
        rect = new Rect();
        rect.left = width / 2;
        rect.right = rect.left + w;
        rect.top = height / 2;
        rect.bottom = rect.top + h;
        window = new MonitorWindow(rect);
        windowsList.add(window);
    }

    //  2*3跟随模式
    void SetTempletParam39(int width, int height) {
        // Two rows of three 4:3 panes, starting 10 pixels from the left edge. The columns touch
        // each other, and the rows are 10 pixels apart.
        int i, j;
        Rect rect;
        MonitorWindow window;
        // Sized by width first: (width - 20) / 3 leaves 10 pixels each side. Width 1000 gives w =
        // 326 and h = (int) 244.5 = 244.
        int w = (width - 20) / 3;
        int h = (int) (w * 0.75);
        // Centres the two rows plus their 10-pixel gap. Height 600 gives (600 - 488 - 10) / 2 =
        // 51, with rows at y 51 to 295 and 305 to 549.
        int top = (height - h * 2 - 10) / 2;
        int space = 10;
        // When the two rows plus 30 pixels of margin do not fit, the panes are sized by height
        // instead. Width 1000 and height 400 give h = 185, w = 246 and top 10, with rows at y 10
        // to 195 and 205 to 390. The block keeps its 10-pixel left margin and is not centred
        // horizontally.
        if (h * 2 + 30 >= height) {
            h = (height - 30) / 2;
            w = h * 4 / 3;
            top = 10;
        }
        m_nMaxVideoNumber = 6;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (j = 0; j < 2; j++) {
            for (i = 0; i < 3; i++) {
                rect = new Rect();
                rect.left = 10 + i * w;
                rect.right = 10 + (i + 1) * w;
                rect.top = top + j * h + j * space;
                rect.bottom = top + (j + 1) * h + j * space;
                window = new MonitorWindow(rect);
                windowsList.add(window);
            }
        }
    }

    //电视墙模式
    void SetTempletParam40(int width, int height) {
        // Two N x N grids side by side, each confined to half the view. The left grid's cells come
        // first, both grids row-major, giving 2N^2 panes.
        int i, j;
        if (vmlNumber <= 0) {
            return;
        }

        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        // Cell width is width / (2N): width 1000 with divisor 3 gives w = 166.
        int w = width / (vmlNumber * 2);
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * vmlNumber * 2;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (j = 0; j < vmlNumber; j++) {
            for (i = 0; i < vmlNumber; i++) {
                Rect rect = new Rect();
                rect.left = i * w;
                rect.right = (i + 1) * w;
                rect.top = j * h;
                rect.bottom = (j + 1) * h;
                // The left grid's last column ends at width / 2, so for width 1000 it spans 332 to
                // 500.
                if (i == vmlNumber - 1) {
                    rect.right = width / 2;
                }
                if (j == vmlNumber - 1) {
                    rect.bottom = height;
                }
                MonitorWindow window = new MonitorWindow(rect);
                windowsList.add(window);
            }
        }

        for (j = 0; j < vmlNumber; j++) {
            for (i = 0; i < vmlNumber; i++) {
                Rect rect = new Rect();

                // The right grid is shifted by width / 2: its columns run 500 to 666, 666 to 832,
                // and the last is stretched to 1000.
                rect.left = i * w + width / 2;
                rect.right = (i + 1) * w + width / 2;
                rect.top = j * h;
                rect.bottom = (j + 1) * h;
                if (i == vmlNumber - 1) {
                    rect.right = width;
                }
                if (j == vmlNumber - 1) {
                    rect.bottom = height;
                }
                MonitorWindow window = new MonitorWindow(rect);
                windowsList.add(window);
            }
        }

    }

    //电视墙模式 1+N*N
    void SetTempletParam41(int width, int height) {
        // A half-width, full-height pane at index 0, then an N x N grid in the right half,
        // row-major: N^2 + 1 panes.
        int i, j;
        if (vmlNumber <= 0) {
            return;
        }

        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / (vmlNumber * 2);
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * vmlNumber + 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        Rect rect = new Rect();
        rect.left = 0;
        rect.right = width / 2;
        rect.top = 0;
        rect.bottom = height;
        MonitorWindow window = new MonitorWindow(rect);
        windowsList.add(window);

        for (j = 0; j < vmlNumber; j++) {
            for (i = 0; i < vmlNumber; i++) {
                Rect _rect = new Rect();

                // Same half-width offset and last-column stretch as the right grid of template 40.
                _rect.left = i * w + width / 2;
                _rect.right = (i + 1) * w + width / 2;
                _rect.top = j * h;
                _rect.bottom = (j + 1) * h;
                if (i == vmlNumber - 1) {
                    _rect.right = width;
                }
                if (j == vmlNumber - 1) {
                    _rect.bottom = height;
                }
                MonitorWindow _window = new MonitorWindow(_rect);
                windowsList.add(_window);
            }
        }
    }

    //电视墙模式 N*N+1
    void SetTempletParam42(int width, int height) {
        // An N x N grid in the left half first, row-major, then the large right-half pane at the
        // last index, N^2.
        int i, j;
        if (vmlNumber <= 0) {
            return;
        }

        m_nMaxVideoNumber = 0;
        m_nMiddleWindowIndex1 = -1;
        m_nMiddleWindowIndex2 = -1;
        int w = width / (vmlNumber * 2);
        int h = height / vmlNumber;
        m_nMaxVideoNumber = vmlNumber * vmlNumber + 1;
        if (windowsList != null) {
            windowsList.clear();
        }
        for (j = 0; j < vmlNumber; j++) {
            for (i = 0; i < vmlNumber; i++) {
                Rect rect = new Rect();

                rect.left = i * w;
                rect.right = (i + 1) * w;
                rect.top = j * h;
                rect.bottom = (j + 1) * h;
                if (i == vmlNumber - 1) {
                    // The left grid's last column stops at width / 2, where the large pane begins.
                    rect.right = width / 2;
                }
                if (j == vmlNumber - 1) {
                    rect.bottom = height;
                }
                MonitorWindow window = new MonitorWindow(rect);
                windowsList.add(window);
            }
        }
        Rect rect = new Rect();
        rect.left = width / 2;
        rect.right = width;
        rect.top = 0;
        rect.bottom = height;
        MonitorWindow window = new MonitorWindow(rect);
        windowsList.add(window);

    }
}
