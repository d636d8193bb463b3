/*
 * Scans external storage for .txt files on a background task while an animated scan line and a
 * percentage show progress, then lists the files that are neither under the app's own directory
 * nor already on the shelf. The user ticks files one by one or all at once; the ticked set drives
 * the row icons, the select-all label and the import count. Import builds a book record per ticked
 * file on a worker thread, inserts them into the shelf database, then drops those files from the
 * list and empties the selection on the UI thread. The scanning flag tells onDestroy and
 * onBackPressed whether a running scan and animation must be cancelled.
 */
package com.yr.fiction.activity;

import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.yr.fiction.AppConstants;
import com.yr.fiction.R;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.dao.bean.BookInfoDatabase;
import com.yr.fiction.dao.helper.BookInfoDatabaseHelper;
import com.yr.fiction.holder.PlateHolder;
import com.yr.fiction.utils.ToastUtils;
import com.yr.readerlibrary.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Executors;

/**
 * 本地文件浏览
 */
public class LocalFileBrowserActivity extends BaseActivity {
    private FileScanTask scanTask;
    /**
     * Built in initViews and started by startScan; it is cancelled when the scan ends or the
     * screen is left.
     */
    private ObjectAnimator scanAnimator;

    //扫描的小说文件
    private List<File> files = new ArrayList<>();
    //勾选需要加入书架的文件
    private TreeSet<File> selectedFiles = new TreeSet<>();

    @BindView(R.id.iv_scan_line)
    ImageView scanLine;

    @BindView(R.id.iv_background)
    ImageView ivBackground;

    @BindView(R.id.tv_select)
    TextView tvSelect;

    @BindView(R.id.tv_add_shelf)
    TextView tvAddShelf;

    @BindView(R.id.rv_search_books)
    RecyclerView rvSearchBooks;

    @BindView(R.id.tv_progress)
    TextView tvProgress;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * True from startScan until the finish callback runs or the back key cancels the scan.
     */
    private boolean scanning = false;

    @Override
    protected void initViews() {
        // Measuring with UNSPECIFIED gives the background image a height before layout has run,
        // which sets how far the scan line travels.
        ivBackground.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        scanAnimator = ObjectAnimator.ofFloat(scanLine, "translationY", 0, ivBackground.getMeasuredHeight());
        // With REVERSE and INFINITE repeats the line moves down in 1000 ms, back up in 1000 ms,
        // and so on until cancelled.
        scanAnimator.setDuration(1000);
        scanAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scanAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        rvSearchBooks.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        rvSearchBooks.setAdapter(new PlateHolder.AdapterBuilder().setHolderCreator((parent, viewType) -> {
            PlateHolder holder = new PlateHolder(parent, R.layout.layout_local_file_item);
            TextView tvBookName = holder.itemView.findViewById(R.id.tv_book_name);
            TextView tvBookInfo = holder.itemView.findViewById(R.id.tv_book_info);
            ImageView ivSelect = holder.itemView.findViewById(R.id.iv_select);

            holder.setBinder((itemHolder, position) -> {
                File file = files.get(position);
                tvBookName.setText(file.getName());
                String size = com.yr.fiction.utils.FileUtils.formatSize(file.length());
                String dateString;
                // The size and the yyyy-MM-dd date of the file's last change are joined by a space
                // into the info line.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(file.lastModified());
                dateString = simpleDateFormat.format(instance.getTime());
                tvBookInfo.setText(size+" "+dateString);
                // The tick icon shows whether the file is in the selection, so a recycled row
                // never keeps a stale tick.
                if (selectedFiles.contains(file))
                    ivSelect.setImageResource(R.drawable.icon_tick_selected);
                else
                    ivSelect.setImageResource(R.drawable.icon_tick_default);

                ivSelect.setOnClickListener(v->{
                    if (selectedFiles.contains(file)) {
                        selectedFiles.remove(file);
                    }else {
                        selectedFiles.add(file);
                    }
                    // The label follows the count: with 5 files and 5 ticked it offers to cancel
                    // select all, with 4 ticked it offers select all.
                    if (selectedFiles.size()<files.size()){
                        tvSelect.setText(getText(R.string.select_all));
                    } else {
                        tvSelect.setText(getText(R.string.cancel_select_all));
                    }
                    tvAddShelf.setText("导入书架（" + selectedFiles.size() + "）");
                    // Only this row is redrawn, since the tap changes only its icon.
                    rvSearchBooks.getAdapter().notifyItemChanged(position);
                });
            });
            return holder;
        }).build(files::size));

        startScan();


        findViewById(R.id.img_back).setOnClickListener(view ->{onBackPressed();});
        findViewById(R.id.img_back_x).setOnClickListener(view ->{onBackPressed();});

        tvSelect.setOnClickListener((view)->{
            // If any file is unticked, every file is ticked; only when all are ticked does the tap
            // clear them, so 3 of 5 becomes 5 of 5 and 5 of 5 becomes 0.
            if (selectedFiles.size()<files.size()){
                selectedFiles.addAll(files);
                tvSelect.setText(getText(R.string.cancel_select_all));
            } else {
                tvSelect.setText(getText(R.string.select_all));
                selectedFiles.clear();
            }
            tvAddShelf.setText( "导入书架（" + selectedFiles.size() + "）");
            rvSearchBooks.getAdapter().notifyDataSetChanged();
        });

        tvAddShelf.setOnClickListener((view)->{
            // The loading view is hidden on the UI thread on both branches below, whether or not
            // anything was imported.
            showLoading();
            // selectedFiles is a TreeSet, so each file appears once, in path order. The thread
            // works on a copy, so a tick during the import changes nothing under it.
            List<File> chosenFiles = new ArrayList<>(selectedFiles);
            new Thread(()->{
                List<BookInfoDatabase> bookList = new ArrayList<>();
                for (File file : chosenFiles) {
                    BookInfo bookInfo = new BookInfo();
                    // The id is the absolute path, the same key the scan checks with container, so
                    // imported files are left out of later scans.
                    bookInfo.setId(file.getAbsolutePath());
                    bookInfo.setName(file.getName());
                    bookInfo.setType(getString(R.string.local_file));
                    bookList.add(BookInfoDatabase.parse(bookInfo));
                }
                // With nothing ticked there is no insert; the loading view is simply hidden again.
                if (bookList.size() <= 0) {
                    runOnUiThread(this::hideLoading);
                } else {
                    // After the insert, imported files leave the list and the selection is emptied
                    // on the UI thread, before the UI refresh, so the list never changes under a layout.
                    BookInfoDatabaseHelper.getInstance().insert(bookList);
                    runOnUiThread(() -> {
                        //从文件列表移除已导入的文件
                        for (File file : chosenFiles) {
                            files.remove(file);
                        }
                        //清空勾选的文件列表
                        selectedFiles.clear();
                        tvAddShelf.setText("导入书架（" + selectedFiles.size() + "）");
                        tvSelect.setText(getText(R.string.select_all));
                        ToastUtils.show(LocalFileBrowserActivity.this, "添加书架成功");
                        hideLoading();
                        rvSearchBooks.getAdapter().notifyDataSetChanged();
                    });
                }
            }).start();
        });
    }

    /**
     * Shows the scan overlay, starts the animation and sets the flag before the task starts, so
     * onDestroy and onBackPressed can cancel it at any moment. The finish callback, run on the UI
     * thread from onPostExecute, replaces the list with the filtered files and hides the overlay.
     */
    private void startScan() {
        findViewById(R.id.layout_scan).setVisibility(View.VISIBLE);
        scanAnimator.start();
        scanning = true;
        scanTask = new FileScanTask(Environment.getExternalStorageDirectory().getAbsolutePath(), () -> {
            scanAnimator.cancel();
            files.clear();
            files.addAll(scanTask.getFoundFiles());
            rvSearchBooks.getAdapter().notifyDataSetChanged();
            tvAddShelf.setText("导入书架（" + selectedFiles.size() + "）");
            findViewById(R.id.layout_scan).setVisibility(View.GONE);
            scanning = false;
        }, (progress) -> {
            // The float percentage is cut to an int, so 42.7 shows as 42% and sets the bar to 42.
            tvProgress.setText("正在扫描小说文件 ("+(int) progress+"%)");
            progressBar.setProgress((int) progress);
        });
        // Runs the task on its own single-thread executor rather than on AsyncTask's default one.
        scanTask.executeOnExecutor(Executors.newSingleThreadExecutor());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_file_browser;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanning) {
            // cancel(true) may interrupt the scanning thread, and a cancelled AsyncTask skips
            // onPostExecute, so the finish callback never runs after this.
            scanTask.cancel(true);
            scanAnimator.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        if (scanning) {
            scanTask.cancel(true);
            scanAnimator.cancel();
            // The flag is cleared so onDestroy, which follows, does not cancel a second time.
            scanning = false;
        }
        super.onBackPressed();
    }

    /**
     * Walks the storage tree in the background, reports progress through onProgress on the UI
     * thread, and signals the end through onFinished; getFoundFiles holds the result only after
     * doInBackground returns.
     */
    static class FileScanTask extends AsyncTask<Void, Float, Boolean>{

        private String rootPath;
        private Runnable onFinished;
        private FileUtils.ProgressListener onProgress;
        private List<File> foundFiles;

        public FileScanTask(String rootPath, Runnable onFinished, FileUtils.ProgressListener onProgress) {
            this.rootPath = rootPath;
            this.onFinished = onFinished;
            this.onProgress = onProgress;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Each progress value goes through publishProgress, which delivers it to
            // onProgressUpdate on the UI thread.
            foundFiles = FileUtils.findFiles(rootPath, ".txt", (progress)->{
                this.publishProgress(progress);
            });
            LinkedList<File> temp = new LinkedList<>();
            for (File file : foundFiles) {
                //跳过应用目录下的文件和已在书架中的文件
                if (!file.getAbsolutePath().startsWith(AppConstants.APP_DIR_PATH)&&!BookInfoDatabaseHelper.getInstance().container(file.getAbsolutePath())) {
                    temp.add(file);
                }
            }
            foundFiles = temp;
            // True when at least one file remains after filtering.
            return !foundFiles.isEmpty();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (onFinished!=null)
                onFinished.run();
        }

        @Override
        protected void onProgressUpdate(Float... values) {
            super.onProgressUpdate(values);
            if (onProgress!=null)
                onProgress.onProgress(values[0]);
        }

        /**
         * Null until doInBackground has run; the finish callback reads it afterwards, when it
         * holds the filtered list.
         */
        public List<File> getFoundFiles() {
            return foundFiles;
        }
    }
}
