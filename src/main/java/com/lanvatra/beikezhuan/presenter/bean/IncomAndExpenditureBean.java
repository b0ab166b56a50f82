package com.lanvatra.beikezhuan.presenter.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Data of GET api/gain_record/other_details.
 */
public class IncomAndExpenditureBean {

    @SerializedName("current_page")
    public int mCurrentPage;
    @SerializedName("last_page")
    public int mLastPage;
    @SerializedName("data")
    public List<DataBean> mData;

    public static class DataBean {

        @SerializedName("recordable_id")
        public int mRecordableId;
        @SerializedName("amount")
        public String mAmount;
        @SerializedName("recordable")
        public RecordableBean mRecordable;
        @SerializedName("created_at")
        public String mCreatedAt;
        @SerializedName("bill_number")
        public String mBill_number;
        @SerializedName("updated_at")
        public String mUpdatedAt;
        @SerializedName("type")
        public int mType;
        @SerializedName("gain_type")
        public GainTypeBean mGainType;
        @SerializedName("mode")
        public String mMode;
        @SerializedName("state")
        public String mState;

        public static class GainTypeBean {

            @SerializedName("name")
            public String mName;
            @SerializedName("remark")
            public String mRemark;
        }

        public static class RecordableBean {

            @SerializedName("tag")
            public TagBean mTagBean;
            @SerializedName("title")
            public String mTitle;
            @SerializedName("video_time")
            public String mVideo_time;
            @SerializedName("type")
            public String mType;
            @SerializedName("cover")
            public List<CoverBean> mCover;
            public int tag_id;

            public static class CoverBean {

                @SerializedName("path")
                public String mPath;
            }

            public static class TagBean {

                @SerializedName("tag_name")
                public String mTagName;
            }
        }
    }
}
