/*
 * Collects a feedback form of three star ratings, a High, Medium or Low priority and free-text
 * comments, then hands them to an email app as a plain-text message. onCreate reads the title and
 * app name from the launching intent's extras, sets up the toolbar, then binds the views. Rating
 * listeners copy each bar's value into a string field and the priority buttons update strPrioirty,
 * so the submit handler only reads those fields and the comment box when it builds the message.
 * The Up button finishes the activity.
 */
package com.brabelor.rateus;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

public class Feedback extends AppCompatActivity implements View.OnClickListener {

    public static Typeface typeface;
	RatingBar ratingBarDesign, ratingBarContent, ratingBarTechnical;
	RadioButton radiobtnHigh, radiobtnMedium, radiobtnLow;
	EditText edtxtComments;
	Button btnSubmit;
	/**
	 * Each rating is kept as text for the mail body and stays "0" until its bar changes, so an
	 * untouched bar is reported as 0 Stars.
	 */
	String strRatedValueDesign = "0";	
	String strRatedValueContent = "0";	
	String strRatedValueTechnical = "0";	
	TextView  txtvwSubtitleDesign, txtvwSubtitleContent, txtvwSubtitleTechnical;
	TextView  txtvwDesign, txtvwContent, txtvwTechnical;
	TextView txtvwTitle;
	/**
	 * Reported as Low unless another priority button is checked.
	 */
	String strPrioirty = "Low"; 
	String strEmailId = "feedback@company.example"; 
	String strAppName = "Marathi Bhakti Geet"; 
	String strTitle="";
	
    // Setting up View
	private void setUpViews(){
		/******************** Rating ******************/
        ratingBarDesign = (RatingBar)findViewById(R.id.xratingBarDesign);
        ratingBarContent = (RatingBar)findViewById(R.id.xratingBarContent);
        ratingBarTechnical = (RatingBar)findViewById(R.id.xratingBarTechnical);
        
        /****************** Text View ***************************/
        txtvwSubtitleDesign = (TextView)findViewById(R.id.xtxtvwSubtitleDesign);
        txtvwSubtitleContent = (TextView)findViewById(R.id.xtxtvwSubtitleContent);
        txtvwSubtitleTechnical = (TextView)findViewById(R.id.xtxtvwSubtitleTechnical);
        
        txtvwDesign = (TextView)findViewById(R.id.xtxtvwDesign);    
        txtvwContent = (TextView)findViewById(R.id.xtxtvwContent);    
        txtvwTechnical = (TextView)findViewById(R.id.xtxtvwTechnical);  
        
        txtvwTitle = (TextView)findViewById(R.id.xtxtvwTitle);
        
        // strTitle must already hold the extras' value, which is why onCreate reads the extras
        // before calling setUpViews.
        txtvwTitle.setText(strTitle);
        
        edtxtComments = (EditText)findViewById(R.id.xedtxtComments);
        btnSubmit = (Button)findViewById(R.id.xbtnSubmit);
        
        /****************** Get Rating Values *******************/
        getRatingValues();
        
        /****************** Radio Buttons *******************/
        radiobtnHigh = (RadioButton)findViewById(R.id.xradiobtnHigh);
        radiobtnMedium = (RadioButton)findViewById(R.id.xradiobtnMedium);
        radiobtnLow = (RadioButton)findViewById(R.id.xradiobtnLow);
        
        radiobtnHigh.setOnClickListener(this);
        radiobtnMedium.setOnClickListener(this);
        radiobtnLow.setOnClickListener(this);
        
        // Submit button Listener
        btnSubmit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Submit button Event tracker
				AnalyticsHelper.getInstance(Feedback.this).TrackEvent("Feedback", "Submit button clicked", "Feedback", null);
				
				// Mail body: star ratings for design, content and technical, then priority and comments
				String strShareComment = "Share your experience" 
		        					+ " \n 1. Design : " +strRatedValueDesign +" Stars" 
		        					+ " \n 2. Content : "+strRatedValueContent +" Stars" 
		        					+ " \n 3. Technical : "+strRatedValueTechnical +" Stars"
		        					+ "\n \nPriority : "+strPrioirty
		        					+ "\n \nComments : "+edtxtComments.getText().toString();
		        // A launch failure, such as no app handling ACTION_SEND, is caught and printed, so
		        // the form stays open with its input intact.
		        try {
		        	Intent email = new Intent(Intent.ACTION_SEND);
		        	// EXTRA_EMAIL takes an array of recipients, here holding a single address.
		        	email.putExtra(Intent.EXTRA_EMAIL, new String[]{strEmailId});
					email.putExtra(Intent.EXTRA_SUBJECT, "Android : Marathi Bhakti Geet Feedback");
					email.setType("text/plain");
					email.putExtra(Intent.EXTRA_TEXT, strShareComment);
					startActivity(email);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}           	
        });
    }
	// Get Rating Values for Desing, Content and Technical 
	private void getRatingValues(){
		ratingBarDesign.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// String.valueOf on the float keeps the decimal, so three and a half stars becomes
				// "3.5" and three stars becomes "3.0" in the mail body.
				strRatedValueDesign = String.valueOf(ratingBar.getRating());
			}                  	
        });
        		
		ratingBarContent.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
        	
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				strRatedValueContent = String.valueOf(ratingBar.getRating());
			}                  	
        });
        		
		ratingBarTechnical.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
        	
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				strRatedValueTechnical = String.valueOf(ratingBar.getRating());
			}                  	
        });        
    }
	
	@Override
	public void onClick(View v) {
		// Only the three priority buttons register this activity as their listener, so every view
		// that arrives here is one of them, which the RadioButton cast relies on.
		onRadioButtonClicked(v);
	}
	
	@Override	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// When extras exist but a key is absent, getString returns null and replaces the
			// field's default.
			strAppName = extras.getString("Appname");
			strTitle = extras.getString("FeedbackString");
		}
		setupActionBar();
		setUpViews();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up in the toolbar closes this screen and returns to the one that started it.
			finish();
			return true;
		default:
            return super.onOptionsItemSelected(item);
	    }
	}

	public void onRadioButtonClicked(View view) {
	    // Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
	    // Check which radio button was clicked
	    if(view.getId() == R.id.xradiobtnHigh){
	        if (checked){
	            radiobtnLow.setChecked(false);
	            radiobtnMedium.setChecked(false);
	            strPrioirty = "High";
	        }
	    }else if(view.getId() == R.id.xradiobtnMedium){
	        if (checked){
	        	radiobtnLow.setChecked(false);
	        	radiobtnHigh.setChecked(false);
	        	strPrioirty = "Medium";
	        }
	    }else if(view.getId() == R.id.xradiobtnLow){
	        if (checked){
	        	radiobtnHigh.setChecked(false);
	        	radiobtnMedium.setChecked(false);
	        	strPrioirty = "Low";
	        }
	    }
	}
	void setupActionBar() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.xtoolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the Up arrow, whose clicks arrive in onOptionsItemSelected as
            // android.R.id.home.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
