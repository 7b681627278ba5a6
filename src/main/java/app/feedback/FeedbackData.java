/*
 * Holds one feedback message as plain public strings; nothing here checks or fills any field, so
 * callers must set each one before the message is sent.
 */
package app.feedback;

/**
 * One feedback message as FeedbackMainActivity.buildJson sends it.
 */
public final class FeedbackData {
    public String uid;
    public String feedbackType;
    public String content;
    public String email;
    public String phoneModel;
    public String androidVersion;
    public String country;
    public String operator;
    public String image;
    public String screenshot;
    public String productName;
    public String productVersion;
    public String productVersionCode;
}
