/*
 * Builds a form that sends a game score to a ranking server and shows the rank it returns.
 * onCreate reads URLs, score, detail and encryption settings from the launching Intent, then lays
 * out name, password, an optional comment field and buttons. onClick validates input on the UI
 * thread and starts a thread that disables the registered controls and posts the score through
 * HttpClient. That thread then posts the rank text and the re-enabling back through the Handler.
 * Name, password and the last submission are static, so they survive across instances, prefill the
 * next form, and block a repeat of the same score and detail within 60 seconds.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import jp.ne.valrevex.util.andr_applet.ActivityMessenger;
import jp.ne.valrevex.util.andr_applet.HttpClient;
import jp.ne.valrevex.util.andr_applet.ModPowEncoder;
import com.zls.xy.hcryzr.R;
import jp.ne.valrevex.util.andr_applet.StopWatch;
import jp.ne.valrevex.util.andr_applet.StringShift;
import jp.ne.valrevex.util.andr_applet.TextDecoder;

public class ScoreFrameActivity extends Activity implements OnClickListener {

   //クラスフィールド
   private static String playerName;
   /**
    * Static like playerName, so the last validated login prefills every later form in the same
    * process.
    */
   private static String playerPassword;
   /**
    * Holds the score and detail concatenated, paired with the time of the last successful post;
    * onClick compares both to refuse an identical resend.
    */
   private static String lastSubmission;
   private static long lastSubmitTime;

   //メンバフィールド
   private String activityClass;
   private String registerScoreUrl;
   private String adminUserUrl;
   private String rankingUrl;
   private String encKey;
   private String detail;
   /**
    * With 1, the password is decoded with TextDecoder and encKey; with 2, it goes through
    * ModPowEncoder using two integers taken from encKey; any other value sends it as typed.
    */
   private int encType;

   private EditText nameField;
   private EditText passwordField;
   private EditText impressionField;
   private TextView statusText;
   private Button submitButton;
   private Button helpButton;
   private Button adminButton;
   private Button rankingButton;
   private Button backButton;
   private String rankMessage;
   /**
    * Set on the UI thread before the send thread starts and cleared by that thread when it
    * finishes; while it is true, back and submit clicks are ignored.
    */
   private boolean submitting;
   private HttpClient scoreClient;
   private Handler handler;

   private int score;
   /**
    * Rank from the last successful post, 0 before one; it is appended to the ranking URL.
    */
   private int rank;

   private ArrayList<View> controls;//登録中無効にするコントロール群

   private boolean impressionEnabled;
   /**
    * Used only to fill $max in the comment field's hint.
    */
   private int impressionMax;

   protected void addControl(View v) {
      controls.add(v);
   }

   /** 送信する文字列を作る。暗号化もしている*/
   protected String buildParams(String name, String password) {
      // Fields are joined with tabs after "argc=". For example, name abc, an empty password with
      // encType 2, score 120 and an empty detail give "argc=abc\t\t120\t", because an empty
      // password skips encoding.
      if (encType == 1) {
         password = TextDecoder.decode(password, encKey);
      } else if (encType == 2) {
         if (!password.equals("")) {
            // encKey must hold two integers separated by a dot; otherwise parseInt or the array
            // index throws.
            String[] pwd = encKey.split("\\.");
            password = ModPowEncoder.powModEncode(password, Integer.parseInt(pwd[0]), Integer.parseInt(pwd[1]));
         }
      }
      final StringBuilder params = new StringBuilder("argc=");
      params.append(name);
      params.append("\t");
      params.append(password);
      params.append("\t");
      params.append(score);
      params.append("\t");
      params.append(detail);
      return params.toString();
   }

   /** 画面のコントロールを有効無効にする*/
   protected void setControlsEnabled(final boolean enabled) {
      // Posted to the UI thread because the send thread calls this method; only views registered
      // with addControl change.
      handler.post(new Runnable() {
         @Override
         public void run() {
            for (int i = 0; i < controls.size(); i++) {
               controls.get(i).setEnabled(enabled);
            }
         }
      });
   }

   private int postScore(String playerName, String playerPassword) {
      String param = buildParams(playerName, playerPassword);
      if (impressionEnabled) {
         String impression = impressionField.getText().toString();
         if (impression.length() != 0) {
            //末尾がTabでない
            if (!"\t".equals("" + param.charAt(param.length() - 1))) {
               param += "\t";
            }
            param += impression;
         }
      }
      // Called from the send thread started in onClick, not from the UI thread.
      String body = scoreClient.sendBody(param.toString());
      // Returns -10 when there is no reply and -3 when the reply is not an integer. The server may
      // also return 0 or negative codes, and all of these go to HttpClient.lookupText.
      if (body == null) {
         return -10;
      }
      int ret;
      try {
         ret = Integer.parseInt(body);
      } catch (Exception e) {
         //負の値でエラーが返ってくることがある
         ret = -3;
      }
      return ret;
   }

   /** Push score to server and show the score rank.*/
   private void submitAndShowRank(String playerName, String playerPassword) {
      Resources r = this.getApplicationContext().getResources();
      int data = postScore(playerName, playerPassword);
      // Maps the rank as follows: 0 or less is an error code, 1 is first place, 2 to 10 use the
      // top-ten text and 11 and above the general text, each with $rank replaced.
      if (data <= 0) {
         rankMessage = HttpClient.lookupText(data);
      } else if (data == 1) {
         rankMessage = r.getString(R.string.rank_first);
      } else {
         if (data < 11) {
            rankMessage = r.getString(R.string.rank_top_ten);
            rankMessage = rankMessage.replace("$rank", "" + data);
         } else {
            rankMessage = r.getString(R.string.rank_other);
            rankMessage = rankMessage.replace("$rank", "" + data);
         }
      }
      //are,areが含まれる場合は英語版と判定して英語の処理
      if (rankMessage.indexOf("are") != -1) {
         // A message such as "You are 12 place" contains no " 2 " and becomes "You are 12th
         // place". When " 2 " or " 3 " is present, every 2 or 3 in the text is replaced.
         if (rankMessage.indexOf(" 2 ") != -1) {
            rankMessage = rankMessage.replace("2", "2nd");
         } else if (rankMessage.indexOf(" 3 ") != -1) {
            rankMessage = rankMessage.replace("3", "3rd");
         } else {
            rankMessage = rankMessage.replace(" place", "th place");
         }
      }
      //送信完了
      if (1 <= data) {
         //二重登録防止のため覚えておく。
         rank = data;
         // Only successful posts are remembered, so a failed send can be retried at once.
         lastSubmission = score + detail;
         lastSubmitTime = StopWatch.currentTime();
      }
      // statusText belongs to the UI thread, so the message is posted through the handler;
      // submitting is then cleared on this thread.
      handler.post(new Runnable() {
         @Override
         public void run() {
            statusText.setText(rankMessage);
         }
      });
      submitting = false;
   }

   @Override
   public void onClick(View v) {
      // Admin, ranking and help are handled before the submitting check, so they keep working
      // during a send; only back and submit are blocked then.
      Resources r = this.getApplicationContext().getResources();

      //稀にメインスレッドを停止してしまわないよう、サブスレッドで動かす。
      if (v == adminButton) {
         //管理ページに飛ぶ
         ActivityMessenger.openUrlIn(adminUserUrl, this);
      } else if (v == rankingButton) {
         //ランキングページに飛ぶ
         String rankingUrl2 = new String(this.rankingUrl);
         // A rankingUrl without "?" gets "?rank=N", and one that already has a query gets
         // "&rank=N". N is 0 until a post succeeds.
         if (rankingUrl2.indexOf("?") == -1) {
            rankingUrl2 += "?";
         } else {
            rankingUrl2 += "&";
         }
         rankingUrl2 += "rank=" + rank;
         ActivityMessenger.openUrlIn(rankingUrl2, this);
      } else if (v == helpButton) {
         AlertDialog.Builder building = new AlertDialog.Builder(v.getContext());
         TextView tx = new TextView(v.getContext());
         String specialLabel = StringShift.getSpecialCharsLabel();
         // Escaped because the help text is rendered with Html.fromHtml, where a bare < would
         // start a tag.
         specialLabel = specialLabel.replace("<", "&lt;");
         String text = r.getString(R.string.name_rule_help);
         // 16 matches the name length limit enforced in the submit path.
         text = text.replace("$max_name_length", "16");
         text = text.replace("$invalid_letters", specialLabel);
         tx.setText(Html.fromHtml(text));

         ScrollView sco = new ScrollView(this);
         sco.addView(tx);

         building.setTitle(r.getString(R.string.name_rule_title));
         building.setView(sco);
         building.setPositiveButton("OK", null);
         building.create().show();
      } else if (submitting) {
         //無視
      } else if (v == backButton) {
         //指定のActivityに戻る
         this.finish();
         // The Activity is finished first. If activityClass is null or cannot be loaded, forName
         // throws, the error is swallowed and nothing is started.
         Class activityClazz = null;
         try {
            activityClazz = Class.forName(activityClass);
         } catch (Exception e) {
         }
         if (activityClazz != null) {
            Intent actIntent = new Intent(getApplicationContext(), activityClazz);
            startActivity(actIntent);
         }
      } else {
         //二重登録防止
         long current = StopWatch.currentTime();
         // Compares the concatenated score and detail: score 120 with detail v2,A,x gives
         // "120v2,A,x", which is refused within 60 000 ms of the last success.
         if (lastSubmission != null
               && lastSubmission.equals(score + detail)
               && current - lastSubmitTime < 60 * 1000) {
            statusText.setText(HttpClient.lookupText(0));
            return;
         }
         String name = nameField.getText().toString();
         String password = passwordField.getText().toString();
         String impression = "";
         if (impressionEnabled) {
            impression = impressionField.getText().toString();
         }
         //入力チェック
         if (name == null || name.length() == 0) {
            statusText.setText(r.getString(R.string.name_empty_error));
         } else if (StringShift.containsSpecial(name)
               || StringShift.containsSpecial(password)
               || StringShift.containsSpecial(impression)
               ) {
            statusText.setText(r.getString(R.string.invalid_letter_error));
         } else if ((name.indexOf("ttp://") != -1 ||
               name.indexOf("ttps://") != -1) ||
               (impression.indexOf("ttp://") != -1 ||
               impression.indexOf("ttps://") != -1)
               
               ) {
            statusText.setText(r.getString(R.string.url_forbidden_error));
         } else {
            // Copies at most the first 16 characters of the name while noting whether every copied
            // character is a space; a 20-character name is cut to 16 without an error.
            int maxLength = name.length();
            StringBuffer buf = new StringBuffer();
            int index = 0;
            boolean onlySpace = true;
            while (index < maxLength && index < 16/*名前の長さは16に制限*/) {
               char c = name.charAt(index);
               if (c != ' ') {
                  onlySpace = false;
               }
               buf.append(c);
               index++;
            }
            //空白のみ
            if (onlySpace) {
               statusText.setText(r.getString(R.string.name_blank_error));
               return;
            } else {
               name = buf.toString();
            }

            //名前長チェック
            if (16 < name.length()) {
               statusText.setText(r.getString(R.string.name_too_long_error));
               return;
            }
            //パスワード長チェック
            if (16 < password.length()) {
               // The password is not truncated; 17 characters or more are rejected.
               statusText.setText(r.getString(R.string.password_too_long_error));
               return;
            }
            //次に使うの為にスタティック変数に覚えておく。(ログイン情報保存)
            playerName = name;
            playerPassword = password;

            // Cleared before sending, so the ranking link shows 0 if this post fails.
            rank = 0;
            handler.post(new Runnable() {
               @Override
               public void run() {
                  setTitle(r.getString(R.string.sending_title));
               }
            });
            // Set here on the UI thread before the thread starts, so a quick second tap is already
            // ignored.
            submitting = true;
            Thread th = new Thread() {
               public void run() {
                  // Disabling is posted, so it takes effect on the UI thread while the send
                  // proceeds on this thread.
                  setControlsEnabled(false);
                  //送信
                  submitAndShowRank(playerName, playerPassword);
                  //コントロールを使用可能に
                  setControlsEnabled(true);
               }
            };
            th.start();
         }
      }
   }

   @Override
   public void onCreate(Bundle save) {
      super.onCreate(save);
      setVolumeControlStream(AudioManager.STREAM_MUSIC);//音の大きさボタンの制御
      handler = new Handler();
      // These defaults apply when the Intent lacks the extras or carries another action.
      encType = 1;
      impressionMax = 50;
      controls = new ArrayList<View>();

      //Intentデータ獲得
      Intent parentIntent = this.getIntent();
      String action = parentIntent.getAction();
      // Extras are read only for this action; otherwise the URLs, encKey and detail stay null.
      if ("jp.ne.valrevex.ScoreFrame".equals(action)) {
         activityClass = parentIntent.getStringExtra("activityClass");
         registerScoreUrl = parentIntent.getStringExtra("registerScoreUrl");
         adminUserUrl = parentIntent.getStringExtra("adminUserUrl");
         rankingUrl = parentIntent.getStringExtra("rankingUrl");
         encKey = parentIntent.getStringExtra("encKey");
         score = parentIntent.getIntExtra("score", 0);
         detail = parentIntent.getStringExtra("detail");
         encType = parentIntent.getIntExtra("encType", 1);
         impressionEnabled = parentIntent.getBooleanExtra("isImpressionEnabled", false);
         impressionMax = parentIntent.getIntExtra("impressionMax", impressionMax);
         if (detail == null) {
            detail = "";
         } else {
            // A supplied detail is prefixed, so "x" becomes "v2,A,x"; a missing detail is sent as
            // empty.
            detail = "v2,A," + detail;
         }
      }

      scoreClient = new HttpClient();
      scoreClient.setUrl(registerScoreUrl);
      scoreClient.setOutputCharset("UTF-8");

      //ステータスメッセージ
      statusText = new TextView(this);
      statusText.setText(R.string.score_frame_message);
      statusText.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
      statusText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

      TableLayout panel = new TableLayout(this);
      panel.setGravity(android.view.Gravity.CENTER_HORIZONTAL);

      TextView nameLabel = new TextView(this);
      nameLabel.setText(R.string.name_label);
      nameField = new EditText(this);
      // Prefilled from the static values of the last validated submit in this process.
      nameField.setText(playerName);
      nameField.setWidth(500);

      TableRow nameRow = new TableRow(this);
      nameRow.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
      nameRow.addView(nameLabel);
      nameRow.addView(nameField);
      panel.addView(nameRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

      TextView passwordLabel = new TextView(this);
      passwordLabel.setText(R.string.password_label);
      passwordField = new EditText(this);
      passwordField.setText(playerPassword);
      passwordField.setWidth(500);
      //パスワードを隠す
      passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      TableRow passwordRow = new TableRow(this);
      passwordRow.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
      passwordRow.addView(passwordLabel);
      passwordRow.addView(passwordField);
      panel.addView(passwordRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));

      if (impressionEnabled) {
         TextView impressionLabel = new TextView(this);
         impressionLabel.setText(R.string.impression_label);
         Resources r = this.getApplicationContext().getResources();
         String hint = r.getString(R.string.impression_hint);
         hint = hint.replace("$max", "" + impressionMax);

         impressionField = new EditText(this);
         impressionField.setHint(hint);
         impressionField.setWidth(500);
         impressionField.setHeight(120);
         // Registered here because this field exists only when comments are enabled; the other
         // controls are registered after layout.
         this.addControl(impressionField);
         TableRow impressionRow = new TableRow(this);
         impressionRow.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
         impressionRow.addView(impressionLabel);
         impressionRow.addView(impressionField);
         panel.addView(impressionRow, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
               ViewGroup.LayoutParams.WRAP_CONTENT));

      }

      //ボタンの列
      LinearLayout hErr = new LinearLayout(this);
      hErr.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
      submitButton = new Button(this);
      submitButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      submitButton.setText(R.string.submit_button);
      submitButton.setOnClickListener(this);
      hErr.addView(submitButton);


      helpButton = new Button(this);
      helpButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      helpButton.setText(R.string.help_button);
      helpButton.setOnClickListener(this);
      hErr.addView(helpButton);

      adminButton = new Button(this);
      adminButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      adminButton.setText(R.string.admin_button);
      adminButton.setOnClickListener(this);
      hErr.addView(adminButton);

      // Without a rankingUrl no ranking button is created, and rankingButton stays null so the
      // onClick comparison never matches it.
      if (rankingUrl != null) {
         rankingButton = new Button(this);
         rankingButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         rankingButton.setText(R.string.ranking_button);
         rankingButton.setOnClickListener(this);
         hErr.addView(rankingButton);
      }

      backButton = new Button(this);
      backButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      backButton.setText(R.string.back_button);
      backButton.setOnClickListener(this);
      hErr.addView(backButton);


      LinearLayout mainLayout = new LinearLayout(this);
      mainLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

      mainLayout.setGravity(android.view.Gravity.CENTER);
      mainLayout.setOrientation(LinearLayout.VERTICAL);
      mainLayout.addView(statusText);
      mainLayout.addView(panel);
      mainLayout.addView(hErr);

      this.setContentView(mainLayout);

      //実行中は無効にするコントロールたち
      this.addControl(nameField);
      this.addControl(passwordField);
      this.addControl(submitButton);
      this.addControl(backButton);
   }
}
