/*
 * Collects resource ids under fixed names so library code such as HttpClient can fetch text
 * through ResourceStrings.getStringById. Every error code has a pair of constants, a text and a
 * key, which lookupText and lookupTextKey pick in matching switches, so a new code needs both
 * constants here and a case in each switch. The other constants are plain aliases; several differ
 * from their resource names, so a renamed resource changes only the right-hand side here.
 */
package jp.ne.valrevex.util.andr_applet;

import com.zls.xy.hcryzr.R;

public final class StringIds {
  /**
   * Exposes these string ids under fixed names.
   */
  public static final int RESET_TEXT_ID = R.string.reset;

  // Text and short title for each server error code; see HttpClient.lookupText and lookupTextKey.
  public static final int errorText0 = R.string.errorText0;
  /**
   * Code 0 has its own pair, so lookupText(0) returns the errorText0 string rather than an empty
   * one.
   */
  public static final int errorTextKey0 = R.string.errorTextKey0;
  /**
   * Codes -1 to -10 run without gaps; -11 to -49 have no constants, so both lookups return an
   * empty string for them.
   */
  public static final int errorTextMinus1 = R.string.errorTextMinus1;
  public static final int errorTextKeyMinus1 = R.string.errorTextKeyMinus1;
  public static final int errorTextMinus2 = R.string.errorTextMinus2;
  public static final int errorTextKeyMinus2 = R.string.errorTextKeyMinus2;
  public static final int errorTextMinus3 = R.string.errorTextMinus3;
  public static final int errorTextKeyMinus3 = R.string.errorTextKeyMinus3;
  public static final int errorTextMinus4 = R.string.errorTextMinus4;
  public static final int errorTextKeyMinus4 = R.string.errorTextKeyMinus4;
  public static final int errorTextMinus5 = R.string.errorTextMinus5;
  public static final int errorTextKeyMinus5 = R.string.errorTextKeyMinus5;
  public static final int errorTextMinus6 = R.string.errorTextMinus6;
  public static final int errorTextKeyMinus6 = R.string.errorTextKeyMinus6;
  public static final int errorTextMinus7 = R.string.errorTextMinus7;
  public static final int errorTextKeyMinus7 = R.string.errorTextKeyMinus7;
  public static final int errorTextMinus8 = R.string.errorTextMinus8;
  public static final int errorTextKeyMinus8 = R.string.errorTextKeyMinus8;
  public static final int errorTextMinus9 = R.string.errorTextMinus9;
  public static final int errorTextKeyMinus9 = R.string.errorTextKeyMinus9;
  public static final int errorTextMinus10 = R.string.errorTextMinus10;
  public static final int errorTextKeyMinus10 = R.string.errorTextKeyMinus10;
  /**
   * Codes -50 to -55 form the next block, followed by -80 to -83 and then -98 and -99, 23 codes
   * and 46 constants in all.
   */
  public static final int errorTextMinus50 = R.string.errorTextMinus50;
  public static final int errorTextKeyMinus50 = R.string.errorTextKeyMinus50;
  public static final int errorTextMinus51 = R.string.errorTextMinus51;
  public static final int errorTextKeyMinus51 = R.string.errorTextKeyMinus51;
  public static final int errorTextMinus52 = R.string.errorTextMinus52;
  public static final int errorTextKeyMinus52 = R.string.errorTextKeyMinus52;
  public static final int errorTextMinus53 = R.string.errorTextMinus53;
  public static final int errorTextKeyMinus53 = R.string.errorTextKeyMinus53;
  public static final int errorTextMinus54 = R.string.errorTextMinus54;
  public static final int errorTextKeyMinus54 = R.string.errorTextKeyMinus54;
  public static final int errorTextMinus55 = R.string.errorTextMinus55;
  public static final int errorTextKeyMinus55 = R.string.errorTextKeyMinus55;
  /**
   * A code in the gaps -56 to -79 or -84 to -97 has no pair and gives an empty string in both
   * lookups.
   */
  public static final int errorTextMinus80 = R.string.errorTextMinus80;
  public static final int errorTextKeyMinus80 = R.string.errorTextKeyMinus80;
  public static final int errorTextMinus81 = R.string.errorTextMinus81;
  public static final int errorTextKeyMinus81 = R.string.errorTextKeyMinus81;
  public static final int errorTextMinus82 = R.string.errorTextMinus82;
  public static final int errorTextKeyMinus82 = R.string.errorTextKeyMinus82;
  public static final int errorTextMinus83 = R.string.errorTextMinus83;
  public static final int errorTextKeyMinus83 = R.string.errorTextKeyMinus83;
  /**
   * -99 is the lowest code; anything below it falls to the default case.
   */
  public static final int errorTextMinus98 = R.string.errorTextMinus98;
  public static final int errorTextKeyMinus98 = R.string.errorTextKeyMinus98;
  public static final int errorTextMinus99 = R.string.errorTextMinus99;
  public static final int errorTextKeyMinus99 = R.string.errorTextKeyMinus99;

  // Dialog texts of SaveLoadDialogActivity and RequestReviewDialogActivity.
  public static final int saveRejectedMessage = R.string.saveRejectedMessage;
  public static final int userIdEmptyMessage = R.string.userIdEmptyMessage;
  /**
   * These three fields read resources named in other words; callers see only the field names.
   */
  public static final int invalidCharacterMessage = R.string.invalid_letter_error;
  public static final int urlNotAllowedMessage = R.string.url_forbidden_error;
  public static final int userIdBlankMessage = R.string.userIdBlankMessage;
  public static final int userIdTooLongMessage = R.string.userIdTooLongMessage;
  public static final int passwordTooLongMessage = R.string.password_too_long_error;
  public static final int processingTitle = R.string.processingTitle;
  public static final int saveDescription = R.string.saveDescription;
  public static final int loadDescription = R.string.loadDescription;
  public static final int userIdLabel = R.string.userIdLabel;
  public static final int passwordLabel = R.string.passwordLabel;
  /**
   * okText, adminUserText and cancelText likewise point at resources named ok, admin_button and
   * cancel.
   */
  public static final int okText = R.string.ok;
  public static final int adminUserText = R.string.admin_button;
  public static final int cancelText = R.string.cancel;
  public static final int reviewRequestMessage = R.string.reviewRequestMessage;
  public static final int laterText = R.string.laterText;
  public static final int noThanksText = R.string.noThanksText;
}
