package javelin.webkit;

import android.os.Message;
import android.webkit.JavascriptInterface;

import javelin.app.Activity;

// A JavaScript interface class for sending messages to the Activity
class JavaScriptActivity {
  public static String interfaceName = "activity";
  private Activity activity;
  public JavaScriptActivity(Activity activity) {
    this.activity = activity;
    }  
  /**
   * Called from page script as activity.send(...) on a WebView thread; the message is forwarded to
   * the activity's Handler so it is handled on the UI thread.
   */
  @JavascriptInterface
  public void send(String message) {
    activity.handler.sendMessage(Message.obtain(activity.handler, 0, message));
    }  
  }
