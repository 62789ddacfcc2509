package br.app.amax.common.ui.header;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a header above each group of adjacent rows that share a header id, and keeps the header of
 * the group at the top of the list stuck there until the next group's header pushes it out.
 * Space is reserved above the first row of each group, unless the headers are rendered inline,
 * over that row.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter adapter;
    private final boolean renderInline;
    /**
     * One bound header per header id; a header's content depends only on its id.
     */
    private final Map<String, RecyclerView.ViewHolder> headers = new HashMap<>();
    // -1 never matches a real width, so the first getHeader records it.
    private int headerWidth = -1;

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this(adapter, false);
    }

    public StickyHeaderDecoration(StickyHeaderAdapter adapter, boolean renderInline) {
        this.adapter = adapter;
        this.renderInline = renderInline;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Rows being removed have NO_POSITION and get no offset.
        int position = parent.getChildAdapterPosition(view);
        int top = 0;
        if (!renderInline && position != RecyclerView.NO_POSITION && hasHeader(position)) {
            // Reserves the header's measured height above a row that starts a group.
            top = getHeader(parent, position).getHeight();
        }
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        // Assumes children are in layout order, with child 0 the topmost visible row.
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int position = parent.getChildAdapterPosition(child);
            // The first visible row always gets its group's header (the sticky one); the others
            // only when they start a group.
            if (position == RecyclerView.NO_POSITION || (layoutPos != 0 && !hasHeader(position))) {
                continue;
            }
            View header = getHeader(parent, position);
            int top = layoutPos == 0 ? stickyTop(parent, child, header, position) : headerTop(child, header);
            canvas.save();
            // Headers are never attached to the list, so each is drawn by hand at the list's left
            // padding.
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    private boolean hasHeader(int position) {
        // Compared with TextUtils.equals, so null ids match each other. Ids A, A, B, A give
        // headers at 0, 2 and 3. The last group reuses the A header bound for position 0.
        return position == 0 || !TextUtils.equals(adapter.getHeaderId(position), adapter.getHeaderId(position - 1));
    }

    private int headerTop(View child, View header) {
        // Outside inline mode the header sits in the space reserved above the row. getY includes
        // any running translation, so headers follow item animations.
        return (int) child.getY() - (renderInline ? 0 : header.getHeight());
    }

    /**
     * At the top of the list, or higher when the next group's header is about to take its place.
     */
    private int stickyTop(RecyclerView parent, View child, View header, int position) {
        String id = adapter.getHeaderId(position);
        // Only the first visible row of a different group can push the sticky header.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View next = parent.getChildAt(i);
            int nextPosition = parent.getChildAdapterPosition(next);
            if (nextPosition != RecyclerView.NO_POSITION && !TextUtils.equals(id, adapter.getHeaderId(nextPosition))) {
                // Example: the next header's top is 30 and this header is 48 high, so pushed is
                // -18 and the sticky header is drawn 18 pixels above the top.
                int pushed = headerTop(next, getHeader(parent, nextPosition)) - header.getHeight();
                if (pushed < 0) {
                    return pushed;
                }
                break;
            }
        }
        // While the first row's own header still fits below the top, it stays in place. It is
        // never drawn above zero unless pushed.
        return Math.max(0, headerTop(child, header));
    }

    private View getHeader(RecyclerView parent, int position) {
        // Before layout the width is 0, so the measured width is used.
        int width = (parent.getWidth() > 0 ? parent.getWidth() : parent.getMeasuredWidth())
                - parent.getPaddingLeft() - parent.getPaddingRight();
        if (width != headerWidth) {
            // Headers measured for another list width are built again.
            headers.clear();
            headerWidth = width;
        }
        String id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            // Bound once, with the first position that asked for this id.
            adapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            ViewGroup.LayoutParams params = header.getLayoutParams();
            // Extra padding could make the width negative; it is clamped to 0.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // The header's own layout params are honoured. Without them it matches the width and
            // wraps its height.
            header.measure(
                    ViewGroup.getChildMeasureSpec(widthSpec, 0, params != null ? params.width : ViewGroup.LayoutParams.MATCH_PARENT),
                    ViewGroup.getChildMeasureSpec(heightSpec, 0, params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT));
            // Laid out at the origin; its place on screen comes from the canvas translation.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headers.put(id, holder);
        }
        return holder.itemView;
    }
}
