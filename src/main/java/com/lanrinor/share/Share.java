package com.lanrinor.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.util.List;

public class Share {
	private Activity mActivity;

	 public Share(Activity currentActivity) {
		 mActivity = currentActivity;
	 }

	 private static Share m_instance = null;
	 /**
	  * The activity captured on the first call is kept for every later call.
	  */
	 public static Share instance() {
		 if(m_instance == null) {
			 m_instance = new Share(UnityPlayer.currentActivity);
		 }
		 return m_instance;
	 }

	public void LaunchShare(String shareTitle, String subject, String filename, String text){
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/png");
		Uri uri = Uri.parse("file://" + filename);
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		// Null or empty text and subject are omitted rather than sent as blank extras.
		if( (text != null) && !text.equals("")) {
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		}
		if( (subject != null) && !subject.equals("")) {
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		}
		mActivity.startActivity(Intent.createChooser(sharingIntent, shareTitle));
	   }

	public void LaunchFacebook(String page, String pageId) {
		String facebookUrl = "fb://page/" + pageId;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(facebookUrl));
		PackageManager packageManager = mActivity.getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities that startActivity could launch for this
		// implicit intent.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (list.size() == 0) {
			// No app handles the fb:// link, so open the page in the browser
			facebookUrl = "https://www.facebook.com/" + page;
			intent.setData(Uri.parse(facebookUrl));
		}
		mActivity.startActivity(intent);
	}
}
