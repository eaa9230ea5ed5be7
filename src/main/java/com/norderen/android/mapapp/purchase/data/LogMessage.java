/*
 * A holder of one log entry whose setters fill nine fields. No getters exist, so the values leave
 * the object only through reflective serialization.
 */
package com.norderen.android.mapapp.purchase.data;

/**
 * One row of the log table. Gson sends these field names as JSON keys in StoreLogMessagesCommand.
 */
public class LogMessage {
    /**
     * Stays 0 when setId is never called, as does AppVersion.
     */
    private int Id;
    private String LogLevel;
    private String Message;
    /**
     * A String field whose name matches java.lang.Exception. Inside this class the simple name
     * refers to this field in expressions.
     */
    private String Exception;
    /**
     * Kept as text, so the caller decides the timestamp's format.
     */
    private String Timestamp;
    private String PhoneInfo;
    private String Tag;
    private String Session;
    private int AppVersion;

    public void setId(int id) {
        Id = id;
    }

    public void setLogLevel(String logLevel) {
        LogLevel = logLevel;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setException(String exception) {
        Exception = exception;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public void setPhoneInfo(String phoneInfo) {
        PhoneInfo = phoneInfo;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public void setSession(String session) {
        Session = session;
    }

    public void setAppVersion(int appVersion) {
        AppVersion = appVersion;
    }
}
