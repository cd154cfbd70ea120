/**
 * Stand-in for the download module's item (one downloaded article or video).
 */
package com.zaldenix.module.dl;

public class BasicDLPart {
    public String type;
    public String categoryName;
    public String title;
    public String titleCn;
    public String pic;
    public String id;

    public String getType() {
        return type;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleCn() {
        return titleCn;
    }

    public String getPic() {
        return pic;
    }

    public String getId() {
        return id;
    }
}
