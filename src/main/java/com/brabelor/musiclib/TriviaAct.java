/*
 * Shows a trivia screen whose layout and header text come from a TriviaEntity that initContent
 * stores statically. Without an entity the activity finishes before setting any layout. It reports
 * the screen's start and stop to analytics under the same screen label.
 */
package com.brabelor.musiclib;

import android.os.Bundle;

import com.brabelor.musiclib.entity.TriviaEntity;
import com.brabelor.musiclib.helper.AnalyticsHelper;
import com.brabelor.musiclib.utilities.AppConstants;

public class TriviaAct extends BaseActivity
{
    /**
     * Static, so initContent must run before this activity is created, or onCreate finds a null
     * entity, as in a new process, and the screen closes.
     */
    private static TriviaEntity triviaEntity;

    public static void initContent(TriviaEntity entity)
    {
        triviaEntity = entity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        childActivity = TriviaAct.class;
        if (triviaEntity == null)
        {
            finish();
            return;
        }
        setContentView(triviaEntity.triviaLayoutID);
        txtvwHeaderTitle.setText(triviaEntity.headerText);

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        try
        {
            // A failure while reporting the start is printed and ignored, so the screen still
            // opens.
            AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Trivia Screen");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }

    @Override
    protected void onStop()
    {
        // The stop is reported before the superclass stop runs, with the same label used in
        // onStart.
        AnalyticsHelper.getInstance(this).onStop("Trivia Screen");

        super.onStop();
    }

}
