/*
 * Read-only result of a contact sync: contacts changed since a given time, deleted ones included,
 * plus the server's update time.
 */
package zhx.application.bean.contact;

import java.util.ArrayList;

import zhx.application.bean.Contact;

/**
 * 某时间以来变化的联系人（含已删除的，isDelete 为 "1"）和本次的更新时间 yyyyMMddHHmmss
 */
public class ContactsResponse {
    private ArrayList<Contact> contactInfos;
    private String updateTime;

    public ArrayList<Contact> getContactInfos() {
        return contactInfos;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
