// Stand-in for q.rorbin.badgeview.QBadgeView (BadgeView library, not served by any registry here).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A round badge with a number, drawn over a target view. bindTarget puts the badge in the overlay
 * of the target (a ViewGroup) or, for a plain View, of its parent, and keeps it the size of the
 * target. The badge sits at the target's top-end corner, moved inwards by the gravity offsets.
 * A target holds one badge: binding a new one removes the previous.
 */
public class QBadgeView extends View {

    /**
     * The badge bound to each target, both held weakly.
     */
    private static final Map<View, WeakReference<QBadgeView>> BOUND = new WeakHashMap<>();

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private ViewGroup host;
    private int number;
    private float offsetX;
    private float offsetY;
    private final OnLayoutChangeListener followTarget =
            (v, l, t, r, b, ol, ot, or, ob) -> placeOverTarget();

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(px(11, TypedValue.COMPLEX_UNIT_SP));
        offsetX = px(1, TypedValue.COMPLEX_UNIT_DIP);
        offsetY = px(1, TypedValue.COMPLEX_UNIT_DIP);
        setVisibility(GONE);
    }

    /**
     * Attaches the badge over target. It stays hidden until a number is set.
     */
    public QBadgeView bindTarget(View target) {
        unbind();
        WeakReference<QBadgeView> previous = BOUND.put(target, new WeakReference<>(this));
        QBadgeView previousBadge = previous == null ? null : previous.get();
        if (previousBadge != null) {
            previousBadge.unbind();
        }
        this.target = target;
        this.host = target instanceof ViewGroup ? (ViewGroup) target : (ViewGroup) target.getParent();
        host.getOverlay().add(this);
        target.addOnLayoutChangeListener(followTarget);
        placeOverTarget();
        return this;
    }

    /**
     * Text size in sp when isSpValue, else in pixels.
     */
    public QBadgeView setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? px(size, TypedValue.COMPLEX_UNIT_SP) : size);
        invalidate();
        return this;
    }

    public QBadgeView setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    /**
     * Distance of the badge from the target's end and top edges, in dp when isDpValue, else in
     * pixels.
     */
    public QBadgeView setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? px(offsetX, TypedValue.COMPLEX_UNIT_DIP) : offsetX;
        this.offsetY = isDpValue ? px(offsetY, TypedValue.COMPLEX_UNIT_DIP) : offsetY;
        invalidate();
        return this;
    }

    /**
     * Shows number on the badge; 0 or less hides it. Numbers over 99 show as "99+".
     */
    public QBadgeView setBadgeNumber(int number) {
        this.number = number;
        setVisibility(number > 0 ? VISIBLE : GONE);
        invalidate();
        return this;
    }

    /**
     * Hides the badge and forgets its number. The badge stays bound, so a new number shows it
     * again. There is no animation; animate is accepted for the callers' sake.
     */
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    private String badgeText() {
        return number > 99 ? "99+" : String.valueOf(number);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (target == null || number <= 0) {
            return;
        }
        String text = badgeText();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float radius = textHeight * 0.7f;
        float halfWidth = Math.max(radius, textPaint.measureText(text) / 2 + radius * 0.5f);
        float cx = getWidth() - offsetX - halfWidth;
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            cx = offsetX + halfWidth;
        }
        float cy = offsetY + radius;
        canvas.drawRoundRect(cx - halfWidth, cy - radius, cx + halfWidth, cy + radius, radius, radius, backgroundPaint);
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    /**
     * The badge covers the target: in the target's own overlay at 0,0, in the parent's overlay at
     * the target's position.
     */
    private void placeOverTarget() {
        if (target == null) {
            return;
        }
        int left = host == target ? 0 : target.getLeft();
        int top = host == target ? 0 : target.getTop();
        layout(left, top, left + target.getWidth(), top + target.getHeight());
        invalidate();
    }

    private void unbind() {
        if (target == null) {
            return;
        }
        target.removeOnLayoutChangeListener(followTarget);
        host.getOverlay().remove(this);
        WeakReference<QBadgeView> bound = BOUND.get(target);
        if (bound != null && bound.get() == this) {
            BOUND.remove(target);
        }
        target = null;
        host = null;
    }

    private float px(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }
}
