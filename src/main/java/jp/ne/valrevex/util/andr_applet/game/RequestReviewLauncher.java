/*
 * Opens the review dialog activity in the app's own package and tells it which MainActivity to
 * return to. launchIfEnabled either launches from the registered game's activity or calls the
 * empty skip.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;

import jp.ne.valrevex.util.andr_applet.GameRegistry;

public class RequestReviewLauncher{
	public void skip(){}
	public void launch(Activity activity){
		Intent intent=new Intent("jp.ne.valrevex.RequestReviewDialog");
        intent.setClassName(activity.getApplicationContext().getPackageName(),"jp.ne.valrevex.util.andr_applet.game.RequestReviewDialogActivity");
        // For a game class a.b.Game, removing the class word and keeping everything up to the last
        // dot gives the extra a.b.MainActivity.
        String className=GameRegistry.getGame().getClass().toString().replace("class ","");
        intent.putExtra("activityClass", className.substring(0,className.lastIndexOf('.')+1)+"MainActivity");
		activity.startActivity(intent);
	}
	public void launchIfEnabled(boolean isEnabled){
		if (isEnabled){
			launch(GameRegistry.getGame().getActivity());
		}else{
			skip();
		}
	}
}
