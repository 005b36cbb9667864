package com.prilaren.textemoticons.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Vertical picker that draws its items as text. The selected item sits in the middle, bigger and
 * darker; a drag moves the items and a release settles on the one nearest the middle.
 */
public class WheelView extends View {

    /**
     * Rows that fit in the view's height; the row height is the height divided by this.
     */
    private static final int VISIBLE_COUNT = 5;

    /**
     * Never null at start, so drawing an unset wheel shows nothing.
     */
    private ArrayList<String> dataList = new ArrayList<>();
    /**
     * Index into dataList; must stay in range for getSelectedText.
     */
    private int selected;
    /**
     * How far the items are dragged from their rest place, in pixels; positive is downwards.
     */
    private float moveLen;
    /**
     * The y of the last touch event, so each move adds only its own delta.
     */
    private float lastY;
    private Paint paint;
    private OnSelectListener onSelectListener;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(ArrayList<String> dataList) {
        this.dataList = dataList;
        // Always starts again at the first item.
        selected = 0;
        invalidate();
    }

    /**
     * Selects the item at index without calling the listener, so wheels can mirror each other
     * from endSelect without looping.
     */
    public void setDefault(int index) {
        // Not range-checked; the index must be valid for the current data.
        selected = index;
        moveLen = 0;
        invalidate();
    }

    public String getSelectedText() {
        // Throws on an empty list.
        return dataList.get(selected);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    private float getItemHeight() {
        // E.g. a height of 500 gives rows of 100 px; 0 before layout.
        return getHeight() / (float) VISIBLE_COUNT;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // One extra row on each side, so rows dragged in from the edges are drawn too.
        for (int i = -VISIBLE_COUNT / 2 - 1; i <= VISIBLE_COUNT / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= dataList.size()) {
                continue;
            }
            // E.g. height 500, row 100, i = 1 and moveLen 20 give y = 250 + 100 + 20 = 370.
            float y = centerY + i * itemHeight + moveLen;
            // 1 in the middle, falling to 0 at the top and bottom edges.
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / centerY);
            // For y = 370, scale = 1 - 120/250 = 0.52; text is 100 × (0.4 + 0.156) ≈ 55.6 px and
            // alpha is 80 + 91 = 171.
            paint.setTextSize(itemHeight * (0.4f + 0.3f * scale));
            paint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Moves the baseline so the glyphs are centred on y.
            canvas.drawText(dataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                float half = getItemHeight() / 2;
                // Dragging down by half a row brings the item above to the middle, and up the one
                // below; at either end the items stop half a row out.
                while (moveLen > half && selected > 0) {
                    selected--;
                    // A whole row is taken off so the new item keeps its drawn place, e.g. moveLen
                    // 60 with a 100 px row becomes -40.
                    moveLen -= getItemHeight();
                    // Called per step, so one fast move can report several items.
                    notifySelecting();
                }
                while (moveLen < -half && selected < dataList.size() - 1) {
                    selected++;
                    moveLen += getItemHeight();
                    notifySelecting();
                }
                // Keeps the drag within half a row, so the ends cannot be pulled further.
                moveLen = Math.max(-half, Math.min(half, moveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Settles at once on the item in the middle.
                moveLen = 0;
                invalidate();
                if (onSelectListener != null) {
                    // Also fires on cancel and on a tap without a drag, with the unchanged item.
                    onSelectListener.endSelect(selected, getSelectedText());
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so the move and up events keep coming to this view.
        return true;
    }

    private void notifySelecting() {
        if (onSelectListener != null) {
            onSelectListener.selecting(selected, getSelectedText());
        }
    }

    public interface OnSelectListener {
        /**
         * Called for each item passed during a drag.
         */
        void selecting(int id, String text);

        /**
         * Called once per release or cancel.
         */
        void endSelect(int id, String text);
    }
}
