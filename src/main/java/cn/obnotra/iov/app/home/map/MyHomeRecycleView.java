/*
 * A RecyclerView that sets its own vertical linear layout manager, so layouts using it need no
 * manager set in code.
 */
package cn.obnotra.iov.app.home.map;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The vertical list of the home screen.
 */
public class MyHomeRecycleView extends RecyclerView {

    public MyHomeRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
