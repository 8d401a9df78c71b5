/*
 * Coordinates the reader slots through parallel arrays indexed by slot: books, panels, current
 * page urls, generated CSS, and the book and page read from preferences. openBook parses a book
 * and picks its start page, and setBookPage and goToPage change pages. showPage pushes the page to
 * the slot's SplitPanel on the UI thread, so opening a book can run off it. Panels are created by
 * loadViews or parallelText. loadState must run before openBook for a saved page to be reused.
 */
package com.pelvolix.mlds.component.third.epub;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Keeps the books open in the reader (one per slot; two slots show two books, or two languages of
 * one book, side by side) with their current page and style, and the SplitPanel showing each.
 */
public class EpubNavigator {
	/**
	 * The slot number is appended to each key, e.g. epubNavigatorPath0 and epubNavigatorPage1, so
	 * each slot is saved separately.
	 */
	private static final String PATH_KEY = "epubNavigatorPath";
	private static final String PAGE_KEY = "epubNavigatorPage";

	private final EpubMainActivity activity;
	private final EpubManipulator[] books;
	private final SplitPanel[] views;
	private final String[] pages;
	private final String[] css;
	// The book and page each slot showed when the state was last saved.
	private final String[] savedPaths;
	private final String[] savedPages;

	public EpubNavigator(int numberOfBooks, EpubMainActivity activity) {
		this.activity = activity;
		books = new EpubManipulator[numberOfBooks];
		views = new SplitPanel[numberOfBooks];
		pages = new String[numberOfBooks];
		css = new String[numberOfBooks];
		savedPaths = new String[numberOfBooks];
		savedPages = new String[numberOfBooks];
	}

	/**
	 * Opens the book file in a slot, at the page it was left at last time (or its first page). A
	 * file that can't be read leaves the slot empty. May be called off the main thread.
	 */
	public void openBook(String path, int book) {
		EpubManipulator manipulator;
		try {
			manipulator = new EpubManipulator(path, activity);
		} catch (Exception e) {
			e.printStackTrace();
			books[book] = null;
			return;
		}
		// The first spine page is the default, null if the book has no pages. The saved page
		// replaces it only for the same file and only if it is still one of the book's pages.
		String page = manipulator.getSpineElementPath(0);
		if (path.equals(savedPaths[book]) && manipulator.getSpineIndex(savedPages[book]) >= 0) {
			page = savedPages[book];
		}
		// The slot is replaced only after a successful parse; showPage does nothing while the slot
		// has no panel.
		books[book] = manipulator;
		pages[book] = page;
		showPage(book);
	}

	public EpubManipulator[] getBook() {
		return books;
	}

	/**
	 * Adds a panel for every open book that has none yet. The saved state itself was read by
	 * loadState.
	 */
	public void loadViews(SharedPreferences preferences) {
		for (int i = 0; i < books.length; i++) {
			if (books[i] != null && views[i] == null) {
				addView(i);
			}
		}
	}

	private void addView(int book) {
		SplitPanel panel = new SplitPanel();
		panel.setNavigator(this, book);
		// The page is handed over before the fragment is added, so the panel shows it as soon as
		// its view is created.
		panel.loadPage(pages[book]);
		views[book] = panel;
		activity.addPanel(panel);
		syncSlider(book);
	}

	/** Shows a page (a url of the book's pages) in a slot; the page already shown is kept. */
	public void setBookPage(String page, int book) {
		if (page == null || books[book] == null) {
			return;
		}
		// Comparing without anchors means that following an in-page link such as ch1.xhtml#n3
		// while ch1.xhtml is shown does not reload the page.
		if (pages[book] != null && EpubManipulator.withoutAnchor(pages[book]).equals(EpubManipulator.withoutAnchor(page))) {
			return;
		}
		pages[book] = page;
		showPage(book);
	}

	/** Goes to a page chosen in the book (a link or a contents entry) and moves the page slider. */
	void goToPage(String page, int book) {
		setBookPage(page, book);
		syncSlider(book);
	}

	private void showPage(final int book) {
		// View and page are read now, on the calling thread, so the UI-thread task shows the page
		// that was current at this call.
		final SplitPanel view = views[book];
		final String page = pages[book];
		if (view != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					view.loadPage(page);
				}
			});
		}
	}

	/** The page slider follows the pages of the selected book. */
	private void syncSlider(int book) {
		// Only the slot chosen by EpubMainActivity.bookSelector drives the slider; a page missing
		// from the list leaves the slider where it is.
		if (book != EpubMainActivity.bookSelector || books[book] == null) {
			return;
		}
		final int index = books[book].getSpineIndex(pages[book]);
		if (index < 0) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.getPageSlider().setProgress(index);
			}
		});
	}

	public String[] getLanguagesBook(int book) {
		return books[book] == null ? new String[0] : books[book].getLanguages();
	}

	/**
	 * Shows a book in two of its languages: lang1 in its own slot and lang2 in the next one, both
	 * at the position of the page shown now.
	 */
	public void parallelText(int book, int lang1, int lang2) {
		EpubManipulator current = books[book];
		if (current == null) {
			return;
		}
		String[] languages = current.getLanguages();
		if (lang1 >= languages.length || lang2 >= languages.length) {
			return;
		}
		// The partner slot wraps around: with two slots, slot 1 pairs with slot 0.
		int other = (book + 1) % books.length;
		// A page index; the max with 0 falls back to the first page when the current page is not
		// found.
		int index = Math.max(current.getSpineIndex(pages[book]), 0);
		books[book] = new EpubManipulator(current, languages[lang1]);
		books[other] = new EpubManipulator(current, languages[lang2]);
		// The partner slot takes this slot's style so both panels look alike.
		css[other] = css[book];
		// Clearing the pages stops setBookPage from treating the new books' pages as already
		// shown.
		pages[book] = null;
		pages[other] = null;
		// Clamped to each language's last page: index 12 in a language with 10 pages opens page 9.
		setBookPage(books[book].getSpineElementPath(Math.min(index, books[book].getPageSize() - 1)), book);
		setBookPage(books[other].getSpineElementPath(Math.min(index, books[other].getPageSize() - 1)), other);
		// The slider's progress is a page index, so its max is the page count minus one.
		if (book == EpubMainActivity.bookSelector) {
			activity.size = books[book].getPageSize();
			activity.getPageSlider().setMax(activity.size - 1);
		}
		if (views[other] == null) {
			addView(other);
		}
		syncSlider(book);
	}

	/**
	 * Applies the reader's style to a book's panel. The settings are, by index: 0 text colour,
	 * 1 background colour, 2 font family, 3 font size in percent, 4 line height, 5 alignment,
	 * 6 left margin, 7 right margin; a null or empty one is left to the book.
	 */
	public void changeCSS(int book, String[] settings, UiInterFace uiInterFace) {
		// Only the stored string changes here; the page picks it up when reload leads
		// SplitPanel.show to call getCSS.
		css[book] = buildCSS(settings);
		if (views[book] != null) {
			views[book].reload();
		}
		if (uiInterFace != null) {
			uiInterFace.afterUIContol();
		}
	}

	/** The style added to the pages of a slot ("" for none). */
	String getCSS(int book) {
		return css[book] == null ? "" : css[book];
	}

	private static String buildCSS(String[] settings) {
		// Example: the settings #333, null, "", 120 give the colour rule followed by body {
		// font-size: 120% !important; }; the null and empty entries add nothing.
		StringBuilder css = new StringBuilder();
		if (has(settings, 1)) {
			// The background is set on html and body and cleared on every descendant, so a book's
			// own element backgrounds cannot cover the chosen colour.
			css.append("html, body { background-color: ").append(settings[1]).append(" !important; }");
			css.append("body * { background-color: transparent !important; }");
		}
		if (has(settings, 0)) {
			css.append("body, body * { color: ").append(settings[0]).append(" !important; }");
		}
		if (has(settings, 2)) {
			css.append("body, body * { font-family: ").append(settings[2]).append(" !important; }");
		}
		if (has(settings, 3)) {
			css.append("body { font-size: ").append(settings[3]).append("% !important; }");
		}
		if (has(settings, 4)) {
			css.append("body, body * { line-height: ").append(settings[4]).append(" !important; }");
		}
		if (has(settings, 5)) {
			css.append("body, body * { text-align: ").append(settings[5]).append(" !important; }");
		}
		if (has(settings, 6)) {
			css.append("body { margin-left: ").append(settings[6]).append(" !important; }");
		}
		if (has(settings, 7)) {
			css.append("body { margin-right: ").append(settings[7]).append(" !important; }");
		}
		return css.toString();
	}

	private static boolean has(String[] settings, int index) {
		// An index past the end of the array counts as unset, so shorter arrays are accepted.
		return settings != null && index < settings.length && settings[index] != null
				&& settings[index].length() > 0;
	}

	/**
	 * Shares the reader's height between the first two panels: the first gets the given part
	 * (0 to 1) and the second the rest.
	 */
	public void changeViewsSize(float height) {
		// Example: 0.3 gives the first panel weight 0.3 and the second 0.7, i.e. 30% and 70% of
		// the height the two share.
		if (views.length < 2 || views[0] == null || views[1] == null) {
			return;
		}
		setWeight(views[0].getView(), height);
		setWeight(views[1].getView(), 1 - height);
	}

	private static void setWeight(View view, float weight) {
		// Weights only apply to children of a LinearLayout, so other layout params are left alone.
		if (view != null && view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
			params.weight = weight;
			view.setLayoutParams(params);
		}
	}

	/** Saves the book and page of each slot. */
	public void saveState(SharedPreferences.Editor editor) {
		for (int i = 0; i < books.length; i++) {
			if (books[i] != null) {
				editor.putString(PATH_KEY + i, books[i].getFileName());
				editor.putString(PAGE_KEY + i, pages[i]);
			} else {
				// A slot without a book has its keys removed, so a book from an earlier run is not
				// reopened there.
				editor.remove(PATH_KEY + i);
				editor.remove(PAGE_KEY + i);
			}
		}
	}

	/** Reads the saved books and pages; openBook goes back to the saved page of the same book. */
	public void loadState(SharedPreferences preferences) {
		for (int i = 0; i < books.length; i++) {
			savedPaths[i] = preferences.getString(PATH_KEY + i, null);
			savedPages[i] = preferences.getString(PAGE_KEY + i, null);
		}
	}

	/** Told when a style change has been applied to the view. */
	public interface UiInterFace {
		void afterUIContol();
	}
}
