/*
 * Raw mall response as parsed by Gson: a banner list, a type list, four named groups, a group list
 * and a recommend group. MallResultLocal.parse reads the banner and type lists and the four named
 * groups to build the display structure.
 */
package com.yr.fiction.bean.result;

import com.google.gson.annotations.SerializedName;
import com.yr.fiction.bean.data.BookInfoBanner;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.bean.data.MallGroup;
import com.yr.fiction.bean.data.RecommendGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 数据实体：书城返回结果
 *
 */
public class MallResult {

    @SerializedName("banner")
    private List<BookInfoBanner> bannerSet;
    @SerializedName("type")
    private List<MallClassify> typeSet;
    @SerializedName("male")
    private MallGroup male;
    @SerializedName("female")
    private MallGroup female;
    /**
     * The JSON key new fills the field hot, which parse files under GROUP_RANKING.
     */
    @SerializedName("new")
    private MallGroup hot;
    @SerializedName("end")
    private MallGroup end;

    /**
     * Creates and keeps an empty list when none is set, so this getter never returns null; getType
     * does the same.
     */
    public List<BookInfoBanner> getBanner() {
        if (bannerSet == null) {
            bannerSet = new ArrayList<>();
        }
        return bannerSet;
    }

    public void setBanner(List<BookInfoBanner> banner) {
        this.bannerSet = banner;
    }

    public List<MallClassify> getType() {
        if (typeSet == null) {
            typeSet = new ArrayList<>();
        }
        return typeSet;
    }

    public void setType(List<MallClassify> type) {
        this.typeSet = type;
    }

    /**
     * The group getters here and below return null when the key is absent, unlike the two list
     * getters.
     */
    public MallGroup getMale() {
        return male;
    }

    public void setMale(MallGroup male) {
        this.male = male;
    }

    public MallGroup getFemale() {
        return female;
    }

    public void setFemale(MallGroup female) {
        this.female = female;
    }

    public MallGroup getHot() {
        return hot;
    }

    public void setHot(MallGroup hot) {
        this.hot = hot;
    }

    public MallGroup getEnd() {
        return end;
    }

    public void setEnd(MallGroup end) {
        this.end = end;
    }

    /**
     * groups and recommendGroup have no setters and no lazy defaults, so both may be null.
     */
    @SerializedName("groups")
    private List<MallGroup> groups;

    @SerializedName("recommend_group")
    private RecommendGroup recommendGroup;

    public List<MallGroup> getGroups() {
        return groups;
    }

    public RecommendGroup getRecommendGroup() {
        return recommendGroup;
    }
}
