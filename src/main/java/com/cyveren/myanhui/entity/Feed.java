/*
 * A Serializable feed-item model shared by list, detail and notification data. It implements
 * MultiItemEntity, so a multi-type list adapter picks a layout from getItemType. That item type is
 * worked out from threadtype and, for forwards, from the source thread's threadtype. Detail
 * responses add the nested InfoBean and AInfoBean. Like and collect state exists both as String
 * fields and as separate boolean fields.
 */
package com.cyveren.myanhui.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 主题（列表、详情、消息通知共用）
 */
public class Feed implements Serializable, MultiItemEntity {

    private String id;
    private String tid;
    private String uid;
    private String uuid;
    private String did;
    private String username;
    private String head_pic;
    private String autograph;
    private String subject;
    private String message;
    private String list_pic;
    /**
     * A list of picture URLs; null when absent.
     */
    private List<String> headline_pic;
    private String chaining;
    private String data;
    private String sourcetid;
    /**
     * The raw post type. It is not the adapter item type: getItemType turns it into one, for
     * example 4 becomes 6.
     */
    private int threadtype;
    private int type;
    private int d_type;
    private int data_type;
    private int status;
    private long dateline;
    /**
     * Counts are kept as Strings, so callers parse them before doing arithmetic.
     */
    private String views;
    private String forwardtimes;
    private String replies;
    private String recommend_add;
    /**
     * These String flags are independent of the booleans isLike and isCollect below; setting one
     * does not change the other.
     */
    private String is_like;
    private String is_collect;
    /**
     * Booleans default to false when not set.
     */
    private boolean isLike;
    private boolean isCollect;
    private boolean isAttention;
    /**
     * The forwarded post. It matters only when threadtype is 3 and may be null.
     */
    private Sourcethread sourcethread;
    private InfoBean info;
    /**
     * The field name aInfo is also the key that Gson matches, since it has no SerializedName.
     */
    private AInfoBean aInfo;

    /**
     * 1文字 2图片 6视频；转发：3文字 4图片 7视频；5广告
     */
    @Override
    public int getItemType() {
        // Forward branch: the item type comes from the source thread's type.
        if (threadtype == 3) {
            // A missing sourcethread counts as 0, which ends up as item type 3, a text forward.
            int source = sourcethread == null ? 0 : sourcethread.getThreadtype();
            // Example: a forward whose source has threadtype 4 gives 7. Source type 2 gives 4, and
            // any other value gives 3.
            return source == 2 ? 4 : source == 4 ? 7 : 3;
        }
        // Non-forward mapping: 4 becomes 6, 2 stays 2, 5 stays 5, and every other value, including
        // 0 and 1, becomes 1.
        return threadtype == 4 ? 6 : threadtype == 2 ? 2 : threadtype == 5 ? 5 : 1;
    }

    public String getId() {
        return id;
    }

    public String getTid() {
        return tid;
    }

    public String getUid() {
        return uid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDid() {
        return did;
    }

    public String getUsername() {
        return username;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getAutograph() {
        return autograph;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public String getList_pic() {
        return list_pic;
    }

    public List<String> getHeadline_pic() {
        return headline_pic;
    }

    public String getChaining() {
        return chaining;
    }

    public String getData() {
        return data;
    }

    public String getSourcetid() {
        return sourcetid;
    }

    public int getThreadtype() {
        return threadtype;
    }

    public int getType() {
        return type;
    }

    public int getD_type() {
        return d_type;
    }

    public int getData_type() {
        return data_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getDateline() {
        return dateline;
    }

    public String getViews() {
        return views;
    }

    public String getForwardtimes() {
        return forwardtimes;
    }

    public String getReplies() {
        return replies;
    }

    /**
     * replies and recommend_add have setters, so the shown counts can be changed on the object
     * after it is built.
     */
    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getRecommend_add() {
        return recommend_add;
    }

    public void setRecommend_add(String recommend_add) {
        this.recommend_add = recommend_add;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public boolean isIsAttention() {
        return isAttention;
    }

    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public Sourcethread getSourcethread() {
        return sourcethread;
    }

    public InfoBean getInfo() {
        return info;
    }

    public AInfoBean getAInfo() {
        return aInfo;
    }

    /**
     * 详情接口的主题内容
     */
    public static class InfoBean implements Serializable {
        /**
         * Each SerializedName maps the original JSON key onto a field whose name ends in X, and
         * the getters keep that X.
         */
        @SerializedName("tid")
        private String tidX;
        @SerializedName("subject")
        private String subjectX;
        @SerializedName("message")
        private String messageX;
        @SerializedName("content")
        private String contentX;
        @SerializedName("head_pic")
        private String head_picX;
        @SerializedName("username")
        private String usernameX;
        @SerializedName("autograph")
        private String autographX;
        @SerializedName("list_pic")
        private String list_picX;
        @SerializedName("recommend_add")
        private String recommend_addX;
        @SerializedName("type")
        private int typeX;
        /**
         * Fields without an annotation match JSON keys by their own names.
         */
        private String videourl;
        private String sourcetid;
        private int threadtype;
        private long dateline;
        private String views;
        private List<String> headline_pic;
        /**
         * The detail view's own copy of the forwarded source, separate from Feed's sourcethread.
         */
        private Sourcethread sourcethread;

        public String getTidX() {
            return tidX;
        }

        public String getSubjectX() {
            return subjectX;
        }

        public String getMessageX() {
            return messageX;
        }

        public String getContentX() {
            return contentX;
        }

        public String getHead_picX() {
            return head_picX;
        }

        public String getUsernameX() {
            return usernameX;
        }

        public String getAutographX() {
            return autographX;
        }

        public String getList_picX() {
            return list_picX;
        }

        public String getRecommend_addX() {
            return recommend_addX;
        }

        public int getTypeX() {
            return typeX;
        }

        public String getVideourl() {
            return videourl;
        }

        public String getSourcetid() {
            return sourcetid;
        }

        public int getThreadtype() {
            return threadtype;
        }

        public long getDateline() {
            return dateline;
        }

        public String getViews() {
            return views;
        }

        public List<String> getHeadline_pic() {
            return headline_pic;
        }

        public Sourcethread getSourcethread() {
            return sourcethread;
        }
    }

    /**
     * 详情接口的发帖人
     */
    public static class AInfoBean implements Serializable {
        /**
         * Holds only the poster's id.
         */
        private String id;

        public String getId() {
            return id;
        }
    }
}
