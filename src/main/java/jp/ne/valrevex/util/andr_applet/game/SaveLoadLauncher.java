/*
 * Starts the save/load dialog activity with an explicit intent. The intent carries the admin user
 * URL, the game's app id, whether this is a save, and the MainActivity class name in the game's
 * package. launchIfEnabled launches from the registered game's activity only when its flag is
 * true.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;

import jp.ne.valrevex.util.andr_applet.GameRegistry;

public class SaveLoadLauncher{
    private String adminUserUrl;
    private boolean isSave;
    public SaveLoadLauncher(boolean isSave,String adminUserUrl){
        this.isSave=isSave;
        this.adminUserUrl=adminUserUrl;
    }
    public void skip(){
    }
    public void launch(Activity activity){
        Intent intent=new Intent("jp.ne.valrevex.SaveLoadDialog");
        intent.setClassName(activity.getApplicationContext().getPackageName(),"jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity");
        // Class.toString gives "class a.b.Game". Removing the word and keeping everything up to
        // the last dot yields a.b.MainActivity.
        String className=GameRegistry.getGame().getClass().toString().replace("class ","");
        intent.putExtra("activityClass", className.substring(0,className.lastIndexOf('.')+1)+"MainActivity");
        intent.putExtra("adminUserUrl",adminUserUrl);
        intent.putExtra("gameId",GameRegistry.getGame().getAppId());
        intent.putExtra("isSave",isSave);
        activity.startActivity(intent);
    }
    public void launchIfEnabled(boolean launchFlag){
        if(launchFlag){
            launch(GameRegistry.getGame().getActivity());
        }else{
            skip();
        }
    }
}
