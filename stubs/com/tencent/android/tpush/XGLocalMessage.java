// Stand-in for Tencent XG push (outside code that can't be had here): only the members this
// project calls.
package com.tencent.android.tpush;

public class XGLocalMessage {
    private String title, content, date, hour, min;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** yyyyMMdd */
    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }

    /** e.g. "20240305 9:5 Cocvn: message" */
    @Override
    public String toString() {
        return date + " " + hour + ":" + min + " " + title + ": " + content;
    }
}
