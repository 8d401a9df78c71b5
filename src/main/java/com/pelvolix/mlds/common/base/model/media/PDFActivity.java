/*
 * Builds its layout in code: a title bar inflated from a layout, above a list whose rows are page
 * bitmaps that PdfRenderer draws on demand from the opened file descriptor. The scroll listener
 * tracks the top page and the furthest page seen, and the MediaBaseActivity getters turn these
 * into a 1-based position and a progress share. Leaving by the back key or the back button calls
 * the static pdfImpl hook before finishing, and the renderer and descriptor are closed in
 * onDestroy.
 */
package com.pelvolix.mlds.common.base.model.media;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * Shows a local PDF file (MediaPlayBean under "serializeEntity", path in mideaUrl) page by page in
 * a list, under a back/title bar. It opens at the page kept in suspenddata (1-based) when there is
 * one. The reading progress is the share of pages seen; the position is the page on top.
 */
public class PDFActivity extends MediaBaseActivity {

	/**
	 * Static hook set by the opener before it starts this screen; told when the user leaves. If it
	 * is null, leaving just closes the screen.
	 */
	public static PDFImpl pdfImpl;

	private MediaPlayBean mediaPlayBean;
	private ParcelFileDescriptor fileDescriptor;
	private PdfRenderer renderer;
	private ListView pageList;
	/**
	 * 0 when the file could not be opened, which leaves the list empty and the progress at 0.
	 */
	private int pageCount;
	/** 0-based index of the page on top */
	private int currentPage;
	/** 0-based index of the furthest page seen */
	private int lastSeenPage;
	private long inTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in epoch seconds, as getInTime reports it.
		inTime = System.currentTimeMillis() / 1000;
		// Must be present, because the title and the file path are read from it below.
		mediaPlayBean = (MediaPlayBean) getIntent().getSerializableExtra("serializeEntity");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		View titleBar = getLayoutInflater().inflate(R.layout.media_play_back_page, root, false);
		root.addView(titleBar);
		pageList = new ListView(this);
		pageList.setBackgroundColor(Color.GRAY);
		pageList.setDividerHeight(8);
		// Height 0 with weight 1 lets the list fill all the space below the title bar.
		root.addView(pageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		((TextView) titleBar.findViewById(R.id.media_title)).setText(mediaPlayBean.getMediaTitle());
		titleBar.findViewById(R.id.media_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leave();
			}
		});

		// On failure the screen stays open with a toast and an empty list, because pageCount stays
		// 0; onDestroy closes whichever of the two resources was opened.
		try {
			fileDescriptor = openFile(mediaPlayBean.getMideaUrl());
			renderer = new PdfRenderer(fileDescriptor);
			pageCount = renderer.getPageCount();
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtils.show(this, ResourceUtils.getString(R.string.course_cannot_play_to_contact));
		}
		pageList.setAdapter(new PageAdapter());
		pageList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Skips the callback that fires while the list is still empty.
				if (totalItemCount == 0) {
					return;
				}
				currentPage = firstVisibleItem;
				// The last visible row counts as seen: with rows 3 to 5 on screen (first 3, count
				// 3), lastSeenPage rises to 5. Math.max(..., 1) keeps the top row counted even
				// when the visible count is 0.
				lastSeenPage = Math.max(lastSeenPage, firstVisibleItem + Math.max(visibleItemCount, 1) - 1);
			}
		});
		// Runs after pageCount is known, because savedPage checks its range against it.
		int startPage = savedPage();
		// Page 0 needs no jump, and savedPage returns 0 for anything invalid.
		if (startPage > 0) {
			pageList.setSelection(startPage);
			currentPage = startPage;
			lastSeenPage = startPage;
		}
	}

	/** the 0-based page kept in suspenddata, or 0 */
	private int savedPage() {
		try {
			// suspenddata is 1-based, so "4" becomes index 3. A null value also throws
			// NumberFormatException here and falls back to 0.
			int page = Integer.parseInt(mediaPlayBean.getSuspenddata()) - 1;
			// Pages out of range, and the first page itself, give 0.
			if (page > 0 && page < pageCount) {
				return page;
			}
		} catch (NumberFormatException e) {
			// not a page number
		}
		return 0;
	}

	private ParcelFileDescriptor openFile(String url) throws IOException {
		Uri uri = Uri.parse(url);
		// A bare path or a file: URI is opened directly; any other scheme, such as content:, goes
		// through the content resolver.
		if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
			// A bare path is used as given, while a file: URI contributes only its path part.
			String path = uri.getScheme() == null ? url : uri.getPath();
			return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
		}
		return getContentResolver().openFileDescriptor(uri, "r");
	}

	/** Renders a page as wide as the screen. */
	private Bitmap renderPage(int index) {
		// PdfRenderer allows only one open page at a time, hence the close in finally even when
		// rendering throws.
		PdfRenderer.Page page = renderer.openPage(index);
		try {
			int width = getResources().getDisplayMetrics().widthPixels;
			// The height keeps the page's aspect ratio at screen width: a 612x792 page on a
			// 1080-pixel screen gives 1080*792/612 = 1397 with integer division. A page of zero
			// width falls back to a square.
			int height = page.getWidth() > 0 ? width * page.getHeight() / page.getWidth() : width;
			// At least 1 pixel high, because createBitmap rejects a zero height.
			Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
			// Filled white first, so the page is not drawn onto a transparent background.
			bitmap.eraseColor(Color.WHITE);
			page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
			return bitmap;
		} finally {
			page.close();
		}
	}

	private class PageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but every call renders the page again; no bitmap is
			// cached.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(PDFActivity.this);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			try {
				imageView.setImageBitmap(renderPage(position));
			} catch (Exception e) {
				e.printStackTrace();
				imageView.setImageBitmap(null);
			}
			return imageView;
		}
	}

	/**
	 * Reports to the opener (unless saving was already given up) and closes.
	 */
	private void leave() {
		// pdfImpl is static, so it is whatever any opener set last.
		if (!isFinishActivity() && pdfImpl != null) {
			pdfImpl.playBack(this);
		}
		// Finishes in every case, even when nothing was reported.
		ActivityUtils.finishActivity(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeat count 0, so holding the key down leaves only once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			leave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The renderer is closed before the descriptor it reads from.
		try {
			if (renderer != null) {
				renderer.close();
			}
			if (fileDescriptor != null) {
				fileDescriptor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public MediaPlayBean getMediaPlayBean() {
		return mediaPlayBean;
	}

	/** share of the pages seen, 0 when the file could not be read */
	@Override
	public float getProgress() {
		if (pageCount == 0) {
			return 0;
		}
		// E.g. a furthest page index of 4 with 10 pages gives 5/10 = 0.5.
		return (float) (lastSeenPage + 1) / (float) pageCount;
	}

	/** the 1-based page on top */
	@Override
	public int getVideoViewCurrentPosition() {
		// E.g. top row index 2 reports page 3, and savedPage subtracts the 1 again when the file
		// is reopened.
		return pageCount == 0 ? 0 : currentPage + 1;
	}

	@Override
	public long getInTime() {
		return inTime;
	}
}
