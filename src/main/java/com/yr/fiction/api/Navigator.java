/*
 * Static helpers that open the app's screens. Most build an Intent for a target activity, add the
 * extras that screen reads, and start it from the given context or activity. openReader and
 * openVerifyCode hand off to the target's own static start method. postMallClassifies starts no
 * screen and only posts an EventBus event for a listening pager. The extra keys are string
 * literals or constants, and each receiving screen must read them under the same names.
 */
package com.yr.fiction.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yr.fiction.R;
import com.yr.fiction.activity.BaseActivity;
import com.yr.fiction.activity.BookDetailsActivity;
import com.yr.fiction.activity.ExpenseHistoryActivity;
import com.yr.fiction.activity.FirstRecommendActivity;
import com.yr.fiction.activity.FragmentActivity;
import com.yr.fiction.activity.HistoryActivity;
import com.yr.fiction.activity.LocalFileBrowserActivity;
import com.yr.fiction.activity.LoginActivity;
import com.yr.fiction.activity.MainActivity;
import com.yr.fiction.activity.ReaderActivity;
import com.yr.fiction.activity.RechargeCoinActivity;
import com.yr.fiction.activity.RechargeHistoryActivity;
import com.yr.fiction.activity.SearchActivity;
import com.yr.fiction.activity.SettingActivity;
import com.yr.fiction.activity.SpecialPriceListActivity;
import com.yr.fiction.activity.VerificationActivity;
import com.yr.fiction.activity.VipBookLibraryActivity;
import com.yr.fiction.activity.VipCenterActivity;
import com.yr.fiction.activity.WebActivity;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.bean.event.PagerControlEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Navigator {

    public static void openMainActivity(BaseActivity from) {
        Intent intent = new Intent(from, MainActivity.class);
        from.startActivity(intent);
        // overridePendingTransition comes after startActivity so the fade pair replaces the
        // default transition for this launch.
        from.overridePendingTransition(R.anim.animator_fade_in, R.anim.animator_fade_out);
    }

    public static void openBookDetails(BaseActivity baseActivity, BookInfo bookInfo) {
        Intent intent = new Intent(baseActivity, BookDetailsActivity.class);
        // The book travels under the key "bookInfo". The putExtra overload chosen requires
        // BookInfo to be Serializable or Parcelable.
        intent.putExtra("bookInfo", bookInfo);
        baseActivity.startActivity(intent);
    }

    public static void openSettings(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public static void openSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * SearchActivity reads the keyword and the search type under its own key constants, so it can
     * start a search with them.
     */
    public static void openSearchWithKeyword(Context context, int searchType, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(SearchActivity.keywordKey, keyword);
        intent.putExtra(SearchActivity.searchTypeKey, searchType);
        context.startActivity(intent);
    }

    /**
     * FragmentActivity gets the action from the Intent's action and the caller's Bundle under the
     * extra "bundle". The Bundle is passed as it is and may be null.
     */
    public static void openFragment(Context context, String action, Bundle data) {
        Intent intent = new Intent(context, FragmentActivity.class);
        intent.putExtra("bundle", data);
        intent.setAction(action);
        context.startActivity(intent);
    }

    public static void postMallClassifies(List<MallClassify> classifies) {
        PagerControlEvent evt = new PagerControlEvent();
        Bundle bundle = new Bundle();
        // The cast needs the list passed in to be a Serializable implementation such as ArrayList.
        // Any other list type throws ClassCastException here.
        bundle.putSerializable("set", (Serializable) classifies);
        // Receivers pick this event out by its action and read the list under the key "set".
        evt.setAction(PagerControlEvent.ACTION_OPEN_CLASSIFY_PAGER);
        evt.setBundle(bundle);
        // post delivers only to subscribers registered on the default bus at this moment. It is
        // not a sticky post.
        EventBus.getDefault().post(evt);
    }

    public static void openReader(Context context,BookInfo bookInfo){
        // Opening the reader is delegated to ReaderActivity.start, which is called with the book
        // first.
        ReaderActivity.start(bookInfo,context);
    }

    public static void openHistory(Context context){
        context.startActivity(new Intent(context, HistoryActivity.class));
    }

    /**
     * The address is passed under the key "url". It is not checked here.
     */
    public static void openWeb(Context activity,String url){
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }

    public static void openGuide(BaseActivity activity, List<BookInfo> books) {
        Intent intent = new Intent(activity, FirstRecommendActivity.class);
        // Copying into a new ArrayList gives the extra a Serializable type whatever list type the
        // caller passes. A null books list throws here.
        intent.putExtra("BOOK_INFO_LIST", new ArrayList<>(books));
        // The request code is 0, so the guide's result comes back to this activity's
        // onActivityResult with request code 0.
        activity.startActivityForResult(intent, 0);
    }

    public static void openLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    public static void openVerifyCode(Activity activity, String phone) {
        VerificationActivity.start(activity, phone);
    }

    public static void openRecharge(Context context) {
        context.startActivity(new Intent(context, RechargeCoinActivity.class));
    }

    public static void openRechargeRecords(Context context) {
        context.startActivity(new Intent(context, RechargeHistoryActivity.class));
    }

    public static void openExpenseRecords(Context context) {
        context.startActivity(new Intent(context, ExpenseHistoryActivity.class));
    }

    public static void openLibrary(Context context) {
        context.startActivity(new Intent(context, VipBookLibraryActivity.class));
    }

    public static void openLocalImport(Activity activity) {
        activity.startActivity(new Intent(activity, LocalFileBrowserActivity.class));
    }

    public static void openVipPurchase(Activity activity) {
        activity.startActivity(new Intent(activity, VipCenterActivity.class));
    }

    public static void openSpecialGroup(Context context) {
        context.startActivity(new Intent(context, SpecialPriceListActivity.class));
    }
}
