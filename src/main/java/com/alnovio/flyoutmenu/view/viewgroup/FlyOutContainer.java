/*
 * Slides a content view sideways to reveal a menu behind it. Child 0 is the menu, pinned at the
 * left, and child 1 is the content, shifted right by currentOffset. toggleMenu starts a 250 ms
 * linear Scroller run and posts FlyOutRunnable every 16 ms, and each run calls scrollStep until
 * the scroller reports it has finished. onAttachedToWindow must bind both children before
 * toggleMenu or layout runs.
 */
package com.alnovio.flyoutmenu.view.viewgroup;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class FlyOutContainer extends LinearLayout {
    
	protected Scroller scroller;
	protected Runnable scrollRunnable;
    protected Handler handler;
    /**
     * Pixels the content is shifted right: 0 when closed, the menu width when open.
     */
    protected int currentOffset = 0;
    protected FlyOutState state = FlyOutState.CLOSED;
    /**
     * Static, so every instance shares it and each constructor overwrites it; it stays 150 when
     * the screen size is undefined.
     */
    protected static int menuWidth = 150;
    
    private View menuView;
    private View contentView;
	
	
	public FlyOutContainer(Context context) {
		super(context);
		
		scroller = new Scroller(getContext(), new LinearInterpolator());
		scrollRunnable = new FlyOutRunnable(this);
		handler = new Handler();
		
		computeMenuWidth();
		
	}

	public FlyOutContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		scroller = new Scroller(getContext(), new LinearInterpolator());
		scrollRunnable = new FlyOutRunnable(this);
		handler = new Handler();
		
		computeMenuWidth();
		
	}

	public FlyOutContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		scroller = new Scroller(getContext(), new LinearInterpolator());
		scrollRunnable = new FlyOutRunnable(this);
		handler = new Handler();
		
		computeMenuWidth();
	}
	
	void scrollStep(boolean repeat)
	{
        final int newOffset = scroller.getCurrX();
		
        // offsetLeftAndRight is relative, so the content moves by the change since the last step;
        // going from 40 to 70 shifts it by 30.
        contentView.offsetLeftAndRight(newOffset - currentOffset);
        currentOffset = newOffset;
        invalidate();
        
        if (repeat) {
            // Reposts roughly once per frame until computeScrollOffset returns false.
            handler.postDelayed(scrollRunnable, 16);
        } else {
            finishAnimation();
        }
		
	}
	
	private void computeMenuWidth()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		
		// Let's determine dimensions by screen size
		String screenSize = getScreenSize(getContext());
		
		// Small and normal screens leave 50 px of content showing, large and xlarge leave 90 px; a
		// 480 px normal screen gives 430.
		if(screenSize.contentEquals("small"))
			menuWidth = metrics.widthPixels - 50;
		if(screenSize.contentEquals("normal"))
			menuWidth = metrics.widthPixels - 50;
		if(screenSize.contentEquals("large"))
			menuWidth = metrics.widthPixels - 90;
		if(screenSize.contentEquals("xlarge"))
			menuWidth = metrics.widthPixels - 90;
	}
	
	private static String getScreenSize(Context context) {
	    String sT;
	    // Keeps only the size bits of screenLayout.
	    switch(context.getResources().getConfiguration().screenLayout &
	            Configuration.SCREENLAYOUT_SIZE_MASK) {
	    case Configuration.SCREENLAYOUT_SIZE_SMALL: sT = "small"; break;
	    case Configuration.SCREENLAYOUT_SIZE_NORMAL: sT = "normal"; break;
	    case Configuration.SCREENLAYOUT_SIZE_LARGE: sT = "large"; break;
	    case Configuration.SCREENLAYOUT_SIZE_XLARGE: sT = "xlarge"; break;
	    default: sT = "undefined"; break;
	    }
	    
	    return sT;
	}
	
	private void resizeViews()
	{
		// Resize the layout view
		contentView.getLayoutParams().height = getHeight();
		contentView.getLayoutParams().width = getWidth();
		
		// I set the height for the menu too
		menuView.getLayoutParams().width = menuWidth;
		menuView.getLayoutParams().height = getHeight();
		
	}
	
	private void finishAnimation() {
        switch (state) {
        case OPENING:
            state = FlyOutState.OPEN;
            break;
        case CLOSING:
            state = FlyOutState.CLOSED;
            // The menu hides only after the content has slid back over it.
            menuView.setVisibility(View.GONE);
            break;
        }
    }
	
	private int getMenuWidth()
	{
		// Equals menuWidth only after resizeViews has run in a changed layout pass.
		return menuView.getLayoutParams().width;
	}
	
	/**
	 * Use this to emulate the fly out event
	 */
	public void toggleMenu()
	{
		int offset;
		
		switch (state) {
		case CLOSED:
			state = FlyOutState.OPENING;
			menuView.setVisibility(View.VISIBLE);
			offset = getMenuWidth();
			scroller.startScroll(0, 0, offset, 0, 250);
			break;
		case OPEN:
			state = FlyOutState.CLOSING;
			// Closes from wherever the content sits back to offset 0.
			scroller.startScroll(currentOffset, 0, -currentOffset, 0, 250);
			break;
		default:
			// Toggles during an animation are ignored, so a run in progress cannot be reversed.
			return;
		}
		handler.postDelayed(scrollRunnable, 16);
		invalidate();
	}
	
	@Override 
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Expects at least two children, with the menu first and the content second.
		menuView = getChildAt(0);
		contentView = getChildAt(1);
		
		// Hide the menu to begin
		menuView.setVisibility(View.GONE);
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		// Sizes are reset only when the bounds change, but both children are placed on every pass.
		// The content uses currentOffset, so a relayout keeps it where scrollStep left it.
		if (changed) {
			resizeViews();
		}
		
		// Position menu; children are placed in this container's own coordinates, not the parent's
		menuView.layout(0, 0, menuWidth, b - t);
		
		// Position view
		contentView.layout(currentOffset, 0, r - l + currentOffset, b - t);
	}

}
