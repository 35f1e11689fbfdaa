/*
 * Handles a click on an arc menu item. It animates the tapped view through ArcMenu.animateItem
 * with true and 400, and every other child of menu.layout with false and 300. It then invalidates
 * the layout, starts a center animation and finally forwards the click to the wrapped listener.
 * When the tapped view's animation ends, a posted task clears each child's animation and calls
 * switchState(false) on the layout.
 */
package app.arcmenu;

import android.view.View;
import android.view.animation.Animation;

import com.dalvora.arcmenu.ArcMenu;

public class ArcMenuClickListener implements View.OnClickListener {
    public final ArcMenu menu;
    public final View.OnClickListener listener;

    public ArcMenuClickListener(ArcMenu menu, View.OnClickListener listener) {
        this.menu = menu;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        ArcMenu.animateItem(menu, v, true, 400).setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting with zero delay defers the cleanup to a later pass of the message queue,
                // so it does not run inside the animation callback itself.
                menu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int childCount = menu.layout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            menu.layout.getChildAt(i).clearAnimation();
                        }

                        menu.layout.switchState(false);
                    }
                }, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        // hide menu items
        for (int i = 0, cnt = menu.layout.getChildCount(); i < cnt; i++) {
            View child = menu.layout.getChildAt(i);
            // the selected item keeps its own animation
            if (v != child) {
                ArcMenu.animateItem(menu, child, false, 300);
            }
        }

        // redraw the layout
        menu.layout.invalidate();

        menu.centerView.startAnimation(ArcMenu.createCenterAnimation(true));

        // The wrapped listener may be null, in which case only the animations and state switch
        // happen.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
