/*
 * A phone contact for an alphabet-indexed list. The constructor takes the caller's sortLetter and
 * passes it to setBaseIndexTag. getTarget supplies the name to the base class.
 */
package com.cyveren.myanhui.entity;

import android.graphics.Bitmap;

import com.judd.trump.widget.indexlib.IndexBar.bean.BaseIndexPinyinBean;

/**
 * 手机联系人，按姓名分组索引
 */
public class PhoneContact extends BaseIndexPinyinBean {

    /**
     * contactId is stored but has no getter in this class.
     */
    private final int contactId;
    private final String name;
    private final String number;
    /**
     * The only mutable field. It stays null until setHeadPic is called.
     */
    private Bitmap headPic;

    public PhoneContact(int contactId, String name, String number, String sortLetter) {
        this.contactId = contactId;
        this.name = name;
        this.number = number;
        setBaseIndexTag(sortLetter);
    }

    @Override
    public String getTarget() {
        return name;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public Bitmap getHeadPic() {
        return headPic;
    }

    public void setHeadPic(Bitmap headPic) {
        this.headPic = headPic;
    }
}
