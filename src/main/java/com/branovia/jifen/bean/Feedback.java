/*
 * Data for one feedback bubble; getItemType hands the type number to a multi-type list adapter,
 * which uses it to pick the bubble's layout.
 */
package com.branovia.jifen.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One feedback bubble. type 1 is the user's text, 2 the reply, 3 the user's picture (content is
 * then the picture's path).
 */
public class Feedback implements MultiItemEntity {

    private int type;
    private String content;

    public Feedback(int type, String content) {
        this.type = type;
        this.content = content;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
