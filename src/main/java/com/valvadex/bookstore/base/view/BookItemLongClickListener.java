/*
 * Long-press handler for the shelf grid. It asks for confirmation in a dialog. On confirm it
 * deletes the book's record through the owner's bookDao, removes its local epub file when a path
 * is set, and starts a ShelfBooksLoadThread.
 */
package com.valvadex.bookstore.base.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.valvadex.bookstore.vo.BookInfoVO;

import java.io.File;

/**
 * 长按书架上的书籍，询问是否从书架删除
 */
final class BookItemLongClickListener implements OnItemLongClickListener {
	private final BookShelfView owner;

	BookItemLongClickListener(BookShelfView owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The book is captured before the dialog opens, so the deletion acts on this object even
		// if the shelf list is replaced meanwhile.
		final BookInfoVO book = owner.shelfBooks.get(position);
		new AlertDialog.Builder(owner.activity).setTitle("提示")
				.setMessage("确定要从书架删除《" + book.getTitile() + "》吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						owner.bookDao.deleteBook(book.getId());
						if (book.getLocalEpub() != null) {
							new File(book.getLocalEpub()).delete();
						}
						// 重新读取书架（书籍按 downloadUrl 比较，从数据库读出的书没有它，不能按对象移除）
						new ShelfBooksLoadThread(owner).start();
					}
				}).setNegativeButton("取消", null).show();
		// Returning true consumes the long press, so no ordinary item click follows.
		return true;
	}
}
