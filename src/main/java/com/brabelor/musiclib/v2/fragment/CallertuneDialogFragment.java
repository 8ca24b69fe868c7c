package com.brabelor.musiclib.v2.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

/**
 * Dialog that sets the song as caller tune: the user picks a service provider, and Activate opens
 * the SMS app with that provider's code addressed to its number; the user still has to send it.
 * Arguments: "song_title" (String) and "com.brabelor.musiclib.CALLER_TUNE"
 * (ArrayList of CallerTuneCls, one per provider).
 */
public class CallertuneDialogFragment extends DialogFragment {

	/**
	 * Argument keys; the caller has to use exactly these.
	 */
	private static final String SONG_TITLE = "song_title";
	private static final String CALLER_TUNE = "com.brabelor.musiclib.CALLER_TUNE";

	ArrayList<CallerTuneCls> alCallerTune;
	/** Number and SMS code of the chosen provider; empty until one is picked */
	String strPhoneNo = "";
	String strMsg = "";
	Utilities mUtilities;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The song title heads the dialog in place of a window title
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getActivity();
		Bundle args = getArguments();
		// The arguments must carry the provider list. The title works with or without SONG_TITLE.
		alCallerTune = args.getParcelableArrayList(CALLER_TUNE);
		mUtilities = new Utilities(context);

		String strTitle;
		if (args.containsKey(SONG_TITLE)) {
			strTitle = "Set Caller Tune - " + args.getString(SONG_TITLE);
		} else {
			strTitle = "Set Caller Tune";
		}

		// 16dp in pixels, used as padding all round and as a gap under the title. For example, a
		// density of 3.0 gives 48 px.
		int iPadding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout linlayCallerTune = new LinearLayout(context);
		linlayCallerTune.setOrientation(LinearLayout.VERTICAL);
		linlayCallerTune.setPadding(iPadding, iPadding, iPadding, iPadding);

		TextView txtvwSongTitle = new TextView(context);
		txtvwSongTitle.setText(strTitle);
		txtvwSongTitle.setTextSize(18);
		txtvwSongTitle.setPadding(0, 0, 0, iPadding);
		linlayCallerTune.addView(txtvwSongTitle);

		// Provider names in the order of alCallerTune, so a row position is an index into it
		ArrayList<String> alProviderNames = new ArrayList<String>();
		for (int i = 0; i < alCallerTune.size(); i++) {
			alProviderNames.add(alCallerTune.get(i).getStrNP_Name());
		}
		ListView lstvwProviders = new ListView(context);
		// Single choice keeps one provider checked. Tapping another overwrites both fields.
		lstvwProviders.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lstvwProviders.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, alProviderNames));
		lstvwProviders.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The number and the code come from the same entry, so they always belong to one
				// provider.
				strPhoneNo = alCallerTune.get(position).getStrSmsNo();
				strMsg = alCallerTune.get(position).getStrSmsCode();
			}
		});
		linlayCallerTune.addView(lstvwProviders, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		Button btnActivate = new Button(context);
		btnActivate.setText("Activate");
		btnActivate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both values must be non-empty. An entry whose number or code is empty counts as
				// no choice.
				if (!strMsg.equalsIgnoreCase("") && !strPhoneNo.equalsIgnoreCase("")) {
					setCallerTune();
				} else {
					mUtilities.showToast("Please select service provider.");
				}
			}
		});
		linlayCallerTune.addView(btnActivate);

		return linlayCallerTune;
	}

	/**
	 * Opens the SMS app with the chosen provider's number and code filled in, and closes the
	 * dialog.
	 */
	private void setCallerTune() {
		// The sms: URI carries the number and sms_body fills in the text. Nothing is sent until
		// the user sends it.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + strPhoneNo));
		sendIntent.putExtra("sms_body", strMsg);
		startActivity(sendIntent);
		// The dialog closes once the SMS screen has been started.
		dismiss();
	}
}
