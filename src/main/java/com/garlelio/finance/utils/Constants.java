/*
 * The class holds constants only. Utils.ResponsePostMethod appends the path constants to the
 * server_url string, and the key constants serve both as form parameter names and as JSON field
 * names. Every answer handled in these screens carries flag for success, message for text to show,
 * and data for the payload.
 */
package com.garlelio.finance.utils;

/**
 * Request paths of the app's server, relative to the server_url setting, and the keys of its
 * parameters and JSON answers.
 */
public class Constants {
    /**
     * In a successful answer, data holds the user id, which LoginActivity stores.
     */
    public static final String Login = "Android/Login";
    public static final String ArrayImage = "Android/ArrayImage";
    public static final String PendingWorkTask = "Android/PendingWorkTask";
    /**
     * The target of TaskWorkActivity.pushData, which sends the user id, task_name, download, work
     * and package_name.
     */
    public static final String TaskWorkDone = "Android/TaskWorkDone";
    public static final String userNotification = "Android/UserNotification";
    public static final String withdrawalData = "Android/WithdrawalData";
    public static final String HelpHostory = "Android/HelpHistory";
    public static final String GroupData = "Android/GroupData";
    public static final String GetVideo = "Android/GetVideo";
    /**
     * Posted with no parameters; the data object of a successful answer holds the ad ids.
     */
    public static final String ValueData = "Android/ValueData";

    /**
     * All answer handling here reads this as a boolean, and a missing key throws JSONException.
     */
    public static final String flag = "flag";
    public static final String message = "message";
    /**
     * The payload differs by path: a string for Login, an array of rows for GroupData, an object
     * of ad ids for ValueData.
     */
    public static final String data = "data";
    public static final String data_text = "data_text";
    public static final String user_unique_id = "user_unique_id";
    public static final String mobile = "mobile";
    public static final String password = "password";
    public static final String task_name = "task_name";
    public static final String impression = "impression";
    public static final String click = "click";
    public static final String download = "download";
    public static final String total_impression = "total_impression";
    public static final String total_click = "total_click";
    public static final String total_download = "total_download";
    /** The on-screen work of a task-work report: impression or click. */
    public static final String work = "work";
    public static final String package_name = "package_name";

    /** The ad ids of the ValueData answer. */
    public static final String app_id = "app_id";
    /**
     * Preferences.setAdIds stores each id under the server's own key, so these names must match
     * the keys of ValueData's data object.
     */
    public static final String banner_id = "banner_id";
    public static final String full_screen_id = "full_screen_id";
    public static final String native_id = "native_id";
}
