/*
 * Wraps a PopupWindow tied to an anchor view. It shows the popup either just below the anchor or
 * as an animated drop-down placed using the screen sizes in DMConstants. The constructor wires
 * dismissal on outside touch and a dismiss listener that calls DownloadManager.showMainView, then
 * runs the onCreate hook so subclasses can build content. Content must be set through
 * setContentView before any show method, because preShow throws otherwise. showLikePopDownMenu and
 * dismiss also set DownloadManager.isDialogVisible.
 */
package com.brabelor.dm;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

public class DropDownWindow
{
	protected final View anchor;
	
	final PopupWindow window;
	
	private final WindowManager windowManager;
	
	private View root;
	
	List<String> listData;
	
	ArrayList<List<String>> SearchList;
	
	String[] strHints;
	
	String strTitle;
	
	int iSearchListNumber;
	
	public int iHeight;
	
	public DropDownWindow(View anchor,int layoutid,View view)
	{
		this.anchor = anchor;
		this.window = new PopupWindow(anchor.getContext());
		iHeight = 200;
		
		window.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch outside the popup dismisses it and is consumed; every other touch is
				// passed on for normal handling.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					window.dismiss();
					return true;
				}
				return false;
			}
		});
		
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
		    public void onDismiss() 
		    {
		    	DownloadManager.showMainView();
		    }
		});
		
		windowManager = (WindowManager)this.anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
		
		// This hook runs inside the base constructor, so a subclass override sees its own fields
		// before their initializers have run.
		onCreate(layoutid,view);
	}

	protected void onCreate(int layoutid,View view) {}

	protected void onShow() {}
	
	private void preShow() 
	{
		// Size and touch flags are applied only while the popup is hidden, and the popup always
		// takes the modified width and height from DMConstants.
		if (!window.isShowing())
		{
			if (root == null) 
			{
				throw new IllegalStateException("setContentView was not called with a view to display.");	
			}
			
			window.setWidth(DMConstants.iModifiedDeviceWidth);
			window.setHeight(DMConstants.iModifiedDeviceHeight);
			
			window.setTouchable(true);
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.setContentView(root);
		}
	}
	
	public void setContentView(View root)
	{
		this.root = root;
		this.window.setContentView(root);
	}

	/**
	 * This replaces the listener set in the constructor, so DownloadManager.showMainView is no
	 * longer called on dismiss.
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) 
	{
		this.window.setOnDismissListener(listener);
	}
	
	public void showLikeQuickAction()
	{
		this.showLikeQuickAction(0, 0);
	}
	
	public void showLikePopDownMenu(int xOffset, int yOffset) 
	{
		preShow();
		this.window.showAsDropDown(this.anchor, xOffset, yOffset);
	}
	
	public void showLikePopDownMenu() 
	{
		preShow();
		
		setAnimationToWindow();
		
		DownloadManager.isDialogVisible=true;
	}
	
	public void dismiss() 
	{
		this.window.dismiss();
		DownloadManager.isDialogVisible=false;
	}

	public void showLikeQuickAction(int xOffset, int yOffset)
	{
		preShow();
		
		int[] location = new int[2];
		this.anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + this.anchor.getWidth(), location[1] + this.anchor.getHeight());
		
		this.root.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		int rootWidth = this.root.getMeasuredWidth();
		int rootHeight = this.root.getMeasuredHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		
		int xPos = ((screenWidth - rootWidth) / 2) + xOffset;
		
		int yPos = anchorRect.top - rootHeight + yOffset;
		
		if (rootHeight > anchorRect.top)
		{
			yPos = anchorRect.bottom + yOffset;
		}
		
		// If the popup is already showing, this call closes it rather than showing it again;
		// otherwise it opens at the anchor's left edge, just below it.
		synchronized (this)
		{
			if (!this.window.isShowing())
			{
				this.window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, location[0], location[1] + this.anchor.getHeight());
			}
			else
			{
				this.window.dismiss();
			}
		}
	}
	
	void setAnimationToWindow() 
	{
		int[] location = new int[2];
		this.anchor.getLocationOnScreen(location);

		int x=location[0];
		int y=location[1];
		
		// This tests whether a popup of the modified size fits to the right of and below the
		// anchor. For example, an anchor at x 400 with a width of 300 on a 720-wide screen gives
		// 700, which fits, so the popup opens rightward.
		int iWindowsXPosition = x + DMConstants.iModifiedDeviceWidth;
		
		int iWindowsYPosition = y + DMConstants.iModifiedDeviceHeight;
		
		if(iWindowsXPosition < DMConstants.iDeviceWidth)
		{
			if(iWindowsYPosition < DMConstants.iDeviceHeight)
			{
				window.setAnimationStyle(R.style.Animations_TDLR);
				this.window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, location[0], location[1] + this.anchor.getHeight());
			}
			else
			{
				// With no room below, the popup is raised by its own height so that its bottom
				// meets the anchor's top.
				window.setAnimationStyle(R.style.Animations_DTLR);
				this.window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, location[0], location[1] 
									                  + -DMConstants.iModifiedDeviceHeight);
			}
		}
		else
		{
			if(iWindowsYPosition < DMConstants.iDeviceHeight)
			{
				window.setAnimationStyle(R.style.Animations_TDRL);
				// With no room to the right, the popup is shifted left by its own width so that
				// its right edge meets the anchor's left edge.
				this.window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, location[0] + - DMConstants.iModifiedDeviceWidth
											, location[1] + this.anchor.getHeight());
			}
			else
			{
				window.setAnimationStyle(R.style.Animations_DTRL);
				this.window.showAtLocation(this.anchor, Gravity.NO_GRAVITY, location[0] + - DMConstants.iModifiedDeviceWidth
											, location[1] + - DMConstants.iModifiedDeviceHeight);
			}
		}
	}

	public boolean isShowing()
	{
		return this.window.isShowing();
	}

	public void setContentView(int resId) 
	{
		LayoutInflater inflator = (LayoutInflater) this.anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The layout is inflated with no parent, so the root view's own layout_ attributes are
		// ignored; the result then becomes the content.
		setContentView(inflator.inflate(resId, null));
	}
}
