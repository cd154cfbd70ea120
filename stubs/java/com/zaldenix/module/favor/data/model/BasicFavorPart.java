/**
 * Stand-in for the favourites module's item (one favourite article or video).
 */
package com.zaldenix.module.favor.data.model;

public class BasicFavorPart {
    public String type;
    public String categoryName;
    public String title;
    public String titleCn;
    public String pic;
    public String id;
    public String sound;
    public String createTime;
    public String source;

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

    public String getSound() {
        return sound;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSource() {
        return source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleCn(String titleCn) {
        this.titleCn = titleCn;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }
}
