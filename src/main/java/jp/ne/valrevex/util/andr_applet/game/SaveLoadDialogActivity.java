/*
 * Lets the player save or load game settings on a remote server with a user ID and password, then
 * returns to the game activity named in the launching intent. onCreate reads the mode, game ID,
 * admin URL and return class from the intent, points an HttpClient at the server's save/load
 * script and builds the form. onClick validates the input, stores the credentials in settings and
 * starts a worker thread. That thread disables the controls, sends a tab-separated request through
 * fetchResponse, and posts the outcome back through the Handler. The busy flag and the
 * controlViews list keep a second request from starting while one is in flight.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import jp.ne.valrevex.util.andr_applet.ActivityMessenger;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.StringIds;
import jp.ne.valrevex.util.andr_applet.HttpClient;
import jp.ne.valrevex.util.andr_applet.ModPowEncoder;
import jp.ne.valrevex.util.andr_applet.StringShift;


public class SaveLoadDialogActivity extends Activity implements View.OnClickListener {

  private TextView messageView;
  private Button loginButton;
  private Button adminButton;
  private Button cancelButton;
  private EditText userIdInput;
  private EditText passwordInput;
  private String activityClassName;
  private String statusText;
  //  セーブ／ロードの区別
  private boolean saveMode;
  /**
   * Set on the UI thread just before the worker starts and cleared by runSaveOrLoad once a
   * response arrives; while it is true, OK and cancel taps are ignored.
   */
  private boolean busy; //  busy:ビジー状態
  /**
   * Views disabled and re-enabled around each request; the admin button is not included, so it
   * stays usable.
   */
  private ArrayList<View> controlViews;
  /**
   * Created in onCreate, so posted runnables run on the UI thread, which is needed because the
   * worker thread must not touch views directly.
   */
  private Handler handler;
  private String gameId;

  private  HttpClient httpClient;
  private String adminUserUrl;

  /**
   * Registers a view to be toggled by setControlsEnabled; call it only after onCreate has created
   * controlViews.
   */
  protected void addControl(View control){
    controlViews.add(control);
  }
  public void finishAndReturn(){
    finish();
        Class clazz = null;
        try {
          clazz = Class.forName(activityClassName);
        }catch(Exception e){
        }
       Intent intent = new Intent(getApplicationContext(),clazz);
       startActivity(intent);
  }
  /**
   * Builds tab-separated key=value fields in a fixed order: com, uid, pwd, game_id, data, vd. For
   * example, saving user "bob" with an empty password and game ID "g1" gives
   * "com=save\tuid=bob\tpwd=\tgame_id=g1\tdata=<encoded settings>\tvd=null".
   */
  protected String buildRequestBody(String user,String password){
    StringBuilder requestBody = new StringBuilder();
    // A non-empty password is sent through ModPowEncoder; an empty one is sent as an empty field.
    if(! password.equals("")){
      password = ModPowEncoder.powModEncode(password, 17, 37403);
    }
    String params = "";
    try{
    // All settings are URL-encoded as UTF-8 into the data field; if encoding throws, the error is
    // logged and data stays empty.
    params = URLEncoder.encode(GameRegistry.getGame().getAllSettingDataString(),"UTF-8");
    }catch(Exception e){
      GameRegistry.getGame().logError(e);
    }
    requestBody.append("com=");
    if(saveMode){
      requestBody.append("save");
    }else{
      requestBody.append("load");
    }
    requestBody.append("\t");
    requestBody.append("uid=");
    requestBody.append(user);
    requestBody.append("\t");
    requestBody.append("pwd=");
    requestBody.append(password);
    requestBody.append("\t");
    requestBody.append("game_id=");
    requestBody.append(gameId);
    requestBody.append("\t");
    requestBody.append("data=");
    requestBody.append(params);
    requestBody.append("\t");
    requestBody.append("vd=null");
    return requestBody.toString();
  }
  private final String fetchResponse(String user,String password){
    String requestBody = buildRequestBody(user,password);
    String response = httpClient.sendBody(requestBody.toString());
    // A null reply becomes "-3", the same code runSaveOrLoad uses for an empty reply, so both show
    // the same message.
    if(response == null)response = "-3";
    return response;
  }

  protected void setControlsEnabled(boolean prm){
    // Posted to the Handler because it is called from the worker thread, while views may only be
    // changed on the UI thread.
    handler.post(new Runnable() {
      public void run() {
        for(int i = 0;i < controlViews.size();i++){
          ((View)controlViews.get(i)).setEnabled(prm);
        }
      }
    });

  }
  /**
   * Runs on the worker thread. It clears busy as soon as a reply arrives, then handles the reply
   * in order. An empty reply keeps code -3. In save mode, "-99" leaves the dialog with a rejection
   * toast. In load mode, any reply containing "{" is registered as "loadedData" and the dialog is
   * left. Any other reply is parsed as an integer code. A non-numeric reply is logged and keeps
   * -3. The code then selects the title and message that are shown in the dialog.
   */
  private void runSaveOrLoad(String user,String password){
    Resources r = getApplicationContext().getResources();
    String response = fetchResponse(user,password);
    busy = false;

    int httpError = -3; //  応答が空のときのエラーコード
    if(response == null || response.equals("")){
    }else{
      if(saveMode){
        if(response.equals("-99")){
          finishAndReturn();
          handler.post(new Runnable(){
            public void run(){
              Toast.makeText(getApplicationContext(),
                  GameRegistry.getOverlay().getStringById(StringIds.saveRejectedMessage),
                  Toast.LENGTH_SHORT).show();
            }
          });
          return;
        }
      }else{
          //  ロード
        if(response.indexOf("{") != -1){
          finishAndReturn();
          GameRegistry.register("loadedData", response);
          return;
        }
      }
      try{
        httpError = Integer.parseInt(response);
      }catch(NumberFormatException e){
        GameRegistry.getGame().logError(e);
      }
    }
    // For example, a save reply of "0" gives httpError 0, and both texts come from HttpClient's
    // lookup for 0.
    final String title = HttpClient.lookupTextKey(httpError);
    statusText = HttpClient.lookupText(httpError);
    // The title and status are applied through the Handler because this method is not on the UI
    // thread.
    handler.post(new Runnable(){
      public void run(){
        setTitle(title);
        messageView.setText(statusText);
      }
    });
  }

  @Override
  public void onClick(View view) {
    Resources r = getApplicationContext().getResources();
    // The admin button is handled before the busy check, so it opens adminUserUrl even while a
    // request is running.
    if(view == adminButton){
      //  管理ユーザー用のURLを開く
      ActivityMessenger.openUrlIn(adminUserUrl,this);
      return;
    }
    if(busy){
      //  　ビジーの時はなんもしない
      return;
    }
    if(view  == cancelButton){
      finishAndReturn();
      return;
    }
        String user = userIdInput.getText().toString();
        String password = passwordInput.getText().toString();
        // Checks run in this order: empty ID, special characters in the ID or password, a URL in
        // the ID, then an ID made only of spaces. The first failure shows its message and stops.
        if(user == null || user.length() == 0){
          messageView.setText(r.getString(StringIds.userIdEmptyMessage));
          return;
        }else if(StringShift.containsSpecial(user) || StringShift.containsSpecial(password)){
          messageView.setText(r.getString(StringIds.invalidCharacterMessage));
          return;
        } else if(user.indexOf("ttp://") != -1 || user.indexOf("ttps://") != -1){
          messageView.setText(r.getString(StringIds.urlNotAllowedMessage));
          return;
        }else{
          // Copies at most the first 16 characters of the ID; a 20-character ID is sent as its
          // first 16. The copy also notes whether every copied character is a space, so "   " is
          // rejected while " a" passes.
          int length = user.length();
          StringBuffer buf = new StringBuffer();
          boolean spaceOnly = true;
          for(int i = 0;i < length;i++){
            if(i >= 16){
              break;
            }
            char cha = user.charAt(i);
            if(cha != ' '){
              spaceOnly = false;
            }
            buf.append(cha);
          }
          if(spaceOnly){
            messageView.setText(r.getString(StringIds.userIdBlankMessage));
            return;
          }
          user = buf.toString();
        }
        if(user.length() > 16){
          messageView.setText(r.getString(StringIds.userIdTooLongMessage));
          return;
        }
        // The password is not truncated; a password longer than 16 characters is rejected instead.
        if(password.length() > 16){
          messageView.setText(r.getString(StringIds.passwordTooLongMessage));
          return;
        }
        // The credentials are saved before the request so that onCreate can pre-fill them next
        // time; the password is stored through StringShift.encodeShift and read back with
        // decodeShift.
        GameRegistry.getGame().setSettingString("user_id", user);
        GameRegistry.getGame().setSettingString("password", StringShift.encodeShift(password));
        GameRegistry.getGame().saveSettings();
        // Set here, on the UI thread, before the worker starts, so a quick second tap sees busy
        // and does nothing.
        busy = true;
        final String trimmedUser = user;
        handler.post(new Runnable(){
          public void run(){
            //  処理中のタイトルを表示
            setTitle(r.getString(StringIds.processingTitle));
          }
        });
        // Network work runs off the UI thread; the controls are disabled for exactly the span of
        // runSaveOrLoad.
        new Thread(){
          public void run(){
            setControlsEnabled(false);
            runSaveOrLoad(trimmedUser, password);
            setControlsEnabled(true);
          }
        }.start();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    LinearLayout.LayoutParams lp;
    handler = new Handler();
    controlViews = new ArrayList<View>();

        Intent intent = getIntent();
        String action = intent.getAction();
        // The mode, game ID, admin URL and return class are read only for this action. Otherwise
        // they stay at their defaults: load mode and null strings.
        if (action.equals("jp.ne.valrevex.SaveLoadDialog")){
          activityClassName = intent.getStringExtra("activityClass");
          saveMode = intent.getBooleanExtra("isSave", false);
          gameId = intent.getStringExtra("gameId");
          adminUserUrl = intent.getStringExtra("adminUserUrl");
        }
        httpClient = new HttpClient();
        // Requests go to the save/load script under the game's server address, with the body
        // encoded as UTF-8.
        httpClient.setUrl(GameRegistry.getGame().getServer() + "/soft/game/common/save_load.php");

        httpClient.setOutputCharset("UTF-8");

        messageView = new TextView(this);
        // The opening text describes saving or loading, depending on the mode taken from the
        // intent.
        messageView.setText(saveMode ? StringIds.saveDescription : StringIds.loadDescription);
        messageView.setGravity(Gravity.LEFT);
        lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        messageView.setLayoutParams(lp);

    //  テーブルを作っていく
        TableLayout table = new TableLayout(this);
        table.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView title = new TextView(this);
        title.setText(StringIds.userIdLabel);

        EditText input = new EditText(this);
        input.setText(GameRegistry.getGame().getSettingString("user_id", ""));
        input.setWidth(500);
        userIdInput = input;

        TableRow row = new TableRow(this);
        row.setGravity(Gravity.CENTER_HORIZONTAL);

        //  行に子要素を追加
        row.addView(title);
        row.addView(input);

        //  テーブルに行を追加
        table.addView(row,new TableLayout.LayoutParams(
            TableLayout.LayoutParams.MATCH_PARENT,
            TableLayout.LayoutParams.WRAP_CONTENT));

//    ２行目
        title = new TextView(this);
        title.setText(StringIds.passwordLabel);
        input = new EditText(this);
        // Pre-fills the password from settings, undoing the shift applied in onClick.
        input.setText(StringShift.decodeShift(GameRegistry.getGame().getSettingString("password", "")));
        input.setWidth(500);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput = input;

        row = new TableRow(this);
        row.setGravity(Gravity.CENTER_HORIZONTAL);

        //  行に子要素を追加
        row.addView(title);
        row.addView(input);

        //  テーブルに行を追加
        table.addView(row,new TableLayout.LayoutParams(
            TableLayout.LayoutParams.MATCH_PARENT,
            TableLayout.LayoutParams.WRAP_CONTENT));


        //  ボタンを用意
        LinearLayout ll1 = new LinearLayout(this);
        ll1.setGravity(Gravity.CENTER_HORIZONTAL);

        loginButton = new Button(this);
        lp = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
        loginButton.setLayoutParams(lp);
        loginButton.setText(StringIds.okText);
        loginButton.setOnClickListener(this);
        ll1.addView(loginButton);

        adminButton = new Button(this);
        lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        adminButton.setLayoutParams(lp);
        adminButton.setText(StringIds.adminUserText);
        adminButton.setOnClickListener(this);
        ll1.addView(adminButton);

        //  キャンセルボタンを用意
        cancelButton = new Button(this);
        lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelButton.setLayoutParams(lp);
        cancelButton.setText(StringIds.cancelText);
        cancelButton.setOnClickListener(this);
        ll1.addView(cancelButton);


        //  親ビューを用意
        LinearLayout llAll = new LinearLayout(this);
        lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        llAll.setLayoutParams(lp);

        llAll.setGravity(Gravity.CENTER);
        llAll.setOrientation(LinearLayout.VERTICAL);
        llAll.addView(messageView);
        llAll.addView(table);
        llAll.addView(ll1);
        setContentView(llAll);


        //  for multi thread
        addControl(userIdInput);
        addControl(passwordInput);
        addControl(loginButton);
        addControl(cancelButton);
  }
}
