/*
 * Start menu listing three media categories, each with its item count and summed size, plus an
 * About entry. onCreate first sets the app directory and runs the first-launch check, then queries
 * MediaFileManager for categories 1 to 3 and builds four elementsMenu entries that ListAdapter
 * renders. Clicking a category opens RemoveRingtones with its number; entry 4 opens aboutcls. An
 * ad object is loaded on resume and shown on back or when leaving for the home screen.
 */
package com.landeza.ringtoneremover;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

import java.io.FileWriter;
import java.util.ArrayList;

public class startScreen extends ListActivity {
    
    private ListAdapter m_adapter;
    Context mContext;
    private String directoryApp="";
    private StartAppAd startAppAd = null;
    
    /**
     * Sums getfileSizeInt over the items; two items of 120 and 80 give 200, which the label shows
     * as "200 KB".
     */
    private int getSizeList(ArrayList<MediaInfo> listringtones){
    	int fileSize =0;
    	for (int i=0;i<listringtones.size();i++){
    		fileSize += listringtones.get(i).getfileSizeInt();
    	}
    	return fileSize;
    }
    
    //Log application installation
    private void logInstall(){
    	// testerSDCard is false only for the listed unusable storage states; then a toast is shown
    	// and the screen finishes.
    	if (!utils.testerSDCard()){
    		Toast.makeText(this, "Warning: can't read/write on your SDcard. Please check your SDcard is mounted", Toast.LENGTH_LONG).show();
    		finish();
    	}else{
	    	//first launch, send server a hit to log applications' installation
	    	//testing if the first launch config file exists...
	    	try{
	    		utils.checkmyDirectory(directoryApp);
	    		// A missing config.dat marks the first launch: a stats request is sent in the
	    		// background, then the file is written so later launches skip it. Any exception
	    		// here is ignored.
	    		int chk = utils.checkmyFile(directoryApp + "config.dat");
	    		if (chk==0){
	        		//sending the hit to server
	    			stats myStat = new stats();
	    			myStat.setURL("http://www.appmaker.example/setup.php?soft=RingtonesRemover");
	    			myStat.execute();

	        		//then we create the config file
	        		FileWriter f = new FileWriter(directoryApp + "config.dat");
	        		f.write("\r\n");
	        		f.close();
	        	}	
	    	}catch(Exception e){}		
    	}
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
    	// directoryApp must be set before logInstall, which builds its paths from it.
    	directoryApp=Environment.getExternalStorageDirectory().getPath() + "/appmaker/ringtonesremover/";
    	
    	//-- SERVER STATS LOGS
    	logInstall();
    	//--
    	
    	mContext=getApplicationContext();
    	
    	ArrayList<elementsMenu> listmenuitem=new ArrayList<elementsMenu>();
    	
    	elementsMenu item1 = new elementsMenu();
    	item1.CategoryStr="Ringtones";
    	item1.CategoryInt=1;
    	MediaFileManager myManager = new MediaFileManager();
        // Each category is queried separately; five items totalling 200 give the detail "5
        // elements (200 KB)".
        ArrayList<MediaInfo> listringtones = myManager.getMediaFileInfos(1,mContext);
        item1.CategoryDetails=String.valueOf(listringtones.size()) + " elements (" + getSizeList(listringtones) + " KB)";
    	
        elementsMenu item2 = new elementsMenu();
    	item2.CategoryStr="Alarms";
    	item2.CategoryInt=2;
    	listringtones.clear();
    	listringtones=myManager.getMediaFileInfos(2,mContext);
    	item2.CategoryDetails=String.valueOf(listringtones.size()) + " elements (" + getSizeList(listringtones) + " KB)";
    	
    	elementsMenu item3 = new elementsMenu();
    	item3.CategoryStr="Notifications";
    	item3.CategoryInt=3;
    	listringtones.clear();
    	listringtones=myManager.getMediaFileInfos(3,mContext);
    	item3.CategoryDetails=String.valueOf(listringtones.size()) + " elements (" + getSizeList(listringtones) + " KB)";
    	
    	elementsMenu item4 = new elementsMenu();
    	item4.CategoryStr="About";
    	item4.CategoryInt=4;
    	item4.CategoryDetails="About Ringtones Remover";
    	
    	listmenuitem.add(item1);
    	listmenuitem.add(item2);
    	listmenuitem.add(item3);
    	listmenuitem.add(item4);
    	
        setContentView(R.layout.startscreen);
        
        m_adapter = new ListAdapter(this, R.layout.startscreen_row, listmenuitem);
		setListAdapter(m_adapter);
    }
    
    /**
     * Renders startscreen_row for each entry, reusing convertView when one is given, picking the
     * icon by CategoryInt and filling both text views.
     */
    private class ListAdapter extends ArrayAdapter<elementsMenu>{
    	private ArrayList<elementsMenu> listmenu;
		
		public ListAdapter(Context context, int textViewResourceId, ArrayList<elementsMenu> listmenu) {
            super(context, textViewResourceId, listmenu);
        	try{
        		this.listmenu = listmenu;
	        }catch(Exception e){
        		e.printStackTrace();
	        }
	    }
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
    		View v = convertView;
    		
	        try {
	        
	        	if (v == null) {
	        		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        		v = vi.inflate(R.layout.startscreen_row, null);
	        	}
	
	        	final elementsMenu o = listmenu.get(position);
 	
	        	if (o != null) {
	        			        		
	        		ImageView myIcon2 =(ImageView) v.findViewById(R.id.row_icon);

	        		if (o.CategoryInt==1){
	        			myIcon2.setImageDrawable(getResources().getDrawable(R.drawable.ringtones));
	        		}
	        		if (o.CategoryInt==2){
	        			myIcon2.setImageDrawable(getResources().getDrawable(R.drawable.alarm));
	        		}
	        		if (o.CategoryInt==3){
	        			myIcon2.setImageDrawable(getResources().getDrawable(R.drawable.megaphone));
	        		}
	        		if (o.CategoryInt==4){
	        			myIcon2.setImageDrawable(getResources().getDrawable(R.drawable.about));
	        		}
	        		    
	        		TextView tt = (TextView) v.findViewById(R.id.row_category);
	        		TextView bt = (TextView) v.findViewById(R.id.row_details);
	    			if (tt != null) {
	    				tt.setText(o.CategoryStr);
	        		}
	    			if (bt != null) {
    					bt.setText(o.CategoryDetails);
	        		}

	        	}
	        	
	        } catch (Exception e) {
	    			e.printStackTrace();
	        }

    		return v;
    	}
    }
    
    @Override
    protected void onResume() {
      super.onResume();
      // The ad is loaded only when none is held; it is set to null once shown, so the next resume
      // loads a fresh one.
      if (startAppAd == null) {
        // Load the Ad.
        startAppAd = new StartAppAd(this);
        startAppAd.load(); // Load an Ad
      }
    }

    @Override
    public void onBackPressed() {
      if (startAppAd != null) {
        startAppAd.show(); // Show the Ad
        startAppAd = null;
      }
      super.onBackPressed();
    }

    @Override
    public void onPause() {
      super.onPause();
      if (startAppAd != null) {
        // When doHome reports that it showed the ad, the reference is dropped so a new one loads
        // on resume.
        boolean showAd = startAppAd.doHome();// Show Ad if the user exits the Application
        if (showAd) {
          startAppAd = null;
        }
      }
    }
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id){
		try {
		
			elementsMenu o1 =(elementsMenu) l.getAdapter().getItem(position);
			// Categories 1 to 3 start RemoveRingtones with the number as the "categoryInt" extra
			// it reads in onCreate; any other value opens the about screen.
			if (o1.CategoryInt<4){
					Intent i = new Intent(this, RemoveRingtones.class);
					i.putExtra("categoryInt", o1.CategoryInt);
		        	startActivity(i);
			}else{
				Intent i = new Intent(this, aboutcls.class);
				startActivity(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
