/*
 * Holds a score with its server settings and passes them as intent extras to the score frame
 * activity in the app's package. The constructor fixes the URLs, key, score and detail. setEncType
 * and setRankingUrl must be called before launch to have any effect, because launch reads the
 * fields at that moment.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;

import jp.ne.valrevex.util.andr_applet.GameRegistry;

public class ScoreFrameLauncher{
	private int score;
	private String detail;
	private String registerScoreUrl;
	private String adminUserUrl;
	private String rankingUrl;
	private String encKey;
	private int encType;
	private boolean impressionEnabled;
	private int impressionMax;
	public ScoreFrameLauncher(String registerScoreUrl,String adminUserUrl,
			String key,int score,String detail){
		this.registerScoreUrl=registerScoreUrl;
		this.adminUserUrl=adminUserUrl;
		this.encKey=key;
		this.score=score;
		this.detail=detail;
		// Default cap sent as impressionMax. encType stays 0 and rankingUrl stays null until they
		// are set.
		impressionMax=50;
	}
	public void skip(){

	}
	public void launch(Activity activity){
		Intent intent=new Intent("jp.ne.valrevex.ScoreFrame");
        intent.setClassName(activity.getApplicationContext().getPackageName(),"jp.ne.valrevex.util.andr_applet.game.ScoreFrameActivity");
        String className=GameRegistry.getGame().getClass().toString().replace("class ","");
        intent.putExtra("activityClass", className.substring(0,className.lastIndexOf('.')+1)+"MainActivity");
        intent.putExtra("registerScoreUrl",registerScoreUrl);
        intent.putExtra("adminUserUrl",adminUserUrl);
        intent.putExtra("rankingUrl", rankingUrl);
        intent.putExtra("encKey",encKey);
        intent.putExtra("score", score);
        intent.putExtra("detail", detail);
        intent.putExtra("encType", encType);

        // impressionEnabled has no setter here, so its default false is the value that gets sent.
        intent.putExtra("isImpressionEnabled", impressionEnabled);
        intent.putExtra("impressionMax", impressionMax);
        activity.startActivity(intent);
	}
	public void setEncType(int encType){
		this.encType=encType;
	}
	public void setRankingUrl(String url) {
		rankingUrl=url;
	}
	public void dismiss() {
		
	}
}
