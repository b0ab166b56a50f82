package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/universal_popup/popup_list.
 */
public class DialogBean {

    @SerializedName("list")
    public List<ListBean> mList;

    public static class ListBean {

        public String id;
        @SerializedName("dialog_type")
        public int mDialogType;
        @SerializedName("title_info")
        public TitleInfoBean mTitleInfo;
        @SerializedName("content_list")
        public List<ContentListBean> mContentList;
        @SerializedName("button_list")
        public List<ButtonListBean> mButtonList;
        @SerializedName("url")
        public String mUrl;
        public String display_times;

        public static class ButtonListBean {

            @SerializedName("callback_type")
            public String mCallbackType;
            @SerializedName("btn_text")
            public String mBtnText;
            @SerializedName("jump_type")
            public int mJumpType;
            @SerializedName("jump_content")
            public String mJumpContent;
            @SerializedName("btn_id")
            public String mBtnId;
            @SerializedName("extra_parameter")
            public List<ExtraParameterBean> mExtraParameter;
            @SerializedName("is_open_wechat")
            public int mIsOpenWechat;

            public static class ExtraParameterBean {

                @SerializedName("key")
                public String mKey;
                @SerializedName("value")
                public String mValue;
            }
        }

        public static class ContentListBean {

            @SerializedName("content_type")
            public int mContentType;
            @SerializedName("content")
            public String mContent;
        }

        public static class TitleInfoBean {

            @SerializedName("title")
            public String mTitle;
            @SerializedName("sub_title")
            public String mSubTitle;
            @SerializedName("title_image_url")
            public String mTitleImageUrl;
        }
    }
}
