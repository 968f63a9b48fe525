/*
 * Shows the books of a VoiceJpBangdan in a four-column RecyclerView grid whose row spans and top
 * gaps depend on a spanMode read once from styled attributes. The constructor wires a span lookup,
 * an item decoration and a CustomGriddingAdapter that all share that mode. bindBangdan later
 * pushes a home item's data into the adapter.
 */
package com.norvorio.home.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.changcheng.qbmfwjxs.ResourceStyles;
import com.cysanor.common.utils.NetworkUtils;
import com.norvorio.home.adapter.CustomGriddingAdapter;
import com.norvorio.home.bean.VoiceHomeBean;
import com.norvorio.home.bean.VoiceJpBangdan;

public class CustomGriddingView extends RecyclerView
{

  private int itemSpacing = 0;
  private CustomGriddingAdapter adapter;
  /**
   * Read from the styleable attribute at index 0; it defaults to 1 when the attribute is unset.
   */
  private int spanMode;

  public CustomGriddingView(Context context)
  {
    this(context, null);
  }

  public CustomGriddingView(Context context, @Nullable AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public CustomGriddingView(final Context context, @Nullable AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    itemSpacing = (int) NetworkUtils.dpToPx(context, 10.0F);
    TypedArray ta = context.obtainStyledAttributes(attrs, ResourceStyles.TabSwitcherAttrs.CustomGriddingView, defStyleAttr, 0);
    spanMode = ta.getInt(0, 1);
    ta.recycle();
    // A span of 4 fills a row, while a span of 1 puts four items across.
    GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
    {

      // mode 1: first item spans the whole row; mode 3: every item spans the whole row
      @Override
      public int getSpanSize(int position)
      {
        if ((spanMode == 1 && position == 0) || spanMode == 3)
        {
          return 4;
        } else
        {
          return 1;
        }
      }
    });
    setLayoutManager(layoutManager);

    addItemDecoration(new ItemDecoration()
    {

      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state)
      {
        int position = parent.getChildAdapterPosition(view);
        // Mode 2 puts single-span items four across, so positions 0–3 form the first row and get
        // no gap; position 4 starts row two with itemSpacing above it.
        if (spanMode == 2 && position < 4)
        {
          outRect.top = 0;
        } else if (position == 0)
        {
          // Position 0 fills the whole first row in modes 1 and 3; in other modes the rect is left
          // unchanged.
          if (spanMode == 1 || spanMode == 3)
          {
            outRect.top = 0;
          }
        } else
        {
          outRect.top = itemSpacing;
        }
      }
    });
    adapter = new CustomGriddingAdapter(context, spanMode);
    setAdapter(adapter);

  }

  /**
   * Does nothing when the item has no VoiceJpBangdan; otherwise hands its books, name and icon
   * flag, plus the caller's id, to the adapter.
   */
  public void bindBangdan(VoiceHomeBean.VoiceHomeItem blockData, int id)
  {
    VoiceJpBangdan jpBangdan = blockData.getJpBangdan();
    if (jpBangdan != null && adapter != null)
    {
      adapter.setData(jpBangdan.getJpBangdanBook(), jpBangdan.getName(), jpBangdan.getShowIconFlag() , id);
    }

  }

}
