/*
 * Shows the media files of one category, chosen by the "categoryInt" extra, as rows built in code,
 * each with a check box, a title and path block, and a play icon. Each view gets an id from
 * ViewId, and that id is stored in a per-kind list in row order, so a click handler maps the view
 * back to its MediaInfo by the id's index. Ticked items collect in lstRingtonesToDelete, which
 * deleteRingtones deletes after confirmation, then rescans and restarts the screen. Tapping a
 * row's texts offers to make that item the default sound for the category.
 */
package com.landeza.ringtoneremover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class RemoveRingtones extends Activity {
	/**
	 * Container from the layout that receives one row per media item.
	 */
	private LinearLayout ringtoneRoot;
	/**
	 * Media items of the category; index i here matches index i in each of the id lists below.
	 */
	private ArrayList<MediaInfo> listringtones;
	/**
	 * The id lists hold Integer view ids added in build order, so getIdPosition on the matching
	 * list gives the item's index in listringtones.
	 */
	private ArrayList lstIdCheckbox = new ArrayList();
	private ArrayList lstIdTitle = new ArrayList();
	private ArrayList lstIdPlay = new ArrayList();
	private ArrayList lstIdTexts = new ArrayList();
	private MediaInfo selectedMediaInfo;
	/**
	 * Items currently ticked: a tick adds the item, and an untick removes the entry with the same
	 * media id.
	 */
	private ArrayList<MediaInfo> lstRingtonesToDelete;
	/**
	 * Category from the starting intent, used by setRingTone as 1 ringtone, 2 alarm and 3
	 * notification.
	 */
	private int mvalCategory;
	private Uri mUri;
	private boolean defaultRingtoneModified;
	private int itemPositionInList;
	/**
	 * Title view id of the item currently shown as the default, or -1 when no item has been
	 * marked.
	 */
	private int idInitialItemDefault = -1;
	/**
	 * Screen density that turns dp sizes into pixels; at density 2 the 10 dp check box margin
	 * becomes 20 px.
	 */
	private float mDensity = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	
    	// Density must be known before buildTaList, which multiplies every margin by it.
    	DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDensity = metrics.density;
    	
    	Intent i = getIntent();
    	// getExtras() must not be null, so this activity has to be started with the "categoryInt"
    	// extra, as startScreen does.
    	mvalCategory = i.getExtras().getInt("categoryInt");
    	
       	setContentView(R.layout.remove_ringtones);
       	
       	ringtoneRoot = (LinearLayout)findViewById(R.id.lstRingtones);
    	
        MediaFileManager myManager = new MediaFileManager();
        listringtones = myManager.getMediaFileInfos(mvalCategory,getApplicationContext());
        lstRingtonesToDelete = new ArrayList<MediaInfo>();
        
        buildTaList();
	}

	/**
	 * Builds one RelativeLayout row per item, in list order; appending ids in that same order is
	 * what lets the click handlers find the item.
	 */
	private void buildTaList(){
		for (int i=0; i<listringtones.size(); i++){
			MediaInfo mediaInfo=listringtones.get(i);
			
			RelativeLayout newLine = new RelativeLayout(this);
			RelativeLayout.LayoutParams paramsLine = new RelativeLayout.LayoutParams(
					   RelativeLayout.LayoutParams.WRAP_CONTENT,
					   RelativeLayout.LayoutParams.WRAP_CONTENT);
			newLine.setLayoutParams(paramsLine);
			
			CheckBox check = new CheckBox(this);
			// Fresh id from the shared counter, so findViewById and getIdPosition resolve to this
			// one view.
			int checkId = ViewId.getInstance().getUniqueId();
			check.setId(checkId);
			lstIdCheckbox.add(checkId);
			check.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams paramsCheck = new RelativeLayout.LayoutParams(
					   RelativeLayout.LayoutParams.WRAP_CONTENT,
					   RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsCheck.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			paramsCheck.leftMargin=(int)(10*mDensity);
			check.setLayoutParams(paramsCheck);
			check.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					// The clicked box's id gives the index; the MediaInfo is added on tick and
					// removed on untick.
					int positionCheck=getIdPosition(v.getId(),lstIdCheckbox);
					selectedMediaInfo = listringtones.get(positionCheck);
					CheckBox chk = (CheckBox)findViewById(v.getId());
					if (chk.isChecked()){
						lstRingtonesToDelete.add(selectedMediaInfo);
					}else{
						removeFromLstDelete(selectedMediaInfo);
					}
				}
			});
			newLine.addView(check);
			
			LinearLayout texts = new LinearLayout(this);
			int idTexts = ViewId.getInstance().getUniqueId();
			texts.setId(idTexts);
			lstIdTexts.add(idTexts);
			texts.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams paramsTexts = new RelativeLayout.LayoutParams(
					   RelativeLayout.LayoutParams.WRAP_CONTENT,
					   RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Placing the texts to the right of the check box relies on the check box id having
			// been set above.
			paramsTexts.addRule(RelativeLayout.RIGHT_OF,check.getId());
			texts.setLayoutParams(paramsTexts);
			// Tapping the title and path area, not the play icon, offers to make this item the
			// default sound.
			texts.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					int positionTexts=getIdPosition(v.getId(),lstIdTexts);
					selectedMediaInfo = listringtones.get(positionTexts);
					setRingTone(selectedMediaInfo,positionTexts);
				}
			});
			
			
			TextView txtTitle = new TextView(this);
			int idTitle = ViewId.getInstance().getUniqueId();
			txtTitle.setId(idTitle);
			lstIdTitle.add(idTitle);
			// The default item's title gets the highlight colour, and its id is remembered so
			// setRingTone can reset it later.
			if (mediaInfo.isDefault()){
				txtTitle.setTextColor(Color.parseColor("#47c825"));
				idInitialItemDefault=idTitle;
			}else{
				txtTitle.setTextColor(Color.BLACK);
			}
			txtTitle.setTextSize(16);
			LinearLayout.LayoutParams paramsTitle = new LinearLayout.LayoutParams(
					   LinearLayout.LayoutParams.WRAP_CONTENT,
					   LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsTitle.leftMargin=(int)(2*mDensity);
			txtTitle.setLayoutParams(paramsTitle);
			txtTitle.setText(mediaInfo.getTitle());
			
			TextView txtPath = new TextView(this);
			txtPath.setTextColor(getResources().getColor(R.color.honeycombish_blue));
			txtPath.setTextSize(12);
			LinearLayout.LayoutParams paramsPath = new LinearLayout.LayoutParams(
					   LinearLayout.LayoutParams.WRAP_CONTENT,
					   LinearLayout.LayoutParams.WRAP_CONTENT);
			paramsPath.leftMargin=(int)(2*mDensity);
			// A negative top margin pulls the path up under the title; the fixed height and 40 dp
			// right margin leave room for the play icon at the right edge.
			paramsPath.topMargin=(int)(-4*mDensity);
			paramsPath.height=(int)(30*mDensity);
			paramsPath.rightMargin=(int)(40*mDensity);
			txtPath.setLayoutParams(paramsPath);
			txtPath.setText(mediaInfo.getPath());
			
			texts.addView(txtTitle);
			texts.addView(txtPath);
			
			newLine.addView(texts);
			
			ImageView play = new ImageView(this);
			int playId = ViewId.getInstance().getUniqueId();
			play.setId(playId);
			lstIdPlay.add(playId);
			play.setImageResource(R.drawable.play);
			RelativeLayout.LayoutParams paramsPlay = new RelativeLayout.LayoutParams(
					   RelativeLayout.LayoutParams.WRAP_CONTENT,
					   RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsPlay.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			paramsPlay.addRule(RelativeLayout.CENTER_VERTICAL);
			play.setLayoutParams(paramsPlay);
			play.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v){
					int positionPlay=getIdPosition(v.getId(), lstIdPlay);
					selectedMediaInfo = listringtones.get(positionPlay);
					Intent i = new Intent();
			        i.setAction(Intent.ACTION_VIEW);
					File file = new File(selectedMediaInfo.getPath());
				    i.setDataAndType(Uri.fromFile(file), "audio/*");
					startActivity(i);
				}
			});
			newLine.addView(play);
			
			ringtoneRoot.addView(newLine);
		}
	}
	
	/**
	 * Linear search returning the index of id in theList, or -1 when absent; callers index
	 * listringtones with the result directly.
	 */
	private int getIdPosition(int id, ArrayList theList){
		int position = -1;
		for (int i=0; i<theList.size(); i++){
			int idInList = (Integer)theList.get(i);
			if (idInList == id){
				position = i;
				break;
			}
		}
		return position;
	}
	
	/**
	 * Compares media ids rather than object identity and removes the first match; nothing happens
	 * when none matches.
	 */
	private void removeFromLstDelete(MediaInfo mediaInfo){
		int idToDelete=-1;
		for (int i=0; i<lstRingtonesToDelete.size(); i++){
			MediaInfo mediaTmp= lstRingtonesToDelete.get(i);
			if (mediaTmp.getMediaId()==mediaInfo.getMediaId()){
				idToDelete=i;
				break;
			}
		}
		if (idToDelete != -1){
			//on supprime
			lstRingtonesToDelete.remove(idToDelete);
		}
	}
	
	/**
	 * Layout click handler. With items ticked it asks for confirmation showing their count; with
	 * none it only shows a toast.
	 */
	public void deleteRingtones(View view){
		if (lstRingtonesToDelete.size()>0){
			
			new AlertDialog.Builder(this)
		    .setTitle(getString(R.string.confirm))
		    .setMessage(getString(R.string.confirmDelete) + " " + lstRingtonesToDelete.size() + " " + getString(R.string.confirmDelete2))
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        	//DELETE THE RINGTONES
					for (int i=0; i<lstRingtonesToDelete.size(); i++){
						// Each ticked item goes through killerRingtone, which removes both the
						// file and its media entry.
						MediaInfo mediaToDelete= lstRingtonesToDelete.get(i);
						//use the routine to delete the file AND the entry in the info table...
						killerRingtone myKill = new killerRingtone(mediaToDelete,RemoveRingtones.this);
						myKill.kill();
					}
					
					// Rescan the deleted files, after all the deletions.
					forceUpdateLibrary();
					
					//This is "ugly" but we need to finish the current screen and re-create a new one
					finish();
					// Reopening with the same intent keeps the "categoryInt" extra, so the new
					// screen rebuilds its list from current media data.
					startActivity(getIntent());
		        }
		    })
		    .setNegativeButton(android.R.string.no, null).show();
		}else{
			Toast.makeText(this, getString(R.string.noItemSelected), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Broadcasts one media scan request per deleted path so the scanner picks up that the file is
	 * gone.
	 */
	private void forceUpdateLibrary(){
		for (MediaInfo mediaDeleted : lstRingtonesToDelete){
			Uri mediaUri = Uri.fromFile(new File(mediaDeleted.getPath()));
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaUri);
			sendBroadcast(intent);	
		}
	}
	
	
	/**
	 * Stores the Uri and position in fields because the dialog's click handler reads them after
	 * this method has returned.
	 */
	private boolean setRingTone(MediaInfo mediaInfo, int mItemPositionInList){
		defaultRingtoneModified=false;
		itemPositionInList=mItemPositionInList;
		mUri = Uri.parse(mediaInfo.getUri());
		new AlertDialog.Builder(this)
	    .setTitle(getString(R.string.confirm))
	    .setMessage(getString(R.string.confirmNewRingtone) + " '" + mediaInfo.getTitle() + "' " +  getString(R.string.confirmNewRingtone2))
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	// A category other than 1 to 3 sets no default, but the colours below are still
	        	// updated.
	        	if (mvalCategory==1){
	        		RingtoneManager.setActualDefaultRingtoneUri(RemoveRingtones.this, RingtoneManager.TYPE_RINGTONE, mUri);
				}else if (mvalCategory==2){
					RingtoneManager.setActualDefaultRingtoneUri(RemoveRingtones.this, RingtoneManager.TYPE_ALARM, mUri);
				}else if (mvalCategory==3){
					RingtoneManager.setActualDefaultRingtoneUri(RemoveRingtones.this, RingtoneManager.TYPE_NOTIFICATION, mUri);
				}
				defaultRingtoneModified=true;
				
				//change the colors in the list
				if (idInitialItemDefault != -1){
					TextView txt = (TextView)findViewById(idInitialItemDefault);
					txt.setTextColor(Color.BLACK);
				}
				
				//update the color of the new cell
				int idTitleToChange=(Integer)lstIdTitle.get(itemPositionInList);
				TextView txt = (TextView)findViewById(idTitleToChange);
				txt.setTextColor(Color.parseColor("#47c825"));
				
				// Remembering the new default means the next change resets this title.
				idInitialItemDefault=idTitleToChange;
	        }
	    })
	    .setNegativeButton(android.R.string.no, null).show();
		
		return defaultRingtoneModified;
	}
}
