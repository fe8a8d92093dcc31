package com.talbeto.medibot.model.droid;

public class LabelInfo {
     
    public String label;
    public String subtitle;
    public String code;
    public String detail;
    public String extra;
     
    /**
     * code is stored uppercased, so a null code throws here.
     */
    public LabelInfo(String code, String label, String detail, String extra, String subtitle) {
        super();
        this.label = label;
        this.subtitle = subtitle;
        this.code = code.toUpperCase();
        this.detail = detail;
        this.extra = extra;
    }
 
}
