/*
 * Lays out the bookstore page from one MallResultLocal: a header row with banners and categories
 * at position 0, an optional ad row at position 4, and one row per group after that. Each position
 * is mapped to a view type, and each group row to an index in the group set. The mapping skips the
 * header and, for rows past the ad, the ad row too. Data comes from setResult, not from the
 * inherited item list.
 */
package com.yr.fiction.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yr.fiction.AppContext;
import com.yr.fiction.bean.ConfigInfo;
import com.yr.fiction.bean.data.BookInfoBanner;
import com.yr.fiction.bean.data.MallGroupLocal;
import com.yr.fiction.bean.result.MallResultLocal;
import com.yr.fiction.holder.MallADViewHolder;
import com.yr.fiction.holder.MallGroupHViewHolder;
import com.yr.fiction.holder.MallGroupVViewHolder;
import com.yr.fiction.holder.MallHeadViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 书城配置适配器
 */
public class MallRecyclerAdapter extends ItemListAdapter<MallResultLocal, RecyclerView.ViewHolder> {

    /**
     * Position of the ad row, or -1 for none; the constructor sets it to 4 when the app's config
     * carries a bookstore ad entry.
     */
    private int bookstorePosition = -1;
    private MallResultLocal result;
    private Activity activity;
    private FragmentManager fragmentManager;

    public MallRecyclerAdapter(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        ConfigInfo configInfo = AppContext.getInstance().getConfigInfo();
        if (configInfo != null && configInfo.getAdConfigInfo() != null && configInfo.getAdConfigInfo().getBookstore() != null)
            bookstorePosition = 4;
    }

    /**
     * View types are 1 for the header, 0 for the ad and 2 or 3 for group rows; a group of any
     * other format is shown as a horizontal row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return 1 == viewType ? new MallHeadViewHolder(parent, fragmentManager) :
                3 == viewType ? new MallGroupVViewHolder(parent) :
                        2 == viewType ? new MallGroupHViewHolder(parent) :
                                0 == viewType ? new MallADViewHolder(activity, parent) : new MallGroupHViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof MallHeadViewHolder) {
            MallHeadViewHolder l = (MallHeadViewHolder) holder;
            // Header and group rows all receive the result's type set; the ad row is not bound
            // here.
            List<BookInfoBanner> bannerSet = result.getBannerSet();
            l.setClassifies(result.getTypeSet());
            l.bindData(bannerSet);
        } else if (holder != null && holder instanceof MallGroupVViewHolder) {
            int groupIndex = toGroupIndex(position);
            MallGroupVViewHolder gv = (MallGroupVViewHolder) holder;
            MallGroupLocal group = result.getGroupSet().get(groupIndex);
            gv.setClassifies(result.getTypeSet());
            gv.bindData(group);
        } else if (holder != null && holder instanceof MallGroupHViewHolder) {
            int groupIndex = toGroupIndex(position);
            MallGroupHViewHolder gh = (MallGroupHViewHolder) holder;
            MallGroupLocal group = result.getGroupSet().get(groupIndex);
            gh.setClassifies(result.getTypeSet());
            gh.bindData(group);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // result is non-null whenever rows exist, because getItemCount returns 0 without it.
        List<MallGroupLocal> groupSet = result.getGroupSet();
        if (position == 0) {
            return 1;
        } else if (bookstorePosition == position) {
            return 0;
        } else {
            int format = groupSet.get(toGroupIndex(position)).getFormat();
            // Format 1 maps to type 2 (horizontal row), format 2 maps to type 3 (vertical row),
            // and any other format maps to 100.
            return 1 == format ? 2 : (
                    2 == format ? 3 : 100
            );
        }
    }

    /**
     * The count is the groups plus the header row, plus one ad row when bookstorePosition is set
     * and enough groups come before it. Example: 5 groups with an ad gives 7, 2 groups give 3.
     */
    @Override
    public int getItemCount() {
        if (result != null) {
            List<MallGroupLocal> groupSet = result.getGroupSet();
            int groups = groupSet == null ? 0 : groupSet.size();
            return groups + 1 + (bookstorePosition >= 0 && groups >= bookstorePosition - 1 ? 1 : 0);
        }
        return 0;
    }

    private int toGroupIndex(int position) {
        // Rows past the ad skip both the header and the ad. With the ad at 4, position 3 is group
        // 2 and position 5 is group 3.
        if (bookstorePosition > 0 && bookstorePosition < position) {
            return position - 2;
        } else {
            return position - 1;
        }
    }


    public void setResult(MallResultLocal result) {
        // The whole page is rebuilt for a new result, since counts and types may all change.
        this.result = result;
        notifyDataSetChanged();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }
}
