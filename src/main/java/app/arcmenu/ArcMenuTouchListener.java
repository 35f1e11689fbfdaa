/*
 * On each ACTION_DOWN, starts the center animation chosen by the layout's current expanded flag,
 * then calls switchState(true).
 */
package app.arcmenu;

import android.view.MotionEvent;
import android.view.View;

import com.dalvora.arcmenu.ArcMenu;

public class ArcMenuTouchListener implements View.OnTouchListener {
    public final ArcMenu menu;

    public ArcMenuTouchListener(ArcMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            menu.centerView.startAnimation(ArcMenu.createCenterAnimation(menu.layout.expanded));
            menu.layout.switchState(true);
        }

        // Returning false leaves the event unconsumed, so click handling still runs afterwards.
        return false;
    }

}
