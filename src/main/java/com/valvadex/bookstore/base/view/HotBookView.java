/*
 * Home page recommendation panel. getData inflates the layout once and starts a BookLoadThread;
 * initListView builds the list, and refreshListView redraws it and toggles the load-more footer
 * against totalCount. Each book's button state lives in stateMap, keyed by book id and derived by
 * putState from the stored bought flag and download state code. refreshBookStates merges those
 * values from the local database, load applies one download update, and refresh reapplies the
 * database to the whole list. A row's listener is picked by indexing buttonListeners with its
 * state constant.
 */
package com.valvadex.bookstore.base.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvadex.bookstore.R;
import com.valvadex.bookstore.activity.BookStoreActivity;
import com.valvadex.bookstore.dao.BookDao;
import com.valvadex.bookstore.dao.DatabaseHelper;
import com.valvadex.bookstore.vo.BookInfoVO;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页推荐：新书推荐、编辑推荐、经典推荐
 */
public final class HotBookView extends BaseInflater {

    /**
     * 推荐列表加载中
     */
    static boolean loaded = false;

    BookStoreActivity activity;

    ListView hotListView;

    LinearLayout contentLayout;

    int position;

    PayChooserDialog payDialog;

    View moreDataView;

    HotBookAdapter hotAdapter;

    List<BookInfoVO> books;

    // 当前页码
    int page = 1;

    /**
     * 推荐类型：1 新书推荐，2 编辑推荐，3 经典推荐
     */
    int recommendType = 1;

    protected boolean loading = false;

    LinearLayout waitLayout;

    /**
     * Button state per book id, holding the *_STATE constants; putState and HotBookBoughtHandler
     * write it.
     */
    HashMap<String, Integer> stateMap;

    /**
     * Compared with books.size(): while it is greater, the list carries a load-more footer.
     */
    int totalCount;

    TextView topTitleText;

    PopupWindow typePopup;

    BookLoadThread bookLoader;

    DatabaseHelper dbHelper;

    BookDao bookDao;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this panel.
     */
    Handler handler = new Handler();

    View.OnClickListener popupClickListener = new HotListTabListener(this);

    /**
     * Strong references to loaded covers, created lazily and capped by cacheBitmap.
     */
    LinkedList<Bitmap> bitmapCache;

    /**
     * The five state constants are also indices into buttonListeners.
     */
    public static final int BUY_STATE = 0;

    public static final int DOWNLOADING_STATE = 1;

    public static final int AGAIN_STATE = 2;

    public static final int CONTINUE_STATE = 3;

    public static final int READ_STATE = 4;

    Handler boughtHandler = new HotBookBoughtHandler(this);

    View.OnClickListener detailClickListener = new BookInfoClickListener(this);

    View.OnClickListener buyListener = new BookOptionsClickListener(this);

    View.OnClickListener againListener = new BookDownloadClickListener(this);

    View.OnClickListener continueListener = new BookDownloadClickListener(this);

    View.OnClickListener readListener = new ReadBookClickListener(this);

    /**
     * Indexed by state: BUY_STATE 0 gives buyListener and READ_STATE 4 gives readListener, while
     * the DOWNLOADING_STATE slot is null, so a downloading book gets no listener from here; AGAIN
     * and CONTINUE use two instances of the same download listener class.
     */
    public View.OnClickListener[] buttonListeners = new View.OnClickListener[]{
            buyListener, null, againListener, continueListener, readListener};

    public HotBookView(BookStoreActivity argActivity) {
        super(argActivity);
        activity = argActivity;
    }

    /**
     * 缓存图标，超过可见项数加10时移除最早的一个
     */
    static void cacheBitmap(HotBookView panel, Bitmap bitmap) {
        // Before the list view exists there is no cache, and the bitmap is simply not queued.
        if (panel.bitmapCache == null) {
            if (panel.hotListView == null) {
                return;
            }
            panel.bitmapCache = new LinkedList<Bitmap>();
        }
        // With 6 visible rows the cap is 16: at 16 entries the oldest is polled before the new one
        // is offered, so a full queue stays at 16.
        int maxSize = panel.hotListView.getChildCount() + 10;
        if (panel.bitmapCache.size() >= maxSize) {
            panel.bitmapCache.poll();
        }
        panel.bitmapCache.offer(bitmap);
    }

    static void initListView(HotBookView panel) {
        // Expects data to be inflated and books and totalCount to be set.
        panel.hotListView = (ListView) ((LinearLayout) panel.data)
                .findViewById(R.id.homeHotContentListView);
        panel.hotListView.setClickable(false);
        panel.hotListView.setDividerHeight(0);
        // The footer goes in before setAdapter, as older Android versions require for ListView
        // footers.
        if (panel.totalCount > panel.books.size()) {
            panel.moreDataView = panel.inflater.inflate(
                    R.layout.list_moredata_item_layout, null);
            panel.hotListView.addFooterView(panel.moreDataView);
        }
        panel.hotAdapter = new HotBookAdapter(panel, panel.books);
        panel.hotListView.setAdapter(panel.hotAdapter);
        panel.hotListView.setOnScrollListener(new ListScrollListener(panel));
    }

    static void refreshListView(HotBookView panel) {
        // The footer is always removed and is re-added only while more books remain, so it stays
        // last after new rows and disappears once books.size() reaches totalCount.
        panel.hotListView.removeFooterView(panel.moreDataView);
        panel.hotAdapter.notifyDataSetChanged();
        if (panel.totalCount > panel.books.size()) {
            panel.moreDataView = panel.inflater.inflate(
                    R.layout.list_moredata_item_layout, null);
            panel.hotListView.addFooterView(panel.moreDataView);
        }
    }

    /**
     * 弹出层与排行榜共用，这里只留三种推荐
     */
    static void showPopup(HotBookView panel) {
        // The popup is built only on the first call and then kept; showing it is left to the
        // caller, and items 4 and 5 of the shared layout are hidden.
        if (panel.typePopup == null) {
            View view = panel.inflater.inflate(
                    R.layout.home_content_recommend_listpop_layout, null);
            int[] itemIds = new int[]{R.id.home_HotListPopClick1,
                    R.id.home_HotListPopClick2, R.id.home_HotListPopClick3};
            String[] titles = new String[]{"新书推荐", "编辑推荐", "经典推荐"};
            for (int i = 0; i < itemIds.length; i++) {
                LinearLayout item = (LinearLayout) view.findViewById(itemIds[i]);
                item.setOnClickListener(panel.popupClickListener);
                ((TextView) item.getChildAt(0)).setText(titles[i]);
            }
            view.findViewById(R.id.home_HotListPopClick4).setVisibility(View.GONE);
            view.findViewById(R.id.home_HotListPopClick5).setVisibility(View.GONE);
            panel.typePopup = new PopupWindow(view.getContext());
            panel.typePopup.setTouchInterceptor(new DismissTouchListener(panel));
            panel.typePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            panel.typePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            panel.typePopup.setTouchable(true);
            panel.typePopup.setFocusable(true);
            panel.typePopup.setOutsideTouchable(true);
            panel.typePopup.setContentView(view);
        }
    }

    @Override
    public final Object getData() {
        // Inflates and starts the first load only once; later calls return the same layout.
        if (data == null) {
            data = (LinearLayout) inflater.inflate(
                    R.layout.home_content_recommend_type, null);
            topTitleText = (TextView) ((LinearLayout) data)
                    .findViewById(R.id.contentTopSanjiaoText);
            topTitleText.setText("新书推荐");
            waitLayout = (LinearLayout) ((LinearLayout) data)
                    .findViewById(R.id.waitLoadingLayout);

            topTitleText.setOnClickListener(new ShowPopupClickListener(this));

            bookLoader = new BookLoadThread(this, (byte) 0);
            bookLoader.start();
        }
        return (LinearLayout) data;
    }

    /**
     * 对书籍列表的下载状态进行合并
     */
    public final List<BookInfoVO> refreshBookStates(List<BookInfoVO> books) {
        // All ids go to the DAO in one getBooksById call instead of one query per book.
        String[] ids = new String[books.size()];
        for (int i = 0; i < books.size(); i++) {
            ids[i] = books.get(i).getId();
        }

        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(activity);
        }
        if (bookDao == null) {
            bookDao = new BookDao(dbHelper);
        }

        HashMap<String, BookInfoVO> bookMap = bookDao.getBooksById(ids);
        for (BookInfoVO book : books) {
            BookInfoVO storeBook = bookMap.get(book.getId());
            // Books absent from the database keep the bought flag and state they came with.
            if (storeBook != null) {
                book.setIsbuy(storeBook.isIsbuy());
                book.setDownloadState(storeBook.getDownloadState());
            }
            // Every book goes through putState, whether or not it was found.
            putState(book, book.getDownloadState());
        }
        return books;
    }

    private void putState(BookInfoVO book, int downloadState) {
        // An unbought book always shows buy, whatever its download state.
        if (!book.isIsbuy()) {
            stateMap.put(book.getId(), BUY_STATE);
            return;
        }
        // Codes 0, 4 and 6 map to AGAIN_STATE, 1 to DOWNLOADING_STATE, 2 to CONTINUE_STATE and 3
        // to READ_STATE; any other code leaves the book's previous entry in place.
        switch (downloadState) {
            case 0:
            case 4:
            case 6:
                stateMap.put(book.getId(), AGAIN_STATE);
                break;
            case 1:
                stateMap.put(book.getId(), DOWNLOADING_STATE);
                break;
            case 2:
                stateMap.put(book.getId(), CONTINUE_STATE);
                break;
            case 3:
                stateMap.put(book.getId(), READ_STATE);
                break;
        }
    }

    @Override
    public void load(String bookId, int state, String localPath) {
        // Updates that arrive before the first list load are ignored.
        if (books == null) {
            return;
        }
        for (BookInfoVO book : books) {
            // Every book with a matching id is updated, not just the first.
            if (book.getId().equals(bookId)) {
                book.setDownloadState(state);
                // Unbought books record the new code but keep their buy button.
                if (book.isIsbuy()) {
                    putState(book, state);
                    // Only code 3 stores the local epub path.
                    if (state == 3) {
                        book.setLocalEpub(localPath);
                    }
                }
            }
        }
        if (hotAdapter != null) {
            hotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        // There is nothing to redraw until the list adapter exists; once it does, the whole list
        // is merged with the database again.
        if (hotAdapter == null) {
            return;
        }
        refreshBookStates(books);
        hotAdapter.notifyDataSetChanged();
    }

}
