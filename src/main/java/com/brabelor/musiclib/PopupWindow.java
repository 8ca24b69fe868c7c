/*
 * Shows the home items' titles as a drop-down list under an anchor view. The constructor inflates
 * the configured layout, copies each item's title into alPopup in order, and lets setupViews
 * attach a PopupAdapter that reads the items and typeface back from this window. It then sizes the
 * window from the screen and header widths and makes it focusable and dismissable by outside
 * touches. Click listeners can only be attached after construction, because the list view is found
 * inside setupViews.
 */
package com.brabelor.musiclib;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.utilities.MyLog;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PopupWindow extends android.widget.PopupWindow
{

	/**
	 * Static, so every popup shares it, and each constructor overwrites it with its own width
	 * before calling setWidth.
	 */
	public static int		iWidth	= 100;
	Context					ctx;
	View					popupView;
	ListView				lstvwPopup;
	ArrayList<String>		alPopup	= new ArrayList<String>();
	Activity				activity;
	ArrayList<HomeItemCls>	alHomeItems;
	Typeface				typeface;

	public Activity getActivity()
	{
		return activity;
	}

	private String	headerText;

	public String getHeaderText()
	{
		return headerText;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public PopupWindow(final Context ctx, TextView txtvwHeader, ArrayList<HomeItemCls> alHomeItems, Typeface typeface)
	{
		super(ctx);

		this.ctx = ctx;

		this.alHomeItems = alHomeItems;
		this.typeface = typeface;
		headerText = txtvwHeader.getText().toString();
		LayoutInflater inflater = LayoutInflater.from(ctx);
		popupView = inflater.inflate(BaseActivity.baseEntity.customPopupId, null);
		setContentView(popupView);

		// Titles keep the same order as alHomeItems, because the adapter uses a row's position to
		// pick that item's icon.
		for (HomeItemCls homeItemCls : alHomeItems)
		{
			alPopup.add(homeItemCls.getStrTitleText());
		}

		// Needs popupView inflated and alPopup filled, so it has to run after the two steps above.
		setupViews();

		CharSequence txt = txtvwHeader.getText();

		txtvwHeader.getPaddingRight();
		txtvwHeader.getPaddingLeft();
		// Divides by the header text length, counting an empty header as one char.
		// Example: width 300 and 12 chars gives factor 26 and len 312.
		int factor = (txtvwHeader.getWidth() / Math.max(1, txtvwHeader.getText().length())) + 1;
		int len = factor * txtvwHeader.getText().length();
		if (len > iWidth)
		{
			iWidth = len;
		}
		txtvwHeader.setText(txt);
		if (txtvwHeader.getWidth() > iWidth)
		{
			iWidth = txtvwHeader.getWidth();
			MyLog.d("PopupWindow", "iWidth = " + iWidth + "; len=" + txtvwHeader.getText().length() + ";  factor=" + factor);
		}

		// The height follows the list's content; only the width is computed.
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup is half the screen wide, but never narrower than the header
		iWidth = (int) (0.5 * ctx.getResources().getDisplayMetrics().widthPixels);
		if (txtvwHeader.getWidth() > iWidth)
		{
			iWidth = txtvwHeader.getWidth();
		}
		setWidth(iWidth);

		// Outside-touchable together with focusable lets a tap outside the popup or the back key
		// close it.
		setOutsideTouchable(true);
		setFocusable(true);

		// A background is set because on older platform versions the popup does not close on
		// outside touches unless it has one.
		setBackgroundDrawable(new BitmapDrawable());
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * A null listener is ignored and leaves any earlier listener in place.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		if (listener != null)
			lstvwPopup.setOnItemClickListener(listener);
	}

	public void setupViews()
	{

		// Looked up in the inflated popup layout, not in the activity's views.
		lstvwPopup = (ListView) popupView.findViewById(BaseActivity.baseEntity.lstvwpopupId);

		PopupAdapter adapter = new PopupAdapter(this, ctx, alPopup);
		lstvwPopup.setAdapter(adapter);
	}

	public void show(View anchor)
	{
		showAsDropDown(anchor);
	}

}
