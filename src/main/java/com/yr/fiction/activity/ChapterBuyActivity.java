/*
 * Runs a slide-up purchase panel for a run of book chapters passed in by intent. It offers a
 * single-chapter rule plus bulk rules that appear only when enough chapters remain, fetches a
 * price for every rule, and pays for the chosen one. initViews builds the rules and wires the
 * listeners, then a one-shot layout listener slides the panel in and starts one price request per
 * rule. The arrays prices and batchSizes share the rule position used by buyRules and
 * selectedRule, and the animating flag blocks taps until the entry slide ends. After a successful
 * payment the purchased chapter list goes back to the caller as the activity result.
 */
package com.yr.fiction.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ChapterPayResult;
import com.yr.fiction.bean.ChapterPrice;
import com.yr.fiction.bean.UserInfo;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.dao.bean.BookInfoDatabase;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.fiction.holder.PlateHolder;
import com.yr.fiction.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChapterBuyActivity extends BaseActivity {
    @BindView(R.id.tv_pay)
    TextView tv_pay;
    @BindView(R.id.tv_book_price)
    TextView tvPrice;
    @BindView(R.id.layout_main)
    ViewGroup mainLayout;
    @BindView(R.id.tv_batch_buy)
    TextView tvBatchBuy;
    @BindView(R.id.layout_buy_rule)
    LinearLayout buyRuleLayout;
    @BindView(R.id.rv_buy_rule)
    RecyclerView rvBuyRule;
    @BindView(R.id.img_auto_buy_select)
    ImageView imgAutoBuy;
    @BindView(R.id.tv_pay_dest)
    TextView tvPayDest;
    @BindView(R.id.tv_user_balance)
    TextView tvUserBalance;
    /**
     * Single background thread, used only to delay sliding the rule list away after a rule is
     * picked.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Price per rule, with the same index as buyRules; -1 means the request for that rule has not
     * answered yet.
     */
    private int[] prices;
    private int screenWidth = 0;
    /**
     * Chapter count each rule covers, by rule index. The 0 for the single rule means the
     * id-building loops add nothing after chapterIds[0], so exactly one chapter is sent.
     */
    private final int[] batchSizes = {0, 20, 40, 100};
    private int[] chapterIds;
    private int chapterStart;
    private List<String[]> buyRules = new ArrayList<>();
    /**
     * Index of the chosen rule into buyRules, prices and batchSizes; it starts at the
     * single-chapter rule.
     */
    private int selectedRule = 0;
    /**
     * Starts true so taps on the backdrop and the batch button are ignored until the entry slide
     * in showBuyPanel ends.
     */
    private boolean animating = true;
    private UserInfo user;
    private BookInfo book;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chapter_buy;
    }

    @Override
    protected void initViews() {
        // All three extras are required; if any is missing the screen closes at once with a
        // failure toast.
        if (getIntent().hasExtra("chapter_start_key") && getIntent().hasExtra("chapter_list_key") && getIntent().hasExtra("novel_id_key")) {
            chapterStart = getIntent().getIntExtra("chapter_start_key", 0);
            chapterIds = getIntent().getIntArrayExtra("chapter_list_key");
            book = (BookInfo) getIntent().getSerializableExtra("novel_id_key");
        } else {
            ToastUtils.show(ChapterBuyActivity.this, "章节支付失败！");
            finish();
            return;
        }
        user = AppContext.getInstance().getUserInfo();
        // The rest of setup needs the cached user for the balance label and the affordability
        // checks.
        if (user == null) {
            ToastUtils.show(getApplicationContext(), "用户信息获取失败，请重试！");
            finish();
        } else {
            // At least one chapter id is needed, because every price and payment request starts
            // from chapterIds[0].
            if (chapterIds.length > 0) {
                buyRules.add(new String[]{"单章", "无折扣"});
            } else {
                ToastUtils.show(ChapterBuyActivity.this, "获取支付数据失败！");
                finish();
                return;
            }
            // A bulk rule is added only when strictly more chapters than its size exist. With 50
            // ids the rules are single, 20 and 40, and prices gets three slots. The order here
            // must match batchSizes.
            if (chapterIds.length > 20) {
                buyRules.add(new String[]{"后20章", "9.0折"});
            }
            if (chapterIds.length > 40) {
                buyRules.add(new String[]{"后40章", "8.5折"});
            }
            if (chapterIds.length > 100) {
                buyRules.add(new String[]{"后100章", "7.5折"});
            }
            // Every slot starts at -1, so the panel shows a calculating label and the pay button
            // does nothing until that rule's price arrives.
            prices = new int[buyRules.size()];
            for (int i = 0; i < prices.length; i++) {
                prices[i] = -1;
            }
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full screen width is the horizontal distance for the sideways slides between the
            // panel and the rule list.
            screenWidth = dm.widthPixels;
            tvBatchBuy.setOnClickListener(v -> {
                if (!animating) {
                    showBuyRule();
                }
            });
            // Tapping outside the panel closes the screen, again only once the entry animation has
            // finished.
            findViewById(R.id.ll_root).setOnClickListener(v -> {
                if (!animating) {
                    hideBuyPanel();
                }
            });
            tvUserBalance.setText(user.getSurplusCoinNum() + "书币");
            rvBuyRule.setLayoutManager(new LinearLayoutManager(this));
            // The item count is read from buyRules on each query, so the list follows the rules
            // built above.
            rvBuyRule.setAdapter(new PlateHolder.AdapterBuilder()
                    .setHolderCreator((viewGroup, i) -> {
                        PlateHolder holder = new PlateHolder(viewGroup, R.layout.layout_chapter_sale_item);
                        TextView tvRuleName = holder.itemView.findViewById(R.id.tv_rule_name);
                        TextView tvRuleValue = holder.itemView.findViewById(R.id.tv_rule_value);
                        // The binder runs on every bind, so colours are recomputed from
                        // selectedRule each time: the chosen row gets the highlight colour and the
                        // others the normal text colour.
                        holder.setBinder((boundHolder, position) -> {
                            String[] rule = buyRules.get(position);
                            String ruleName = rule[0];
                            String ruleValue = rule[1];
                            tvRuleName.setText(ruleName);
                            tvRuleValue.setText(ruleValue);
                            tvRuleName.setTextColor(getResources().getColor(position == selectedRule ? R.color.free_color : R.color.color_25));
                            tvRuleValue.setTextColor(getResources().getColor(position == selectedRule ? R.color.free_color : R.color.color_25));
                            // Picking a row stores it as selected, redraws all rows so the
                            // highlight moves, and refreshes the price and pay label.
                            // prices[position] may still be -1 here if its request has not
                            // finished.
                            holder.onItemClick(v -> {
                                selectedRule = position;
                                rvBuyRule.getAdapter().notifyDataSetChanged();
                                tvPrice.setText(prices[position] + "书币");
                                String buy = user.getSurplusCoinNum();
                                // The balance is a string; the user can pay only if it is all
                                // digits and parses to at least the chosen price.
                                boolean canBuy = TextUtils.isDigitsOnly(buy) && Integer.parseInt(buy) >= prices[selectedRule];
                                tv_pay.setText(canBuy ? "立即支付" : "余额不足，去充值");
                                // Waits about 100 ms off the UI thread, then slides the rule list
                                // back on the UI thread.
                                executor.submit(() -> {
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    runOnUiThread(() -> hideBuyRule());
                                });
                            });
                        });
                        return holder;
                    })
                    .build(buyRules::size)
            );
            // Auto-buy is a global setting kept in AppContext; each tap flips both the setting and
            // the tick icon.
            imgAutoBuy.setOnClickListener(v -> {
                boolean newValue = !AppContext.getInstance().isAutoBuy();
                imgAutoBuy.setImageResource(newValue ? R.drawable.icon_tick_selected : R.drawable.icon_tick_default);
                AppContext.getInstance().setAutoBuy(newValue);
            });
            imgAutoBuy.setImageResource(AppContext.getInstance().isAutoBuy() ? R.drawable.icon_tick_selected : R.drawable.icon_tick_default);
            tv_pay.setOnClickListener(v -> {
                // Nothing happens until the chosen rule's price has loaded. With enough balance it
                // pays; otherwise it opens recharge and closes this screen.
                if (prices[selectedRule] >= 0) {
                    String buy = user.getSurplusCoinNum();
                    boolean canBuy = TextUtils.isDigitsOnly(buy) && Integer.parseInt(buy) >= prices[selectedRule];
                    if (canBuy) {
                        payChapters();
                    } else {
                        Navigator.openRecharge(context);
                        finish();
                    }
                }
            });
            // Waits for the first layout pass so the panel exists before it is measured and
            // animated. Removing the listener first stops this from running again on later
            // layouts.
            mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showBuyPanel();
                    // One price request per rule, all started at once; each fills its own slot in
                    // prices.
                    for (int i = 0; i < prices.length; i++) {
                        loadPrice(i);
                    }
                }
            });
        }
    }

    /**
     * Every close of this screen, by any path, uses the fade transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.animator_fade_in, R.anim.animator_fade_out);
    }

    /**
     * Measures the panel at its natural height and slides it up into place from that far below
     * over 300 ms. The listener clears animating when the slide ends, which enables the backdrop
     * and batch-button taps.
     */
    public void showBuyPanel() {
        mainLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0, Animation.ABSOLUTE, mainLayout.getMeasuredHeight(), Animation.ABSOLUTE, 0);
        animation.setDuration(300);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mainLayout.startAnimation(animation);
        mainLayout.setVisibility(View.VISIBLE);
        // Shows the chosen rule name and either its loaded price or a calculating label while the
        // price is still -1.
        tvPayDest.setText(buyRules.get(selectedRule)[0]);
        if (prices[selectedRule] < 0) {
            tvPrice.setText("计算中...");
        } else {
            tvPrice.setText(prices[selectedRule] + "书币");
        }
    }

    /**
     * Back first returns from the rule list to the panel; only from the panel does it close the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (buyRuleLayout.getVisibility() == View.VISIBLE) {
            hideBuyRule();
        } else {
            hideBuyPanel();
        }
    }

    /**
     * Does nothing if the panel is already gone, so repeated calls do not start a second exit.
     * finish runs when the slide-down ends.
     */
    private void hideBuyPanel() {
        if (mainLayout.getVisibility() == View.VISIBLE) {
            mainLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Slides from the current place down by the panel's measured height over 200 ms.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, mainLayout.getMeasuredHeight());
            animation.setDuration(200);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Whichever layer is on screen gets the slide-down: the rule list if it is open,
            // otherwise the panel.
            if (buyRuleLayout.getVisibility() == View.VISIBLE) {
                buyRuleLayout.startAnimation(animation);
                buyRuleLayout.setVisibility(View.GONE);
            } else {
                mainLayout.startAnimation(animation);
            }
            mainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The rule list enters from the right edge while the panel leaves to the left, both moving one
     * screen width over 200 ms.
     */
    private void showBuyRule() {
        TranslateAnimation animationIn = new TranslateAnimation(screenWidth, 0, 0, 0);
        animationIn.setDuration(200);
        animationIn.setInterpolator(new DecelerateInterpolator());
        buyRuleLayout.startAnimation(animationIn);
        TranslateAnimation animationOut = new TranslateAnimation(0, -screenWidth, 0, 0);
        animationOut.setDuration(200);
        animationOut.setInterpolator(new DecelerateInterpolator());
        mainLayout.startAnimation(animationOut);
        buyRuleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of showBuyRule: the rule list leaves to the right and the panel comes back from the
     * left.
     */
    private void hideBuyRule() {
        TranslateAnimation animationIn = new TranslateAnimation(0, screenWidth, 0, 0);
        animationIn.setDuration(200);
        animationIn.setInterpolator(new DecelerateInterpolator());
        buyRuleLayout.startAnimation(animationIn);
        TranslateAnimation animationOut = new TranslateAnimation(-screenWidth, 0, 0, 0);
        animationOut.setDuration(200);
        animationOut.setInterpolator(new DecelerateInterpolator());
        mainLayout.startAnimation(animationOut);
        buyRuleLayout.setVisibility(View.GONE);
        // Refreshes the name and price so the panel reflects a rule picked in the list.
        tvPayDest.setText(buyRules.get(selectedRule)[0]);
        if (prices[selectedRule] < 0) {
            tvPrice.setText("计算中...");
        } else {
            tvPrice.setText(prices[selectedRule] + "书币");
        }
    }

    /**
     * Requests the price for one rule. The ids sent are the first batchSizes[index] chapters
     * joined by commas, or only chapterIds[0] for index 0. For index 1 that is chapterIds[0]
     * through chapterIds[19], 20 ids.
     */
    private void loadPrice(int index) {
        StringBuilder chapterString = new StringBuilder("" + chapterIds[0]);
        for (int i = 1; i < batchSizes[index]; i++) {
            chapterString.append(",").append(chapterIds[i]);
        }
        ApiManager.getInstance().getBookService()
                .getChapterPrice(chapterString.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver<BaseResult<ChapterPrice>>() {
                    @Override
                    public void onNext(BaseResult<ChapterPrice> chapterPriceBaseResult) {
                        super.onNext(chapterPriceBaseResult);
                        // A null body, a failed params check or missing data counts as failure and
                        // closes the screen.
                        if (chapterPriceBaseResult == null || !chapterPriceBaseResult.checkParams() || chapterPriceBaseResult.getData() == null) {
                            ToastUtils.show(context, "获取价格信息失败,请稍后再试！");
                            finish();
                        } else {
                            prices[index] = chapterPriceBaseResult.getData().getRealPrice();
                            // Only the currently chosen rule updates the visible price and pay
                            // label; other rules just fill their slot for later.
                            if (index == selectedRule) {
                                tvPrice.setText(prices[index] + "书币");
                                String buy = user.getSurplusCoinNum();
                                boolean canBuy = TextUtils.isDigitsOnly(buy) && Integer.parseInt(buy) >= prices[selectedRule];
                                tv_pay.setText(canBuy ? "立即支付" : "余额不足，去充值");
                            }
                            boolean priceLoadFinished = true;
                            for (int price : prices) {
                                if (price < 0) {
                                    priceLoadFinished = false;
                                    break;
                                }
                            }
                        }
                    }

                    // A transport error on the price request for any rule closes the whole screen.
                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        ToastUtils.show(context, "获取价格信息失败,请稍后再试！");
                        finish();
                    }
                });
    }

    /**
     * Pays for the chosen rule at its loaded price. It sends the same comma-joined id list that
     * loadPrice built for that rule, plus the user and book identity.
     */
    private void payChapters() {
        final UserInfo user = AppContext.getInstance().getUserInfo();
        if (user != null) {
            StringBuilder chapterString = new StringBuilder("" + chapterIds[0]);
            for (int i = 1; i < batchSizes[selectedRule]; i++) {
                chapterString.append(",").append(chapterIds[i]);
            }
            showLoading();
            ApiManager.getInstance().getPayService().buyChapters(chapterString.toString(), prices[selectedRule], "" + user.getuId(), book.getId(), book.getName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new EmptyObserver<ChapterPayResult>() {
                        @Override
                        public void onNext(ChapterPayResult chapterPayResult) {
                            super.onNext(chapterPayResult);
                            // Success needs a non-null result that passes its params check and
                            // carries data equal to 1.
                            if (chapterPayResult != null && chapterPayResult.checkParams() && chapterPayResult.getData() == 1) {
                                ToastUtils.show(ChapterBuyActivity.this.getApplicationContext(), chapterPayResult.getMsg());
                                String buy = user.getSurplusCoinNum();
                                // Deducts the paid price from the balance held on the cached user;
                                // for example, a balance of 500 and a price of 120 store "380".
                                user.setSurplusCoinNum("" + (Integer.parseInt(buy) - prices[selectedRule]));
                                // Result code 4369 carries the purchased chapter ids from the
                                // server reply and the starting chapter the caller passed in.
                                setResult(4369, new Intent()
                                        .putExtra("chapter_pay_result_key", chapterPayResult.getChapterList().toArray(new String[0]))
                                        .putExtra("chapter_start_key", chapterStart));
                                // Store the book locally if it is not saved yet
                                if (!BookInfoDatabaseHelper.getInstance().container(book.getId() + "")) {
                                    BookInfoDatabase bookInfoDatabase = BookInfoDatabase.parse(book);
                                    BookInfoDatabaseHelper.getInstance().insert(bookInfoDatabase);
                                }
                                finish();
                            } else if (chapterPayResult != null) {
                                // A failed reply shows the server message and keeps the screen
                                // open for another try.
                                ToastUtils.show(ChapterBuyActivity.this.getApplicationContext(), chapterPayResult.getMsg());
                                hideLoading();
                            }
                        }

                        // Transport errors keep the screen open and only hide the loading
                        // indicator.
                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            ToastUtils.show(ChapterBuyActivity.this.getApplicationContext(), "支付失败，请稍后再试");
                            hideLoading();
                        }
                    });
        }
    }
}
