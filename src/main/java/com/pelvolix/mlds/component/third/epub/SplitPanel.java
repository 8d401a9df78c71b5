/*
 * Reads the page file itself instead of loading its url, so that it can insert the slot's CSS.
 * loadPage stores the url and shows it if the WebView exists, onCreateView shows a stored page
 * once the view is built, and reload repeats show after a style change. setNavigator must be
 * called before the fragment is added.
 */
package com.pelvolix.mlds.component.third.epub;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One panel of the reader's split screen (EpubMainActivity.MainLayout): shows the current page of
 * one book slot of the EpubNavigator in a WebView, with the reader's style added to it. Links to
 * other pages of the book go through the navigator.
 */
public class SplitPanel extends Fragment {
	private static final Pattern HEAD_END = Pattern.compile("</head>", Pattern.CASE_INSENSITIVE);

	private EpubNavigator navigator;
	private int book;
	private String page;
	private WebView webView;

	/** The navigator and the book slot whose pages this panel shows. */
	public void setNavigator(EpubNavigator navigator, int book) {
		this.navigator = navigator;
		this.book = book;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A panel the system restores on its own after the activity was recreated has no book:
		// the new navigator adds its own panels.
		if (navigator == null) {
			return null;
		}
		// Zero height with weight 1, so panels stacked in a vertical LinearLayout split the height
		// by weight, which changeViewsSize adjusts.
		webView = new WebView(getActivity());
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links to extracted book files go through the navigator, which keeps the slot's
				// page and the slider in step; returning false lets the WebView load other links
				// itself.
				if (url.startsWith("file:")) {
					navigator.goToPage(url, book);
					return true;
				}
				return false;
			}
		});
		if (page != null) {
			show();
		}
		return webView;
	}

	@Override
	public void onDestroyView() {
		// Dropped along with the view, so loadPage only stores the page until a new view is
		// created.
		webView = null;
		super.onDestroyView();
	}

	/** Shows a page (a file:// url of the extracted book). */
	public void loadPage(String page) {
		this.page = page;
		if (webView != null) {
			show();
		}
	}

	/** Shows the current page again, e.g. with a changed style. */
	public void reload() {
		if (page != null && webView != null) {
			show();
		}
	}

	private void show() {
		// The anchor is cut to find the file, and the file path is the url without its scheme
		// prefix.
		String baseUrl = EpubManipulator.withoutAnchor(page);
		String html;
		try {
			html = read(new File(baseUrl.substring("file://".length())));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		String css = navigator.getCSS(book);
		if (css.length() > 0) {
			String style = "<style type=\"text/css\">" + css + "</style>";
			Matcher headEnd = HEAD_END.matcher(html);
			// The style goes just before the first </head>, after the book's own styles; a page
			// without a head gets it at the very start.
			html = headEnd.find()
					? html.substring(0, headEnd.start()) + style + html.substring(headEnd.start())
					: style + html;
		}
		// The page's own file url is the base, so relative links, images and stylesheets resolve
		// inside the extracted folder.
		webView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
	}

	private static String read(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
