/*
 * Shows the about layout; tapping the image with id landeza opens a web page through an
 * ACTION_VIEW intent. onDestroy only calls the superclass.
 */
package com.landeza.ringtoneremover;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class aboutcls extends Activity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        ImageView btnSet = (ImageView) findViewById(R.id.landeza);
        
        btnSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.appmaker.example"));
      			startActivity(viewIntent);     
            }});
    }
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
