/*
 * Turns a raw MallResult into the list-based shape used for display. parse shares the banner and
 * type lists with the source and converts each of the four named groups into a MallGroupLocal
 * tagged with a format from its style and a fixed group kind. The getters create an empty list on
 * first read if none is set, so they do not return null.
 */
package com.yr.fiction.bean.result;

import com.yr.fiction.bean.data.BookInfoBanner;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.bean.data.MallGroup;
import com.yr.fiction.bean.data.MallGroupLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 书城数据的展示用结构
 */
public class MallResultLocal {

    private List<BookInfoBanner> bannerSet;
    private List<MallClassify> typeSet;
    private List<MallGroupLocal> groupSet;

    //--------------------------- Getter & Setter ---------------------------

    public List<MallClassify> getTypeSet() {
        if (typeSet == null) {
            typeSet = new ArrayList<>();
        }
        return typeSet;
    }

    public void setTypeSet(List<MallClassify> typeSet) {
        this.typeSet = typeSet;
    }

    public List<MallGroupLocal> getGroupSet() {
        if (groupSet == null) {
            groupSet = new ArrayList<>();
        }
        return groupSet;
    }

    public void setGroupSet(List<MallGroupLocal> groupSet) {
        this.groupSet = groupSet;
    }

    public List<BookInfoBanner> getBannerSet() {
        if (bannerSet == null) {
            bannerSet = new ArrayList<>();
        }
        return bannerSet;
    }

    public void setBannerSet(List<BookInfoBanner> bannerSet) {
        this.bannerSet = bannerSet;
    }

    //--------------------------- Parse ---------------------------

    public static MallResultLocal parse(MallResult result) {
        // Null input gives a null result rather than an empty one, so callers must check.
        MallResultLocal formatResult = null;
        if (result != null) {
            formatResult = new MallResultLocal();
            // getBanner and getType never return null, so these two lists are non-null and are the
            // very objects held by result, not copies.
            formatResult.setBannerSet(result.getBanner());
            formatResult.setTypeSet(result.getType());
            List<MallGroupLocal> mallGroupLocals = new ArrayList<>();
            // Groups are added in a fixed order: hot, male, female, end. A missing group is
            // skipped, so the list holds zero to four entries and later indexes shift down.
            MallGroup mallGroup = result.getHot();
            if (mallGroup != null) {
                MallGroupLocal mallGroupLocal = new MallGroupLocal(mallGroup);
                // Only the exact string 1 gives horizontal; any other style, including null, gives
                // vertical. For example, style 2 maps to FORMAT_VERTICAL.
                if ("1".equals(mallGroup.getStyle())) {
                    mallGroupLocal.setFormat(MallGroupLocal.FORMAT_HORIZONTAL);
                } else {
                    mallGroupLocal.setFormat(MallGroupLocal.FORMAT_VERTICAL);
                }
                // The hot group is tagged GROUP_RANKING rather than a kind matching its field
                // name.
                mallGroupLocal.setGroup(MallGroupLocal.GROUP_RANKING);
                mallGroupLocals.add(mallGroupLocal);
            }
            mallGroup = result.getMale();
            if (mallGroup != null) {
                MallGroupLocal mallGroupLocal = new MallGroupLocal(mallGroup);
                if ("1".equals(mallGroup.getStyle())) {
                    mallGroupLocal.setFormat(MallGroupLocal.FORMAT_HORIZONTAL);
                } else {
                    mallGroupLocal.setFormat(MallGroupLocal.FORMAT_VERTICAL);
                }
                // Same style rule as above; the male group gets GROUP_MAN.
                mallGroupLocal.setGroup(MallGroupLocal.GROUP_MAN);
                mallGroupLocals.add(mallGroupLocal);
            }
            mallGroup = result.getFemale();
            if (mallGroup != null) {
                MallGroupLocal mallGroupLocal = new MallGroupLocal(mallGroup);
                if ("1".equals(mallGroup.getStyle())) {
                    mallGroupLocal.setFormat(MallGroupLocal.FORMAT_HORIZONTAL);
                } else {
                    mallGroupLocal.setFormat(MallGroupLocal.FORMAT_VERTICAL);
                }
                mallGroupLocal.setGroup(MallGroupLocal.GROUP_WOMEN);
                mallGroupLocals.add(mallGroupLocal);
            }
            mallGroup = result.getEnd();
            if (mallGroup != null) {
                MallGroupLocal mallGroupLocal = new MallGroupLocal(mallGroup);
                if ("1".equals(mallGroup.getStyle())) {
                    mallGroupLocal.setFormat(MallGroupLocal.FORMAT_HORIZONTAL);
                } else {
                    mallGroupLocal.setFormat(MallGroupLocal.FORMAT_VERTICAL);
                }
                mallGroupLocal.setGroup(MallGroupLocal.GROUP_MASTERPIECES);
                mallGroupLocals.add(mallGroupLocal);
            }
            // Set even when empty, so getGroupSet returns this list rather than creating a fresh
            // one.
            formatResult.setGroupSet(mallGroupLocals);
        }
        return formatResult;
    }
}
