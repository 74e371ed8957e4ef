/*
 * Plain stand-in for JPush core's CustomMessage, for running the app's push code here. The app
 * only names the type. Written from the app's calls, not from the maker's code.
 */
package cn.jpush.android.api;

/**
 * No fields here, unlike JPush's.
 */
public class CustomMessage {
}
