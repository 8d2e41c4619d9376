/*
 * Moves and scales the touched view with a small state machine: a first finger starts a drag, a
 * second finger switches to a pinch, and lifting any finger stops both. Drags add raw screen
 * deltas to the view's translation, so the view's own movement does not skew them. The pinch
 * scales relative to the view's scale at the moment the second finger landed.
 */
package selrarex.multiplephotoblender.MyTouch;

import android.view.MotionEvent;
import android.view.View;

/** On a photo layer: one finger drags it, two fingers pinch to scale it. */
public class Multitouch implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private int mode = NONE;
    private float lastX, lastY;
    private float startSpacing, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpacing = spacing(event);
                startScale = view.getScaleX();
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else if (mode == ZOOM && startSpacing > 0) {
                    // Fingers 100 px apart at the start and 200 px apart now, with startScale 1,
                    // give scale 2; the startSpacing check on the branch avoids dividing by zero
                    // when both fingers began on one point.
                    float scale = startScale * spacing(event) / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // After any finger lifts, moves do nothing until a new ACTION_DOWN, so lifting one
                // of two fingers does not resume dragging.
                mode = NONE;
                break;
        }
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
