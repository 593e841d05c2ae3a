/*
 * A custom view that draws the timer's minutes and seconds as one blue string, centered, with a
 * text size taken from the view's width and height. It formats through its own TimeFormatter, so
 * it never touches MainActivity's formatters. Width and height are kept in static fields, which
 * every TimeView shares.
 */
package daltevo.stopwatchtimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws getMinutesText:getSecondsText centered. With timer null, the formatter keeps its initial
 * zeros and draws "00:00".
 */
public class TimeView extends View
{
    public static Rect textBounds = new Rect();
    Paint paint = new Paint();
    Context context;
    public static int width,height;
    Timer timer;
    TimeFormatter formatter = new TimeFormatter();

    public TimeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        width = w;
        height =h;
    }

    /**
     * Horizontal center is width/2 with center alignment. The baseline sits half the text's bound
     * height below half of the static TimeView.height, the size recorded by the most recent
     * onSizeChanged.
     */
    static void drawCenteredText(Canvas canvas, Paint paint, String text, float cx, float cy,float width,float height)
    {
        paint.setColor(0xFF6FA8DC);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.getTextBounds(text,0,text.length(),textBounds);
        float textHeight=textBounds.height();
        float xPos=width/2;
        float ypos=TimeView.height /2+textHeight/2;
        canvas.drawText(text, xPos, ypos, paint);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        int w = getWidth();
        int h = getHeight();

        if(timer != null){
            formatter.updateFromTimer(timer);
        }

        // Text size is the smaller of width/4.5 and height; e.g. a 900×300 view gives min(200,
        // 300) = 200 px.
        paint.setTextSize(Math.min(w / 4.5f, h));
        drawCenteredText(canvas, paint,formatter.getMinutesText()+":"+formatter.getSecondsText(),0,0,w,h);
    }
}
