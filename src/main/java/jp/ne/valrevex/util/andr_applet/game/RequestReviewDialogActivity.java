/*
 * Shows a review request with a message and three buttons, then returns to the game activity whose
 * class name arrived in the launching intent. onCreate reads that class name only when the intent
 * action matches the dialog action, builds the layout in code and makes this activity the click
 * listener for every button. onClick decides whether to record the request as done, open the store
 * page, or go back through returnToGame.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.ne.valrevex.util.andr_applet.ActivityMessenger;
import jp.ne.valrevex.util.andr_applet.GameRegistry;
import jp.ne.valrevex.util.andr_applet.StringIds;


public class RequestReviewDialogActivity extends Activity implements
View.OnClickListener{

  private TextView messageView;
  private Button reviewButton;
  private Button laterButton;
  private Button noThanksButton;
  /**
   * Fully qualified class name from the "activityClass" extra; returnToGame starts it again.
   */
  private String activityClassName;
  /**
   * Set once the store page has been opened, so the next tap on the review button returns to the
   * game instead of opening the page a second time.
   */
  private boolean urlOpened;
  /**
   * Finishes this dialog, then starts the activity named by activityClassName with a new intent
   * built from the application context.
   */
  public void returnToGame(){
    finish();
        Class clazz = null;
        try {
          clazz = Class.forName(activityClassName);
        }catch(Exception e){
        }
       Intent intent = new Intent(getApplicationContext(),clazz);
       startActivity(intent);
  }

  @Override
  public void onClick(View view) {
    getApplicationContext().getResources();
    // Review and no-thanks both set "request_review_done" and save the settings at once, so the
    // flag persists even if the app is closed next. The later button skips this, which leaves the
    // flag as it was.
    if(view == reviewButton || view  == noThanksButton){
      //  レビュー依頼済みを記録
      GameRegistry.getGame().setSettingBoolean("request_review_done", true);
      //  設定を保存
      GameRegistry.getGame().saveSettings();
    }
    // The first review tap opens the download URL and keeps the dialog open. For example: tap
    // review, come back from the store, tap review again; urlOpened is now true, so control falls
    // through to returnToGame.
    if(view == reviewButton && ! urlOpened){
        //  外部のストアを表示
        ActivityMessenger.openUrlIn(GameRegistry.getGame().getDownloadUrl(),this);
        urlOpened = true;
        return;
    }
    returnToGame();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Intent intent = getIntent();
        String action = intent.getAction();
        // Only this action carries the class name. With any other action, activityClassName stays
        // null.
        if (action.equals("jp.ne.valrevex.RequestReviewDialog")){
          activityClassName = intent.getStringExtra("activityClass");
        }

        messageView = new TextView(this);
        messageView.setText(StringIds.reviewRequestMessage);
        messageView.setGravity(Gravity.LEFT);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageView.setLayoutParams(lp);
        messageView.setPadding(0, 0, 0, 50);//下に余白

        //  OKボタンを用意
        LinearLayout ll1 = new LinearLayout(this);
        ll1.setGravity(Gravity.CENTER_HORIZONTAL);

        reviewButton = new Button(this);
        lp = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
        reviewButton.setLayoutParams(lp);
        reviewButton.setText(StringIds.okText);
        reviewButton.setOnClickListener(this);
        ll1.addView(reviewButton);

        laterButton = new Button(this);
        lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        laterButton.setLayoutParams(lp);
        laterButton.setText(StringIds.laterText);
        laterButton.setOnClickListener(this);
        ll1.addView(laterButton);

        noThanksButton = new Button(this);
        lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        noThanksButton.setLayoutParams(lp);
        noThanksButton.setText(StringIds.noThanksText);
        noThanksButton.setOnClickListener(this);
        ll1.addView(noThanksButton);

        //  親ビューを用意
        LinearLayout llAll = new LinearLayout(this);
        lp = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        llAll.setLayoutParams(lp);

        llAll.setGravity(Gravity.CENTER);
        llAll.setOrientation(LinearLayout.VERTICAL);
        llAll.addView(messageView);
        llAll.addView(ll1);
        // The root is vertical and centred: the message text sits on top, with the horizontal row
        // of review, later and no-thanks buttons below it.
        setContentView(llAll);

  }
}
