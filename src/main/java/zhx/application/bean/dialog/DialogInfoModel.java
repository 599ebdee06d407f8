/*
 * Carries the settings for a dialog as public mutable fields: title, body content, button labels,
 * and flags for HTML rendering, outside touches, cancelability, gravity, confirm colour and a
 * drawable. Each constructor fills a different subset, and any field it leaves out keeps its
 * declared default, so isCancel stays true, isShowHtml, titleHtmlClick and isTouchSide stay false,
 * and the int fields stay 0. After construction, setCancel and setShowHtml return this so they can
 * be chained; all other fields are assigned directly.
 */
package zhx.application.bean.dialog;

import java.io.Serializable;

public class DialogInfoModel implements Serializable {
    public boolean isShowHtml = false;
    public String content;
    public String title;
    public boolean titleHtmlClick = false;
    public String cancelString;
    public String confirmString;
    /**
     * No constructor sets this; it stays null unless assigned directly.
     */
    public String ErrorClickScreenName;
    public boolean isTouchSide = false;
    /**
     * Defaults to true; only the (String, boolean, boolean) constructor and setCancel change it.
     */
    public boolean isCancel = true;
    /**
     * Stays 0 unless the (String, int) constructor is used.
     */
    public int gravity;
    /**
     * 代码中设置颜色
     **/
    public int confirmColorId;

    /**
     * 图片Drawable
     **/
    public int drawableId;

    public DialogInfoModel(boolean isShowHtml, String content, String confirmString, String cancelString) {
        this.isShowHtml = isShowHtml;
        this.content = content;
        this.confirmString = confirmString;
        this.cancelString = cancelString;
    }

    /**
     * With three Strings the first is content; the four-String overload further down treats the
     * first as title instead, so adding one String argument shifts the meaning of every position.
     */
    public DialogInfoModel(String content, String confirmString, String cancelString) {
        this.content = content;
        this.confirmString = confirmString;
        this.cancelString = cancelString;
    }

    /**
     * The only constructor that sets both confirmColorId and titleHtmlClick without setting a
     * title.
     */
    public DialogInfoModel(boolean isShowHtml, String content, String confirmString, int confirmColorId, String cancelString,boolean titleHtmlClick) {
        this.isShowHtml = isShowHtml;
        this.content = content;
        this.confirmString = confirmString;
        this.confirmColorId = confirmColorId;
        this.cancelString = cancelString;
        this.titleHtmlClick = titleHtmlClick;
    }

    public DialogInfoModel(String title, boolean isShowHtml, String content, String confirmString) {
        this.isShowHtml = isShowHtml;
        this.title = title;
        this.content = content;
        this.confirmString = confirmString;
    }

    public DialogInfoModel(String title, boolean isShowHtml, String content, String confirmString, String cancelString) {
        this.isShowHtml = isShowHtml;
        this.title = title;
        this.content = content;
        this.confirmString = confirmString;
        this.cancelString = cancelString;
    }

    public DialogInfoModel(String title, boolean isShowHtml, String content, String confirmString, String cancelString,boolean titleHtmlClick) {
        this.isShowHtml = isShowHtml;
        this.title = title;
        this.content = content;
        this.confirmString = confirmString;
        this.cancelString = cancelString;
        this.titleHtmlClick = titleHtmlClick;
    }

    public DialogInfoModel(String title, boolean isShowHtml, String content, String confirmString, int confirmColorId,
            String cancelString, boolean titleHtmlClick, boolean isTouchSide) {
        this.isShowHtml = isShowHtml;
        this.title = title;
        this.content = content;
        this.confirmString = confirmString;
        this.confirmColorId = confirmColorId;
        this.cancelString = cancelString;
        this.titleHtmlClick = titleHtmlClick;
        this.isTouchSide = isTouchSide;
    }

    /**
     * Sets only content, so both button labels and the title stay null.
     */
    public DialogInfoModel(String content) {
        this.content = content;
    }

    public DialogInfoModel(String content, int gravity) {
        this.content = content;
        this.gravity = gravity;
    }

    /**
     * Two Strings mean content and then the confirm label; cancelString stays null.
     */
    public DialogInfoModel(String content, String confirmString) {
        this.content = content;
        this.confirmString = confirmString;
    }

    public DialogInfoModel(String content, String confirmString, int confirmColorId, String cancelString) {
        this.content = content;
        this.confirmString = confirmString;
        this.confirmColorId = confirmColorId;
        this.cancelString = cancelString;
    }

    public DialogInfoModel(String content, String confirmString, boolean isTouchSide) {
        this.content = content;
        this.confirmString = confirmString;
        this.isTouchSide = isTouchSide;
    }

    /**
     * isCancel keeps its true default here; use the three-argument form or setCancel to change it.
     */
    public DialogInfoModel(String content, boolean isTouchSide) {
        this.content = content;
        this.isTouchSide = isTouchSide;
    }

    public DialogInfoModel(String content, boolean isTouchSide, boolean isCancel) {
        this.content = content;
        this.isTouchSide = isTouchSide;
        this.isCancel = isCancel;
    }

    public DialogInfoModel(String title, String content, String confirmString, String cancelString) {
        this.title = title;
        this.content = content;
        this.confirmString = confirmString;
        this.cancelString = cancelString;
    }

    public DialogInfoModel(String title, String content, String confirmString, String cancelString, boolean isTouchSide) {
        this.title = title;
        this.content = content;
        this.confirmString = confirmString;
        this.cancelString = cancelString;
        this.isTouchSide = isTouchSide;
    }

    public DialogInfoModel(String title, String content, String confirmString, boolean isTouchSide) {
        this.title = title;
        this.content = content;
        this.confirmString = confirmString;
        this.isTouchSide = isTouchSide;
    }

    /**
     * This overload and the (String, String, String, boolean) one differ only in the last type: a
     * boolean sets isTouchSide, while an int sets drawableId.
     */
    public DialogInfoModel(String title, String content, String confirmString, int drawableId) {
        this.title = title;
        this.content = content;
        this.confirmString = confirmString;
        this.drawableId = drawableId;
    }

    /**
     * Returns this so it can be chained after any constructor, for example new
     * DialogInfoModel(content).setCancel(false).
     */
    public DialogInfoModel setCancel(boolean cancel) {
        isCancel = cancel;
        return this;
    }

    public DialogInfoModel setShowHtml(boolean showHtml) {
        isShowHtml = showHtml;
        return this;
    }
}
