// Stand-in for com.mindorks.placeholderview.SwipePlaceHolderView (PlaceHolderView 0.x reflection API, not served by any registry here).
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.swipe.SwipeCancelState;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards. A card is a plain object (the resolver) whose class names its layout with
 * {@link Layout}. The first displayViewCount cards are shown, the first added on top: when a card
 * comes into view its layout is inflated, its {@link com.mindorks.placeholderview.annotations.View}
 * fields are filled from that layout and its {@link Resolve} methods are called, all by
 * reflection, whatever their visibility. Dragging the top card sideways past the swipe distance,
 * or doSwipe, removes it and calls its {@link SwipeIn} (right) or {@link SwipeOut} (left)
 * methods; while dragging, {@link SwipeInState}, {@link SwipeOutState} and
 * {@link SwipeCancelState} tell the card which side it is on.
 */
public class SwipePlaceHolderView extends FrameLayout {

    int displayViewCount = 20;
    int widthSwipeDistFactor = 3;
    int heightSwipeDistFactor = 3;
    SwipeDecor decor = new SwipeDecor();

    /**
     * Every card not yet swiped; index 0 is the top card.
     */
    private final List<Card> cards = new ArrayList<>();
    private final SwipeViewBuilder builder = new SwipeViewBuilder(this);
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Side the top card is dragged to past the message distance: 1 in, -1 out, 0 neither.
     */
    private int dragState;

    public SwipePlaceHolderView(Context context) {
        this(context, null);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeViewBuilder getBuilder() {
        return builder;
    }

    /**
     * Puts resolver at the bottom of the stack; it is shown at once if fewer than
     * displayViewCount cards are on screen.
     */
    public void addView(Object resolver) {
        if (resolver.getClass().getAnnotation(Layout.class) == null) {
            throw new IllegalArgumentException(resolver.getClass().getName() + " has no @Layout");
        }
        cards.add(new Card(resolver));
        showCards();
    }

    /**
     * Swipes the top card in (true) or out (false), as a drag to that side would. Does nothing on
     * an empty stack.
     */
    public void doSwipe(boolean swipeIn) {
        if (!cards.isEmpty()) {
            finishSwipe(swipeIn);
        }
    }

    /**
     * Drops every card, shown or waiting, without calling any of their methods.
     */
    @Override
    public void removeAllViews() {
        cards.clear();
        dragState = 0;
        super.removeAllViews();
    }

    /**
     * Brings the first displayViewCount cards into view, each new one under those already shown,
     * and lays them out as a stack.
     */
    void showCards() {
        int shown = Math.min(displayViewCount, cards.size());
        for (int i = 0; i < shown; i++) {
            Card card = cards.get(i);
            if (card.view == null) {
                card.view = LayoutInflater.from(getContext())
                        .inflate(card.resolver.getClass().getAnnotation(Layout.class).value(), this, false);
                super.addView(card.view, 0);
                bindFields(card);
                call(card.resolver, Resolve.class);
                // The resolver may have changed the stack.
                showCards();
                return;
            }
        }
        for (int depth = 0; depth < shown; depth++) {
            View view = cards.get(depth).view;
            LayoutParams params = (LayoutParams) view.getLayoutParams();
            params.width = decor.viewWidth;
            params.height = decor.viewHeight;
            params.gravity = decor.viewGravity;
            view.setLayoutParams(params);
            float scale = 1 - depth * decor.relativeScale;
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(0);
            view.setTranslationY(depth * decor.paddingTop);
            view.setRotation(0);
        }
    }

    private void bindFields(Card card) {
        for (Class<?> type = card.resolver.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                com.mindorks.placeholderview.annotations.View annotation =
                        field.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
                if (annotation == null) {
                    continue;
                }
                View child = card.view.findViewById(annotation.value());
                try {
                    field.setAccessible(true);
                    field.set(card.resolver, child);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new IllegalStateException("Cannot set " + type.getName() + "." + field.getName()
                            + " to " + child, e);
                }
            }
        }
    }

    /**
     * Calls every no-arg method of the resolver's class (and its superclasses) that carries
     * annotation. An exception thrown by the method is thrown on.
     */
    private static void call(Object resolver, Class<? extends Annotation> annotation) {
        for (Class<?> type = resolver.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (!method.isAnnotationPresent(annotation)) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(resolver);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                }
            }
        }
    }

    /**
     * Removes the top card, shows the next ones, then calls the removed card's swipe methods.
     */
    private void finishSwipe(boolean swipeIn) {
        Card card = cards.remove(0);
        dragState = 0;
        if (card.view != null) {
            super.removeView(card.view);
        }
        showCards();
        call(card.resolver, swipeIn ? SwipeIn.class : SwipeOut.class);
    }

    private View topView() {
        return cards.isEmpty() ? null : cards.get(0).view;
    }

    /**
     * Takes the touch stream from the card's buttons once the finger moves sideways past the
     * touch slop.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragState = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (topView() != null && Math.abs(event.getX() - downX) > touchSlop) {
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View top = topView();
        if (top == null) {
            return false;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragState = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                top.setTranslationY(dy);
                top.setRotation(getWidth() > 0 ? 15 * dx / getWidth() : 0);
                int state = dx > decor.swipeDistToDisplayMsg ? 1 : dx < -decor.swipeDistToDisplayMsg ? -1 : 0;
                if (state != dragState) {
                    dragState = state;
                    Object resolver = cards.get(0).resolver;
                    call(resolver, state == 1 ? SwipeInState.class : state == -1 ? SwipeOutState.class : SwipeCancelState.class);
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean farEnough = Math.abs(dx) > (float) getWidth() / widthSwipeDistFactor
                        || Math.abs(dy) > (float) getHeight() / heightSwipeDistFactor;
                if (farEnough && dx != 0) {
                    finishSwipe(dx > 0);
                    return true;
                }
                cancelDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelDrag();
                return true;
            default:
                return true;
        }
    }

    /**
     * Puts the top card back in place and tells it the drag was let go.
     */
    private void cancelDrag() {
        dragState = 0;
        showCards();
        if (!cards.isEmpty()) {
            call(cards.get(0).resolver, SwipeCancelState.class);
        }
    }

    private static class Card {
        final Object resolver;
        View view;

        Card(Object resolver) {
            this.resolver = resolver;
        }
    }
}
