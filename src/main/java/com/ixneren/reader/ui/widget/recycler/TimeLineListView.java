/*
 * ListView that, when dotView is set, draws a red vertical line beneath its rows, starting at the
 * bottom centre of that dot and ending at y 500.
 */
package com.ixneren.reader.ui.widget.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

public class TimeLineListView extends ListView {

    private Context context;

    private ImageView dotView;

    private Paint paint;

    public TimeLineListView(Context context) {
        this(context,null);
    }

    public TimeLineListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TimeLineListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setColor(Color.RED);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (dotView!=null) {
            // x is the dot's parent left edge plus half the dot width, so a left of 40 and a width
            // of 20 give 50; the start y is the parent's top plus the dot height.
            canvas.drawLine(((ViewGroup)dotView.getParent()).getLeft()+dotView.getWidth() / 2, ((ViewGroup)dotView.getParent()).getTop()+ dotView.getHeight(),
                    ((ViewGroup)dotView.getParent()).getLeft()+dotView.getWidth() / 2, 500, paint);
        }
        // Called after the line is drawn, so the child rows are painted over it.
        super.dispatchDraw(canvas);
    }
}
