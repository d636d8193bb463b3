/*
 * Lets the user pick male or female and stores the choice under "sp_key_sex_type" as 1 or 2. On
 * the first pick, it sends the first-open request while a loading indicator shows. A successful
 * reply writes the shelf books to the local book database and, if guide books came back, closes
 * this screen and opens the guide with them. A failed request clears the "loadCollection" flag, so
 * a later tap tries again. Once the flag is set, a tap only stores the choice and leaves the
 * screen as it is.
 */
package com.yr.fiction.activity;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.result.FirstOpenResult;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.manager.RequestExecutor;
import com.yr.fiction.dao.bean.BookInfoDatabase;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.fiction.observer.EmptyObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 性别选择界面
 */
public class SexActivity extends BaseActivity {

    @Override
    protected void initViews() {
        // 点击男生
        findViewById(R.id.iv_man).setOnClickListener(v -> chooseSex(true));

        // 点击女生
        findViewById(R.id.iv_women).setOnClickListener(v -> chooseSex(false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sex;
    }

    // 屏蔽物理返回键
    @Override
    public void onBackPressed() {
    }

    /**
     * @param sex true - 男 false - 女
     */
    private void chooseSex(boolean sex) {
        //存储到本地
        AppContext.set("sp_key_sex_type", sex ? 1 : 2);

        // 初次打开APP，从服务端获取初始化信息（书架信息，引导页信息），并保存数据，再进行跳转
        if (!AppContext.get("loadCollection", false)) {
            // The flag is set before the request is sent, so more taps while it loads send nothing
            // more. onError is the only place that clears it again.
            AppContext.set("loadCollection", true);

            showLoading();
            RequestExecutor.requestFirstOpen(new ShelfSyncSubscriber());
        }
    }

    /**
     * 处理首次打开
     */
    private class ShelfSyncSubscriber extends EmptyObserver {
        @Override
        public void onNext(Object o) {
            //noinspection unchecked
            handleFirstOpen((BaseResult<FirstOpenResult>) o);
        }

        public void handleFirstOpen(BaseResult<FirstOpenResult> result) {
            hideLoading();

            // When checkParams fails, only the loading indicator is hidden. Nothing is saved, and
            // the user stays on this screen.
            if (result.checkParams()) {
                //保存到数据库
                List<BookInfo> collectBooks = result.getData().getShelfBookList();
                if (collectBooks != null && collectBooks.size() > 0) {
                    // Null entries are skipped during conversion. The database insert runs only
                    // when at least one book was converted, so a list of only nulls writes
                    // nothing.
                    List<BookInfoDatabase> bookList = new ArrayList<>();
                    for (BookInfo book : collectBooks) {
                        if (book != null) {
                            bookList.add(BookInfoDatabase.parse(book));
                        }
                    }
                    if (bookList.size() > 0) {
                        BookInfoDatabaseHelper.getInstance().insert(bookList);
                    }
                }

                // The guide opens whether or not any shelf books came with it.
                List<BookInfo> guideBooks = result.getData().getGuideBookList();
                if (guideBooks != null && guideBooks.size() > 0) {
                    // Navigation runs only while the base class's activity reference is set.
                    // Otherwise the reply is dropped after the shelf books are saved.
                    if (activity != null) {
                        // Finishing first takes this screen off the back stack, so going back from
                        // the guide does not return to the sex picker.
                        finish();

                        Navigator.openGuide(activity, guideBooks);
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            hideLoading();
            // The request is not done, so the next tap sends it again.
            AppContext.set("loadCollection", false);

            ApiManager.showRequestError(context);
        }
    }

}
