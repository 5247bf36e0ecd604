/*
 * Drags the floating ball to the right. Its window's layout x should snap to the screen width
 * while y keeps the drag's vertical offset. The test then checks that resuming the main screen
 * keeps that position.
 */
package com.mk.xnsj03;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.WindowManager;

import com.h5.micro.game.monkey.H5MirMainActivity;
import com.mk.game.sdk.business.floater.widget.ctrl.AssistorView;

import org.junit.Test;

public class FloaterDragTest extends AppTest {
    @Test
    public void draggedBallSnapsToTheNearerEdgeAndKeepsItsPlace() {
        // Logs in, returns to the game page and waits out the login throttle, so the ball is
        // showing.
        H5MirMainActivity main = FloaterTest.playAfterLogin(app, "player01", "secret1");
        AssistorView ball = FloaterTest.ball(main);
        // The ball's position lives in the window layout params of its root view, and this object
        // is read again after the drag.
        WindowManager.LayoutParams place = (WindowManager.LayoutParams) ball.getRootView().getLayoutParams();
        assertEquals(0, place.x);
        // A drag from (10,10) to (250,110) moves the ball 240 px right and 100 px down; the final
        // x and y assertions rely on those offsets.
        FloaterTest.touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
        FloaterTest.touch(ball, MotionEvent.ACTION_MOVE, 250, 110);
        FloaterTest.touch(ball, MotionEvent.ACTION_UP, 250, 110);
        // An x equal to widthPixels means the ball sits at the right edge rather than at the 240
        // px where the drag ended.
        int width = main.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, place.x);
        assertEquals(100, place.y);

        // The ball is looked up again after resume, in case it is rebuilt, and its position must
        // not reset to the left edge.
        AppDriver.resume(main);
        place = (WindowManager.LayoutParams) FloaterTest.ball(main).getRootView().getLayoutParams();
        assertEquals(width, place.x);
        assertEquals(100, place.y);
    }
}
