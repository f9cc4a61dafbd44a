package jp.ne.valrevex.util.andr_applet;

import android.net.Uri;
import android.os.AsyncTask;

class HttpRequestTask extends AsyncTask<Uri.Builder, Void, String> {
  private HttpClient connector;
  private SyncMap<String, String> params;
  private String result;

  public HttpRequestTask(HttpClient con, SyncMap<String, String> params2) {
    connector = con;
    this.params = params2;

  }




  /**
   * Form params are sent when present. Otherwise the result field is sent as the body. The
   * Uri.Builder arguments are not read.
   */
  @Override
  protected String doInBackground(Uri.Builder... p) {
    String result2;
    if (this.params != null) {
      result2 = this.connector.sendForm(this.params);
    }
    else {
      result2 = this.connector.sendBody(this.result);
    }
    return result2;
  }
}
