// Stand-in for the JPush client CustomMessage: an in-app (custom) message and its extras.
package cn.jpush.android.api;

public class CustomMessage {

    public String message;
    public String extra;
}
