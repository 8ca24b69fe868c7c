/*
 * Reads its configuration from a static AboutUsEnt that initAboutUsFragment stores, so every
 * instance shares it and it must be set before onCreateView runs. The view is inflated from the
 * entity's layout and the about text filled in. Each optional element then gets either a click
 * handler or GONE: the logos go through setupLink, the register icon starts UserRegistration, and
 * the rate-us text starts RateDialog with the app's package name and label.
 */
package com.brabelor.musiclib.v2.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabelor.musiclib.v2.entity.AboutUsEnt;
import com.brabelor.pushnotification.android.UserRegistration;
import com.brabelor.rateus.RateDialog;

/**
 * The About Us screen: the about text, the brand and client logos that open their sites, the
 * register icon and the rate-us text, each as AboutUsEnt asks.
 */
public class AboutUsFragment extends Fragment {

	/**
	 * Static, so a later initAboutUsFragment call changes what fragments built afterwards show,
	 * not views already inflated.
	 */
	static AboutUsEnt aboutUsEnt;

	/**
	 * Must be called before the fragment is created.
	 */
	public static void initAboutUsFragment(AboutUsEnt aboutUsEnt) {
		AboutUsFragment.aboutUsEnt = aboutUsEnt;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a configuration, the base Fragment's onCreateView runs; it returns null, so the
		// fragment has no view.
		if (aboutUsEnt == null) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		View view = inflater.inflate(aboutUsEnt.res_layout_aboutus_screen, container, false);
		TextView txtvwAboutText = (TextView) view.findViewById(aboutUsEnt.res_id_txtvwAboutText);
		txtvwAboutText.setText(aboutUsEnt.strAboutusText);
		// setTextColor takes a colour value, not a resource id, so this field must hold the
		// resolved colour.
		txtvwAboutText.setTextColor(aboutUsEnt.res_color_aboutContentTextColor);

		// Every view id must exist in the layout even when its flag is off, since hiding the view
		// also needs it.
		setupLink(view.findViewById(aboutUsEnt.res_id_imgvwBrandLogo), aboutUsEnt.Brand_Logo_Required,
				aboutUsEnt.strBrandLink);
		setupLink(view.findViewById(aboutUsEnt.res_id_imgvwClientLogo), aboutUsEnt.Client_Logo_Required,
				aboutUsEnt.strClientLink);

		View imgvwUserRegistration = view.findViewById(aboutUsEnt.res_id_imgvwUserRegistration);
		if (aboutUsEnt.User_Registration_Required) {
			imgvwUserRegistration.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), UserRegistration.class));
				}
			});
		} else {
			imgvwUserRegistration.setVisibility(View.GONE);
		}

		View txtvwRateUs = view.findViewById(aboutUsEnt.txtvwRateUsID);
		if (aboutUsEnt.bRateusRequired) {
			txtvwRateUs.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), RateDialog.class);
					intent.putExtra("packagename", getActivity().getPackageName());
					intent.putExtra("Appname", getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()).toString());
					intent.putExtra("FeedbackString", "Feedback & Rating");
					startActivity(intent);
				}
			});
		} else {
			txtvwRateUs.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * A shown logo opens its site in the browser; a logo not asked for is hidden.
	 */
	void setupLink(View imgvwLogo, boolean bRequired, final String strLink) {
		if (!bRequired) {
			imgvwLogo.setVisibility(View.GONE);
			return;
		}
		imgvwLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strLink)));
			}
		});
	}
}
