/*
 * Builds the recommended-books panel. getData inflates its layout once, wires the title text to a
 * type menu, and starts a HotBookLoader. The loader, the adapter and the listeners share the
 * panel's package fields (books, page, hotType, totalCount, downloadStates, listView, adapter) and
 * post UI work to its handler. markBuyStates merges purchase and download status from the local
 * BookDao into downloadStates, and load updates a single book when its download state changes. A
 * more-data footer is kept on the list while totalCount is larger than the number of books loaded.
 */
package com.valvadex.bookstore.base.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.activity.BookStoreActivity;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class HotBookPanel extends BaseInflater {

    BookStoreActivity activity;

    ListView listView;

    LinearLayout headerLayout;

    int position;

    PayChooserDialog payDialog;

    View footerView;

    RecommendAdapter adapter;

    List<BookInfoVO> books;

    // 当前页码
    int page = 1;

    /**
     * 新浪热门
     */
    int hotType = 4;

    protected boolean loading = false;

    LinearLayout loadingLayout;

    /**
     * Maps a book id to one of the state constants below; markBuyStates and load write it.
     */
    HashMap<String, Integer> downloadStates;

    /**
     * Compared with books.size() to decide whether the more-data footer is shown.
     */
    int totalCount;

    TextView titleText;

    PopupWindow popupWindow;

    RelativeLayout topTypeLayout;

    DatabaseHelper dbHelper;

    /**
     * Created with the panel, so it posts to the looper of the thread that constructs the panel.
     */
    Handler handler = new Handler();

    View.OnClickListener popupClickListener = new HotTypeMenuClickListener(
            this);

    /**
     * Recently loaded cover bitmaps, kept bounded by cacheBitmap.
     */
    LinkedList<Bitmap> bitmapCache;

    /**
     * 购买
     */
    public static int stateBuy = 0;

    /**
     * 下载中
     */
    public static int stateDownloading = 1;

    /**
     * A bought book chosen for download states 0, 4 and 6.
     */
    public static int stateAgain = 2;

    /**
     * 继续下载
     */
    public static int stateContinue = 3;

    /**
     * 开始阅读，下载完成之后可阅读
     */
    public static int stateRead = 4;

    BookDao bookRepository;

    Handler boughtHandler = new HotPanelBoughtHandler(this);

    /**
     * continueListener and againListener are separate instances of the same listener class.
     */
    View.OnClickListener continueListener = new StartDownloadClickListener(this);

    View.OnClickListener againListener = new StartDownloadClickListener(this);

    View.OnClickListener readListener = new ReadClickListener(this);

    View.OnClickListener buyListener = new BuyClickListener(this);

    View.OnClickListener moreListener = new DetailClickListener(this);

    /**
     * Each state constant equals its index here, so stateCodes[s], buttonImages[s] and
     * buttonListeners[s] line up; the downloading slot has no listener.
     */
    public int[] stateCodes = new int[]{stateBuy, stateDownloading,
            stateAgain, stateContinue, stateRead};

    public int[] buttonImages = new int[]{R.drawable.home_listitem_buy_btn,
            R.drawable.home_listitem_downloading_btn,
            R.drawable.home_listitem_again_btn,
            R.drawable.home_listitem_continue_btn,
            R.drawable.home_listitem_read_btn};

    public View.OnClickListener[] buttonListeners = new View.OnClickListener[]{
            buyListener, null, againListener, continueListener, readListener};

    public HotBookPanel(BookStoreActivity argActivity) {
        super(argActivity);
        activity = argActivity;
    }

    /**
     * 缓存图标，超过可见项数加10时移除最早的一个
     */
    static void cacheBitmap(HotBookPanel panel, Bitmap bitmap) {
        // The cache is created lazily, and only once the list view exists, because its limit
        // depends on the number of visible rows.
        if (panel.bitmapCache == null) {
            if (panel.listView == null) {
                return;
            }
            panel.bitmapCache = new LinkedList<Bitmap>();
        }
        // For example, 6 child views give a limit of 16; with 16 bitmaps already held, the next
        // one first evicts the oldest, so the size stays at 16.
        int maxSize = panel.listView.getChildCount() + 10;
        if (panel.bitmapCache.size() >= maxSize) {
            panel.bitmapCache.poll();
        }
        panel.bitmapCache.offer(bitmap);
    }

    static void initListView(HotBookPanel panel) {
        panel.listView = (ListView) ((LinearLayout) panel.data)
                .findViewById(R.id.homeHotContentListView);
        panel.listView.setClickable(false);
        panel.listView.setDividerHeight(0);
        // The footer is added only when more books exist than are loaded; for example, totalCount
        // 23 with 10 loaded.
        if (panel.totalCount > panel.books.size()) {
            panel.footerView = panel.inflater.inflate(
                    R.layout.list_moredata_item_layout, null);
            panel.listView.addFooterView(panel.footerView);
        }
        // The adapter, scroll listener and first icon thread are created only here;
        // refreshListView reuses them.
        panel.adapter = new RecommendAdapter(panel, panel.books);
        panel.listView.setAdapter(panel.adapter);
        panel.listView.setOnScrollListener(new HotPanelScrollListener(panel));
        new HotPanelIconLoadThread(panel, panel.activity).start();
    }

    static void refreshListView(HotBookPanel panel) {
        // The footer is removed before notifying and re-added only if more books remain, so it
        // stays last and is gone once books.size() reaches totalCount.
        panel.listView.removeFooterView(panel.footerView);
        panel.adapter.notifyDataSetChanged();
        if (panel.totalCount > panel.books.size()) {
            panel.footerView = panel.inflater.inflate(
                    R.layout.list_moredata_item_layout, null);
            panel.listView.addFooterView(panel.footerView);
        }
    }

    static void showPopup(HotBookPanel panel) {
        // Builds the popup once and reuses it afterwards; this method never shows it, so the
        // caller must.
        if (panel.popupWindow == null) {
            View view = panel.inflater.inflate(
                    R.layout.home_content_recommend_listpop_layout, null);
            ((LinearLayout) view.findViewById(R.id.home_HotListPopClick1))
                    .setOnClickListener(panel.popupClickListener);
            ((LinearLayout) view.findViewById(R.id.home_HotListPopClick2))
                    .setOnClickListener(panel.popupClickListener);
            ((LinearLayout) view.findViewById(R.id.home_HotListPopClick3))
                    .setOnClickListener(panel.popupClickListener);
            ((LinearLayout) view.findViewById(R.id.home_HotListPopClick4))
                    .setOnClickListener(panel.popupClickListener);
            ((LinearLayout) view.findViewById(R.id.home_HotListPopClick5))
                    .setOnClickListener(panel.popupClickListener);
            panel.popupWindow = new PopupWindow(view.getContext());
            // PopupTouchListener sees touches before the popup's own content handles them.
            panel.popupWindow.setTouchInterceptor(new PopupTouchListener(panel));
            panel.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            panel.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            panel.popupWindow.setTouchable(true);
            panel.popupWindow.setFocusable(true);
            panel.popupWindow.setOutsideTouchable(true);
            panel.popupWindow.setContentView(view);
        }
    }

    @Override
    public final Object getData() {
        // Inflation and the first HotBookLoader happen on the first call only; later calls return
        // the cached view.
        if (data == null) {
            data = (LinearLayout) inflater.inflate(
                    R.layout.home_content_recommend_type, null);
            titleText = (TextView) ((LinearLayout) data)
                    .findViewById(R.id.contentTopSanjiaoText);
            topTypeLayout = (RelativeLayout) ((LinearLayout) data)
                    .findViewById(R.id.hot_Top_Listtype);
            loadingLayout = (LinearLayout) ((LinearLayout) data)
                    .findViewById(R.id.waitLoadingLayout);

            titleText.setOnClickListener(new TypeTitleClickListener(this));

            // The first load starts as soon as the view is requested for the first time.
            new HotBookLoader(this, (byte) 0).start();

        }
        return (LinearLayout) data;
    }

    /**
     * 对书籍列表的下载状态进行合并
     */
    public final List<BookInfoVO> markBuyStates(List<BookInfoVO> books) {
        // 组装书籍ID
        String[] ids = new String[books.size()];
        // The ids are collected so BookDao can be queried once for the whole list.
        for (int i = 0; i < books.size(); i++) {
            ids[i] = books.get(i).getId();
        }

        // The database helper and DAO are created lazily on first use and shared with later calls.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(activity);
        }
        if (bookRepository == null) {
            bookRepository = new BookDao(dbHelper);
        }

        HashMap<String, BookInfoVO> bookMap = bookRepository
                .getBooksById(ids);
        BookInfoVO storeBook;
        for (BookInfoVO book : books) {
            storeBook = bookMap.get(book.getId());
            // When the book is stored locally, its stored purchase flag replaces the fetched one.
            if (storeBook != null) {
                book.setIsbuy(storeBook.isIsbuy());
            }
            if (book.isIsbuy()) {
                // The stored copy's download state is used when there is one. For example, a
                // bought book stored with state 3 gets stateRead, while 0, 4 or 6 give stateAgain.
                // Any other value leaves an earlier entry for that id unchanged.
                switch ((storeBook != null ? storeBook : book).getDownloadState()) {
                    case 0:
                    case 4:
                    case 6:
                        downloadStates.put(book.getId(), stateAgain);
                        break;
                    case 1:
                        downloadStates.put(book.getId(), stateDownloading);
                        break;
                    case 2:
                        downloadStates.put(book.getId(), stateContinue);
                        break;
                    case 3:
                        downloadStates.put(book.getId(), stateRead);
                        break;
                }
            } else {
                // A book that is not bought maps to stateBuy, whatever its download state.
                downloadStates.put(book.getId(), stateBuy);
            }
        }
        return books;
    }

    @Override
    public void load(String bookId, int state, String localPath) {
        System.out.println("得到状态");
        // Every book with a matching id is updated, so duplicate ids are all changed.
        for (BookInfoVO book : books) {
            if (book.getId().equals(bookId)) {
                book.setDownloadState(state);

                // For a book that is not bought, only its raw download state is updated; its entry
                // in downloadStates stays as it was.
                if (book.isIsbuy()) {
                    switch (state) {
                        case 0:
                        case 4:
                        case 6:
                            downloadStates.put(book.getId(), stateAgain);
                            break;
                        case 1:
                            downloadStates.put(book.getId(), stateDownloading);
                            break;
                        case 2:
                            downloadStates.put(book.getId(), stateContinue);
                            break;
                        case 3:
                            downloadStates.put(book.getId(), stateRead);
                            // The local file path is recorded only for state 3.
                            book.setLocalEpub(localPath);
                            break;
                    }
                }
            }
        }
        // The adapter is null until the list has been built, so notifying is skipped before then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        // Recomputes every row's state from the database; books, downloadStates and adapter must
        // already be set.
        markBuyStates(books);
        adapter.notifyDataSetChanged();
    }

}
