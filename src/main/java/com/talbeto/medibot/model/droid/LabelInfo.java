/*
 * Plain holder for one label's title, label, value, image name and type. The title is uppercased
 * when the object is built.
 */
package com.talbeto.medibot.model.droid;

public class LabelInfo {
     
    public String label;
    public String type;
    public String title;
    public String value;
    public String imageName;
     
    /**
     * title is stored uppercased, so a null title throws here.
     */
    public LabelInfo(String title, String label, String value, String imageName, String type) {
        super();
        this.label = label;
        this.type = type;
        // toUpperCase() with no argument uses the default locale, so the stored title can differ
        // between device locales.
        this.title = title.toUpperCase();
        this.value = value;
        this.imageName = imageName;
    }
 
}
