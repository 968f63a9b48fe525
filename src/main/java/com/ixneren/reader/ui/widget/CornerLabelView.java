/*
 * Draws a filled diagonal band across a square view, from one corner to the opposite one, with
 * optional text laid along it. readAttributes fills size, colours, text, margin and direction, and
 * initPaints copies them into the paints. onMeasure forces a square and onSizeChanged derives
 * halfSize and offsetX. onDraw moves the origin to the square's centre, turns it by 90 degrees per
 * direction step, and draws the band and text. setCornerSize and setLabelTextSize take dp and sp,
 * convert them to pixels and redraw.
 */
package com.ixneren.reader.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.changcheng.qbmfwjxs.ResourceStyles;
import com.cysanor.common.utils.NetworkUtils;

public class CornerLabelView extends View {

  private final static String TAG = CornerLabelView.class.getSimpleName();

  /**
   * Pixel length the band cuts off along the edges of the square; its perpendicular width is this
   * times √2/2.
   */
  private int cornerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

  private int labelTextSize = (int) TypedValue.applyDimension(
          TypedValue.COMPLEX_UNIT_SP, 14,
          getResources().getDisplayMetrics());

  private int textColor = Color.WHITE;

  private int backgroundColor = Color.RED;

  /**
   * A value of -1 means no margin was given, and onDraw then uses its own centring formula.
   */
  private int textMargin = -1;

  /**
   * Number of quarter turns applied in onDraw; directions 1 and 2 also flip the text.
   */
  private int direction;

  private Path cornerPath;

  private Paint bgPaint;

  private String text;

  private TextPaint textPaint;

  private Rect textBounds;

  /**
   * Half the side of the drawing square in pixels; onDraw places its origin here.
   */
  private int halfSize;

  private int fixedSize;

  private int offsetX;
  private Context context;

  public CornerLabelView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    readAttributes(context, attrs);
    initPaints();
  }

  public CornerLabelView(Context context) {
    this(context, null);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    // The case labels are positions in the CornerLabelView attribute array; only attributes
    // present in the XML are visited, so the rest keep the field defaults.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceStyles.TabSwitcherAttrs.CornerLabelView, 0, 0);
    for (int i = 0; i < typedArray.getIndexCount(); ++i) {
      int attr = typedArray.getIndex(i);
      switch (attr) {
        case 6:
          direction = typedArray.getInt(attr, 0);
          break;
        case 0:
          cornerSize = typedArray.getDimensionPixelSize(attr, cornerSize);
          break;
        case 4:
          labelTextSize = typedArray.getDimensionPixelSize(attr, labelTextSize);
          break;
        case 3:
          textColor = typedArray.getColor(attr, textColor);
          break;
        case 5:
          text = typedArray.getString(attr);
          break;
        case 2:
          backgroundColor = typedArray.getColor(attr, backgroundColor);
          break;
        case 1:
          textMargin = typedArray.getDimensionPixelSize(attr, textMargin);
          break;
      }
    }
    typedArray.recycle();
  }

  private void initPaints() {
    cornerPath = new Path();

    // Must run after readAttributes because colours and text size are copied into the paints here.
    bgPaint = new Paint();
    bgPaint.setAntiAlias(true);
    bgPaint.setColor(backgroundColor);

    textPaint = new TextPaint();
    textPaint.setAntiAlias(true);
    textPaint.setColor(textColor);
    textPaint.setTextSize(labelTextSize);
    textBounds = new Rect();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

    // Example: wrap_content on both sides gives a side of 2 * cornerSize, 80 dp by default; if
    // only one side wraps it takes the other's size; two different exact sizes give the smaller;
    // two equal exact sizes keep super's result.
    if (widthSpecMode == MeasureSpec.AT_MOST
            && heightSpecMode == MeasureSpec.AT_MOST) {
      applyMeasuredSize(2 * cornerSize);
    } else if (widthSpecMode == MeasureSpec.AT_MOST) {
      applyMeasuredSize(heightSpecSize);
    } else if (heightSpecMode == MeasureSpec.AT_MOST) {
      applyMeasuredSize(widthSpecSize);
    } else if (widthSpecSize != heightSpecSize) {
      applyMeasuredSize(Math.min(widthSpecSize, heightSpecSize));
    }
  }

  private void applyMeasuredSize(int sizeToApply) {
    if (fixedSize != 0) {
      sizeToApply = MeasureSpec.makeMeasureSpec(fixedSize, MeasureSpec.EXACTLY);
    }
    setMeasuredDimension(sizeToApply, sizeToApply);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    //if a fixedSize is set, apply it and align the view
    //to the top right corner of its parent
    if (fixedSize != 0) {
      offsetX = Math.min(w, h) - fixedSize;
      halfSize = fixedSize / 2;

      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fixedSize,
              fixedSize);
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

      setLayoutParams(params);
      // The cast applies to the square root before the integer division; a fixedSize of 100 gives
      // 141 / 4 = 35.
      int diagonal = (int) Math.sqrt(Math.pow(fixedSize, 2) + Math.pow(fixedSize, 2)) / 4;
      setCornerSize((int)NetworkUtils.pxToDp(context, diagonal)+4);
      setLabelTextSize((int)(diagonal/ NetworkUtils.getDensity(context)));

    } else {
      offsetX = 0;
      // Example: a 120 x 100 view gets halfSize 50 and is drawn as a 100 px square.
      halfSize = Math.min(w, h) / 2;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.translate(halfSize + offsetX, halfSize);
    canvas.rotate(90 * direction);

    int cornerSize = this.cornerSize;
    // The local copy is clamped to the square's side so the band stays inside the view, while the
    // field keeps the caller's value.
    if (cornerSize > halfSize * 2) {
      cornerSize = halfSize * 2;
    }

    cornerPath.reset();
    cornerPath.moveTo(-halfSize, -halfSize);//(0,0)
    cornerPath.lineTo(cornerSize - halfSize, -halfSize);//(0.cornerSize)
    cornerPath.lineTo(halfSize, halfSize - cornerSize);//(2halfsize-cornerSize,2halfsize)
    cornerPath.lineTo(halfSize, halfSize);
    cornerPath.close();

    canvas.drawPath(cornerPath, bgPaint);
    // Turns the x axis along the band so text is drawn parallel to it.
    canvas.rotate(45);

    //上边到下边的距离
    int cornerTopToBottom = (int) ((Math.sqrt(2) / 2) * cornerSize);
    //字体高度
    int textHeight = (int) -(textPaint.ascent() + textPaint.descent());
    // A local copy, because the clamping below must not change the configured margin.
    int textMargin = this.textMargin;
    if (!TextUtils.isEmpty(text)) {
      textPaint.getTextBounds(text, 0, text.length(), textBounds);

      // text is centered horizontally
      int xRef = -textBounds.width() / 2;
      int yRef;

      if (textMargin >= 0) {
        //如果是右下
        if (direction == 1 || direction == 2) {
          if (cornerTopToBottom - (textMargin - textPaint.ascent()) < (cornerTopToBottom-textHeight)/2) {//上边不够时
            yRef = (int) (-(cornerTopToBottom-textHeight)/2);
          } else {//textMargin很大时
            yRef = (int) -(cornerTopToBottom - (textMargin - textPaint.ascent()));
          }
        } else {
          //如果字体底部与下边的距离  小于   清空字体底部到字体顶部 -（即字体顶部到下边的距离）
          if (textMargin < textPaint.descent()) {
            // Example: cornerSize 80 gives a band width of 56; with text height 10 the margin is
            // held between the descent and (56 - 10) / 2 = 23.
            textMargin = (int) textPaint.descent();
          }
          //如果下边的距离  超过了 可绘制区域（去除字体后剩下的）的一半
          if (textMargin > (cornerTopToBottom - textHeight) / 2) {
            textMargin = (cornerTopToBottom - textHeight) / 2;
          }
          yRef = -textMargin;
        }
      } else {
        //如果三角形大于 一半的，则初始化为一半
        if (cornerSize > halfSize) {
          // Example without a margin: text height 10 and cornerSize 50 give (int)(10 - 35.36) / 2
          // = -25 / 2 = -12 as the baseline.
          cornerSize = halfSize;
        }
        //根据不同的direction从不同的高度开始绘制字体
        //左上右下：字体顶部到上边框的距离为字体顶部到下边框距离的一半
        //右上左下：字体底部到下边框的距离为字体顶部到下边框距离的一半
        //三角形的顶部到下边的距离 +字体高度 -（顶部到下边的距离- 字体顶部到下边的距离） 即为字体底部到下边的距离
        yRef = (int) (textHeight+(-Math.sqrt(2) / 2) * cornerSize)/2;
      }
      if (direction == 1 || direction == 2) {//正面绘制右下或左上，反面其实是左下或右上，需要翻转 字体,注意xRef和yRef的值不用变
        // Shifting by the band width before scaling by -1 on both axes turns the text half a turn
        // while keeping it inside the band.
        canvas.translate(0, (float) (-Math.sqrt(2) / 2 * cornerSize));
        canvas.scale(-1, -1);
      }
      canvas.drawText(text, xRef, yRef, textPaint);
    }
  }

  public CornerLabelView setCornerSize(int cornerSize) {
    // Takes dp and converts to pixels; only a redraw follows, so a value larger than the square is
    // clamped in onDraw.
    this.cornerSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerSize, getResources().getDisplayMetrics());
    invalidate();
    return this;
  }

  public CornerLabelView setLabelTextSize(int labelSize) {
    this.labelTextSize = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, labelSize,
            getResources().getDisplayMetrics());
    // The paint holds its own copy of the size, so it is updated here; both setters return this
    // for chaining.
    textPaint.setTextSize(labelTextSize);
    invalidate();
    return this;
  }

}
