/*
 * Shows the splash layout with an animation, stores the database file's absolute path in shared
 * Common state, then after 2000 ms opens Home and closes itself.
 */
package com.zenlador.biocare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.zenlador.biocare.common.Common;
import com.zenlador.biocare.database.DBHelper;

public class Splash_BioCare extends Activity {

 // Splash screen timer
 private final int SPLASH_DISPLAY_LENGHT = 2000;

 @Override
 public void onCreate(Bundle savedInstanceState) {

  super.onCreate(savedInstanceState);
  setContentView(R.layout.splash1);
  
  FrameLayout mainFrame = (FrameLayout) findViewById(R.id.FrameLayout01);
  
  Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.hyperspace_jump);
  
 // Set before the delay starts, so the path is already stored when Home opens.
 Common.DB_Path = getDatabasePath(DBHelper.DB_NAME).getAbsolutePath();
 mainFrame.startAnimation(hyperspaceJumpAnimation);
 try {
	  // The handler uses the main thread's looper, so run() executes on the UI thread once the
	  // delay passes.
	  new Handler().postDelayed(new Runnable() {

	   /*
	    * Showing splash screen with a timer.
	    */
	
	   @Override
	   public void run() {
		   Common.current_class = "Home";
		   Intent mainIntent = new Intent(Splash_BioCare.this,
			     Home.class);
		   Splash_BioCare.this.startActivity(mainIntent);
		   // Finishing removes the splash from the back stack, so Back from Home does not return
		   // here.
		   Splash_BioCare.this.finish();
	   }
	  }, SPLASH_DISPLAY_LENGHT);
 } catch (Exception e) {
	 e.printStackTrace();
  }
 }

}
